package com.j.navbar;

import android.support.annotation.IdRes;

/**
 * Only the resource id is passed, with no view or position.
 */
public interface OnResourceChangedListener {
	/**
	 * Called with the id of the changed resource.
	 *
	 * @param resourceId the changed resource id
	 */
	void onResourceChanged(@IdRes int resourceId);
}
