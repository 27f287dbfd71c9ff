/*
 * Records the running application in a static field at startup, next to static flags and a counter
 * that other code reads and sets.
 */
package com.meltavex.signtime;

public class Application extends android.app.Application {

    public static boolean tempNeedRefreshList;
    public static boolean tempNeedRefreshUser = true;
    public static int syncTotal;
    public static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
