/*
 * The defaults hide loading in all three cases and show a message only on failure and error; each
 * field can be changed directly per request.
 */
package com.company.common.request;

/**
 * ApiObserver在成功、业务失败、请求异常时是否隐藏加载条、是否提示消息
 */
public class MessageConfig {

    public boolean successHideLoading = true;
    public boolean successShowMessage = false;

    public boolean failureHideLoading = true;
    public boolean failureShowMessage = true;

    public boolean errorHideLoading = true;
    public boolean errorShowMessage = true;
}
