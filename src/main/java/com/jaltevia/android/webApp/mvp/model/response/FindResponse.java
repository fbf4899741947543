/*
 * Holds one page of list entries: meta carries page, rows and pageTotal, and data.list carries
 * entries with title, digest, content, tags, two image fields, a category and a url.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class FindResponse extends ApiResponse {


    public MetaBean meta;
    public DataBean data;


    public static class MetaBean {
        public int page;
        public int rows;
        public int pageTotal;


    }

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public int id;
            public int typeId;
            public String title;
            public String digest;
            public String content;
            public String tags;
            public String image1;
            public String image2;
            public String creator;
            public String updator;
            public int categoryId;
            public int deviceId;
            /**
             * publishTime and sort both arrive as strings, so ordering by either compares text
             * unless the values are parsed first.
             */
            public String publishTime;
            public String categoryName;
            public String tagIcon;
            public String sort;
            public String url;

        }
    }



}
