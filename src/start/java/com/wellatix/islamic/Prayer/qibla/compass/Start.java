package com.wellatix.islamic.Prayer.qibla.compass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import geocoder.GeocoderServer;

/**
 * Starts the app in its host, Robolectric: mvn -q test-compile exec:java -Dexec.args="LAT LNG".
 * It does the phone's part only: the geocoder stand-in behind Java's HTTP proxy settings, a
 * compass sensor, Play services, the location permission and one GPS fix at LAT LNG. Then it
 * prints what the screen shows.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        HttpServer geocoder = GeocoderServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(geocoder.getAddress().getPort()));
        System.setProperty("start.fix", args.length >= 2 ? args[0] + "," + args[1] : "51.5074,-0.1278");
        org.junit.runner.Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void run() throws InterruptedException {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
            PackageInfo playServices = new PackageInfo();
            playServices.packageName = "com.google.android.gms";
            shadowOf(app.getPackageManager()).installPackage(playServices);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            run(1);
            String[] fix = System.getProperty("start.fix").split(",");
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(fix[0]));
            location.setLongitude(Double.parseDouble(fix[1]));
            location.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
            run(8);

            System.out.println("bearing: " + ((TextView) activity.findViewById(R.id.degree)).getText());
            System.out.println("city: " + ((TextView) activity.findViewById(R.id.toolbar_title_location)).getText());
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
