package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the push SDK's Activity base class, which can't be had here. It adds nothing to
 * Activity.
 */
public class InstrumentedActivity extends Activity {
}
