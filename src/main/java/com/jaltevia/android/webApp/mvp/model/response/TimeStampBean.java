/*
 * Holds a reply with a long currentTime at data.detail and a urlToOrder string at data.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class TimeStampBean extends ApiResponse {


    public DataBean data;


    public static class DataBean {

        public String urlToOrder;
        public Detail detail;



        public static class Detail {

            public long currentTime;

        }
    }
}
