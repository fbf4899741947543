/*
 * Builds rectangular GradientDrawable backgrounds and pairs two of them in a StateListDrawable
 * that shows one while pressed and the other otherwise. createPressedDrawable derives the pressed
 * colour by moving the given colour slightly toward the black colour resource.
 */
package com.company.common.util;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;

import com.company.common.R;

/**
 * 创建矩形背景及背景色状态列表
 */
public class DrawableUtils {


	/**
	 * 创建圆角背景
	 */
	public static Drawable createRoundRect(@ColorInt int color, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/**
	 * 创建点击状态背景 不同颜色点击更深
	 */
	public static Drawable createPressedDrawable(@ColorInt int color) {
		ArgbEvaluator evaluator = new ArgbEvaluator();
		int endColor = DimenUtils.getColor(R.color.black);
		// A fraction of 0.05 moves the colour only 5% of the way toward black, giving a slightly
		// darker pressed shade.
		Integer eValue = (Integer) evaluator.evaluate(0.05f, color, endColor);
		return createSelectorDrawable(color, eValue);
	}

	/**
	 * 创建带点击背景选择器的视图背景
	 */
	public static Drawable createSelectorDrawable(@ColorInt int normalColor, @ColorInt int pressedColor) {
		return createStateDrawable(createSolidDrawable(normalColor),
				createSolidDrawable(pressedColor));
	}

	/**
	 * 创建纯色背景
	 */
	public static Drawable createSolidDrawable(@ColorInt int corlor) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setColor(corlor);
		return gradientDrawable;
	}

	/**
	 * 创建不同状态下的图像列表
	 */
	public static Drawable createStateDrawable(Drawable normalDrawable,
			Drawable pressedDrawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		// The pressed entry has to be added before the empty state set, because an empty set
		// matches every state and StateListDrawable picks the first entry that matches.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		stateListDrawable.addState(new int[] {}, normalDrawable);
		return stateListDrawable;
	}

	/**
	 * Sets 500 ms fades for entering and leaving a state, and only above API level 10, where these
	 * setters exist.
	 */
	private static void setFadeDurations(StateListDrawable stateListDrawable) {
		if (Build.VERSION.SDK_INT > 10) {
			stateListDrawable.setEnterFadeDuration(500);
			stateListDrawable.setExitFadeDuration(500);
		}
	}

}
