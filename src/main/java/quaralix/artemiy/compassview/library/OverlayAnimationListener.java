/*
 * Runs after each overlay animation ends. It makes sure CompassView has its settings, raises
 * MainActivity's calibration dialog when the magnetometer reported low accuracy, and always asks
 * the compass view to refresh.
 */
package quaralix.artemiy.compassview.library;

import android.view.animation.Animation;

import com.wellatix.islamic.Prayer.qibla.compass.MainActivity;
import com.wellatix.islamic.Prayer.qibla.compass.R;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

class OverlayAnimationListener  implements Animation.AnimationListener {
    
    final CompassView compassView;

    OverlayAnimationListener(CompassView compassView) {
        this.compassView = compassView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (CompassView.settings == null)
                CompassView.settings = new AppSettings(this.compassView.getContext());
            if (CompassSensorActivity.accuracyLow) {
                if (MainActivity.calibrationDialog == null && AppSettings.shouldWarn()) {
                    // The flag is cleared before the dialog is shown, so one low-accuracy report
                    // produces at most one prompt. The prompt also waits until no calibration
                    // dialog is open and AppSettings allows a warning.
                    CompassSensorActivity.accuracyLow = false;
                    MainActivity.getInstance().showCalibrationDialog(
                            compassView.context.getResources().getString(R.string.accuracy_low));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sits outside the try, so the refresh happens even when the dialog logic throws.
        this.compassView.refreshView();
    }
}
