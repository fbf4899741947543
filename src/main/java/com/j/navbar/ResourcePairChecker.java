package com.j.navbar;

import android.support.annotation.v;

/**
 * Lets callers veto a combination of two resource ids; false rejects the pair.
 */
public interface ResourcePairChecker {
	
	/**
	 * Returns true if pair is allowed.
	 */
	boolean check(@v int x1, @v int x2);
	
}
