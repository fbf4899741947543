/*
 * Base for the reply types that extend it: it stores a numeric code and a text msg and exposes
 * both through CommonModel, next to the success code from AppConstants.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import com.company.common.data.model.CommonModel;
import com.jaltevia.android.webApp.config.AppConstants;

import java.io.Serializable;

public class ApiResponse implements CommonModel,Serializable {

    public int code;
    public String msg;
    @Override
    public String getReturnCode() {
        return "" + code;
    }

    @Override
    public String getSuccessCode() {
        return AppConstants.SUCCESS_CODE;
    }

    @Override
    public String getMessage() {
        return msg;
    }

}
