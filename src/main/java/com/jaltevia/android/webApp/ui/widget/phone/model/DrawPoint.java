/*
 * Public fields only, with no logic; callers read and set the values directly.
 */
package com.jaltevia.android.webApp.ui.widget.phone.model;

/**
 * 描边面板上的一个点或一段线：起点、终点、圆点半径和颜色资源
 */
public class DrawPoint {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float radius;
    public int colorRes;
}
