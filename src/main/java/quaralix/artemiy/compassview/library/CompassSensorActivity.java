/*
 * Base activity that turns accelerometer and magnetometer readings into a compass heading. Each
 * sensor event caches the newest reading, builds a rotation matrix from both readings, remaps it
 * for the display rotation and extracts orientation angles, keeping the azimuth in degrees for
 * getAzimuth. On every 52nd event, the pitch and the display rotation decide whether
 * MainActivity's orientation message fades in or out. Magnetometer accuracy is stored in the
 * static accuracyLow flag, which OverlayAnimationListener reads. Listeners are registered in
 * onResume and removed in onPause, so onCreate must have set the sensor fields first.
 */
package quaralix.artemiy.compassview.library;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.wellatix.islamic.Prayer.qibla.compass.MainActivity;

public class CompassSensorActivity extends AppCompatActivity implements
		SensorEventListener
{

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private float azimuth;
	/**
	 * Static, so one flag is shared across instances and read by OverlayAnimationListener.
	 */
	public static boolean accuracyLow;
	/**
	 * Radians-to-degrees factor, about 57.2958.
	 */
	final float radToDeg = (float) (180.0f / Math.PI);
	private float[] rotationMatrix = new float[9];
	private float[] remappedMatrix = new float[9];
	private float[] accelerometerValues = new float[3];
	private float[] magnetometerValues = new float[3];
	private float[] orientation = new float[3];

	/**
	 * Keeps the latest reading of each sensor so every event can combine both into one rotation
	 * matrix; events from other sensor types change nothing.
	 */
	private void cacheSensorValues(SensorEvent event) {
		int sensorType = event.sensor.getType();
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values;
		}

		if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
			magnetometerValues = event.values;
		}
	}

	/**
	 * Fades between 0 and 0.85 alpha over 200 ms. Visibility is set as soon as the animation
	 * starts, and that visibility is what showOverlay and hideOverlay later check.
	 */
	public static void fadeView(boolean fadeIn, View view) {
		if (fadeIn) {
			Animation overlayAnimation = new AlphaAnimation(0f, 0.85f);
			overlayAnimation.setStartOffset(0);
			overlayAnimation.setDuration(200);
			view.startAnimation(overlayAnimation);
			view.setVisibility(View.VISIBLE);
		} else {
			Animation overlayAnimation = new AlphaAnimation(0.85f, 0f);
			overlayAnimation.setStartOffset(0);
			overlayAnimation.setDuration(200);
			view.startAnimation(overlayAnimation);
			view.setVisibility(View.INVISIBLE);
		}
	}

	private void showOverlay() {
	    if (! MainActivity.compassAvailable)
            return;

        MainActivity activity = MainActivity.getInstance();
		if (!activity.isLocating()) {
			if (MainActivity.compassView == null)
				return;

            final View orientationMessage = MainActivity.orientationMessage;
			if (orientationMessage == null)
				return;

			// Acts only from INVISIBLE, so repeated calls while the message is shown do not
			// restart the fade. The dimmer follows only while the fab menu exists and is closed.
			if (orientationMessage.getVisibility() != View.INVISIBLE)
				return;

			fadeView(true, orientationMessage);
            if (MainActivity.fabMenu != null && !MainActivity.fabMenu.isOpened())
                MainActivity.setDimmerVisible(true);
		}
	}

	private void hideOverlay() {
        if (! MainActivity.compassAvailable)
            return;

        MainActivity activity = MainActivity.getInstance();
		if (!activity.isLocating()) {
			if (MainActivity.compassView == null)
				return;

            final View orientationMessage = MainActivity.orientationMessage;
			if (orientationMessage == null)
				return;
			// Acts only from VISIBLE, so a view that is GONE is touched by neither method.
			if (orientationMessage.getVisibility() != View.VISIBLE)
				return;

			fadeView(false, orientationMessage);
            if (MainActivity.fabMenu != null && !MainActivity.fabMenu.isOpened())
                MainActivity.setDimmerVisible(false);
		}
	}

	private void remapOrientation() {
		WindowManager wm = getWindowManager();

		// Each display rotation maps the device axes differently; any other rotation value leaves
		// remappedMatrix untouched.
		switch (wm.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			SensorManager.remapCoordinateSystem(rotationMatrix,
					SensorManager.AXIS_Z, SensorManager.AXIS_Y, remappedMatrix);
			break;
		case Surface.ROTATION_90:
			SensorManager.remapCoordinateSystem(rotationMatrix,
					SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_Z, remappedMatrix);
			break;
		case Surface.ROTATION_180:
			SensorManager.remapCoordinateSystem(rotationMatrix,
					SensorManager.AXIS_MINUS_Z, SensorManager.AXIS_MINUS_Y, remappedMatrix);
			break;
		case Surface.ROTATION_270:
			SensorManager.remapCoordinateSystem(rotationMatrix,
					SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_Z, remappedMatrix);
			break;
		}
	}

	public float getAzimuth() {
		return azimuth;
	}

	/**
	 * Post-incremented before the comparison, so the check passes when the counter already holds
	 * 51, on every 52nd event, and the counter is then reset to 0.
	 */
	int sampleCounter;

	@Override
	public void onAccuracyChanged(Sensor sensor, int sensorStatus) {
		try {
			if (sensor != null && sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				// True marks NO_CONTACT, UNRELIABLE, LOW or MEDIUM accuracy, which
				// OverlayAnimationListener answers with a calibration prompt.
				switch (sensorStatus) {
				case SensorManager.SENSOR_STATUS_NO_CONTACT:
				case SensorManager.SENSOR_STATUS_UNRELIABLE:
				case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
				case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
					accuracyLow = true;
					break;
				default:
					accuracyLow = false;
					break;
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// getDefaultSensor returns null when the device has no sensor of that type.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this, accelerometer);
		sensorManager.unregisterListener(this, magnetometer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_GAME);

		sensorManager.registerListener(this, magnetometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void onSensorChanged(SensorEvent event) {
		cacheSensorValues(event);

		SensorManager.getRotationMatrix(rotationMatrix, null,
				accelerometerValues, magnetometerValues);
		remappedMatrix = rotationMatrix;
		remapOrientation();

		SensorManager.getOrientation(remappedMatrix, orientation);

		// Re-evaluate the device tilt every ~50 samples
		if (sampleCounter++ > 50) {
			WindowManager wm = getWindowManager();
			int rotation = wm.getDefaultDisplay().getRotation();

			sampleCounter = 0;
			// orientation[1] is the pitch in radians; for example, -0.7 becomes about -40.1
			// degrees.
			double pitch = orientation[1] * radToDeg * 1.0;

			// && binds tighter than ||, so the overlay shows when pitch is outside -36..7 in
			// ROTATION_0, for any pitch in ROTATION_270, or for pitch under 50 in ROTATION_90;
			// ROTATION_180 always hides it. A pitch of -40.1 in ROTATION_0 shows it.
			if ((pitch < -36.0 || pitch > 7.0) && rotation == Surface.ROTATION_0
					|| rotation == Surface.ROTATION_270
					|| ((pitch < 50 || pitch < 46) && rotation == Surface.ROTATION_90)) {
				showOverlay();
			} else {
				hideOverlay();
			}
		}

		// getOrientation gives the azimuth in radians from -π to π, so this field holds degrees
		// from -180 to 180.
		azimuth = (float) Math.toDegrees(orientation[0]);
	}
}
