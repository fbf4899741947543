/*
 * Runs a full-screen touch test and returns its outcome to the caller as an int extra under
 * "touch_statu", always with RESULT_OK. The BorderTouchViewTwo view calls back through two
 * listener interfaces that this activity registers on it. A click from it hides both top labels,
 * and a finished touch returns status 0. The back key returns status 3 and the volume-down key
 * returns status 1.
 */
package com.jaltevia.android.webApp.ui.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.company.common.base.BaseActivity;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.widget.phone.BorderTouchViewTwo;
import com.jaltevia.android.webApp.ui.widget.phone.OnTouchChangedListener;
import com.jaltevia.android.webApp.ui.widget.phone.OnTouchClickListener;

@Route(path = "/app/phoneselftouch")
public class PhoneSelfOntouChActivity extends BaseActivity implements OnTouchChangedListener, OnTouchClickListener {

    private BorderTouchViewTwo touchBorder;
    private TextView topText;
    private TextView topTextBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or Android throws when
        // the window is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_phone_ontouch);

        touchBorder = (BorderTouchViewTwo) findViewById(R.id.touch_border);
        topText = (TextView) findViewById(R.id.phone_top_text);
        topTextBottom = (TextView) findViewById(R.id.phone_top_text_bottom);
        // Register this activity for both callbacks; without these calls neither onTouchFinish nor
        // onTouchClick ever runs.
        touchBorder.setOnTouchChangedListener(this);
        touchBorder.setOnTouchClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not return true, so super.onKeyDown still gets the key after the result is
            // set.
            finishWithStatus(3);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            finishWithStatus(1);
            // Returning true consumes volume-down, so the system does not also change the volume.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTouchFinish(View view) {
        if (view == touchBorder) {
            // This bare RESULT_OK is replaced by the result that finishWithStatus sets next, which
            // carries the status extra.
            setResult(RESULT_OK);
            finishWithStatus(0);
        }
    }

    private void finishWithStatus(int status) {
        Intent intent = new Intent();
        intent.putExtra("touch_statu", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTouchClick() {
        this.topText.setVisibility(View.GONE);
        this.topTextBottom.setVisibility(View.GONE);
    }
}
