/*
 * Requests the current user's data and wraps the returned object in a User.
 */
package com.meltavex.signtime.api;

import android.content.Context;

import com.meltavex.signtime.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUser extends ApiRequest {

    public ApiUser(Context context) {
        super("habit/user");
    }

    @Override
    protected Object parseJson(String json) throws JSONException {
        return new User(new JSONObject(json));
    }
}
