package com.j.navbar;

import android.support.annotation.IdRes;

/**
 * Only the resource id is passed, with no view or position.
 */
public interface OnResourceSelectedListener {
	/**
	 * Called with the id of the selected resource.
	 *
	 * @param resourceId the selected resource id
	 */
	void onResourceSelected(@IdRes int resourceId);
}
