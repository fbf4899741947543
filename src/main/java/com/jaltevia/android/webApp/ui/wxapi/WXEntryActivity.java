/*
 * Receives WeChat client callbacks through the Umeng social base activity and logs each returned
 * result intent.
 */
package com.jaltevia.android.webApp.ui.wxapi;

import android.content.Intent;

import com.company.common.util.Logger;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WXCallbackActivity{

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs after the parent has handled the result.
		Logger.e(data);
	}
}
