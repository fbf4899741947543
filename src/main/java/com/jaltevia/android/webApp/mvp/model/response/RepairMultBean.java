/*
 * Plain row holder with two constructors; only the three-argument one sets list, so rows built
 * with the shorter one have list null.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

/**
 * 维修页右侧列表的一行: typeId 1 为分类的广告行, 2 为品牌选择与机型
 */
public class RepairMultBean {
    public int typeId;
    public RepairBean repair;
    public List<BrandEntity> list;

    public RepairMultBean(int typeId, RepairBean repair) {
        this.typeId = typeId;
        this.repair = repair;
    }

    public RepairMultBean(int typeId, RepairBean repair, List<BrandEntity> list) {
        this.typeId = typeId;
        this.repair = repair;
        this.list = list;
    }
}
