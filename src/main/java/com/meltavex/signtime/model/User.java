/*
 * Read-only wrapper over the user JSON from habit/user. Each getter reads its field when called,
 * so a missing field gives 0, false or "" instead of an error.
 */
package com.meltavex.signtime.model;

import org.json.JSONObject;

public class User {

    private final JSONObject json;

    public User(JSONObject json) {
        this.json = json;
    }

    public boolean isVip() {
        return json.optBoolean("isVip");
    }

    public long getCreateTime() {
        return json.optLong("createTime");
    }

    public String getUserName() {
        return json.optString("userName");
    }

    public String getHead() {
        return json.optString("head");
    }

    public long getVipDeadTime() {
        return json.optLong("vipDeadTime");
    }

    public int getExp() {
        return json.optInt("exp");
    }
}
