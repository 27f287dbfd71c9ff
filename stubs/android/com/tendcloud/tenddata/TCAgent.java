// Stand-in for the analytics SDK: the events are only logged.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static void onEvent(Context context, String event) {
        Log.i("TCAgent", event);
    }

    public static void onPageStart(Context context, String page) {
        Log.i("TCAgent", page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i("TCAgent", page);
    }
}
