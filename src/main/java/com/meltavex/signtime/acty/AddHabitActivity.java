/*
 * An activity with no members of its own; the add button starts it.
 */
package com.meltavex.signtime.acty;

public class AddHabitActivity extends android.app.Activity {
}
