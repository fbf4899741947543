/*
 * Holds a reply with an img string and a sessionkey string under data, next to the inherited code
 * and msg.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class LoginImgCodeResponse extends ApiResponse {


    public MetaBean meta;
    public DataBean data;
    public Object version;

    public static class MetaBean {
    }

    public static class DataBean {

        public String img;
        public String sessionkey;

    }
}
