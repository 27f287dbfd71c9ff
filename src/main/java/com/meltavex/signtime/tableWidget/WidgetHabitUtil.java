/*
 * A home-screen widget provider whose static helpers put one text into every placed widget of this
 * provider. The text is either the habits, one toString line each, or a login prompt. Both paths
 * build the same RemoteViews and push it to all widget ids in one call.
 */
package com.meltavex.signtime.tableWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.meltavex.signtime.R;
import com.meltavex.signtime.model.Habit;

import java.util.ArrayList;

public class WidgetHabitUtil extends AppWidgetProvider {

    public static void updateHabitList(Context context, ArrayList<Habit> habits) {
        StringBuilder text = new StringBuilder();
        for (Habit habit : habits) {
            // Every line ends with a newline, including the last, and an empty list gives empty
            // text.
            text.append(habit).append('\n');
        }
        show(context, text);
    }

    public static void logout(Context context) {
        show(context, "请登录后查看目标");
    }

    private static void show(Context context, CharSequence text) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_habit);
        views.setTextViewText(R.id.widget_text, text);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, WidgetHabitUtil.class)), views);
    }
}
