/*
 * Holds a reply with a top-level ableForOrder flag and a list of coupons under data.list, each
 * carrying its terms, its own ableForOrder flag with a reason, and an id.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiUserCouponResponse extends ApiResponse {


    public MetaBean meta;
    public DataBean data;

    public static class MetaBean {
    }

    public static class DataBean {

        public boolean ableForOrder;
        public List<DataList> list;

        public static class DataList {

            public String name;
            public String instruction;
            public long startTime;
            public long endTime;
            public float discount;
            public int discountType;
            public float startFee;
            public long leftTime;
            public boolean ableForOrder;
            public String unableForOrderReason;
            /**
             * The JSON key code is read into codeX, which keeps it apart from the int code this
             * reply inherits from ApiResponse; Gson rejects a class whose fields and superclass
             * fields map to the same key.
             */
            @SerializedName("code")
            public String codeX;
            public float discountForOrder;
            public int id;
            /**
             * Initialised to false whenever an instance is constructed.
             */
            public boolean isCheckStatus = false;
        }
    }
}
