/*
 * Holds a reply with a sessionkey string and a long lastsendtime under data.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class LoginCodeResponse extends ApiResponse {

    public MetaBean meta;
    public DataBean data;
    public Object version;

    public static class MetaBean {
    }

    public static class DataBean {

        public long lastsendtime;
        public String sessionkey;

    }
}
