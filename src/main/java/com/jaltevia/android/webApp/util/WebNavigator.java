/*
 * Opens repair pages in the app's JS web screen and picks the page address from the device brand.
 * Brands 17, 14 and 43 map to fixed pages. Any other brand, or none, goes to a trouble page built
 * from the device id, category id and an optional fault id. routeRepair and its helper navigate
 * through the ARouter path "/app/web_js", while openRepairPage and its helper start JsWebActivity
 * with an explicit Intent from the given context. Both public methods print and swallow
 * exceptions.
 */
package com.jaltevia.android.webApp.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;

public class WebNavigator {

    public static void routeRepair(Integer category, Integer brand, Integer device, Integer faultId
    ) {
        try
        {

            // brand is checked for null before the == comparisons because comparing an Integer
            // with an int unboxes it.
            if(brand!=null) {
                String url;
                // Brands 17 and 14 put the device id into the page address; brand 43 uses a fixed
                // page with no ids.
                if (brand == 17)
                    url = "https://m.repair-service.example/app/oppo/confirmDevice?deviceId=" + device;
                else if (brand == 14)
                    url = "https://m.repair-service.example/app/meizu/confirmDevice?deviceId=" + device;
                else if (brand == 43) {
                    url = "https://www.realme.com/support/onsite";
                }else{
                    routeTrouble(category, device, faultId);
                    return;
                }
                // The address is passed as the "url" string extra of the route.
                ARouter.getInstance().build("/app/web_js")
                        .withString("url", url).navigation();

            }else{
                routeTrouble(category, device, faultId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static void routeTrouble(Integer category, Integer device, Integer faultId) {
        String url = "https://m.repair-service.example/repair/trouble?deviceId=" + device + "&categoryId=" + category;

        // A zero or null fault id is left out. Example: device 8, category 3 and fault 5 end the
        // address with "?deviceId=8&categoryId=3&troubleId=5".
        if (faultId != null && faultId != 0) {
            url = url + "&troubleId=" + faultId;
        }

        ARouter.getInstance().build("/app/web_js")
                .withString("url", url).navigation();
    }
    /**
     * Brands 17, 14 and 43 choose a fixed confirm or support page for JsWebActivity. A null brand
     * or any other brand goes through startTroublePage only.
     */
    public static void openRepairPage(Context context, Integer category, Integer brand, Integer device, Integer faultId
    ) {
        try
        {
            String url = "";
            // Uses the same brand table as routeRepair, but delivers the page through an explicit
            // Intent started from the given context.
            if(brand!=null) {
                if (brand == 17)
                    url = "https://m.repair-service.example/app/oppo/confirmDevice?deviceId=" + device;
                else if (brand == 14)
                    url = "https://m.repair-service.example/app/meizu/confirmDevice?deviceId=" + device;
                else if(brand == 43){
                    url = "https://www.realme.com/support/onsite";
                } else{
                    startTroublePage(context, category, device, faultId);
                    return;
                }

            }else{
                startTroublePage(context, category, device, faultId);
                return;
            }

            Intent intent = new Intent(context, JsWebActivity.class);
            intent.putExtra("url",url);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void startTroublePage(Context context, Integer category, Integer device, Integer faultId) {
        String url = "https://m.repair-service.example/repair/trouble?deviceId=" + device + "&categoryId=" + category;

        if (faultId != null && faultId != 0) {
            url = url + "&troubleId=" + faultId;
        }
        // The address goes in the "url" extra, the same key that routeTrouble uses for its route.
        Intent intent = new Intent(context, JsWebActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
}
