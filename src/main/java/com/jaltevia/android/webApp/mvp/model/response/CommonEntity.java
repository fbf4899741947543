/*
 * Row model for a BaseQuickAdapter multi-type list: getItemType returns itemId, so the itemId set
 * on each entry chooses which layout type renders it; the remaining fields are plain display
 * values and boolean flags.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommonEntity implements MultiItemEntity {

    public int itemId;


    @Override

    public int getItemType() {

        return itemId;

    }


    public String battery; /// 电池信息


    public String name;
    public String size; //尺寸

    public String time; // 使用时间


    public String timeType;

    public String tips; // 提醒

    public boolean isCheck = false;
    public boolean connect = false;

    public boolean isShow = false;

    public boolean isShowLine = false;

    public int img;

    public int type;

    public int bg;
    public int bgT;
    public String unit;
    public double batteryX;
    public String temp; //温度

}
