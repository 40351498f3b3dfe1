package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Meizu push SDK's UnRegisterStatus (not served here): the code and message of the
 * server's JSON answer {"code": ..., "message": ...}.
 */
public class UnRegisterStatus {

    private String code;
    private String message;

    public UnRegisterStatus() {
    }

    public UnRegisterStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code");
            message = object.optString("message");
        } catch (JSONException e) {
            message = json;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
