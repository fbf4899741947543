/*
 * Same bar as TSnackbar.make, with 20 dp padding instead of 12.
 */
package com.company.common.ui.widget.TopSnackBar;

import android.view.View;

/**
 * TSnackbar with a taller bar.
 */
public class TSnackbarBig {

    public static TSnackbar make(View view, CharSequence text, int duration, int type) {
        return new TSnackbar(view, text, duration, 20);
    }
}
