/*
 * Forwards straight to MainActivity and finishes, so the splash never stays on the back stack.
 */
package com.meltavex.signtime.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
