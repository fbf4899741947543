/*
 * Holds a reply naming one city at data.city with its int id and name.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class LocationApiResponse extends ApiResponse {

    public MetaBean meta;
    public DataBean data;


    public static class MetaBean {
    }

    public static class DataBean {

        public CityBean city;


        public static class CityBean {

            public int id;
            public String name;

        }
    }
}
