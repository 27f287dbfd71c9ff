/*
 * A text view that counts up from 0 to a number, rewriting its text on every animation frame.
 */
package com.meltavex.signtime.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

public class AnimNumberText extends FontTextView {

    public AnimNumberText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNumberWithAnimation(float number, final String format) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float, so the format needs a float conversion such as
                // "%.1f"; "%d" would throw IllegalFormatConversionException.
                setText(String.format(format, animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
