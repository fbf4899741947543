/*
 * Holds a reply listing coupons under data.list. Each entry mixes the coupon's own terms, such as
 * discount, start fee and validity times, with take times, a take status and whether it can apply
 * to an order.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class ApiCouponInfoResponse extends ApiResponse {


    public MetaBean meta;
    public DataBean data;
    /**
     * The type is Object, so whatever JSON shape arrives is kept unconverted, and callers must
     * check and cast it before use.
     */
    public Object version;

    public static class MetaBean {
    }

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {

            public String name;
            public long takeStartTime;
            public long takeEndTime;
            public String statusForTake;
            public String tplKey;
            public String instruction;
            public long startTime;
            public long endTime;
            public float discount;
            public int discountType;
            public float startFee;
            public long leftTime;
            public boolean ableForOrder;
            public String unableForOrderReason;
            public float discountForOrder;
        }
    }
}
