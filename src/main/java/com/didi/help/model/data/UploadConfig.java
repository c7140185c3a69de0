/*
 * Resolves the image upload URL by asking the server's base config for upImgUrl on every call, and
 * falls back to ServerUrls.getUploadUrl() when that request fails.
 */
package com.didi.help.model.data;

import com.didi.help.ServerUrls;
import com.didi.help.exception.MessageException;
import com.didi.help.net.JsonHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadConfig {
    private static final String TAG = UploadConfig.class.getSimpleName();

    public static String getUpImgUrl() {
        String result;
        try {
            JSONObject data = fetchBaseConfig();
            result = data.getString("upImgUrl");
        } catch (Exception e) {
            result = ServerUrls.getUploadUrl();
        }

        return result;
    }

    private static JSONObject fetchBaseConfig() throws MessageException, JSONException {
        // An empty JSON object is posted as the body. data is returned only when success equals
        // "true", ignoring case.
        JSONObject response = JsonHttpClient.postJson(ServerUrls.getPushUrl() + "/config/api/v1/base", new JSONObject());
        if (!response.getString("success").equalsIgnoreCase("true")) {
            throw new MessageException(response.getString("message"));
        }

        return response.getJSONObject("data");
    }
}
