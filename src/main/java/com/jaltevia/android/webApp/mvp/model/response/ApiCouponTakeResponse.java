/*
 * Adds nothing to ApiResponse, so a reply of this type exposes only the inherited code and msg.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class ApiCouponTakeResponse extends ApiResponse {
}
