/*
 * Holds a reply with a top-level urlToOrder and a list sms of entries, each tied to a malfunction
 * and a solution by id, with price, official price, warranty period and an optional promotionInfo.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class SmsByMalResponse extends ApiResponse {

    public MetaBean meta;
    public DataBean data;
    public String version;

    public static class MetaBean {
    }

    public static class DataBean {

        /**
         * urlToOrder appears both here and on each SmsBean, so the two values can differ per
         * entry.
         */
        public String urlToOrder;
        public List<SmsBean> sms;

        public static class SmsBean {

            public int id;
            public int malfunctionId;
            public String malfunctionName;
            public int solutionId;
            public int warrantyPeriod;
            public int groupId;
            public int status;
            public String method;
            public String period;
            public double price;
            public double officialPrice;
            public String intro;
            /**
             * promotionInfo stays null when the entry has no promotion object in the reply; when
             * present it carries prices, begin and end times, a tag, a name and an smId.
             */
            public PromotionInfoBean promotionInfo;
            public String urlToOrder;

            public static class PromotionInfoBean {

                public int promotionId;
                public double price;
                public double discountPrice;
                public double promotionPrice;
                public long beginTime;
                public long endTime;
                public String promotionTag;
                public String privateName;
                public int smId;
            }
        }
    }
}
