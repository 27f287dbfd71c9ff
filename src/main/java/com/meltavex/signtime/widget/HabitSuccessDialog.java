/*
 * Congratulates the user on completing the given habit, by name; its single button only dismisses
 * the dialog.
 */
package com.meltavex.signtime.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.meltavex.signtime.model.Habit;

public class HabitSuccessDialog extends AlertDialog {

    public HabitSuccessDialog(Context context, Habit habit) {
        super(context);
        setTitle("目标达成");
        setMessage("恭喜完成「" + habit.getName() + "」！");
        setButton(BUTTON_POSITIVE, "好的", (OnClickListener) null);
    }
}
