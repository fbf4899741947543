/*
 * Wraps a response body so that each read from its stream reports the running byte count and the
 * wrapped body's content length to a ProgressCallback.
 */
package com.jaltevia.android.webApp.progress;

import com.jaltevia.android.webApp.progress.callback.ProgressCallback;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * 支持进度监听的ResponseBody
 */
public class ProgressResponseBody extends ResponseBody {

    //实际的待包装响应体
    private ResponseBody responseBody;
    //进度回调接口
    private ProgressCallback listener;
    //包装完成的BufferedSource
    private BufferedSource source;

    /**
     * 构造函数，赋值
     * @param responseBody 待包装的响应体
     * @param listener 回调接口
     */
    public ProgressResponseBody(ResponseBody responseBody, ProgressCallback listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    /**
     * 重写调用实际的响应体的contentType
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     * @return contentLength
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * 重写进行包装source
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // The wrapped source is created once and cached, so every caller reads the same stream and
        // the progress count keeps growing instead of restarting.
        if (source == null) {
            //包装
            source = Okio.buffer(wrapSource(responseBody.source()));
        }
        return source;
    }

    /**
     * 读取，回调进度接口
     * @param source Source
     * @return Source
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long totalRead;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                //增加当前读取的字节数，如果读取完成了bytesRead会返回－1
                totalRead += bytesRead != -1 ? bytesRead : 0;
                //回调，如果contentLength()不知道长度，会返回－1
                if (listener != null) {
                    // The length is fetched from the wrapped body on every read rather than
                    // cached; a null listener skips the report, but the read still proceeds.
                    listener.onProgress(totalRead, responseBody.contentLength());
                }
                return bytesRead;
            }
        };
    }

}
