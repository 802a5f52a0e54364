package com.wellatix.islamic.Prayer.qibla.compass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: mvn -q test-compile exec:java -Dexec.args="LAT LNG".
 * It does the phone's part only: the phone of AppTest and one GPS fix at LAT LNG. Then it prints
 * what the screen shows.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        System.setProperty("start.fix", args.length >= 2 ? args[0] + "," + args[1] : "51.5074,-0.1278");
        org.junit.runner.Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static class Phone extends AppTest {
        @Test
        public void run() throws InterruptedException {
            MainActivity activity = start();
            run(1);
            String[] fix = System.getProperty("start.fix").split(",");
            shadowOf(locationManager).simulateLocation(location(Double.parseDouble(fix[0]), Double.parseDouble(fix[1])));
            run(8);

            System.out.println("bearing: " + text(activity, R.id.degree));
            System.out.println("city: " + text(activity, R.id.toolbar_title_location));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing())
                System.out.println("dialog: " + (dialog instanceof MaterialDialog
                        ? ((MaterialDialog) dialog).getTitleView().getText() : dialog.getClass().getSimpleName()));
        }

        /**
         * Runs the main looper for some seconds, leaving background tasks time to post back.
         */
        private static void run(int seconds) throws InterruptedException {
            for (int i = 0; i < seconds * 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        }
    }
}
