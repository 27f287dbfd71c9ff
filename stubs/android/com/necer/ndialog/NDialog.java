// Stand-in for the NDialog library: an android.app.AlertDialog with the given texts, colours and sizes.
package com.necer.ndialog;

import android.app.AlertDialog;
import android.content.*;
import android.text.SpannableString;
import android.text.style.*;

public class NDialog {

    public interface OnConfirmListener {
        void onClick(int which);
    }

    // Title, message, positive button (which == 1), negative button (0).
    private final String[] texts = new String[4];
    private final int[] colors = new int[4];
    private final int[] sizes = new int[4];
    private final AlertDialog.Builder builder;
    private OnConfirmListener listener;

    public NDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public NDialog setTitle(String text) { texts[0] = text; return this; }
    public NDialog setTitleColor(int color) { colors[0] = color; return this; }
    public NDialog setTitleSize(int size) { sizes[0] = size; return this; }
    public NDialog setMessage(String text) { texts[1] = text; return this; }
    public NDialog setMessageColor(int color) { colors[1] = color; return this; }
    public NDialog setMessageSize(int size) { sizes[1] = size; return this; }
    public NDialog setPositiveButtonText(String text) { texts[2] = text; return this; }
    public NDialog setPositiveTextColor(int color) { colors[2] = color; return this; }
    public NDialog setNegativeButtonText(String text) { texts[3] = text; return this; }
    public NDialog setNegativeTextColor(int color) { colors[3] = color; return this; }
    public NDialog setButtonSize(int size) { sizes[2] = sizes[3] = size; return this; }
    public NDialog setButtonCenter(boolean center) { return this; }
    public NDialog setCancleable(boolean cancelable) { builder.setCancelable(cancelable); return this; }
    public NDialog setOnConfirmListener(OnConfirmListener listener) { this.listener = listener; return this; }

    public AlertDialog create(int type) {
        CharSequence[] styled = new CharSequence[4];
        for (int i = 0; i < 4; i++) {
            SpannableString text = new SpannableString(texts[i]);
            text.setSpan(new ForegroundColorSpan(colors[i]), 0, text.length(), 0);
            text.setSpan(new AbsoluteSizeSpan(sizes[i], true), 0, text.length(), 0);
            styled[i] = text;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
            }
        };
        return builder.setTitle(styled[0]).setMessage(styled[1])
                .setPositiveButton(styled[2], click).setNegativeButton(styled[3], click).create();
    }
}
