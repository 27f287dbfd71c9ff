/*
 * Sends one sign-type request carrying the habit id and parses the updated habit from the answer.
 */
package com.meltavex.signtime.api;

import com.meltavex.signtime.model.Habit;

import org.json.JSONException;
import org.json.JSONObject;

/** habit/sign, habit/signYesterday or habit/cancelSign for one habit. */
public class ApiHabitSign extends ApiRequest {

    public ApiHabitSign(String api, long habitId) {
        super(api);
        // HttpRestClient later adds the token to this same map and posts the whole map as the JSON
        // body.
        params.put("habitId", habitId);
    }

    @Override
    protected Object parseJson(String json) throws JSONException {
        return new Habit(new JSONObject(json));
    }
}
