package com.j.navbar;

import android.support.annotation.IdRes;

/**
 * Lets callers veto a combination of two resource ids; false rejects the pair.
 */
public interface ResourcePairChecker {
	
	/**
	 * Returns true if pair is allowed.
	 */
	boolean check(@IdRes int x1, @IdRes int x2);
	
}
