package com.jaltevia.android.webApp.ui.widget.banner;

/**
 * 首页轮播图样式
 */
public class BannerConfig {
    /**
     * 圆点居中
     */
    public static final int HOME_STYLE = com.youth.banner.BannerConfig.CENTER;
}
