/*
 * Timer task that, 2000 ms after the first Back press, clears both static flags in BackKeyHandler
 * so the next press starts a new exit cycle.
 */
package com.lannolia.kuaijianfeizao.d;

import java.util.TimerTask;

class ExitResetTask extends TimerTask{

	final BackKeyHandler owner;
	
	ExitResetTask(BackKeyHandler owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		BackKeyHandler.exitPending = false;
		BackKeyHandler.exitTimerStarted = false;
	}

}
