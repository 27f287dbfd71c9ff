/*
 * Small static helpers for random numbers, month names and the installed version code.
 */
package com.meltavex.signtime.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class Util {

    public static int getRandomNum(int min, int max) {
        // Both ends are inclusive: min 1 and max 6 give 1 + nextInt(6), so 1 to 6.
        return min + new Random().nextInt(max - min + 1);
    }

    public static String getEngMon(int month) {
        // Takes a 1-based month, so 1 gives January at index 0. 13 gives "" from the array's empty
        // thirteenth slot, and 0 throws.
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
