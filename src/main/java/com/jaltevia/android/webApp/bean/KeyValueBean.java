/*
 * Pairs an int id with a text label, both set by the constructor.
 */
package com.jaltevia.android.webApp.bean;

public class KeyValueBean {
    public int id;
    public String label;
    public KeyValueBean(int id , String label){
        this.id=id;
        this.label=label;
    }
}
