package cn.jpush.android.b;

import android.app.Activity;

/**
 * Stand-in for the push SDK's Activity base class, which can't be had here. It adds nothing to
 * Activity.
 */
public class d extends Activity {
}
