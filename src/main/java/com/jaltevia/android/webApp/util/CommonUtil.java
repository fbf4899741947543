/*
 * Collects helpers for masking names and numbers, decoding HTML entities, testing for blank text,
 * building time-based file names and clock values, reading screen orientation, formatting
 * durations, making sample list data and filtering services that have devices. isBlank and
 * isNotEmpty are the shared blank test that formatUserName also relies on.
 * filterServicesWithDevices and addSampleItems change the list they are given; the other methods
 * keep no state.
 */
package com.jaltevia.android.webApp.util;

import android.content.Context;
import android.content.res.Configuration;
import android.webkit.URLUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaltevia.android.webApp.bean.KeyValueBean;
import com.jaltevia.android.webApp.mvp.model.response.ApiUserCouponResponse;
import com.jaltevia.android.webApp.mvp.model.response.ServiceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonUtil {
    public static final int CODE_FIRST = 0xFFFF4036;
    public static final int CODE_SECOND = 0xFF3DCBB0;

    public static JsonObject convertToJsonObject(Object bean) {
        Gson gson = new Gson();
        JsonObject jsonObject =null;
        try {
            // Serializes with the DataList type as the declared type, then parses the JSON text
            // back into a tree; an exception in either step is printed and null is returned.
            String json = gson.toJson(bean,ApiUserCouponResponse.DataBean.DataList.class);
            jsonObject = gson.fromJson(json, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public static String toStringValue(Object object){
        return String.valueOf(object);
    }

    public static String getCurrentYear() {
        // TimeUtils.getNowString formats as "yyyy-MM-dd HH:mm:ss" by default, so the text before
        // the space is the date and the part before its first dash is the year.
        String date = TimeUtils.getNowString().split(" ")[0];
        return date.split("-")[0];
    }
    /**
     *  隐藏名字的中间字符串。
     */
    public static String formatUserName(String name){
        // Null, empty or whitespace-only names give "". With three or more characters the first
        // and last stay and the middle is masked ("abcd" becomes "a**d"); with one or two only the
        // first stays ("ab" becomes "a*").
        if(isNotEmpty(name)) {
            char[] chars = name.toCharArray();
            for(int i =0; i < chars.length; i++) {
                if(chars.length > 2) {
                    if (i > 0 && i < (chars.length - 1)) {
                        chars[i] = '*';
                    }
                }else{
                    if (i > 0 && i < (chars.length)) {
                        chars[i] = '*';
                    }
                }
            }
            return String.valueOf(chars);
        }else{
            return "";
        }

    }
    public static String maskAllButFirst(String name){
        // A null name throws NullPointerException here; an empty name returns "". Example: "abc"
        // becomes "a**".
        char[] chars = name.toCharArray();
        for(int i =0; i < chars.length; i++) {
            if (i > 0 && i < (chars.length)) {
                chars[i] = '*';
            }
        }
        return String.valueOf(chars);

    }
    public static String formatMobile(String idCard){
        char[] chars = idCard.toCharArray();
        for(int i =0; i < chars.length; i++) {
            // Masks indices 3 to 6, so "12345678901" becomes "123****8901"; strings of three
            // characters or fewer come back unchanged.
            if (i > 2 && i < 7) {
                chars[i] = '*';
            }
        }
        return String.valueOf(chars);
    }

    public static String formatContent(String orgin){

        // "&amp;" is replaced last so that "&amp;lt;" ends as "&lt;" and not "<". Moving it
        // earlier would decode twice.
        if(!StringUtils.isEmpty(orgin)) {
            return orgin.replace("&quot;","\"")
                    .replace("&apos;","'")
                    .replace("&lt;","<")
                    .replace("&gt;", ">")
                    .replace("&amp;", "&");
        }else{
            // Null and empty input both return "", so callers never get null.
            return "";
        }

    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    public static boolean isNotEmpty(String str){
        return !isBlank(str);
    }
    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank because the text is trimmed before the
        // comparison.
        if (str == null) {
            return true;
        } else if ("".equals(str.trim())){
            return true;
        } else
            return false;
    }
    /**
     * type 0 图片 1,excel表格 2,jpg 3,txt
     * */
    public static String buildFileName(int type){
        // The timestamp has second precision, so two calls in the same second with the same type
        // produce the same name.
        String currentTime = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date()).toString();

        String fileName = "";
        if(type==0){
            fileName = currentTime + ".png";
        }else if(type==1){
            fileName = currentTime + ".xls";
        }else if(type==2){
            fileName = currentTime + ".jpg";
        }else if(type==3){
            fileName = currentTime + ".txt";

        }

        // Any type other than 0 to 3 falls through and returns "".
        return  fileName;
    }
    /**
     * 获取当前系统时分秒
     */
    public static int getTimeOfDayAsInt(){
        String currentTime = new SimpleDateFormat("HHmmss")
                .format(new Date()).toString();
        int timeOfDay=0;
        try {
            // The text keeps leading zeros but the int drops them: "093005" parses to 93005, so
            // values run from 0 to 235959. A parse failure leaves 0.
            timeOfDay = Integer.parseInt(currentTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        return timeOfDay;
    }

    public static boolean isLandscape(Context context){
        Configuration mConfiguration = context.getResources().getConfiguration(); ///获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Any orientation other than portrait, including undefined, counts as landscape.
        return ori != Configuration.ORIENTATION_PORTRAIT;
    }

    public static String formatDuration(Long durationInSeconds){
        // Zero and negative durations return ""; a null argument throws NullPointerException when
        // it is unboxed.
        if(durationInSeconds > 0 ){

            // Example: 3725 seconds gives hour 1, minute 62 - 60 = 2 and second 3725 - 3600 - 120
            // = 5, formatted as "01:02:05". Hours above 99 are written in full, so 360000 seconds
            // gives "100:00:00".
            long hour = durationInSeconds / 3600;
            long minute = durationInSeconds / 60 - hour * 60;
            long second = durationInSeconds - hour * 60 * 60 - minute * 60;
            String oneBitNum = "0";
            String threeBitNum = ":";
            String result = "";
            if (hour < 10) {
                result += oneBitNum + hour;
            } else {
                result += hour + "";
            }
            if (minute < 10) {
                result = result + threeBitNum + oneBitNum + minute;
            } else {
                result = result + threeBitNum + minute;
            }
            if (second < 10) {
                result = result + threeBitNum + oneBitNum + second;
            } else {
                result = result + threeBitNum + second;
            }
            return result;
        }else {
            return "";
        }

    }

    public static List<KeyValueBean> createSampleItems() {
        List<KeyValueBean> list = new ArrayList<KeyValueBean>();

        // Produces 20 items: indices 0 and 1 get 1 as the first constructor argument and the rest
        // get 2, and the labels join "开始", "1" and the index, giving "开始10" through "开始119".
        for (int i = 0; i < 20; i++) {
            if(i < 2){
                list.add(new KeyValueBean(1,"开始"+"1"+i));
            }else{
                list.add(new KeyValueBean(2,"开始"+"1"+i));
            }
        }
        return list;
    }
    public static void addSampleItems(List<KeyValueBean> list) {
        // Appends to the caller's list instead of returning a new one.
        list.addAll(createSampleItems());
    }
    /**
     * 过滤掉设备数量为0的商品
     * */
    public static ArrayList<ServiceBean> filterServicesWithDevices(List<ServiceBean> originServices){
        if(originServices!=null&&originServices.size()>0){
            for (int i = 0; i < originServices.size(); i++) {
                ServiceBean bean = originServices.get(i);
                // Removes from the caller's list in place; i-- makes the loop check the element
                // that shifted into the removed slot. Example: [A without devices, B without
                // devices, C] removes A at 0, steps back, removes B at 0, then keeps C.
                if(bean.devices== null||bean.devices.size()<=0){
                    originServices.remove(i);
                    i--;
                }
            }
        }
        // The result is a new list copy; null input gives an empty list.
        ArrayList<ServiceBean> serviceList = new ArrayList<ServiceBean>();
        if(originServices!=null)
            serviceList.addAll(originServices);
        return serviceList;
    }
}
