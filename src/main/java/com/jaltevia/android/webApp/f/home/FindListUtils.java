/*
 * Tags each item of a fetched page with a display type and joins pages into one running list. On
 * page 1 the first item with a non-empty image1 gets type 1 and later ones get type 3. On other
 * pages every item with an image gets type 3. Items without an image get type 2. Page 1 replaces
 * the running list; later pages are appended to it.
 */
package com.jaltevia.android.webApp.f.home;

import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.mvp.model.response.FindResponse;

import java.util.ArrayList;
import java.util.List;

public class FindListUtils {

    public static List<FindResponse.DataBean.ListBean> newList() {
        return new ArrayList<>();
    }

    /**
     * 筛选列表
     */
    public static List<FindResponse.DataBean.ListBean> mergeList(List<FindResponse.DataBean.ListBean> list,
                                                                 List<FindResponse.DataBean.ListBean> tempList,
                                                                 int pageNum) {

        // A null or empty page returns tempList untouched, which may itself be null. Null items
        // keep no typeId.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FindResponse.DataBean.ListBean bean = list.get(i);
                if (bean != null && CommonUtil.isNotEmpty(bean.image1)) {
                    // Only index 0 of page 1 gets type 1. For example, page 1 with images at
                    // indices 0 and 1 yields 1, 3; page 2 yields 3, 3.
                    if (pageNum == 1) {
                        if (i == 0) {
                            bean.typeId = 1;
                        } else {
                            bean.typeId = 3;
                        }
                    } else {
                        bean.typeId = 3;
                    }
                } else if (bean != null) {
                    //空白样式
                    bean.typeId = 2;
                }
            }

            if (pageNum == 1) {
                // The page list itself becomes the result, and addAll below grows tempList in
                // place. Callers must therefore keep using the returned reference.
                tempList = list;
            } else {
                if (tempList != null && tempList.size() > 0) {
                    tempList.addAll(list);
                } else {
                    tempList = list;
                }
            }
            return tempList;
        }
        return tempList;
    }
}
