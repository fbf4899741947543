/*
 * Holds a reply whose payload is a single phone string at data.phone.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class AppPhoneResponse extends ApiResponse {


    public DataBean data;




    public static class DataBean {

        public String phone;

    }
}
