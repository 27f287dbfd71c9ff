/*
 * An activity with no members beyond the platform Activity.
 */
package com.meltavex.signtime.acty;

public class GetVipActivity extends android.app.Activity {
}
