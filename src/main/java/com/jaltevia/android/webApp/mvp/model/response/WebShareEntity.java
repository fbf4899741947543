/*
 * Plain holder for sharing fields: title and description texts, image urls, link, path, share type
 * and a list of platform types, without ApiResponse's code or msg.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class WebShareEntity {


    public List<String> share_platform_type;
    public String imgUrl;
    public String title;
    public String desc;
    public String hdImage;//大图
    public String path;
    public String link;
    public String userName;
    public String share_type;
    public String webpageUrl;

}
