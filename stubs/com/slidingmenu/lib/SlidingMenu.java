/*
 * Stand-in for com.slidingmenu.lib.SlidingMenu (a side-menu library that no package registry
 * serves). A plain container: the screen's content, and above it the behind view (the side menu),
 * which is shown and hidden by showMenu/showContent/toggle. There is no drag or slide animation, so
 * the members that tune them (touch mode, shadow, scroll scale, fade, ignored views) are accepted
 * and have no effect. Only the members the app calls.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout content;

    private final FrameLayout menu;

    private boolean slidingEnabled = true;

    private OnOpenListener openListener;

    private OnCloseListener closeListener;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu = new FrameLayout(context);
        menu.setVisibility(View.GONE);
        // Taps on the shown menu stay in it.
        menu.setClickable(true);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @return the frame holding the screen's content.
     */
    public FrameLayout getContentFrame() {
        return content;
    }

    public void setContent(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    public void setMenu(View view) {
        menu.removeAllViews();
        menu.addView(view);
    }

    /**
     * Width of the content left visible beside the shown menu.
     */
    public void setBehindOffsetRes(int resId) {
        final LayoutParams params = (LayoutParams) menu.getLayoutParams();
        params.rightMargin = getResources().getDimensionPixelSize(resId);
        menu.setLayoutParams(params);
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }

    public void addIgnoredView(View view) {
    }

    public void removeIgnoredView(View view) {
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        this.openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == View.VISIBLE;
    }

    public void showMenu() {
        if (!isMenuShowing()) {
            menu.setVisibility(View.VISIBLE);
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }

    public void showContent() {
        if (isMenuShowing()) {
            menu.setVisibility(View.GONE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }
}
