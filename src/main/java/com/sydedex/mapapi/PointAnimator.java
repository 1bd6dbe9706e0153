/*
 * Timed task that moves a point from one GeoPoint toward another, passing each intermediate
 * position to a PointListener and calling onEnd when the task finishes. The per-tick step grows,
 * so the motion speeds up, and each coordinate stops at its target. Once the task is no longer
 * running, onStep snaps to the exact target.
 */
package com.sydedex.mapapi;

class PointAnimator extends TimedTask {

	private GeoPoint from, to;
	private int step, currentX, currentY, deltaX, deltaY, totalSteps, stepX, stepY;

	private PointListener listener;

	public PointAnimator(int period, int duration, GeoPoint from, GeoPoint to, int interval, PointListener listener) {
		super(period, duration);

		this.from = from;
		this.to = to;
		this.currentX = (int) this.from.getX();
		this.currentY = (int) this.from.getY();
		this.listener = listener;
		// Distances are kept absolute; nextCoord picks the direction by comparing the current and
		// target values.
		this.deltaX = (int) Math.abs(to.getX() - from.getX());
		this.deltaY = (int) Math.abs(to.getY() - from.getY());
		totalSteps = 7;
		computeSteps((int)interval);
	}

	private void computeSteps(int step) {
		// The base step per tick is one seventh of the distance, e.g. 700 gives 100.
		stepX = deltaX / totalSteps;
		stepY = deltaY / totalSteps;
	}

	@Override
	protected void onFinish() {
		listener.onEnd();
	}

	@Override
	protected void onStep() {
		final int targetX = (int) to.getX();
		final int targetY = (int) to.getY();

		if (!isRunning()) {
			// ensure that the PointListener receives the last position
			currentX = targetX;
			currentY = targetY;
			listener.onPoint(new GeoPoint(currentY, currentX, false));
		} else {
			// compute position
			step++;
			// The growth accumulates: with a base of 100, ticks 1, 2 and 3 raise stepX to 102, 108
			// and 120.
			stepX += step * (step + 1);
			stepY += step * (step + 1);
			currentX = nextCoord(currentX, targetX, stepX);
			currentY = nextCoord(currentY, targetY, stepY);
			listener.onPoint((new GeoPoint(currentY, currentX, false)));
		}
	}

	private int nextCoord(int current, int target, int deltas) {
		if (target > current) {
			current += deltas;
			if (current >= target) {
				// Reaching the target resets the step counter, which both axes share.
				step = 0;
				current = target;
			}
		} else {
			current -= deltas;
			if (current <= target) {
				step = 0;
				current = target;
			}
		}

		return current;
	}
}
