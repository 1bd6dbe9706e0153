/*
 * Repeating task driven by a Handler created on the thread that calls start. Each TaskStepper run
 * adds interval to elapsed and stops the task once elapsed passes duration; duration -1 runs until
 * stop.
 */
package com.sydedex.mapapi;

import android.os.Handler;

abstract class TimedTask {
	Handler handler = null;
	protected int duration;
	protected int interval;
	protected int elapsed = 0;
	private boolean running = false;
	private Runnable stepper = new TaskStepper(this);

	public TimedTask(int duration, int interval) {
		this.duration = duration;
		this.interval = interval;
	}

	public void start() {
		if (!this.isRunning()) {
			this.handler = new Handler();
			this.running = true;
			this.elapsed = 0;
		}
		postStep();
	}

	public void stop() {
		markStopped();
		// Runs the stepper directly, so onFinish is called at once on the caller's thread.
		stepper.run();
	}

	private void markStopped() {
		this.running = false;
	}

	public boolean isRunning() {
		return running;
	}

	protected void postStep() {
		this.handler.post(stepper);
	}

	final void tick() {
		this.elapsed += this.interval;
		if (this.duration != -1) {
			// With duration 250 and interval 50, the sixth tick reaches 300 and stops, so five
			// steps run.
			if (this.elapsed > this.duration) {
				markStopped();
			}
		}
	}

	protected abstract void onStep();

	protected abstract void onFinish();
}
