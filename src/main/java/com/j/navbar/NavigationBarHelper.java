/*
 * Static helpers that read the system navigation bar's pixel height and guess whether the device
 * shows an on-screen bar. The guess needs a portrait-mode resource flag to be true, and then looks
 * for software keys in a way that depends on API level.
 */
package com.j.navbar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.IntRange;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

final class NavigationBarHelper {
	
	/**
	 * Zero serves as both the "not found" resource id and the fallback height.
	 */
	private static final int DEFAULT_FLAGS = 0;
	
	@IntRange(from = 0L)
	static int getNavigationBarHeight(@NonNull Context context) {
		Resources resources = context.getResources();
		// Looks up the platform's own dimension by name; getIdentifier returns 0 when no such
		// resource exists, so the height is 0 too.
		int id = resources.getIdentifier(
				"navigation_bar_height", "dimen", "android");
		if( id != DEFAULT_FLAGS ) {
			return resources.getDimensionPixelSize(id);
		}
		return DEFAULT_FLAGS;
	}
	
	static boolean hasNavigationBar(@NonNull Context context) {
		return isBottomBarPortrait(context) && hasNavigationKeys(context);
	}
	
	private static boolean isBottomBarPortrait(@NonNull Context context) {
		Resources resources = context.getResources();
		return resources.getBoolean(R.bool.bb_bottom_bar_is_portrait_mode);
	}
	
	private static boolean hasNavigationKeys(@NonNull Context context) {
		if( Build.VERSION.SDK_INT >= 17 ) {
			final WindowManager wm =
					(WindowManager)context.getSystemService(context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();

			final DisplayMetrics realMetrics = new DisplayMetrics();
			display.getRealMetrics(realMetrics);
			final int realWidth = realMetrics.widthPixels;
			final int realHeight = realMetrics.heightPixels;

			final DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			final int displayWidth = displayMetrics.widthPixels;
			final int displayHeight = displayMetrics.heightPixels;

			// API 17 and up: a real display larger than the app-usable area means system
			// decorations take space, e.g. real height 1920 against usable 1794 gives true.
			return (realWidth - displayWidth > 0)
					|| (realHeight - displayHeight > 0);
		} else if ( Build.VERSION.SDK_INT >= 14 ) {
			final ViewConfiguration viewConfiguration =
					ViewConfiguration.get(context);
			final boolean hasMenuKey = viewConfiguration.hasPermanentMenuKey();
			final boolean hasBackKey = KeyCharacterMap.deviceHasKey(
					KeyEvent.KEYCODE_BACK);

			// API 14 to 16: a device with neither a permanent menu key nor a hardware back key is
			// taken to draw on-screen keys.
			return !(hasMenuKey || hasBackKey);
		}
		// Below API 14, keys are reported as present.
		return true;
	}
	
}
