/*
 * Robolectric tests of how MainActivity gets a location fix: the wait dialog, the needle and
 * degree text, the saved fix, pull-to-refresh and the qibla button, and the paths taken when GPS,
 * location, the permission or Play services are missing. Helpers drive UI parts that Robolectric
 * offers no direct call for. Each test starts from AppTest's phone and makes its own changes
 * before start().
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class LocationTest extends AppTest {

    /**
     * Calls the SwipeRefreshLayout's listener directly instead of performing a swipe gesture,
     * reading it from the private mListener field by reflection, so it breaks if the support
     * library renames that field. The idle lets posted work run.
     */
    private void pullToRefresh(MainActivity activity) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pull_to_refresh))).onRefresh();
        idle(100);
    }

    /**
     * Turns off only the GPS provider; location as a whole stays on, unlike
     * setLocationEnabled(false) in the tests below.
     */
    private void gpsOff() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /**
     * Registers an activity for the location settings action so that an intent for it resolves;
     * the test that has this screen expects a resolution request with code 1000, and the test
     * without it expects a GPS dialog.
     */
    private void settingsScreen() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "LocationSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), info);
    }

    /**
     * Clicks a button of the latest dialog, which must be a MaterialDialog or the cast fails, then
     * runs the looper.
     */
    private static void click(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        idle(100);
    }

    /**
     * The fix is expected to close the please_wait dialog, set the degree text to two decimals
     * with a degree sign, give the needle a drawable and be saved in AppSettings.
     */
    @Test
    public void firstFixClosesTheWaitDialogTurnsTheNeedleAndIsSaved() {
        MainActivity activity = start();
        assertEquals(app.getString(R.string.please_wait), dialogTitle());

        gpsFix(51.5074, -0.1278);

        assertNull(dialogTitle());
        assertEquals("118.99\u00b0", text(activity, R.id.degree));
        assertNotNull(MainActivity.compassView.getDrawable());
        assertEquals(51.5074, AppSettings.getSavedLocation().getLatitude(), 1e-9);
        assertEquals(-0.1278, AppSettings.getSavedLocation().getLongitude(), 1e-9);
    }

    /**
     * With the GPS provider off, start() leaves a LocationUpdateListener registered with the
     * platform location manager; destroying the activity before any fix arrives must remove it.
     */
    @Test
    public void leavingBeforeTheFirstFixStopsTheGpsRequest() {
        gpsOff();
        start();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().stream().anyMatch(LocationUpdateListener.class::isInstance));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().stream().anyMatch(LocationUpdateListener.class::isInstance));
    }

    /**
     * A fix with latitude 0 or longitude 0 is ignored: nothing is saved, the degree text stays
     * empty and the wait dialog stays open.
     */
    @Test
    public void fixOnTheEquatorOrThePrimeMeridianIsDropped() {
        MainActivity activity = start();
        activity.onLocationChanged(location(0, 39.8));
        activity.onLocationChanged(location(51.5, 0));
        assertNull(AppSettings.getSavedLocation());
        assertEquals("", text(activity, R.id.degree));
        assertEquals(app.getString(R.string.please_wait), dialogTitle());
    }

    /**
     * start() draws a saved fix by itself; apiClient staying null shows that no location client
     * was built.
     */
    @Test
    public void savedFixDrawsAtOnceWithoutARequest() {
        saveFix(51.5074, -0.1278);
        MainActivity activity = start();
        assertEquals("118.99\u00b0", text(activity, R.id.degree));
        assertNotNull(MainActivity.compassView.getDrawable());
        assertNull(activity.apiClient);
        assertNull(dialogTitle());
    }

    /**
     * Each way of asking again is checked with a second fix whose degree text differs from the
     * first (58.48 against 118.99), so a stale reading cannot pass.
     */
    @Test
    public void pullToRefreshAndQiblaButtonAskForANewFix() throws Exception {
        MainActivity activity = start();
        gpsFix(51.5074, -0.1278);
        waitFor(() -> AppSettings.getCityName() != null);

        pullToRefresh(activity);
        // While a new fix is awaited, the toolbar shows your_loc_ and the needle has no drawable,
        // matching CompassView.updateLocation's null-fix case.
        assertEquals(app.getString(R.string.your_loc_), text(activity, R.id.toolbar_title_location));
        assertNull(MainActivity.compassView.getDrawable());
        gpsFix(40.7128, -74.0060);
        assertEquals("58.48\u00b0", text(activity, R.id.degree));
        assertNotNull(MainActivity.compassView.getDrawable());

        // The qibla button asks again through the connected client, or reconnects a dropped one.
        activity.findViewById(R.id.qibla_fab).performClick();
        idle(100);
        gpsFix(51.5074, -0.1278);
        assertEquals("118.99\u00b0", text(activity, R.id.degree));
        // Disconnecting by hand makes the next button press take the reconnect path instead of a
        // new request on the live client.
        activity.apiClient.disconnect();
        activity.findViewById(R.id.qibla_fab).performClick();
        idle(100);
        assertTrue(activity.apiClient.isConnected());
        gpsFix(40.7128, -74.0060);
        assertEquals("58.48\u00b0", text(activity, R.id.degree));
    }

    /**
     * Here the GPS-off case is resolved through the registered settings screen: a cancelled result
     * shows location_required and keeps the saved fix's needle, while an OK result after GPS is
     * enabled lets the next fix through.
     */
    @Test
    public void gpsOffWithASettingsScreenAsksForItsResolution() throws Exception {
        saveFix(51.5074, -0.1278);
        gpsOff();
        settingsScreen();
        MainActivity activity = start();

        pullToRefresh(activity);
        ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, resolution.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.getAction());
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.location_required), ShadowToast.getTextOfLatestToast());
        assertNotNull(MainActivity.compassView.getDrawable());

        activity.findViewById(R.id.qibla_fab).performClick();
        idle(100);
        resolution = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        idle(100);
        gpsFix(40.7128, -74.0060);
        assertEquals("58.48\u00b0", text(activity, R.id.degree));
    }

    /**
     * With location off and no settings screen registered, the enable_gps dialog is shown; its
     * positive button opens the location settings for a result with code 9888, still without
     * building apiClient.
     */
    @Test
    public void locationOffWithoutASettingsScreenShowsTheGpsDialog() {
        shadowOf(locationManager).setLocationEnabled(false);
        MainActivity activity = start();
        assertEquals(app.getString(R.string.enable_gps), dialogTitle());

        click(DialogAction.POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9888, settings.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertNull(activity.apiClient);

        // Back from the settings with location on: onResume builds a new client and asks again.
        shadowOf(locationManager).setLocationEnabled(true);
        controller.pause().resume();
        idle(100);
        assertTrue(activity.apiClient.isConnected());
        gpsFix(51.5074, -0.1278);
        assertEquals("118.99\u00b0", text(activity, R.id.degree));
    }

    /**
     * The negative button of the GPS dialog closes it and shows the gps_not_enabled toast, while
     * the saved fix's needle and degree text stay as they were.
     */
    @Test
    public void gpsDialogCancelKeepsTheSavedFix() throws Exception {
        saveFix(51.5074, -0.1278);
        shadowOf(locationManager).setLocationEnabled(false);
        MainActivity activity = start();
        pullToRefresh(activity);

        click(DialogAction.NEGATIVE);
        assertNull(dialogTitle());
        assertEquals(app.getString(R.string.gps_not_enabled), ShadowToast.getTextOfLatestToast());
        assertNotNull(MainActivity.compassView.getDrawable());
        assertEquals("118.99\u00b0", text(activity, R.id.degree));
    }

    /**
     * With location on but the GPS provider off, the wait dialog shows; once GPS is enabled, the
     * platform location manager's first fix is taken and saved.
     */
    @Test
    public void locationOnButGpsOffTakesThePlatformsFirstGpsFix() {
        gpsOff();
        MainActivity activity = start();
        assertEquals(app.getString(R.string.please_wait), dialogTitle());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gpsFix(51.5074, -0.1278);
        assertNull(dialogTitle());
        assertEquals("118.99\u00b0", text(activity, R.id.degree));
        assertEquals(51.5074, AppSettings.getSavedLocation().getLatitude(), 1e-9);
    }

    /**
     * Robolectric records the prompt with code 102 but delivers no answer, so the test grants the
     * permissions and calls onRequestPermissionsResult itself.
     */
    @Test
    public void withoutPermissionThePromptShowsAndGrantingStartsTheRequest() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = start();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(100);
        gpsFix(51.5074, -0.1278);
        assertEquals("118.99\u00b0", text(activity, R.id.degree));
    }

    /**
     * A denial shows the location_permission toast without a dialog and keeps drawing the saved
     * fix.
     */
    @Test
    public void deniedPermissionKeepsTheSavedFix() throws Exception {
        saveFix(51.5074, -0.1278);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = start();
        pullToRefresh(activity);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.location_permission), ShadowToast.getTextOfLatestToast());
        assertNull(dialogTitle());
        assertNotNull(MainActivity.compassView.getDrawable());

        // Coarse location alone is not enough: it is a denial too, with no new prompt.
        ShadowToast.reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        pullToRefresh(activity);
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // ShadowToast was reset before this answer, so this toast comes from the second,
        // coarse-only answer.
        assertEquals(app.getString(R.string.location_permission), ShadowToast.getTextOfLatestToast());
        // The prompt captured before the answer is still the last one, so the answer started no
        // new prompt.
        assertSame(prompt, shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Removing the Play services package that AppTest installed shows the update_services dialog
     * and builds no client. The positive button goes to the store, and on a second activity the
     * negative button closes the dialog with no GPS request made.
     */
    @Test
    public void missingPlayServicesShowTheUpdateDialogAndNoRequest() {
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
        MainActivity activity = start();
        assertEquals(app.getString(R.string.update_services), dialogTitle());
        assertNull(activity.apiClient);

        click(DialogAction.POSITIVE);
        assertNull(dialogTitle());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.gms", store.getDataString());

        // A second activity, so the dialog is shown again for its negative button.
        start();
        click(DialogAction.NEGATIVE);
        assertNull(dialogTitle());
        assertFalse(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).iterator().hasNext());
    }
}
