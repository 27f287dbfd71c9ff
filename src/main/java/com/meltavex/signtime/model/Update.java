/*
 * Read-only wrapper over the update data; each getter reads its field on demand and gives 0 or ""
 * when it is absent.
 */
package com.meltavex.signtime.model;

import org.json.JSONObject;

public class Update {

    private final JSONObject json;

    public Update(JSONObject json) {
        this.json = json;
    }

    public int getVersionCode() {
        return json.optInt("versionCode");
    }

    public String getVersionName() {
        return json.optString("versionName");
    }

    public String getVersionText() {
        return json.optString("versionText");
    }

    public String getDownloadUrl() {
        return json.optString("downloadUrl");
    }
}
