/*
 * Row type for a multi-type BaseQuickAdapter list. getItemType returns type unchanged, so type
 * decides which row layout the adapter uses. Only the fields for that row kind are expected to be
 * filled. New items start with status 4 until a check sets it.
 */
package com.jaltevia.android.webApp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jaltevia.android.webApp.mvp.model.response.SmsByMalResponse;

/**
 * 手机自检项：检测项（名称、图标、状态）或推荐维修方案（故障、方法、价格）
 */
public class PhoneSelfBean implements MultiItemEntity {
    public String name;
    public int code;
    public int point;
    /**
     * 列表条目类型
     */
    public int type;
    /**
     * 0 正常, 1 异常, 2 检测中, 3 未检测, 4 待检测
     */
    public int status = 4;
    public int position;
    public int progress;
    public int iconRes;
    public int grayIcon;

    public String malfunctionName;
    public String method;
    public int warrantyPeriod;
    public double price;
    public double marketPrice;
    public SmsByMalResponse.DataBean.SmsBean.PromotionInfoBean promotionInfo;
    public String urlToOrder;

    @Override
    public int getItemType() {
        return type;
    }
}
