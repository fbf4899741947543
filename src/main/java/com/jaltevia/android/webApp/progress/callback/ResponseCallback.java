package com.jaltevia.android.webApp.progress.callback;

/**
 * 通用请求回调接口，在需要的地方复写对应方法即可
 */
public interface ResponseCallback {

    /**
     * 响应字符串
     * @param code 响应码
     * @param json 响应内容
     */
    void onStringResponse(int code, String json);

    /**
     * 响应进度更新
     * @param progress 已下载或已上传的字节数
     * @param downloadBytes 总字节数
     */
    void onProgress(long progress, long downloadBytes);



}
