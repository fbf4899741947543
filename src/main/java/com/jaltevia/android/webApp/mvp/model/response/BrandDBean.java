package com.jaltevia.android.webApp.mvp.model.response;

/**
 * Answer of v1/device/brand/list; only code and msg from ApiResponse are read.
 */
public class BrandDBean extends ApiResponse {
}
