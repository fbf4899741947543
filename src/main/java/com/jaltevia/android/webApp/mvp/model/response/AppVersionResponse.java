/*
 * Holds a reply describing an app version at data.version, with vid, type, os, url, intro, v and
 * min_vid, all kept as strings, beside an untyped top-level version.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class AppVersionResponse extends ApiResponse {


    public MetaBean meta;
    public DataBean data;
    public Object version;

    public static class MetaBean {
    }

    public static class DataBean {

        public VersionBean version;

        public static class VersionBean {

            public String vid;
            public String type;
            public String os;
            public String url;
            public String intro;
            public String v;
            public String min_vid;
        }
    }
}
