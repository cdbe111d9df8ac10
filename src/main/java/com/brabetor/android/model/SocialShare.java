/*
 * Builds the localized subject, message and link text used to share a bet, and holds one share
 * request as a plain record of network, subject, message and URL. Three parallel families of
 * static helpers take the matches as a list of StakeDetailsBean, a list of BetDetails, or a Cursor
 * of selection rows. Each subject or message helper calls the matching description helper, and the
 * message helpers also call a URL helper, joining the pieces with spaces. The static helpers read
 * only their arguments, string resources and GlobalSettingsManager.appVersion, and never touch the
 * instance fields, which only the constructors and setters change.
 */
package com.brabetor.android.model;

import android.content.Context;
import android.database.Cursor;

import com.brabetor.android.R;
import com.brabetor.android.screen.bettingslip.BetDetails;
import com.brabetor.android.screen.ui.model.StakeDetailsBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;

import java.net.URL;
import java.util.List;

public class SocialShare {
	/**
	 * Format templates whose single %d receives the match id; the FR and IT app versions pick
	 * these, while every other version uses the sharing_url_com string resource.
	 */
	private static final String SHARING_URL_FR = "https://www.partner-fr.example/partner.aspx?p=FAS-frfr&z=c8&m=%d";
	private static final String SHARING_URL_IT = "https://www.partner-it.example/partner.aspx?p=FAS-itit&z=000&m=%d";
	/**
	 * Target of a share; toString maps each constant to its display label.
	 */
	public static enum SocialNetwork{ ALL, FACEBOOK, TWITTER, MAIL};
	private SocialNetwork mNetwork;
	private String mSubject;
	private String mMessage;
	private URL mURL;
	
	/**
	 * Creates a share with every field null, to be filled through the setters.
	 */
	public SocialShare(){
		this(null, null, null, null);
	}
	
	/**
	 * Generate the matches description for sharing message for one of social network.
	 * 
	 * @param ctx The context used for localized strings.
	 * @param slip The stake details of the bet matches.
	 * @return The bet matches description.
	 */
	public static String generateMatchesDescriptionWithStakeDetailCursor(final Context ctx, final List<StakeDetailsBean> slip) {
		// Joins captions in list order, with a comma before each middle caption and the localized
		// "and" word, padded with spaces, before the last one. Captions A, B, C give "A, B and C";
		// A, B give "A and B"; a lone A gives "A"; a null or empty list gives an empty string.
		final StringBuffer matchesDescription = new StringBuffer();
		if(slip != null){
			int index = 1;
			// index counts from 1, so index == matchesCounter marks the last element, and the
			// first element never gets a separator because neither inner branch fires when index
			// is 1.
			final int matchesCounter = slip.size();
            for(final StakeDetailsBean betDetail : slip){
                // StringBuffer appends a null caption as the text "null".
                final String matchCaption = betDetail.getMatchCaption();
                
                // A single match needs no separator.
                if(!(index == 1 && index == matchesCounter)){
                    // If current match is neither the first nor the latest match.
                    if((index != 1) && (index != matchesCounter)) {
                        matchesDescription.append(", ");
                    }
                    // If there is many matches and current match is the latest we use " and ".
                    else {
                        // If current match is not the first match but the latest match.
                        if((index != 1) && (index == matchesCounter)){
                            matchesDescription.append(" "+ctx.getString(R.string.sharing_matches_description_and)+" ");
                        }
                    }
                }    
                matchesDescription.append(matchCaption);
                
                index++;
            }
        }
		return matchesDescription.toString();
	}
	
	/**
	 * Same joining rule as generateMatchesDescriptionWithStakeDetailCursor, but reading captions
	 * from BetDetails; the two loops must stay in step when the separators change.
	 */
	public static String generateMatchesDescriptionWithSummarDetailCursor(final Context ctx, final List<BetDetails> slip) {
		final StringBuffer matchesDescription = new StringBuffer();
		if(slip != null){
			int index = 1;
			final int matchesCounter = slip.size();
			for(final BetDetails betDetail : slip){
				final String matchCaption = betDetail.getMatchCaption();

				// A single match needs no separator.
				if(!(index == 1 && index == matchesCounter)){
					// If current match is neither the first nor the latest match.
					if((index != 1) && (index != matchesCounter)) {
						matchesDescription.append(", ");
					}
					// If there is many matches and current match is the latest we use " and ".
					else {
						// If current match is not the first match but the latest match.
						if((index != 1) && (index == matchesCounter)){
							matchesDescription.append(" "+ctx.getString(R.string.sharing_matches_description_and)+" ");
						}
					}
				}    
				matchesDescription.append(matchCaption);

				index++;
			}
		}
		return matchesDescription.toString();
	}
	
	/**
	 * Cursor form of the same rule, with isFirst and isLast in place of the counter; an empty
	 * cursor makes moveToFirst return false and yields an empty string. The loop leaves the cursor
	 * after its last row, so any later reader must reposition it.
	 */
	public static String generateMatchesDescriptionWithSelectionCursor(final Context ctx, final Cursor selectionCursor) {
		final StringBuffer matchesDescription = new StringBuffer();
		if((selectionCursor != null) && (selectionCursor.moveToFirst())){
			final int MATCH_CAPTION_INDEX = selectionCursor.getColumnIndex("selectionCaption");
			// getColumnIndex returns -1 for an unknown column, so a cursor without
			// selectionCaption makes checkArgument throw IllegalArgumentException.
			Preconditions.checkArgument(MATCH_CAPTION_INDEX > -1, "SelectionCursor must contains matchCaption.");
			
			while(selectionCursor.isAfterLast() == false){
				final String matchCaption = selectionCursor.getString(MATCH_CAPTION_INDEX);

				// A single match needs no separator.
				if(!(selectionCursor.isFirst() && selectionCursor.isLast())){
					// If current match is neither the first nor the latest match.
					if((selectionCursor.isFirst() == false) && (selectionCursor.isLast() == false)) {
						matchesDescription.append(", ");
					}
					// If there is many matches and current match is the latest we use " and ".
					else {
						// If current match is not the first match but the latest match.
						if((selectionCursor.isLast()) && (selectionCursor.isFirst() == false)){
							matchesDescription.append(" "+ctx.getString(R.string.sharing_matches_description_and)+" ");
						}
					}
				}    
				matchesDescription.append(matchCaption);
				
				// Moving past the last row makes isAfterLast true and ends the loop.
				selectionCursor.moveToNext();
			}
		}
		return matchesDescription.toString();
	}
	
	/**
	 * Returns an empty string for a null matchId; otherwise the template is chosen by appVersion
	 * at call time, so matchId 42 under the FR version puts 42 in place of the %d in
	 * SHARING_URL_FR.
	 */
	public static String generateURLWithStakeDetailsCursor(final Context ctx, final Integer matchId) {
		String url = new String();
		if(matchId != null){
			if(GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion){
				url = String.format(SHARING_URL_FR, matchId);
			}
			else{
				if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
					url = String.format(SHARING_URL_IT, matchId);
				} else {
					// getString with a format argument substitutes matchId into the resource
					// string's placeholder.
					url = ctx.getString(R.string.sharing_url_com, matchId);
				}
			}
		}
		return url;
	}
	
	/**
	 * Uses the matchId of the first row only, so later rows never change the link. A null or empty
	 * cursor yields an empty string, and a missing matchId column throws IllegalArgumentException.
	 */
	public static String generateURLWithSelectionCursor(final Context ctx, final Cursor selectionCursor) {
		String url = new String();
		if((selectionCursor != null) && (selectionCursor.moveToFirst())){
			final int MATCH_ID_INDEX = selectionCursor.getColumnIndex("matchId");
			Preconditions.checkArgument(MATCH_ID_INDEX > -1, "selectionCursor must contains id.");
			final int matchId = selectionCursor.getInt(MATCH_ID_INDEX);
			
			if(GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion){
				url = String.format(SHARING_URL_FR, matchId);
			}
			else{
				if(GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion){
					url = String.format(SHARING_URL_IT, matchId);
				}
				else{
					url = ctx.getString(R.string.sharing_url_com, matchId);
				}
			}
		}
		return url;
	}
	
	/**
	 * Lays out prefix, space, description and full stop, so a null or empty slip still yields the
	 * prefix followed by " .".
	 */
	public static String generateSubjectWithStackDetailsCursor(final Context ctx, final List<StakeDetailsBean> slip){
		final StringBuilder subject = new StringBuilder(ctx.getString(R.string.sharing_subject_prefix));
        subject.append(" ");
        subject.append(generateMatchesDescriptionWithStakeDetailCursor(ctx, slip));
        subject.append(".");
		return subject.toString();
	}
	
	/**
	 * Same layout over BetDetails items.
	 */
	public static String generateSubjectWithSummaryDetailsCursor(final Context ctx, final List<BetDetails> slip){
		final StringBuilder subject = new StringBuilder(ctx.getString(R.string.sharing_subject_prefix));
		subject.append(" ");
		subject.append(generateMatchesDescriptionWithSummarDetailCursor(ctx, slip));
		subject.append(".");
		return subject.toString();
	}
	
	/**
	 * Same layout over the selection cursor.
	 */
	public static String generateSubjectWithSelectionCursor(final Context ctx, final Cursor selectionCursor){
		final StringBuilder subject = new StringBuilder(ctx.getString(R.string.sharing_subject_prefix));
		subject.append(" ");
		subject.append(generateMatchesDescriptionWithSelectionCursor(ctx, selectionCursor));
		subject.append(".");
		return subject.toString();
	}
	
	/**
	 * Joins prefix, description, suffix and link with single spaces; with a null matchId the link
	 * is empty, so the text ends with the suffix and a trailing space.
	 */
	public static String generateMessageWithStakeDetailsCursor(final Context ctx, final List<StakeDetailsBean> slip, final Integer matchId){
		final String message = new String();
		final StringBuilder messageBuilder = new StringBuilder(ctx.getString(R.string.sharing_message_prefix));
        messageBuilder.append(" ");
        messageBuilder.append(generateMatchesDescriptionWithStakeDetailCursor(ctx, slip));
        messageBuilder.append(" ");
        messageBuilder.append(ctx.getString(R.string.sharing_message_suffix));
        messageBuilder.append(" ");
        messageBuilder.append(generateURLWithStakeDetailsCursor(ctx, matchId));
        
        return messageBuilder.toString();
	}
	
	/**
	 * Shares the stake-details URL helper, so only matchId decides the link.
	 */
	public static String generateMessageWithSummarDetailsCursor(final Context ctx, final List<BetDetails> slip, final Integer matchId){
		final String message = new String();
		final StringBuilder messageBuilder = new StringBuilder(ctx.getString(R.string.sharing_message_prefix));
		messageBuilder.append(" ");
		messageBuilder.append(generateMatchesDescriptionWithSummarDetailCursor(ctx, slip));
		messageBuilder.append(" ");
		messageBuilder.append(ctx.getString(R.string.sharing_message_suffix));
		messageBuilder.append(" ");
		messageBuilder.append(generateURLWithStakeDetailsCursor(ctx, matchId));
		return messageBuilder.toString();
	}
	
	/**
	 * The description call leaves the cursor after its last row, and
	 * generateURLWithSelectionCursor then calls moveToFirst itself, so the id is still read from
	 * the first row.
	 */
	public static String generateMessageWithSelectionCursor(final Context ctx, final Cursor selectionCursor){
		final String message = new String();
		final StringBuilder messageBuilder = new StringBuilder(ctx.getString(R.string.sharing_message_prefix));
		messageBuilder.append(" ");
		messageBuilder.append(generateMatchesDescriptionWithSelectionCursor(ctx, selectionCursor));
		messageBuilder.append(" ");
		messageBuilder.append(ctx.getString(R.string.sharing_message_suffix));
		messageBuilder.append(" ");
		messageBuilder.append(generateURLWithSelectionCursor(ctx, selectionCursor));
		return messageBuilder.toString();
	}
	
	/**
	 * Stores each argument as given, with no checks, so any field may be null.
	 */
	public SocialShare(SocialNetwork network, String subject, String message, URL url){
		mNetwork = network;
		mSubject = subject;
		mMessage = message;
		mURL = url;
	}
	
	public SocialNetwork getNetwork() {
		return mNetwork;
	}

	public void setNetwork(SocialNetwork network) {
		this.mNetwork = network;
	}

	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String subject) {
		this.mSubject = subject;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}
	
	public URL getURL() {
		return mURL;
	}

	public void setURL(URL url) {
		this.mURL = url;
	}

	@Override
	public String toString(){
		String social = null;
		if (mNetwork != null) switch (mNetwork) {
		case ALL:
			social = "All";
			break;
		case FACEBOOK:
			social = "Facebook";
			break;
		case TWITTER:
			social = "Twitter";
			break;
		case MAIL:
			social = "Mail";
			break;
		}
		return social;
	}
}
