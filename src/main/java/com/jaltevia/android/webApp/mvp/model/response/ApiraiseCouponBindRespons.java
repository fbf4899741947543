/*
 * Adds one boolean, success, to the code and msg inherited from ApiResponse.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class ApiraiseCouponBindRespons extends ApiResponse {

    public boolean success;

}
