/*
 * Requests habit/getUpdate and wraps the returned data object in an Update, whose getters read
 * fields on demand.
 */
package com.meltavex.signtime.api;

import android.content.Context;

import com.meltavex.signtime.model.Update;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiGetUpdate extends ApiRequest {

    public ApiGetUpdate(Context context) {
        super("habit/getUpdate");
    }

    @Override
    protected Object parseJson(String json) throws JSONException {
        return new Update(new JSONObject(json));
    }
}
