/*
 * Holds a reply listing series entries under data.detail, each with an id, status, category and
 * brand ids, a seriesName, a sequence number and a createTime.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class ModelCBean extends ApiResponse {


    public MetaBean meta;
    public DataBean data;
    public Object version;

    public static class MetaBean {
    }

    public static class DataBean {
        public List<DetailBean> detail;

        public static class DetailBean {

            public int id;
            public int status;
            public int categoryId;
            public int brandId;
            public String seriesName;
            public int sequence;
            public long createTime;
        }
    }
}
