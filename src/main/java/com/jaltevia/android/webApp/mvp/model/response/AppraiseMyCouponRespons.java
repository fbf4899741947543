/*
 * Holds one page of coupons: meta gives page, rows and totalRows for paging, and data.list gives
 * the coupons with their terms, status and remaining time.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class AppraiseMyCouponRespons extends ApiResponse {



    public MetaBean meta;
    public DataBean data;
    public Object version;

    public static class MetaBean {

        public int page;
        public int rows;
        public int totalRows;
    }

    public static class DataBean {
        public List<DataList> list;

        public static class DataList {

            public int id;
            public int tplId;
            public int userId;
            public String name;
            public String instruction;
            public int discountType;
            /**
             * discount and startFee are doubles here, whereas the other coupon replies hold them
             * as floats.
             */
            public double discount;
            public double startFee;
            public long startTime;
            public long endTime;
            public int status;
            public long leftTime;
            /**
             * Initialised to false whenever an instance is constructed.
             */
            public boolean isUpDown=false;
        }
    }


}
