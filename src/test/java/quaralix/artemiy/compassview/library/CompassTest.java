/*
 * Feeds fake accelerometer and magnetometer readings through Robolectric's sensor manager into
 * MainActivity. It then checks the needle angle, the tilt message, the low-accuracy warning and
 * the layout on a phone without a compass. Every test runs after sensors(), which registers both
 * sensors and saves one location fix. The expected angles follow from the 118.99° bearing that
 * this fix gives.
 */
package quaralix.artemiy.compassview.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.wellatix.islamic.Prayer.qibla.compass.AppTest;
import com.wellatix.islamic.Prayer.qibla.compass.MainActivity;
import com.wellatix.islamic.Prayer.qibla.compass.R;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class CompassTest extends AppTest {
    /**
     * Gravity along z means the phone lies face up, and gravity along y means it stands upright;
     * the tilt test relies on this.
     */
    private static final float[] FLAT = {0f, 0f, 9.81f};
    private static final float[] UPRIGHT = {0f, 9.81f, 0f};
    /** The field of the earth for a phone whose top points north, then east. */
    private static final float[] NORTH = {0f, 20f, -40f};
    private static final float[] EAST = {-20f, 0f, -40f};

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    @Before
    public void sensors() {
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetometer);
        saveFix(51.5074, -0.1278);
    }

    /**
     * Sends pairs of accelerometer and magnetometer events, then lets the needle follow.
     */
    private void sense(float[] gravity, float[] field, int pairs) {
        // Values are cloned for each event, so a listener that changes the array cannot alter the
        // shared constants.
        for (int i = 0; i < pairs; i++) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(gravity.clone()).setTimestamp(i).build());
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(field.clone()).setTimestamp(i).build());
        }
        idle(600);
    }

    @Test
    public void needleTurnsToTheBearingLessTheHeading() {
        start();
        sense(FLAT, NORTH, 1);
        // The needle shows the bearing less the heading. Facing north gives 118.99 - 0 ≈ 119, and
        // facing east gives 118.99 - 90 ≈ 29, each within 0.2.
        assertEquals(119.0, MainActivity.compassView.needleAngle, 0.2);
        sense(FLAT, EAST, 1);
        assertEquals(29.0, MainActivity.compassView.needleAngle, 0.2);
    }

    @Test
    public void tiltShowsTheOrientationMessageEvery52ndEvent() {
        start();
        // Each pair is two events. After 25 upright pairs (50 events) the message is still hidden.
        // The 26th pair brings the count to 52, shows the message and dims the screen.
        sense(UPRIGHT, NORTH, 25);
        assertEquals(View.INVISIBLE, MainActivity.orientationMessage.getVisibility());
        sense(UPRIGHT, NORTH, 1);
        assertEquals(View.VISIBLE, MainActivity.orientationMessage.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.backgroundDimmer.getVisibility());

        // 26 flat pairs, again 52 events, hide the message and remove the dimmer.
        sense(FLAT, NORTH, 26);
        assertEquals(View.INVISIBLE, MainActivity.orientationMessage.getVisibility());
        assertEquals(View.GONE, MainActivity.backgroundDimmer.getVisibility());
    }

    @Test
    public void lowAccuracyWarnsUntilNeverWarnAgain() {
        MainActivity activity = start();
        // Low magnetometer accuracy opens the calibration dialog with an icon and a neutral "never
        // warn" button.
        activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        idle(600);
        assertEquals(app.getString(R.string.accuracy_low), dialogTitle());
        assertNotNull(MainActivity.calibrationDialog.getIconView().getDrawable());
        assertEquals(app.getString(R.string.never_warn),
                MainActivity.calibrationDialog.getActionButton(DialogAction.NEUTRAL).getText().toString());

        // That button stores the opt-out and closes the dialog. After the opt-out, even a later
        // medium-accuracy report raises no dialog.
        MainActivity.calibrationDialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(AppSettings.shouldWarn());
        assertNull(dialogTitle());

        activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        idle(600);
        assertNull(dialogTitle());
        assertNull(MainActivity.calibrationDialog);
    }

    @Test
    public void highAccuracyDoesNotWarn() {
        MainActivity activity = start();
        activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        idle(600);
        assertNull(dialogTitle());
    }

    @Test
    public void withoutACompassTheErrorBlinksAndTheBearingStillShows() {
        // Set before start(), so the activity is created without the compass feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, false);
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.compassView1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compass_error_layout).getVisibility());
        assertNotNull(activity.findViewById(R.id.compass_warn).getAnimation());
        assertFalse(text(activity, R.id.compass_error).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.degree_label).getVisibility());
        assertFalse(text(activity, R.id.degree_label).isEmpty());
        // Even without a compass the bearing is computed from the saved fix and shown as text.
        assertEquals("118.99\u00b0", text(activity, R.id.degree));
    }
}
