/*
 * Runs a full-screen display test and returns a status int under the extra "status" with
 * RESULT_OK. Each tap on the screen layout shows the next colour from the colour array. After the
 * last colour, a dialog asks the user whether the display looked normal. The positive button
 * returns 0 and the negative button returns 1. The back key returns 3 and volume-down returns 1,
 * as in the touch test.
 */
package com.jaltevia.android.webApp.ui.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.company.common.base.BaseActivity;
import com.company.common.ui.widget.dialog.AlertDialogHelper;
import com.company.common.util.Logger;
import com.jaltevia.android.webApp.R;

@Route(path = "/app/phoneselflcd")
public class PhoneSelfScreenChActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The colours are shown in this order; colors[0] is set in onCreate, so taps start at
     * colors[1].
     */
    private static final int[] colors = {R.color.white, R.color.detetion_screen_there,
            R.color.ff5e2c, R.color.detetion_screen_four};

    private TextView titleText;
    private RelativeLayout screenLayout;
    private TextView failText;

    /**
     * Starts at 1 so the first tap maps to index 1, not 0.
     */
    private int clickCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_phone_screen);

        titleText = (TextView) findViewById(R.id.phone_screen_t);
        screenLayout = (RelativeLayout) findViewById(R.id.phone_screen_ll_bras);
        failText = (TextView) findViewById(R.id.phone_screen_fail);

        screenLayout.setOnClickListener(this);

        screenLayout.setBackgroundColor(getResources().getColor(colors[0]));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_screen_ll_bras) {
            // The modulus is length + 1, one past the last colour index. With 4 colours, taps 1, 2
            // and 3 give indices 1 to 3, and tap 4 gives 4, which opens the dialog. Tap 5 gives 0,
            // which only logs, and tap 6 starts again at 1.
            int index = clickCount++ % (colors.length + 1);
            Logger.log("jasks", "" + index);
            // Index 0 is reached only when the dialog was closed without an answer, by a touch
            // outside it since cancel-outside is on. The colour then stays the same for one tap.
            if (index == 0) {
                Logger.log("jasksxxxx", "" + index);
            } else if (index == colors.length) {
                AlertDialogHelper dialogHelper = new AlertDialogHelper(this);
                dialogHelper.setCancelOutside(true);
                dialogHelper.setMessage("屏幕显示是否正常");
                dialogHelper.applyStyle();
                dialogHelper.setNegativeButton("异常", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithStatus(1);
                    }
                });
                dialogHelper.setPositiveButton("正常", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithStatus(0);
                    }
                });
                dialogHelper.show();
            } else {
                screenLayout.setBackgroundColor(getResources().getColor(colors[index]));
                // The title and fail texts are set to white on every coloured step, including the
                // white-coloured colors[1] step.
                titleText.setTextColor(getResources().getColor(R.color.white));
                failText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithStatus(3);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            finishWithStatus(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithStatus(int status) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
        finish();
    }
}
