/*
 * Holds a tag's int id, name and color string, all public.
 */
package com.jaltevia.android.webApp.bean;

/**
 * tagBean
 */
public class TagBean {
    public int id;
    public String name;
    public String color;
}
