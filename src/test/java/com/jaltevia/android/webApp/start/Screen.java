package com.jaltevia.android.webApp.start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** What the user sees: the shown view carrying a text, in an activity or the dialog on top. */
public final class Screen {

    private Screen() {
    }

    /** The shown view whose text is exactly this. */
    public static View text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text, true);
    }

    /** The shown view whose text holds this. */
    public static View containing(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text, false);
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static View text(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text, true);
    }

    /** The shown view whose text holds this. */
    public static View containing(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text, false);
    }

    private static View find(View view, String text, boolean exact) {
        if (!view.isShown()) return null;
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }
}
