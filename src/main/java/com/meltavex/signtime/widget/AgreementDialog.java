/*
 * Asks the user to accept the user agreement and privacy policy. The positive button stores
 * show_agreement as true, a flag that HabitSharedPre.logout keeps; dismissing the dialog any other
 * way stores nothing.
 */
package com.meltavex.signtime.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meltavex.signtime.HabitSharedPre;

public class AgreementDialog extends AlertDialog {

    public AgreementDialog(Context context) {
        super(context);
        setTitle("用户协议与隐私政策");
        setMessage("请阅读并同意《用户协议》与《隐私政策》。");
        setButton(BUTTON_POSITIVE, "同意", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HabitSharedPre.instance().setBoolean("show_agreement", true);
            }
        });
    }
}
