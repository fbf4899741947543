/*
 * Holds a reply whose payload is one int, waitPaymentNum, at data.detail; it reads as 0 if the key
 * is missing.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class AppraiseUserWxRespons extends ApiResponse {


    public MetaBean meta;
    public DataBean data;
    public Object version;

    public static class MetaBean {
    }

    public static class DataBean {

        public DetailBean detail;

        public static class DetailBean {

            public int waitPaymentNum;
        }
    }
}
