/*
 * Holds three coupon counts at data.detail, for expired, used and normal coupons, each an int that
 * stays 0 when the reply leaves it out.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class AppraiseUserCouponRespons extends ApiResponse {

    public MetaBean meta;
    public DataBean data;

    public static class MetaBean {
    }

    public static class DataBean {

        public Detail detail;

        public static class Detail {


            public int countExpire;
            public int countUsed;
            public int countNormal;
        }
    }


}
