/*
 * Offers a static dispatch method for a share entity; its body is empty.
 */
package com.jaltevia.android.webApp.utils.share;

import com.jaltevia.android.webApp.mvp.model.response.WebShareEntity;

public class WebShareHandler {

    public static void dispatch(WebShareEntity entity) {
    }
}
