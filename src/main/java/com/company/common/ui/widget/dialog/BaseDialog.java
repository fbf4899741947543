package com.company.common.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.company.common.R;

/**
 * Dialog showing one layout; subclasses reach the inflated view through view and window.
 */
public class BaseDialog extends Dialog {

    protected Context context;
    protected Window window;
    protected View view;

    public BaseDialog(Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
        this.window = getWindow();
    }

    /**
     * @param cancelable whether back and a touch outside close the dialog
     */
    public BaseDialog(Context context, int layoutId, boolean cancelable) {
        this(context, layoutId, R.style.common_Dialog);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
