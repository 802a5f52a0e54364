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
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

import quaralix.artemiy.compassview.library.CompassSensorActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import geocoder.GeocoderServer;

/**
 * The phone around MainActivity: a compass, Play services, the location permission and the
 * geocoder stand-in behind Java's HTTPS proxy settings. Each test changes what it needs first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected LocationManager locationManager;
    protected ActivityController<MainActivity> controller;
    /**
     * One stand-in for all tests, so that a lookup still running from an earlier test never
     * finds its proxy gone (Java then tries the real host).
     */
    private static GeocoderServer geocoder;

    @Before
    public void phone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Static state outlives a test in Robolectric's sandbox.
        setStatic(AppSettings.class, "prefs", null);
        MainActivity.calibrationDialog = null;
        MainActivity.compassView = null;
        CompassSensorActivity.accuracyLow = false;
        if (geocoder == null) {
            geocoder = GeocoderServer.start(0);
            // The stand-in answers only through the HTTPS tunnel; a plain request to it is denied.
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(geocoder.port()));
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(geocoder.trustingContext().getSocketFactory());
        }
        new AppSettings(app);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return controller.get();
    }

    protected static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    protected static void saveFix(double latitude, double longitude) {
        AppSettings.saveLocation(location(latitude, longitude));
    }

    /**
     * A GPS fix from the platform's location manager, then time for what follows it.
     */
    protected void gpsFix(double latitude, double longitude) {
        shadowOf(locationManager).simulateLocation(location(latitude, longitude));
        idle(100);
    }

    /**
     * Runs the main looper for ms of its clock.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper until the condition holds, giving background tasks real time.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            idle(50);
            Thread.sleep(25);
        }
    }

    protected static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The title of the material dialog shown last, or null when it is closed.
     */
    protected static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof MaterialDialog) || !dialog.isShowing())
            return null;
        return ((MaterialDialog) dialog).getTitleView().getText().toString();
    }
}
