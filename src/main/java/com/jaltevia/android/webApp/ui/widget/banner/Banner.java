/*
 * Adapts the library banner to BannerData pages. setImages keeps the given list and hands the
 * library its image addresses in the same order, so a page's position is also its index in that
 * list. The click wrapper passes the list held at click time together with that position. The
 * overridden setters return this type so calls chain.
 */
package com.jaltevia.android.webApp.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltevia.android.webApp.mvp.model.response.BannerData;
import com.jaltevia.android.webApp.ui.widget.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图: the banner library's pager, set up from BannerData pages; a click reports the list
 * and the position.
 */
public class Banner extends com.youth.banner.Banner {

    /**
     * Starts as an empty list; setImages replaces it with the caller's own list object rather than
     * a copy.
     */
    private List<BannerData> bannerList = new ArrayList<>();

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The pager turns its pages by itself once started.
     */
    public Banner setAutoPlay(boolean isAutoPlay) {
        return this;
    }

    @Override
    public Banner setDelayTime(int delayTime) {
        super.setDelayTime(delayTime);
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        // The style value is used as the dot indicator's gravity; for example,
        // BannerConfig.HOME_STYLE centres the dots.
        setIndicatorGravity(bannerStyle);
        return this;
    }

    /**
     * The loader is given each page's image address.
     */
    public Banner setImages(List<BannerData> bannerList, ImageLoader imageLoader) {
        this.bannerList = bannerList;
        List<String> imageUrls = new ArrayList<>();
        // The list must not be null, since the loop reads it. Three pages give three addresses, at
        // positions 0, 1 and 2.
        for (BannerData data : bannerList) {
            imageUrls.add(data.imageUrl);
        }
        setImages(imageUrls);
        setImageLoader(imageLoader);
        return this;
    }

    public Banner setOnBannerListener(final OnBannerListener listener) {
        setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                listener.onBannerClick(bannerList, position);
            }
        });
        return this;
    }

    @Override
    public Banner start() {
        super.start();
        return this;
    }
}
