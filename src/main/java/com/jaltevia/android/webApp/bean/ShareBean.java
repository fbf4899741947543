/*
 * Pairs an image id with its label; the constructor sets both together.
 */
package com.jaltevia.android.webApp.bean;

/**
 * 分享面板的一项：图标和名称
 */
public class ShareBean {
    public int imgId;
    public String name;

    public ShareBean(int imgId, String name) {
        this.imgId = imgId;
        this.name = name;
    }
}
