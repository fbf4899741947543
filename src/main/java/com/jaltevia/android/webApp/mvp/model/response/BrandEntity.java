/*
 * Plain data holder for one brand record: public fields with no logic, several typed Object so
 * they accept any value, plus a list of series entries and two local boolean flags.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.ArrayList;

public class BrandEntity {


    public int id;
    public String name;
    public String showName;
    public Object englishName;
    public Object pic;
    public Object status;
    public Object checkFlag;
    public Object operatorId;
    public Object operatorName;
    public Object operationTime;
    public int isAuthorization;
    public Object sequence;
    public int troubleId;
    public Object deviceList;
    /**
     * Both flags start false on every new instance.
     */
    public boolean isOpen = false;
    public boolean isSelect = false;
    public ArrayList<SeriesListBean> seriesList;

    /**
     * Static, so series entries can be created without a BrandEntity instance.
     */
    public static class SeriesListBean {

        public int id;
        public int brandId;
        public int categoryId;
        public String seriesName;
        public int creatorId;
        public long createTime;
        public String status;
        public int sequence;
    }
}
