/*
 * Holds a reply whose only payload is an int flag, isReg, nested at data.detail.isReg.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class ApiIsRes extends ApiResponse {


    public DataBean data;




    public static class DataBean {

        public DetailBean detail;

        public static class DetailBean {

            public int isReg;

        }
    }
}
