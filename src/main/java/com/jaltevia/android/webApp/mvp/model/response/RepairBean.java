/*
 * Plain data holder for a repair category entry, carrying its banner list and a selection flag.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class RepairBean {

    public int id;
    public String name;
    public String icon;
    public int fid;
    public String sub_ids;
    public String adv_key;
    public String adv_img;

    public List<BannerEntity> bannerList;


    public boolean isSelect;

}
