/*
 * The int code is compared as text against a fixed success code. result and date stay null unless
 * set after construction.
 */
package com.company.common.response;

import com.company.common.data.model.CommonModel;

/**
 * 返回数据基类: code/msg 以及服务器的 result/date
 */
public class BaseResponse implements CommonModel {

    /**
     * 服务器成功返回码
     */
    public static final String SUCCESS_CODE = "200";

    public int code;
    public String msg;
    public String result;
    public String date;

    public BaseResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String getSuccessCode() {
        return SUCCESS_CODE;
    }

    @Override
    public String getReturnCode() {
        // The int becomes its decimal text, so 200 gives "200", which equals SUCCESS_CODE.
        return "" + code;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
