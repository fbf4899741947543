// Stand-in for youth banner 1.4 (com.youth.banner:banner) BannerConfig, which the registry does not serve.
package com.youth.banner;

/**
 * Indicator gravity values taken by {@link Banner#setIndicatorGravity(int)}.
 */
public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
