/*
 * Stand-in for com.markupartist.android.widget.ActionBar (a customised, partly obfuscated action
 * bar library that no package registry serves). Layouts name it; screens give it a title, icon,
 * home action, actions, progress, mailbox badge, banners and a favourite star. It builds its child
 * views itself: each action is a clickable view that runs the action's a(View), and clicking the
 * star calls the registered listener `b`. Only the members the app calls, under the names it uses
 * (`a` = an action with icon and label, `b` = the favourite listener).
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

    /**
     * Something the bar runs when its view is clicked.
     */
    public interface Action {
        void a(View view);
    }

    /**
     * An action shown with an icon and an optional text label.
     */
    public abstract static class a implements Action {

        private final int drawable;

        private String text;

        private TextView view;

        public a(int drawable) {
            this(drawable, null);
        }

        public a(int drawable, String text) {
            this.drawable = drawable;
            this.text = text;
        }

        /**
         * Sets the label shown beside the icon (null for none).
         */
        public void a(String text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
        }
    }

    /**
     * Told when the user clicks the favourite star.
     */
    public interface b {
        void onFavoriteEventChange(boolean checked);
    }

    private final View topBanner;

    private final View itTopBanner;

    private final FrameLayout homeLayout;

    private final TextView badge;

    private final ImageView icon;

    private final ScrollingTextView title;

    private final ProgressBar progressBar;

    private final ProgressBar favoriteProgressBar;

    private final CheckBox favorite;

    private final LinearLayout actions;

    private b favoriteListener;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        final int padding = dip(6);

        topBanner = new View(context);
        topBanner.setVisibility(View.GONE);
        addView(topBanner, new LayoutParams(LayoutParams.MATCH_PARENT, dip(4)));
        itTopBanner = new View(context);
        itTopBanner.setVisibility(View.GONE);
        addView(itTopBanner, new LayoutParams(LayoutParams.MATCH_PARENT, dip(4)));

        final LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        homeLayout = new FrameLayout(context);
        homeLayout.setVisibility(View.GONE);
        bar.addView(homeLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        badge = new TextView(context);
        badge.setVisibility(View.GONE);
        homeLayout.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        icon.setPadding(padding, 0, padding, 0);
        bar.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        title = new ScrollingTextView(context);
        title.setId(com.brabetor.android.R.id.actionbar_title);
        title.setPadding(padding, padding, padding, padding);
        title.setCompoundDrawablePadding(padding);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        bar.addView(progressBar, new LayoutParams(dip(24), dip(24)));

        favoriteProgressBar = new ProgressBar(context);
        favoriteProgressBar.setIndeterminate(true);
        favoriteProgressBar.setVisibility(View.GONE);
        bar.addView(favoriteProgressBar, new LayoutParams(dip(24), dip(24)));

        favorite = new CheckBox(context);
        favorite.setButtonDrawable(android.R.drawable.btn_star);
        favorite.setVisibility(View.GONE);
        favorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the screen has the answer and calls setFavoritEnabled(true).
                favorite.setEnabled(false);
                if (favoriteListener != null) {
                    favoriteListener.onFavoriteEventChange(favorite.isChecked());
                }
            }
        });
        bar.addView(favorite, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        actions = new LinearLayout(context);
        actions.setOrientation(HORIZONTAL);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setLeftTitleDrawable(int resId) {
        title.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setIcon(Drawable drawable) {
        setIconFiltred(drawable, false);
    }

    public void setIcon(int resId) {
        setIcon(getResources().getDrawable(resId));
    }

    /**
     * Sets the icon, with a red overlay when filtred is true.
     */
    public void setIconFiltred(Drawable drawable, boolean filtred) {
        icon.setImageDrawable(drawable);
        if (filtred) {
            icon.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        } else {
            icon.clearColorFilter();
        }
        icon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    public void setHomeAction(Action action) {
        if (homeLayout.getChildCount() > 1) {
            homeLayout.removeViewAt(0);
        }
        homeLayout.addView(newActionView(action), 0);
        homeLayout.setVisibility(View.VISIBLE);
    }

    public void addAction(Action action) {
        actions.addView(newActionView(action));
    }

    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void showTopBanner() {
        topBanner.setVisibility(View.VISIBLE);
    }

    public void hideTopBanner() {
        topBanner.setVisibility(View.GONE);
    }

    public void showItTopBanner() {
        itTopBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the given number on the home action (unread messages).
     */
    public void setBadgeNumber(String number) {
        badge.setText(number);
        badge.setVisibility(View.VISIBLE);
    }

    public void hideBadgeView() {
        badge.setVisibility(View.GONE);
    }

    /**
     * Shows the star, and calls the listener when the user clicks it.
     */
    public void registerFavoriteEvent(b listener) {
        this.favoriteListener = listener;
        favorite.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the star's state without calling the listener.
     */
    public void setFavoriteEvent(boolean favoriteEvent) {
        favorite.setChecked(favoriteEvent);
    }

    public void setFavoritProgressBarVisibility(int visibility) {
        favoriteProgressBar.setVisibility(visibility);
    }

    public void setFavoritEnabled(boolean enabled) {
        favorite.setEnabled(enabled);
    }

    private TextView newActionView(final Action action) {
        final TextView view = new TextView(getContext());
        final int padding = dip(6);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablePadding(padding);
        if (action instanceof a) {
            final a labelled = (a) action;
            view.setCompoundDrawablesWithIntrinsicBounds(labelled.drawable, 0, 0, 0);
            view.setText(labelled.text);
            labelled.view = view;
        }
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.a(v);
            }
        });
        return view;
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
