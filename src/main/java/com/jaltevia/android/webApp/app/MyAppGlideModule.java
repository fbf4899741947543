package com.jaltevia.android.webApp.app;

import android.content.Context;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.b.b.h_2;

public class MyAppGlideModule extends a_2 {

    @Override
    public void a(Context context, e_2 builder) {
        builder.a(new h_2(context, Integer.MAX_VALUE));
    }

}
