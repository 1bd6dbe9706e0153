/*
 * One step of a TimedTask, run on its handler: it advances elapsed. Once the task stops, it
 * unregisters, drops the handler and calls onFinish. Otherwise, when
 * DeviceInfoCollector.isEnabled, it reposts itself and calls onStep.
 */
package com.sydedex.mapapi;

class TaskStepper implements Runnable {
	final TimedTask task;

	TaskStepper(TimedTask r) {
		this.task = r;
	}

	@Override
	public void run() {
		task.tick();
		if (!task.isRunning()) {
			task.handler.removeCallbacks(this);
			task.handler = null;
			task.onFinish();
		} else {
			if (DeviceInfoCollector.isEnabled()) {
				long time1 = System.currentTimeMillis();
				task.postStep();
				task.onStep();
				long time2 = System.currentTimeMillis();
				// Sleeps out the rest of the interval; a 50 ms interval with 20 ms of work sleeps
				// 30 ms.
				if (time2 - time1 < task.interval) {
					try {
						Thread.sleep(task.interval - (time2 - time1));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
