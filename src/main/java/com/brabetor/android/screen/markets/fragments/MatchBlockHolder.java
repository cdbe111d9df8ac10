/*
 * Binds a match header into a parent FrameLayout: it inflates the match block layout, fills in the
 * date, caption, photo and special-event image, and for signed-in users shows two favorite
 * toggles, one per contestant. bindMatch splits a "first - second" caption and asks
 * ContestantsRequestHandler for the contestants. onDataChanged stores their external and type ids
 * and checks each toggle against FavoriteMatchesManager. A click flips a toggle, disables it and
 * sends an add or delete request, and onFavoriteMatchDataChanged re-enables both toggles once the
 * favorites change. detach unregisters both listeners and stops further photo updates.
 */
package com.brabetor.android.screen.markets.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.favorites.authentication.FavoriteMatch;
import com.brabetor.android.favorites.authentication.FavoriteMatchesManager;
import com.brabetor.android.favorites.model.ContestantMatch;
import com.brabetor.android.favorites.request.AddInFavoritesManager;
import com.brabetor.android.favorites.request.DeleteInFavoritesManager;
import com.brabetor.android.screen.markets.ContestantsRequestHandler;
import com.brabetor.android.screen.markets.helpers.PhotoLoader;
import com.brabetor.android.util.image.ImageLoader;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MatchBlockHolder implements View.OnClickListener,
		FavoriteMatchesManager.FavoriteMatchesListener,
		ContestantsRequestHandler.ContestantsChangeListener {

	/**
	 * Starts true and is set false only by detach. updatePhoto is the only method that checks it.
	 */
	private final AtomicBoolean attached;
	private final FrameLayout parentLayout;
    private final ImageView specialEventImage;
    /**
     * Looked up in the parent before the match block is inflated, so the parent must already
     * contain this view.
     */
    private final ProgressBar emptyProgress;
	private final Integer matchId;
	private final View rootView;
	private final FrameLayout photoLayout;
	private final ProgressBar photoProgress;
	private final ImageView photoImage;
	private final TextView dateTimeText;
    private final TextView captionText;
    private final CheckedTextView firstFavorite;
    private final CheckedTextView secondFavorite;
    private final ProgressBar firstFavoriteProgress;
    private final ProgressBar secondFavoriteProgress;
    private final RelativeLayout favoriteContent;
    private final ContestantsRequestHandler selectionHelper;
	private final FavoriteMatchesManager favoriteManager;
	private static final Integer FIRST_INDEX = 0;
	private static final Integer SECOND_INDEX = 1;

	/**
	 * These four ids stay null until onDataChanged delivers the contestants. Add and delete
	 * requests made before then pass nulls.
	 */
	private Integer firstExternalId;
	private Integer firstContestantTypeId;
	private Integer secondExternalId;
	private Integer secondContestantTypeId;


	/**
	 * Inflates the match block into the parent and attaches it there, then registers with a new
	 * contestants handler and with the shared FavoriteMatchesManager. Call detach to remove both
	 * registrations.
	 */
	public MatchBlockHolder(final FrameLayout aParentLayout,
			final Integer aMatchId) {

		Preconditions.checkNotNull(aParentLayout, "Parent layout cannot be null");
		Preconditions.checkNotNull(aMatchId, "aMatchId  cannot be null");

		this.attached = new AtomicBoolean(true);

		this.matchId = aMatchId;
		this.parentLayout = aParentLayout;
        this.favoriteManager = FavoriteMatchesManager
                .getInstance(this.parentLayout.getContext().getApplicationContext());
        this.emptyProgress = (ProgressBar) this.parentLayout
                .findViewById(R.id.prelive_match_header_empty_progress);
        final LayoutInflater inflater = LayoutInflater.from(aParentLayout
                .getContext());
        inflater.inflate(R.layout.markets_screen_match_block, this.parentLayout, true);

        
		this.rootView = this.parentLayout
				.findViewById(R.id.root_match_view);
        
        this.photoLayout = (FrameLayout) this.parentLayout.findViewById(R.id.markets_screen_match_photo_layout);
		this.photoProgress = (ProgressBar) this.parentLayout.findViewById(R.id.markets_screen_match_photo_progressbar);
		this.photoImage = (ImageView) this.parentLayout.findViewById(R.id.markets_screen_match_photo_image);
		this.dateTimeText = (TextView) this.parentLayout.findViewById(R.id.markets_screen_match_datetime_text);
        this.captionText = (TextView) this.parentLayout.findViewById(R.id.markets_screen_match_caption_text);
        this.firstFavorite = (CheckedTextView) this.parentLayout.findViewById(R.id.first_match_favorit);
        this.specialEventImage = (ImageView) this.parentLayout.findViewById(R.id.special_event_image);
        // Stays hidden unless bindMatch finds that the match belongs to the configured
        // special-event phase.
        this.specialEventImage.setVisibility(View.GONE);
        this.firstFavorite.setOnClickListener(this);
        this.secondFavorite = (CheckedTextView) this.parentLayout.findViewById(R.id.second_match_favorit);
        this.secondFavorite.setOnClickListener(this);
        this.firstFavoriteProgress = (ProgressBar) this.parentLayout.findViewById(R.id.progress_bar_first_favorite);
        this.secondFavoriteProgress = (ProgressBar) this.parentLayout.findViewById(R.id.progress_bar_second_favorite);
        this.favoriteContent = (RelativeLayout) this.parentLayout.findViewById(R.id.favorit_content);
        
        this.selectionHelper = new ContestantsRequestHandler();
        this.selectionHelper.addListener(this);
        this.favoriteManager.addListener(this);
	}
	
	protected void bindMatch(MatchHeaderData aMatch) {
		Preconditions.checkNotNull(aMatch, "ScroreMatch cannot be null");

		final String photoUrl = aMatch.photoUrl;
        
        final String dateTime = aMatch.dateTime;
        final String caption = aMatch.caption;
        final Integer competitionPhaseId = aMatch.competitionPhaseId;

		final boolean hasPhoto = !TextUtils.isEmpty(photoUrl);

		this.dateTimeText.setText(dateTime);
        this.captionText.setText(caption);
        
        // a caption of the form "first - second" names both contestants
        if(caption != null && caption.contains(" - ") && AuthenticationManager.getInstance().getUserId() != null){
            final Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
            this.selectionHelper.requestContestants(this.matchId, localeId);
            // For "Home FC - Away FC" the separator sits at index 7, giving "Home FC" and "Away
            // FC" from index 10. Using the last separator means "A - B - C" splits into "A - B"
            // and "C".
            int indexOfMinus = caption.lastIndexOf(" - ");
            firstFavorite.setText(caption.substring(0, indexOfMinus));
            secondFavorite.setText(caption.substring(indexOfMinus + 3, caption.length()));

        }

        GlobalSettingsManager aGlobalSettingsManager = GlobalSettingsManager.getInstance();
        final Integer specialEventPhaseId = aGlobalSettingsManager.getSpecialEventCompetitionPhaseId();
        final String specialEventPhotoUrl = aGlobalSettingsManager.getSpecialEventPhotoUrl();
        // The special image is shown only when a phase id and a photo URL are both configured and
        // the phase matches this match. Nothing here hides it again on a later bind.
        if(specialEventPhaseId != null && competitionPhaseId.equals(specialEventPhaseId) && specialEventPhotoUrl != null) {
                Logger.i("competitionPhaseId ", "competitionPhaseId %s is equal to specialEvent %s", competitionPhaseId, specialEventPhaseId);
                final ImageLoader imageLoader = new ImageLoader(this.parentLayout);
                imageLoader.loadImage(specialEventPhotoUrl, R.id.special_event_image);
                specialEventImage.setVisibility(View.VISIBLE);
        }

		// The content replaces the empty-state spinner only after the texts have been set.
		this.rootView.setVisibility(View.VISIBLE);
		this.emptyProgress.setVisibility(View.GONE);

		updatePhoto(hasPhoto, photoUrl);

	}

    /**
     * After this, photo updates are skipped, and this holder no longer receives contestant or
     * favorite callbacks.
     */
    public void detach(){
        this.attached.set(false);
        this.selectionHelper.removeListener(this);
        this.favoriteManager.removeListener(this);
    }
	
	/**
	 * Does nothing once detached. Without a URL, the whole photo area is hidden rather than left
	 * empty.
	 */
	private void updatePhoto(boolean hasPhoto, String photoUrl) {
		if (this.attached != null && this.attached.get() && this.photoImage != null && photoLayout != null && photoProgress != null) {
			if (hasPhoto) {
				this.photoLayout.setVisibility(View.VISIBLE);
				PhotoLoader.loadImage(this.photoLayout, this.photoImage,
						this.photoProgress, photoUrl);
			} else {
                this.photoLayout.setVisibility(View.GONE);
			}
		}
	}

    public static class MatchHeaderData {

		public String photoUrl;
        public String dateTime;
        public String caption;
        public Integer competitionPhaseId;
	}

    /**
     * The toggle flips before the request, so the new checked state decides between add and
     * delete. The toggle stays disabled with its spinner showing until onFavoriteMatchDataChanged
     * runs.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.first_match_favorit:
                firstFavorite.toggle();
                firstFavorite.setEnabled(false);
                firstFavoriteProgress.setVisibility(View.VISIBLE);
                updateFirstFavorite();
                break;
            case R.id.second_match_favorit:
                secondFavorite.toggle();
                secondFavorite.setEnabled(false);
                secondFavoriteProgress.setVisibility(View.VISIBLE);
                updateSecondFavorite();
                break;
        }
    }

    /**
     * Uses the second contestant's ids stored by onDataChanged.
     */
    private void updateSecondFavorite(){
        if (secondFavorite.isChecked()) {
            AddInFavoritesManager.getInstance().addContestantFavorite(AuthenticationManager.getInstance().getUserId(),secondExternalId,secondContestantTypeId, false);
        } else {
            DeleteInFavoritesManager.getInstance().deleteContestantFavorite(AuthenticationManager.getInstance().getUserId(),secondExternalId,secondContestantTypeId, false);
        }
    }

    private void updateFirstFavorite(){
        if (firstFavorite.isChecked()) {
            AddInFavoritesManager.getInstance().addContestantFavorite(AuthenticationManager.getInstance().getUserId(),firstExternalId,firstContestantTypeId, false);
        } else {
            DeleteInFavoritesManager.getInstance().deleteContestantFavorite(AuthenticationManager.getInstance().getUserId(),firstExternalId,firstContestantTypeId, false);
        }
    }

    /**
     * Takes the first list entry as the first contestant and the second as the second, matching
     * the order of the caption split. A list with fewer than two entries throws.
     */
    @Override
    public void onDataChanged(List<ContestantMatch> aContestantMatchList) {
        firstExternalId = aContestantMatchList.get(FIRST_INDEX).getExternalId();
        firstContestantTypeId = aContestantMatchList.get(FIRST_INDEX).getContestantTypeId();
        secondExternalId = aContestantMatchList.get(SECOND_INDEX).getExternalId();
        secondContestantTypeId =  aContestantMatchList.get(SECOND_INDEX).getContestantTypeId();
        refreshFavoriteState();
    }

    /**
     * Replaces the plain caption with the two toggles and checks each one only if
     * FavoriteMatchesManager already holds that contestant.
     */
    private void refreshFavoriteState(){
        boolean IS_FIRST_CHECKED = favoriteManager.containsMatch(firstExternalId, firstContestantTypeId);
        firstFavorite.setChecked(IS_FIRST_CHECKED);
        boolean IS_SECOND_CHECKED =  favoriteManager.containsMatch(secondExternalId, secondContestantTypeId);
        secondFavorite.setChecked(IS_SECOND_CHECKED);
        favoriteContent.setVisibility(View.VISIBLE);
        captionText.setVisibility(View.GONE);
    }

    /**
     * Ignored until all four contestant ids are known. It then re-enables both toggles and hides
     * both spinners, whichever toggle was clicked, and re-reads their checked state from the
     * manager.
     */
    @Override
    public void onFavoriteMatchDataChanged(List<FavoriteMatch> aFavoriteMatch) {
        if(firstExternalId != null && firstContestantTypeId != null && secondExternalId != null && secondContestantTypeId != null){
            firstFavorite.setEnabled(true);
            firstFavoriteProgress.setVisibility(View.GONE);
            secondFavorite.setEnabled(true);
            secondFavoriteProgress.setVisibility(View.GONE);
            refreshFavoriteState();
        }
    }

}
