/*
 * Read-only view over one habit's JSON. Each getter reads its field on demand and gives 0, false
 * or "" when the field is missing.
 */
package com.meltavex.signtime.model;

import org.json.JSONObject;

public class Habit {

    public static final int HABIT_STATE_DONE = 1;

    private final JSONObject json;

    public Habit(JSONObject json) {
        this.json = json;
    }

    public long getId() {
        return json.optLong("id");
    }

    public String getName() {
        return json.optString("name");
    }

    public int getTotalDay() {
        return json.optInt("totalDay");
    }

    public int getState() {
        return json.optInt("state");
    }

    public boolean isTodaySign() {
        return json.optBoolean("todaySign");
    }

    public boolean isYesterdaySign() {
        return json.optBoolean("yesterdaySign");
    }

    @Override
    public String toString() {
        // This text is used for list rows and widget lines; for example, name 读书 with totalDay 3
        // gives "读书  3天", with two spaces.
        return getName() + "  " + getTotalDay() + "天";
    }
}
