// Stand-in for youth banner 1.4 (com.youth.banner:banner) OnBannerListener, which the registry does not serve.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * @param position index of the clicked image in the list given to setImages
     */
    void OnBannerClick(int position);
}
