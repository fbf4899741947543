/*
 * Each response type supplies its own success code, its returned code and its message text.
 */
package com.company.common.data.model;

/**
 * 接口返回数据的基础模型, ApiObserver以returnCode与successCode是否相等判断业务成功
 */
public interface CommonModel {

    String getSuccessCode();

    String getReturnCode();

    String getMessage();
}
