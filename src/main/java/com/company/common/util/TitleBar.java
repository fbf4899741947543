/*
 * Installs a Toolbar above an activity's content the first time with(activity) runs, and finds the
 * existing bar by id on later calls. A new bar takes its look from the static config current at
 * creation time, so apply must run before the first with for its values to show. Creation moves
 * the activity's content views below the bar and an optional divider into a vertical column that
 * fills the content frame. setTitle and setRightText change the found bar's text views, and build
 * returns the bar itself.
 */
package com.company.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.company.common.R;

/**
 * 标题栏: with(activity)在activity内容视图的顶部放一个标题栏(返回键关闭activity, 居中标题, 可选右侧文字),
 * 样式取自apply(TitleBarConfig)
 */
public class TitleBar {

    /**
     * 标题栏样式, 尺寸为像素, 字号为sp
     */
    public static class TitleBarConfig {
        @ColorInt
        public int backgroundColor = Color.WHITE;
        /**
         * Converted to pixels when the config object is created, using the density at that moment;
         * on a density-2.0 screen this gives 96.
         */
        public int height = SizeUtils.dp2px(48);
        @ColorInt
        public int leftTextColor = Color.WHITE;
        public int leftTextSize = 14;
        /**
         * A value of 0 skips setting the navigation icon.
         */
        @DrawableRes
        public int backIcon = R.drawable.abc_ic_ab_back_material;
        @ColorInt
        public int rightTextColor = 0xFF333333;
        public int rightTextSize = 14;
        @ColorInt
        public int titleColor = 0xFF333333;
        public int titleTextSize = 18;
        /**
         * A plain pixel count, so the default divider is one pixel thick at any density.
         */
        public int dividerHeight = 1;
        @ColorInt
        public int dividerColor = 0xFFE5E5E5;
        public boolean dividerVisible = true;
    }

    /**
     * Read only in createBar, so bars created earlier keep the look they were built with.
     */
    private static TitleBarConfig config = new TitleBarConfig();

    private final Toolbar toolbar;
    private final TextView titleView;
    private final TextView rightView;

    /**
     * 设置所有标题栏的样式
     */
    public static void apply(TitleBarConfig titleBarConfig) {
        // Stores the object itself, so later changes to its fields affect bars created afterwards.
        // It must not be null, because createBar reads its fields directly.
        config = titleBarConfig;
    }

    public static TitleBar with(Activity activity) {
        return new TitleBar(activity);
    }

    private TitleBar(final Activity activity) {
        // android.R.id.content is the frame that holds the views from setContentView. with must
        // run after setContentView, because a later setContentView clears this frame and takes the
        // bar with it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Looking the bar up by id lets repeated with calls on one activity share a single bar
        // instead of nesting a second column.
        Toolbar bar = content.findViewById(R.id.common_title_bar);
        if (bar == null) {
            bar = createBar(activity, content);
        }
        toolbar = bar;
        titleView = toolbar.findViewById(R.id.common_title_bar_title);
        rightView = toolbar.findViewById(R.id.common_title_bar_right);
    }

    /**
     * 内容视图放入纵向LinearLayout, 上面是标题栏和分隔线
     */
    private static Toolbar createBar(final Activity activity, ViewGroup content) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);

        Toolbar bar = new Toolbar(activity);
        bar.setId(R.id.common_title_bar);
        bar.setBackgroundColor(config.backgroundColor);
        // Zero content insets let the title and the right text use the toolbar's full width.
        bar.setContentInsetsRelative(0, 0);
        if (config.backIcon != 0) {
            bar.setNavigationIcon(config.backIcon);
        }
        // Back finishes the host activity directly; it does not go through onBackPressed.
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        TextView title = new TextView(activity);
        title.setId(R.id.common_title_bar_title);
        title.setTextColor(config.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.titleTextSize);
        // Gravity.CENTER centers the title within the toolbar.
        bar.addView(title, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView right = new TextView(activity);
        right.setId(R.id.common_title_bar_right);
        right.setTextColor(config.rightTextColor);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.rightTextSize);
        // 15dp of end padding keeps the right text off the screen edge.
        right.setPadding(0, 0, SizeUtils.dp2px(15), 0);
        // Stays hidden until setRightText makes it visible.
        right.setVisibility(View.GONE);
        bar.addView(right, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // The bar gets config.height in pixels, not the toolbar's default height.
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.height));

        if (config.dividerVisible) {
            View divider = new View(activity);
            divider.setBackgroundColor(config.dividerColor);
            column.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    config.dividerHeight));
        }

        // Always takes index 0, because each removal shifts the remaining children down. A view
        // must leave its old parent before addView, or addView throws IllegalStateException. Each
        // moved child gets zero height and weight 1, so it fills the space below the bar and the
        // divider.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The column then becomes the only child of the content frame.
        content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /**
     * 右侧文字及其点击
     */
    public TitleBar setRightText(CharSequence text, View.OnClickListener listener) {
        // A second call replaces both the text and the listener.
        rightView.setText(text);
        rightView.setOnClickListener(listener);
        rightView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The setters change the bar right away, so calling build is only needed to get the Toolbar
     * itself.
     */
    public Toolbar build() {
        return toolbar;
    }
}
