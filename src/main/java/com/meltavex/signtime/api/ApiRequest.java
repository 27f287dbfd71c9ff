/*
 * Base class for API calls. It holds the endpoint path and a parameter map that HttpRestClient
 * posts as JSON, and subclasses turn the answer's data text into a result.
 */
package com.meltavex.signtime.api;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest {

    final String api;
    final Map<String, Object> params = new HashMap<>();

    protected ApiRequest(String api) {
        this.api = api;
    }

    /**
     * HttpRestClient reaches parse through this hook; none of the shown subclasses override it.
     */
    public ApiRequest getParser() {
        return this;
    }

    /** Returns the parsed data, or null when the JSON is bad. */
    public Object parse(String json) {
        try {
            return parseJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    protected abstract Object parseJson(String json) throws JSONException;
}
