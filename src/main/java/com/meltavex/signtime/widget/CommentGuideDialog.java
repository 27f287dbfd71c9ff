/*
 * Invites the user to rate the app. Its positive button records comment_click as true and opens
 * this package's app-store page through a market: link.
 */
package com.meltavex.signtime.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meltavex.signtime.HabitSharedPre;

public class CommentGuideDialog extends AlertDialog {

    public CommentGuideDialog(final Context context) {
        super(context);
        setTitle("坚持得真棒");
        setMessage("喜欢的话，给个好评吧！");
        setButton(BUTTON_POSITIVE, "去评价", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is saved before the store opens, so it is set even if the launch does
                // not succeed.
                HabitSharedPre.instance().setBoolean("comment_click", true);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });
    }
}
