/*
 * Describes one entry with id, name, a fid, path id and name, status and times, plus lists of
 * brands and series; it is the element type of BrandCBean's list.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class BrandBean {



    public int id;
    public String name;
    public int fid;
    public String pathId;
    public String pathName;
    public Object categoryPic;
    public long createTime;
    public int sort;
    public Object subCategories;
    public int status;
    public long updateTime;
    public Object updator;
    public Object fidFlag;
    public Object deviceStatus;
    /**
     * brandList holds BrandEntity objects, not the nested BrandListBean declared below.
     */
    public List<BrandEntity> brandList;
    public List<SeriesListBean> seriesList;
    /**
     * isCheck here and isSelect in BrandListBean both start false on construction.
     */
    public boolean isCheck=false;

    public static class BrandListBean {

        public int id;
        public String name;
        public int status;
        public boolean checkFlag;
        public String pic;
        public Object sequence;
        public boolean isSelect=false;

    }

    public static class SeriesListBean {

        public int id;
        public String seriesName;
    }
}
