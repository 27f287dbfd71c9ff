/*
 * Logs at info level, tagged with the given class's simple name.
 */
package com.meltavex.signtime.util;

import android.util.Log;

public class LogHelper {

    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }
}
