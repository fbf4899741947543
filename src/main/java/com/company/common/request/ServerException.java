/*
 * Unchecked, so it can be thrown inside stream operators and callbacks without a throws clause.
 */
package com.company.common.request;

/**
 * 服务器返回数据异常
 */
public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
