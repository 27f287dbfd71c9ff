// Stand-in for the ad network: loadInteractionExpressAd only logs the request.
package com.meltavex.signtime;

import android.app.Activity;

import com.meltavex.signtime.util.LogHelper;

public class ManisManager {

    public static ManisManager instance() {
        return new ManisManager();
    }

    /**
     * Ads show only when the stored isVip is false and showAd is true. showAd is written by
     * ApiGetAppConfig and defaults to false, so ads stay off until a config has been saved.
     */
    public boolean shouldShowAd() {
        return !HabitSharedPre.instance().getBoolean("isVip") && HabitSharedPre.instance().getBoolean("showAd");
    }

    public void loadInteractionExpressAd(Activity activity) {
        LogHelper.i(getClass(), "interaction ad requested");
    }
}
