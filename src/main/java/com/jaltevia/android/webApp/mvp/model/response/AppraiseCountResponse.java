/*
 * Holds a reply with six summary figures at data.detail, such as totals and a rate, each received
 * as a string rather than a number, so any arithmetic needs parsing first.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class AppraiseCountResponse extends ApiResponse {



    public MetaBean meta;
    public DataBean data;
    public Object version;

    public static class MetaBean {
    }

    public static class DataBean {

        public DetailBean detail;

        public static class DetailBean {

            public String total_appointment;
            public String total_repair;
            public String ondoor_speed;
            public String ondoor_city_coverage;
            public String good_appraise_rate;
            public String engineer_number;
        }
    }
}
