/*
 * Requests the app config. While parsing, it stores the showAd flag for ManisManager, saving false
 * when the flag is absent.
 */
package com.meltavex.signtime.api;

import com.meltavex.signtime.HabitSharedPre;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiGetAppConfig extends ApiRequest {

    public ApiGetAppConfig() {
        super("habit/getAppConfig");
    }

    @Override
    protected Object parseJson(String json) throws JSONException {
        JSONObject config = new JSONObject(json);
        HabitSharedPre.instance().setBoolean("showAd", config.optBoolean("showAd"));
        return config;
    }
}
