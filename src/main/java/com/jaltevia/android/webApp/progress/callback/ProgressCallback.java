package com.jaltevia.android.webApp.progress.callback;

import java.io.File;

/**
 * 请求进度回调
 */
public abstract class ProgressCallback {

    /**
     * 响应进度更新
     * @param progress 已读取的字节数
     * @param downloadBytes 响应总字节数
     */
    public abstract void onProgress(long progress, long downloadBytes);

    /**
     * 返回文件地址
     * @param filePath 文件下载路径
     */
    public abstract void onFileSuccess(File filePath);

    /**
     * 返回String字符串
     * @param res 响应字符串
     */
    public abstract void onStringSuccess(String res);
}
