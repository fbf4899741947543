/*
 * Holds a reply with a list of BrandBean entries under data.list and a pageTotal count in meta.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class BrandCBean extends ApiResponse {

    public MetaBean meta;
    public DataBean data;

    public static class MetaBean {

        public int pageTotal;
    }

    public static class DataBean {
        public List<BrandBean> list;
    }
}
