package com.jaltevia.android.webApp.progress;

import com.jaltevia.android.webApp.progress.callback.ResponseCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import java.io.IOException;

/**
 * 支持进度监听的RequestBody
 */
public class ProgressRequestBody extends RequestBody {

    //实际的待包装请求体
    private RequestBody requestBody;
    //进度回调接口
    private ResponseCallback listener;
    //包装完成的BufferedSink
    private BufferedSink sink;

    /**
     * 构造函数，赋值
     * @param requestBody 待包装的请求体
     * @param listener 回调接口
     */
    public ProgressRequestBody(RequestBody requestBody, ResponseCallback listener) {
        // listener must not be null: it is called on every written chunk without a check.
        this.listener = listener;
        this.requestBody = requestBody;
    }

    /**
     *重写调用实际的请求体的contentType
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    /**
     * 重写进行写入
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Wrapped again on each write, so a second write (a retry or redirect) goes to its own sink
        // and progress counts from 0 again.
        //包装
        this.sink = Okio.buffer(wrapSink(sink));
        // The inner body writes through the wrapper, so each chunk reaches the progress callback.
        requestBody.writeTo(this.sink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        this.sink.flush();
    }

    /**
     * 写入，回调进度接口
     * @param sink Sink
     * @return Sink
     */
    private okio.Sink wrapSink(okio.Sink sink) {

        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Length is read on the first chunk only; a length of 0 is read again on each
                // chunk.
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = ProgressRequestBody.this.contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                listener.onProgress(bytesWritten, contentLength);
            }
        };
    }

}
