/*
 * Turns accelerometer readings into one-shot bump events: start registers the listener,
 * onSensorChanged measures each reading, and stop unregisters. The listener must be set before a
 * bump can arrive.
 */
package com.alvoria.meike.friends.bump;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

/**
 * Watches the accelerometer. A jolt of more than threshold g beyond gravity is one bump: the
 * listener is refreshed once and the detector stays off until start() is called again.
 */
public class BumpDetector implements SensorEventListener {
    private final SensorManager sensorManager;
    private final float threshold;
    private Refreshable listener;
    private boolean started;
    MediaPlayer player;

    public BumpDetector(Context context, float threshold) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.threshold = threshold;
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // started stays false when there is no accelerometer or registration fails, so a later
            // start() tries again.
            started = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        started = false;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // This is the acceleration's magnitude in units of gravity, so a device at rest reads
        // about 1.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        // For example, with threshold 1.5 and a reading of (0, 0, 29.4), g is about 3.0, which is
        // 2.0 beyond gravity, so it counts as a bump. The started check drops readings that arrive
        // after stop.
        if (started && Math.abs(g - 1) > threshold) {
            stop();
            listener.refresh();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
