/*
 * Implements press-Back-twice-to-exit. The first Back press sets the static exitPending flag,
 * shows the tip and schedules an ExitResetTask that clears the flags after 2000 ms. A second press
 * before then finishes the activity.
 */
package com.lannolia.kuaijianfeizao.d;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lannolia.kuaijianfeizao.MainActivity;

import java.util.Timer;

public class BackKeyHandler {

	private Activity activity = null;
	/**
	 * Static, so every handler instance and activity shares the same two-press window.
	 */
	static Boolean exitPending = false;
	static Boolean exitTimerStarted = false;
	
	public BackKeyHandler(Activity activity){
		this.activity = activity;
	}
	
	public boolean handleBackKey(int keyCode, KeyEvent event, String tip){
		
		Timer timer = new Timer();
		ExitResetTask exitResetTask = new ExitResetTask(this);
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (exitPending) {
					this.activity.finish();
					if (this.activity == MainActivity.instance){
						// Leaving the main activity also ends the whole process.
						System.exit(0);
					} 
					return true;
				} else {
					exitPending = true;
					Toast.makeText(this.activity, tip, Toast.LENGTH_SHORT).show();
					if(!exitTimerStarted){
						exitTimerStarted = true;
						timer.schedule(exitResetTask, 2000);
					}
				}
			}
		}

		// Reached for other keys and for the first press; true is returned only when the activity
		// is finished.
		return false;
	}
}
