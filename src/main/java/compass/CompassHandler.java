/*
 * Drives the compass sensors from messages on the looper passed in; CompassSensor passes the main
 * looper. Message 1 registers the sensors. Message 3 unregisters them and resets the shared
 * heading to NaN. Message 5 looks for a live thread named as the platform sensor thread; if one is
 * found, it registers and unregisters once more and reschedules itself. The compass's retryCount
 * limits how many times message 5 is handled, and removeListener resets that count before posting
 * 3 and 5.
 */
package compass;

import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.transit.simple.UnsetPlaceholder;

public final class CompassHandler extends Handler {
	public final CompassSensor compass;

	public CompassHandler(CompassSensor compass, Looper looper) {
		super(looper);
		this.compass = compass;
	}

	@Override public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1: // Init
			compass.startSensors();
			break;
		case 3: { // Stop
			SensorManager sensorManager = compass.sensorManager;
			if (sensorManager != null && compass.registered) {
				sensorManager.unregisterListener(compass);
				compass.registered = false;
				// NaN makes the next reading pass the 2.5 degree check in onSensorChanged, so it
				// is always published.
				UnsetPlaceholder.UNSET.value = Float.NaN;
			}
			break;
		}
		case 5: // ReStart
			if (!compass.registered) {
				int retries = compass.retryCount;
				// Counts 0 through 50 pass, so message 5 is handled at most 51 times between
				// resets of retryCount.
				if (retries <= 50) {
					compass.retryCount = retries + 1;
					try {
						ThreadGroup rootThread = Thread.currentThread().getThreadGroup();
						ThreadGroup ptg;
						// Climbs to the root group so that the recursive enumerate below sees
						// every thread in the process.
						while ((ptg = rootThread.getParent()) != null) { rootThread = ptg; }

						Thread[] threadList = new Thread[rootThread.activeCount()];
						// enumerate returns how many threads it stored, and a full array may mean
						// some were left out, so the array is doubled and filled again.
						while (rootThread.enumerate(threadList, true) == threadList.length) { threadList = new Thread[threadList.length * 2]; }

						Thread sensorThread = null;
						for (Thread el : threadList) {
							// Slots past the stored count stay null, hence the null check.
							if (el != null && el.getName().equals("android.hardware.SensorManager$SensorThread")) {
								sensorThread = el;
							}
						}

						if (sensorThread != null) {
							timber.log.Timber.Forest.i("SensorThread is still running, need to kill it...", new Object[0]);
							compass.startSensors(); // registers the sensors (if not already registered) so that they can be unregistered
							SensorManager sensorManager = compass.sensorManager;
							if (sensorManager != null && compass.registered) {
								sensorManager.unregisterListener(compass);
								compass.registered = false;
								UnsetPlaceholder.UNSET.value = Float.NaN;
							}
							// Waits between 1000 and 1500 ms before checking again.
							compass.handler.sendEmptyMessageDelayed(5, Math.round(1000 + Math.random() * 500)); // new try
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}
}
