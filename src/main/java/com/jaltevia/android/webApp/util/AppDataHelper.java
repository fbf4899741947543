/*
 * Builds small request parameter maps and converts or loads item lists for the app's screens.
 * limitUserItems caps a user item list at five entries for logged-out users, and copies the items
 * through a Gson JSON round trip first. toBannerDataList maps banner entities to display data.
 * loadCachedUserItems reads a JSON array back from SPUtils preferences. The methods share no
 * state, and each call builds a fresh Gson or map.
 */
package com.jaltevia.android.webApp.util;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltevia.android.webApp.mvp.model.response.BannerData;
import com.jaltevia.android.webApp.mvp.model.response.BannerEntity;
import com.jaltevia.android.webApp.mvp.model.response.UserItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDataHelper {


    /**
     * Returns a new mutable map on every call, so callers may add more request parameters to it.
     */
    public static Map<String, Object> buildAppKeyParams(){
        Map<String,Object> map =  new HashMap<>();
        map.put("appKey","YOUR_APP_KEY");
        return map;
    }
    public static Map<String, Object> buildSearchConfigParams(){
        Map<String,Object> map =  new HashMap<>();
        map.put("key","text_adv_config:app_search");
        return map;
    }
    public static ArrayList<UserItemBean> limitUserItems(ArrayList<UserItemBean> defaultProductList, boolean isLogin){
        Gson gson = new Gson();
        // The copy is made on every call but used only when the list is cut; the other branches
        // hand back the caller's own list object.
        ArrayList<UserItemBean> newItems = gson.fromJson(gson.toJson(defaultProductList),
                new TypeToken<ArrayList<UserItemBean>>() {
                }.getType());
        // Example: seven items with isLogin false give copies of the first five; four items return
        // the original list whatever isLogin is.
        if(defaultProductList.size()<=5){
            return defaultProductList;
        }else{
            if(isLogin){
                return defaultProductList;
            }else{
                ArrayList<UserItemBean> limitItems = new ArrayList<>();
                for (int i = 0 ; i < newItems.size();i++){
                    if(i<5){
                        limitItems.add(newItems.get(i));
                    }else{
                        break;
                    }
                }
                return limitItems;
            }
        }

    }
    public static ArrayList<BannerData> toBannerDataList(List<BannerEntity> bannerEntities) {
        ArrayList<BannerData> datas = new ArrayList<BannerData>();
        // A null or empty input yields an empty list, never null.
        if (bannerEntities != null && bannerEntities.size() > 0) {
            for (BannerEntity bannerEntity : bannerEntities) {
                datas.add(new BannerData(bannerEntity.pic, bannerEntity.url));
            }
        }
        return datas;
    }

    public static ArrayList<UserItemBean> loadCachedUserItems() {
        String userinfoCacheJsonString = SPUtils.getInstance().getString("");
        ArrayList<UserItemBean> cachedUserItems = new ArrayList<UserItemBean>();
        // isNotEmpty treats whitespace-only text as empty, so a blank cached value gives an empty
        // list without any Gson parse.
        if (CommonUtil.isNotEmpty(userinfoCacheJsonString)) {
            Gson gson = new Gson();
            cachedUserItems = gson.fromJson(userinfoCacheJsonString,
                    new TypeToken<ArrayList<UserItemBean>>() {
                    }.getType());
        }
        return cachedUserItems;
    }
}
