/*
 * Finds the point at distance r from a centre for an angle given in degrees, turning clockwise on
 * screen because y grows downward. rotatedPolarOffset adds an offset, wraps the sum with % 360 and
 * delegates to polarOffset.
 */
package com.jaltevia.android.webApp.ui.widget.view;

import android.graphics.PointF;

public class PolarPoints {

    /**
     * 在x,y坐标下，求长度为r，夹角为theta的点
     *
     * @param centX 中心点x
     * @param centY 中心点y
     * @param r     长度
     * @param theta 夹角（0-360°）
     * @return new PointF()
     */
    public static PointF polarOffset(float centX, float centY, float r, float theta) {
        float newNodeX, newNodeY;

        // 弧度
        float radian = (float) (theta * Math.PI / 180);

        // 顺时针旋转
        if (theta < 90) {
            newNodeX = centX + (float) Math.cos(radian) * r;
            newNodeY = centY + (float) Math.sin(radian) * r;
        } else if (theta == 90) {
            newNodeX = centX;
            newNodeY = centY + r;
        } else if (theta > 90 && theta < 180) {
            // For example, 120 uses a 60 degree reference angle, giving x = centX - 0.5r and y =
            // centY + 0.866r.
            radian = (float) ((180 - theta) * Math.PI / 180);
            newNodeX = centX - (float) Math.cos(radian) * r;
            newNodeY = centY + (float) Math.sin(radian) * r;
        } else if (theta == 180) {
            newNodeX = centX - r;
            newNodeY = centY;
        } else if (theta > 180 && theta < 270) {
            radian = (float) ((theta - 180) * Math.PI / 180);
            newNodeX = centX - (float) Math.cos(radian) * r;
            newNodeY = centY - (float) Math.sin(radian) * r;
        } else if (theta == 270) {
            newNodeX = centX;
            newNodeY = centY - r;
        } else {
            // Angles above 270 reach here. For example, 300 gives x = centX + 0.5r and y = centY -
            // 0.866r.
            radian = (float) ((360 - theta) * Math.PI / 180);
            newNodeX = centX + (float) Math.cos(radian) * r;
            newNodeY = centY - (float) Math.sin(radian) * r;
        }

        return new PointF(newNodeX, newNodeY);
    }

    /**
     * 在x,y坐标下，求长度为r，相对angleOffset旋转的夹角为theta的点
     *
     * @param centX       中心点x
     * @param centY       中心点y
     * @param r           长度
     * @param theta       夹角
     * @param angleOffset 旋转偏差
     * @return new PointF()
     */
    public static PointF rotatedPolarOffset(float centX, float centY, float r, float theta,
                                            float angleOffset) {
        // The sum 300 + 90 = 390 wraps to 30.
        return polarOffset(centX, centY, r, (theta + angleOffset) % 360);
    }

}
