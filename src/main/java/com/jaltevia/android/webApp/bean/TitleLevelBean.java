/*
 * Pairs a title with an int level; the constructor takes level first.
 */
package com.jaltevia.android.webApp.bean;

public class TitleLevelBean {
    public int level;
    public String title;

    public TitleLevelBean(int level, String title) {
        this.title = title;
        this.level = level;
    }
}
