/*
 * Fuses accelerometer and magnetometer readings into a smoothed azimuth in degrees and publishes
 * it to the shared UnsetPlaceholder.UNSET store, its visitor items and the listeners. The number
 * of listeners drives registration. The first addListener posts a start to the handler. Removing
 * the last one posts a stop after 2 s and a thread check after 3 s. Adding again within those 2 s
 * cancels both, so short gaps between listeners leave the sensors running.
 */
package compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;

import app.transit.simple.ItemHolderVisitable;
import app.transit.simple.UnsetPlaceholder;

import hu.torsalor.menetrend.App;

import java.util.ArrayList;
import java.util.HashSet;

import util.MathUtils;

public final class CompassSensor implements ListenerRegistry, SensorEventListener {
	public final CompassHandler handler;

	/**
	 * Set by startSensors and cleared by the handler's unregister paths; it guards against double
	 * registration.
	 */
	public boolean registered = false;
	/**
	 * Counts how many times the handler has handled message 5; reset to 0 in removeListener.
	 */
	public int retryCount;

	// Sensors
	public SensorManager sensorManager;
	public Sensor accelerometer;
	public Sensor magnetometer;

	public final float[] accelValues = new float[3];
	public final float[] magValues = new float[3];

	// Calculated values
	public boolean hasAccel = false;
	public boolean hasMag = false;

	/**
	 * rotation receives a 3x3 matrix from getRotationMatrix, and orientation receives azimuth,
	 * pitch and roll in radians from getOrientation.
	 */
	public final float[] rotation = new float[9];
	public final float[] orientation = new float[3];
	/**
	 * Starts at 0 and keeps its value across stop and start.
	 */
	public float smoothedAzimuth;

	// Smoothing configuration:
	public final float smoothingFactor = 0.75f;
	/**
	 * A change larger than this many degrees replaces the heading without smoothing.
	 */
	public final float jumpThreshold = 30f;

	public final HashSet<Listener> listeners = new HashSet<>();

	public CompassSensor(App app) {
		handler = new CompassHandler(this, Looper.getMainLooper());

		if (sensorManager == null) {
			try {
				sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
				accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			} catch (NoSuchMethodError e) {
				timber.log.Timber.Forest.i("getSystemService threw NoSuchMethodError on SENSOR_SERVICE", new Object[0]);
				// With a null manager, startSensors and the handler's stop paths do nothing.
				sensorManager = null;
				accelerometer = null;
				magnetometer = null;
			}
		}
	}

	@Override public UnsetPlaceholder getStore() { return UnsetPlaceholder.UNSET; }

	@Override public void removeListener(Listener listener) {
		// Checked before removal, so the stop is scheduled whenever the set held exactly one
		// entry, whichever listener is passed.
		boolean wasLast = listeners.size() == 1;
		listeners.remove(listener);
		if (wasLast) {
			// Drops a pending start so it cannot register after the stop has been queued.
			handler.removeMessages(1);
			retryCount = 0;
			handler.sendEmptyMessageDelayed(3, 2000);
			handler.sendEmptyMessageDelayed(5, 3000);
		}
	}

	@Override public void addListener(Listener listener) {
		boolean wasEmpty = listeners.isEmpty();
		listeners.add(listener);
		if (wasEmpty) {
			// Cancels a queued stop and thread check, so the running registration is kept.
			handler.removeMessages(5);
			handler.removeMessages(3);
			handler.sendEmptyMessage(1);
		}
	}

	public void startSensors() {
		if (sensorManager != null && !registered) {
			// Cleared so that no fusion happens until both sensors have delivered a fresh reading.
			hasAccel = false;
			hasMag = false;
			if (accelerometer != null) { sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI); }
			if (magnetometer != null) { sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI); }
			// Set even when both sensors are null, so the stop path still calls
			// unregisterListener.
			registered = true;
		}
	}

	@Override public void onSensorChanged(SensorEvent event) {
		if (event.sensor == accelerometer) {
			System.arraycopy(event.values, 0, accelValues, 0, accelValues.length);
			hasAccel = true;
		} else if (event.sensor == magnetometer) {
			System.arraycopy(event.values, 0, magValues, 0, magValues.length);
			hasMag = true;
		}

		if (hasAccel && hasMag) {
			SensorManager.getRotationMatrix(rotation, null, accelValues, magValues);
			SensorManager.getOrientation(rotation, orientation);

			// Maps the azimuth from (-180, 180] degrees into [0, 360); for example, -90 becomes
			// 270.
			orientation[0] = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);

			// Large changes are taken over directly, small ones are smoothed; the else branch handles crossing 0/360 degrees
			if (Math.abs(orientation[0] - smoothedAzimuth) < 180) {
				// For example, a new reading of 40 against a smoothed 5 gives 35, which is above
				// 30, so the heading jumps to 40.
				float diff = Math.abs(orientation[0] - smoothedAzimuth);
				if (diff > jumpThreshold) {
					smoothedAzimuth = orientation[0];
				} else {
					smoothedAzimuth = MathUtils.lerp(orientation[0], smoothedAzimuth, smoothingFactor, smoothedAzimuth);
				}
			} else {
				// The gap measured the short way across north; a new reading of 350 against a
				// smoothed 10 gives 20.
				double diff = 360.0 - Math.abs(orientation[0] - smoothedAzimuth);
				if (diff > jumpThreshold) {
					smoothedAzimuth = orientation[0];
				} else {
					if (smoothedAzimuth > orientation[0]) {
						// Smoothed 350 and new 10: (10+360-350)%360 = 20, 20*0.75 = 15, and
						// (15+350+360)%360 = 5, so the heading moves 75% of the way across north.
						smoothedAzimuth = ((orientation[0] + 360 - smoothedAzimuth) % 360 * smoothingFactor + smoothedAzimuth + 360) % 360;
					} else {
						// Smoothed 10 and new 350: (360-350+10)%360 = 20, and (10-15+360)%360 =
						// 355.
						smoothedAzimuth = (smoothedAzimuth - (360 - orientation[0] + smoothedAzimuth) % 360 * smoothingFactor + 360) % 360;
					}
				}
			}

			float v = smoothedAzimuth;
			UnsetPlaceholder heading = UnsetPlaceholder.UNSET;
			// Also true while the stored value is NaN, so the first reading is always published
			if (!(Math.abs(heading.value - v) < 2.5f)) {
				heading.value = v;
				// Every item of the heading must be a Visitor, or this cast fails.
				for (Object observer : heading.getItems()) { ((ItemHolderVisitable.Visitor) observer).visit(heading); }
				// onEvent carries no value, so a listener reads the heading through getStore().
				for (Listener listener : listeners) { listener.onEvent(); }
			}
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
