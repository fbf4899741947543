package com.jaltevia.android.webApp.ui.widget.banner.listener;

import java.util.List;

public interface OnBannerListener {
    /**
     * @param list     the pages given to setImages
     * @param position index of the clicked page
     */
    void onBannerClick(List list, int position);
}
