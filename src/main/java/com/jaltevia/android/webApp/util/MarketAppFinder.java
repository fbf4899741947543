/*
 * Collects the package names of installed apps whose activities can open an app-store details
 * link, by asking the package manager which activities resolve a VIEW intent with the default
 * category and a market URI with an empty id. The result is never null: a null context or no
 * matching activity gives an empty list.
 */
package com.jaltevia.android.webApp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketAppFinder {

    public static ArrayList<String> findMarketApps(Context context) {
        ArrayList<String> marketApps = new ArrayList<>();
        if (context == null) {
            return marketApps;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("market://details?id="));

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if (list == null || list.size() == 0) {
            return marketApps;
        }

        int listSize = list.size();
        for (int i = 0; i < listSize; ++i) {
            // An entry whose activityInfo is null throws inside the try and is skipped like an
            // empty name; a package with several matching activities appears once per activity, so
            // the list can hold duplicates.
            String packageName = "";
            try {
                packageName = list.get(i).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(packageName)) {
                marketApps.add(packageName);
            }
        }
        return marketApps;
    }
}
