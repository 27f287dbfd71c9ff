/*
 * Requests the habit list and turns its JSON array into Habit objects. The raw array text is saved
 * as last_habit_list_cache only after every element has parsed, so a malformed answer throws
 * before it can overwrite the previous cache.
 */
package com.meltavex.signtime.api;

import android.content.Context;

import com.meltavex.signtime.HabitSharedPre;
import com.meltavex.signtime.model.Habit;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class ApiHabitList extends ApiRequest {

    public ApiHabitList(Context context) {
        super("habit/3HabitList");
    }

    @Override
    protected Object parseJson(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<Habit> habits = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, and ApiRequest.parse then
            // returns null.
            habits.add(new Habit(array.getJSONObject(i)));
        }
        HabitSharedPre.instance().setString("last_habit_list_cache", json);
        return habits;
    }
}
