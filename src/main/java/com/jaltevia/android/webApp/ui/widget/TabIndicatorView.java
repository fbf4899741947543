/*
 * Builds the tab in code as a vertical, centred stack of an ImageView over a small TextView.
 * setTabIcon stores both icon ids and shows the normal one. setCurrentFocus and setTextColor
 * switch the icon and the colour separately, so the caller has to update both on a tab change.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.common.util.DimenUtils;
import com.jaltevia.android.webApp.R;

/**
 * One tab of the main screen's bottom bar: an icon over a title; the focused tab shows its pressed
 * icon and the selected text colour.
 */
public class TabIndicatorView extends LinearLayout {

    private final ImageView mIvTabIcon;
    private final TextView mTvTabTitle;
    private int mNormalIcon;
    private int mFocusIcon;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIvTabIcon = new ImageView(context);
        mTvTabTitle = new TextView(context);
        // Size 11 is in sp, the unit of the one-argument setTextSize.
        mTvTabTitle.setTextSize(11);
        addView(mIvTabIcon);
        addView(mTvTabTitle);
    }

    public void setTabIcon(int normalIcon, int focusIcon) {
        mNormalIcon = normalIcon;
        mFocusIcon = focusIcon;
        mIvTabIcon.setImageResource(normalIcon);
    }

    public void setTabTitle(String title) {
        mTvTabTitle.setText(title);
    }

    public void setCurrentFocus(boolean focus) {
        // Before setTabIcon both ids are 0, and image resource 0 leaves the icon empty.
        mIvTabIcon.setImageResource(focus ? mFocusIcon : mNormalIcon);
    }

    public void setTextGone(boolean gone) {
        // GONE also frees the title's space, so the icon alone is centred.
        mTvTabTitle.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setTextColor(boolean selected) {
        // The flag picks the colour resource, which is resolved through DimenUtils.getColor.
        mTvTabTitle.setTextColor(DimenUtils.getColor(selected ? R.color.colorPrimary : R.color.font_999999));
    }
}
