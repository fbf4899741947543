// Stand-in for XBanner 1.7 (com.xhb:xbanner) SimpleBannerInfo, which the registry does not serve.
package com.stx.xhb.xbanner.entity;

/**
 * Base of the models handed to {@link com.stx.xhb.xbanner.XBanner#setBannerData}.
 */
public abstract class SimpleBannerInfo {

    /**
     * The image of this banner page (usually its url).
     */
    public abstract Object getXBannerUrl();
}
