/*
 * Hosts one HabitListFragment in the window's content view. The fragment is added only on a fresh
 * start, because after recreation the fragment manager restores the existing one.
 */
package com.meltavex.signtime.acty;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HabitListFragment()).commit();
        }
    }
}
