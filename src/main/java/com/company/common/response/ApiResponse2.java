/*
 * Builds a response from a raw JSON string. The code and result fields are required, and date and
 * data are optional.
 */
package com.company.common.response;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.company.common.util.Logger;

import org.json.JSONObject;

public class ApiResponse2 extends BaseResponse {
    public JsonObject data;

    public ApiResponse2(int code, String msg) {
        super(code, msg);
    }

    public ApiResponse2(String data) {
        // These defaults remain when parsing fails before the assignments below. For example, a
        // code of "abc" throws in Integer.valueOf, which leaves code at 1001 and result unset.
        super(1001, "parse error");
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.getString("code");
            String result = jsonObject.getString("result");
            String date = jsonObject.optString("date");
            JSONObject dataObj = jsonObject.optJSONObject("data");
            this.code = Integer.valueOf(code);
            this.result = result;
            this.date = date;
            if (dataObj != null) {
                // Converts the org.json object to a Gson JsonObject through its string form; data
                // stays null if the key is absent.
                this.data = new JsonParser().parse(dataObj.toString()).getAsJsonObject();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
