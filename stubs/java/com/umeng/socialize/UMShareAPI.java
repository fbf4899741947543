// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI. ShareAction hands each share
// to the platform's app without waiting for a result, so there is no pending share to finish here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
