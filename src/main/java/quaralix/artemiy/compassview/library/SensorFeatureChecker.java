/*
 * Asks the package manager whether the device declares an accelerometer or a compass feature; each
 * check returns false when getPackageManager returns null.
 */
package quaralix.artemiy.compassview.library;

import android.content.Context;
import android.content.pm.PackageManager;

public class SensorFeatureChecker {
    public static boolean hasAccelerometer(Context context) {
        return context.getPackageManager() != null &&
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    public static boolean hasCompass(Context context) {
        return context.getPackageManager() != null &&
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }
}
