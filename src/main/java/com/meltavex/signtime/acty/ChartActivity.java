/*
 * An activity with no members of its own; the chart area starts it.
 */
package com.meltavex.signtime.acty;

public class ChartActivity extends android.app.Activity {
}
