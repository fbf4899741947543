/*
 * Plain holder for one tplKey string, without ApiResponse's code or msg.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class ArouterCommonEntity {
    public String tplKey;
}
