/*
 * A plain TextView subclass with only the two-argument constructor that layout inflation uses.
 */
package com.meltavex.signtime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
