/*
 * Holds a reply carrying a list of banners under data.bannerList, beside the code and msg fields
 * inherited from ApiResponse.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class AdsBannerResponse extends ApiResponse {


    public DataBean data;
    public MetaBean meta;
    public String version;

    public static class MetaBean {
    }

    public static class DataBean {
        public List<BannerListBean> bannerList;


        public static class BannerListBean {

            public String version;
            public String pic;
            public String url;
            public String title;
            /**
             * Start and end times arrive as strings rather than numbers, so comparing them needs
             * parsing first.
             */
            public String start_time;
            public String end_time;
            public String picx;

        }


    }

}
