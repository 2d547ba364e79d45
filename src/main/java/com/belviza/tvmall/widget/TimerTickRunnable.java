/*
 * Runs one updateText on its task's TimerTextView.
 */
package com.belviza.tvmall.widget;

class TimerTickRunnable implements Runnable {
	final TimerTickTask task;

	TimerTickRunnable(TimerTickTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.timerTextView.updateText();
	}
}
