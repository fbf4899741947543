package com.jaltevia.android.webApp.mvp.model.response;

/**
 * Answer of v1/device/getModel; only code and msg from ApiResponse are read.
 */
public class PhoneDetectionResponse extends ApiResponse {
}
