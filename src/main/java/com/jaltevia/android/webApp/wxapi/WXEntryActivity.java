/*
 * WeChat callback activity, placed in the wxapi package, that keeps Umeng's WXCallbackActivity
 * handling and also logs each result intent it receives.
 */
package com.jaltevia.android.webApp.wxapi;

import android.content.Intent;

import com.company.common.util.Logger;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, so Umeng handles the result before the intent is logged.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(data);
    }
}
