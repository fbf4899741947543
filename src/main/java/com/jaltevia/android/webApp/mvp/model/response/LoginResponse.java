/*
 * Holds token fields at the top level rather than under data, beside the inherited code and msg;
 * expires_in and userId are ints.
 */
package com.jaltevia.android.webApp.mvp.model.response;

public class LoginResponse extends ApiResponse {
    public String access_token;
    public int expires_in;
    public String jti;
    public String mobile;
    public String refresh_token;
    public String scope;
    public String token_type;
    public int userId;
}
