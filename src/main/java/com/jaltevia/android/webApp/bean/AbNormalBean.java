/*
 * Plain public fields with no behaviour; list holds nested PhoneSelfBean items and stays null
 * until it is set.
 */
package com.jaltevia.android.webApp.bean;

import java.util.List;

/**
 * 手机异常结果页的一行：顶部状态、推荐维修、检测结果
 */
public class AbNormalBean {
    public int typeId;
    public boolean isAbNormal;
    public String abNormalName;
    public String title;
    public String content;
    public List<PhoneSelfBean> list;
}
