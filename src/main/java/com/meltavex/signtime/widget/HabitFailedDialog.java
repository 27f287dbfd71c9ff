/*
 * Tells the user a habit has failed; its single button, given no listener, only closes the dialog.
 */
package com.meltavex.signtime.widget;

import android.app.AlertDialog;
import android.content.Context;

public class HabitFailedDialog extends AlertDialog {

    public HabitFailedDialog(Context context) {
        super(context);
        setTitle("目标失败");
        setMessage("已无法按计划完成，调整计划，重新出发吧！");
        setButton(BUTTON_POSITIVE, "知道了", (OnClickListener) null);
    }
}
