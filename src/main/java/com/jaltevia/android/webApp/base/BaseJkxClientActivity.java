/*
 * Base activity that locks the screen to portrait, tints the status bar white on API 23 and above
 * unless the title equals "登录", and listens for connectivity broadcasts through a NetworkReceiver.
 * It also reports page start and end and session time to Umeng analytics in onResume and onPause.
 * The receiver is registered in onCreate and unregistered in onDestroy, so each instance holds one
 * registration for its lifetime.
 */
package com.jaltevia.android.webApp.base;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.company.common.base.BaseActivity;
import com.company.common.util.DimenUtils;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.receiver.NetworkReceiver;
import com.statusbar.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseJkxClientActivity extends BaseActivity{

    private NetworkReceiver networkReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置横竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getTitle() returns a CharSequence, so this test matches only when the title's equals
        // accepts the String literal, as a String title does.
        if (Build.VERSION.SDK_INT >= 23 && !getTitle().equals("登录")){
            // 6.0及以上顶部状态白色
            StatusBarUtil.setColor(this, DimenUtils.getColor(R.color.white),0);
            StatusBarUtil.setTranslucent(this);
        }
        // 注册监听网络

        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().toString()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd (this.getClass().toString()); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //解除注销网络监听接收器
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch only logs it, so onDestroy still finishes.
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
