/*
 * Stateless static helpers for converting sizes and measuring text in custom views.
 */
package com.jaltevia.android.webApp.ui.widget.phone.util;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * 自定义View测量用的工具方法
 */
public class MeasureUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 28
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * EXACTLY 用给定尺寸，AT_MOST 取两者较小值，否则用默认尺寸
     */
    public static int measureSize(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == View.MeasureSpec.AT_MOST) {
            // A 300 px limit with a 200 px default gives 200; UNSPECIFIED falls through to the
            // default.
            return Math.min(size, defaultSize);
        }
        return defaultSize;
    }

    /**
     * 保留 precision 位小数的格式串，如 2 得到 "%.2f"
     */
    public static String precisionFormat(int precision) {
        return "%." + precision + "f";
    }

    public static float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full glyph height without extra leading.
        return fm.descent - fm.ascent;
    }
}
