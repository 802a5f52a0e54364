/*
 * Drives the qibla compass screen: it sets up themed views, a floating menu and ads, then gets the
 * device location and points the compass and degree readout toward the Kaaba coordinates. A saved
 * location is used right away when present; otherwise a Play services client connects, checks
 * location settings, asks for permission and requests one high-accuracy fix, and checkGpsEnabled
 * offers a separate GPS provider path. Each accepted fix reaches onLocationChanged, where it is
 * saved, drawn on the compass, turned into a degree figure and a city lookup, and ends the
 * progress UI. Many views and dialogs are static fields so the small listener classes and static
 * helpers can reach the current activity's widgets.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AdManager;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AngleUtils;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.CityDisplayHelper;
import quaralix.artemiy.compassview.library.CompassSensorActivity;
import quaralix.artemiy.compassview.library.SensorFeatureChecker;

import quaralix.artemiy.compassview.library.CompassView;

import java.text.DecimalFormat;
import java.util.Timer;

/**
 * The activity is itself the Play services connection callback and the fused location listener, so
 * onConnected, onConnectionFailed and onLocationChanged below are where those asynchronous steps
 * land.
 */
public class MainActivity extends CompassSensorActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Shared target point; its coordinates are set only in onCreate's compass branch, which is
     * also the only place compassView is assigned, so it is filled before any
     * compassView.updateLocation call can use it.
     */
    public static final Location qiblaLocation = new Location("");
    /**
     * Set from SensorFeatureChecker in onCreate; it starts true, so it reports a compass until
     * onCreate has checked.
     */
    public static boolean compassAvailable = true;
    public static CompassView compassView;
    /**
     * The calibration dialog on screen, or null; showCalibrationDialog replaces it, and
     * CalibrationDismissListener dismisses and clears it.
     */
    public static MaterialDialog calibrationDialog;
    public static TextView orientationMessage;
    public static TextView compassError;
    public static FloatingActionMenu fabMenu;
    public static ImageView toolbarLocationImage;
    public static TextView toolbarLocation;
    public static View backgroundDimmer;

    private static final int colorBlack = Color.parseColor("#000000");
    private static final int colorTransparent = Color.parseColor("#00000000");
    private static final int colorDarkTranslucent = Color.parseColor("#D91c1c1c");
    private static final int colorDarkGrey = Color.parseColor("#4f4f4f");
    private static final int colorWhite = Color.parseColor("#ffffff");
    private static Context appContext;
    private static LinearLayout toolbarLayoutParent;
    /**
     * Points at the newest activity from onCreate on; checkGpsEnabled, GpsSettingsListener and the
     * toasts go through it rather than through this.
     */
    static MainActivity instance;
    private FloatingActionButton qiblaFab;
    private FloatingActionButton themeFab;
    AdManager adManager;
    private FloatingActionButton helpFab;
    private TextView degreeText;
    private TextView degreeLabel;
    private LinearLayout toolbarLayout;
    private LinearLayout parentLayout;
    private SwipeRefreshLayout pullToRefresh;
    private Timer timer;
    private static boolean resumed;
    private MaterialDialog waitDialog;
    String[] themeNames;
    /**
     * While locationPending is true, requestLocationUpdates and checkGpsEnabled skip the wait
     * dialog; it is cleared in onCreate, on each accepted fix and in onDestroy.
     * pendingLocationStart is raised by checkGpsEnabled and makes onResume reconnect while no
     * location is known.
     */
    boolean locationPending, pendingLocationStart = false;
    /**
     * Built lazily by connectLocationClient and nulled on destroy, in checkGpsEnabled without
     * permission, and by the GPS settings button; a null value makes the next
     * connectLocationClient build a new client and settings builder.
     */
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    LocationSettingsRequest.Builder settingsRequestBuilder;
    /**
     * The fix that the compass and degree text use: loaded from AppSettings in onCreate, then
     * replaced by each accepted fix; null means no location yet.
     */
    Location lastLocation;
    /**
     * One listener is kept for the activity's life, so repeated startGpsUpdates calls reuse it and
     * onDestroy can unregister it through its own locationManager field.
     */
    LocationUpdateListener gpsListener;

    /**
     * Applies the specified theme (0 = light, 1 = dark).
     */
    void applyTheme(int theme) {
        Toolbar toolbar = findViewById(R.id.toolbar_qibla);

        // Only 0 and 1 are handled, and any other value leaves every view as it is. Every view
        // touched here must already be looked up, which is why onCreate calls this only after
        // finding them.
        switch (theme) {
            case 0:
                toolbar.setBackgroundResource(R.drawable.toolbar_corner_white); // FOR ROUND TOOLBAR CORNERS
                // The light theme's text is #565656, a lighter grey than colorDarkGrey (#4f4f4f).
                int colorGrey = Color.parseColor("#565656");
                toolbarLocation.setTextColor(colorGrey);
                toolbarLocationImage.setColorFilter(colorGrey);
                orientationMessage.setTextColor(colorGrey);
                degreeText.setTextColor(colorGrey);
                degreeLabel.setTextColor(colorGrey);
                toolbarLayout.setBackgroundColor(colorBlack);
                toolbarLayoutParent.setBackgroundColor(colorTransparent);
                parentLayout.setBackgroundColor(colorWhite);
                backgroundDimmer.setBackgroundResource(R.drawable.dimmer_back_white);
                pullToRefresh.setBackgroundColor(colorWhite);
                pullToRefresh.setProgressBackgroundColorSchemeColor(colorWhite);
                compassError.setTextColor(colorGrey);

                break;

            // The dark case does not touch toolbarLayoutParent; onCreate and the light case both
            // make it transparent, so it stays transparent either way.
            case 1:
                toolbar.setBackgroundColor(colorTransparent);
                toolbarLayout.setBackgroundColor(colorTransparent);
                toolbarLocation.setTextColor(colorWhite);
                toolbarLocationImage.setColorFilter(colorWhite);
                orientationMessage.setTextColor(colorWhite);
                degreeText.setTextColor(colorWhite);
                degreeLabel.setTextColor(colorWhite);
                parentLayout.setBackgroundResource(R.drawable.black_matte_round);
                backgroundDimmer.setBackgroundResource(R.drawable.dimmer_back_black);
                pullToRefresh.setBackgroundColor(colorBlack);
                pullToRefresh.setProgressBackgroundColorSchemeColor(colorDarkGrey);
                compassError.setTextColor(colorWhite);
                break;
        }
    }


    /**
     * Static so that listeners can call it; it needs backgroundDimmer from onCreate. Showing fades
     * alpha from 0 to 0.85 over 100 ms; hiding runs the reverse fade and sets GONE at once.
     */
    public static void setDimmerVisible(boolean visible) {
        Animation anim;
        if (visible) {
            anim = new AlphaAnimation(0f, 0.85f);
            anim.setStartOffset(0);
            anim.setDuration(100);
            backgroundDimmer.startAnimation(anim);
            backgroundDimmer.setVisibility(View.VISIBLE);
        } else {
            anim = new AlphaAnimation(0.85f, 0f);
            anim.setStartOffset(0);
            anim.setDuration(100);
            backgroundDimmer.startAnimation(anim);
            backgroundDimmer.setVisibility(View.GONE);
        }
    }


    private void startTimer(int period) {

    }

    /**
     * Does nothing when the menu is missing or already closed; true animates the close.
     */
    public static void closeMenu() {
        if (fabMenu != null && fabMenu.isOpened())
            fabMenu.close(true);
    }

    /**
     * Returns the most recently created activity, or null before the first onCreate.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * The Handler binds to the calling thread's looper, which is the main thread here since
     * onCreate calls this; after 6000 ms UiDelayTask hands the rating prompt to RateRequestTask.
     */
    private void scheduleRateDialog() {
        Handler handler = new Handler();
        UiDelayTask requestRate = new UiDelayTask(this);
        handler.postDelayed(requestRate, 6000);
    }


    private void setupSwipeRefresh() {
        pullToRefresh = findViewById(R.id.pull_to_refresh);
        pullToRefresh.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#2196F3")
                , Color.parseColor("#4CAF50"), Color.parseColor("#FFC107"));
        pullToRefresh.setSize(SwipeRefreshLayout.LARGE);
        // Theme 1 gets a dark grey spinner background and any other value white, matching what
        // applyTheme sets on a theme switch.
        if (AppSettings.getTheme() == 1)
            pullToRefresh.setProgressBackgroundColorSchemeColor(colorDarkGrey);
        else
            pullToRefresh.setProgressBackgroundColorSchemeColor(colorWhite);

        // A pull gesture starts a location refresh through LocationRefreshCallback; hideProgress
        // stops the spinner once a result or failure arrives.
        pullToRefresh.setOnRefreshListener(new LocationRefreshCallback(this));

        // Pushes the spinner's resting position below the toolbar: the end offset is the action
        // bar height plus 50 px, so a 56dp bar at density 3 gives 168 + 50 = 218 px. If the
        // attribute does not resolve, the default offset stays.
        final TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            pullToRefresh.setProgressViewOffset(true, 0, actionBarHeight + 50);
        }


    }


    /**
     * Asks Play services whether the current device settings meet the request held by
     * settingsRequestBuilder, and the answer goes to LocationSettingsCallback. It needs a
     * connected client, which is why onConnected calls it. Any exception while building or sending
     * the request hides the progress UI so the spinner or dialog does not stay up.
     */
    final void checkLocationSettings() {
        try {
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(apiClient,
                            settingsRequestBuilder.build());

            result.setResultCallback(new LocationSettingsCallback(this));
        } catch (SecurityException e) {
            hideProgress();
            e.printStackTrace();
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }

    }

    /**
     * Each call makes a new one-shot, high-accuracy request with a 1 s interval and a single
     * update, but the client and settings builder are built only while apiClient is null, and the
     * builder keeps the request it was built with. connect() then leads to onConnected or
     * onConnectionFailed. Synchronized on the activity so that two callers cannot both see a null
     * client and build two.
     */
    synchronized final void connectLocationClient() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000);
        locationRequest.setNumUpdates(1);
        locationRequest.setFastestInterval(1200);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            settingsRequestBuilder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            settingsRequestBuilder.setAlwaysShow(true);
        }
        apiClient.connect();

    }

    private void setupUnused() {
    }


    /**
     * There are three outcomes. Without permission, hasLocationPermission has already sent the
     * prompt and the flow resumes in onRequestPermissionsResult. With permission and a connected
     * client, one fused update is requested with this activity as listener. Otherwise
     * connectLocationClient connects, and the flow returns through onConnected. A
     * SecurityException is dropped silently.
     */
    private void requestLocationUpdates() {
        try {
            if (hasLocationPermission()) {
                if (apiClient != null && apiClient.isConnected()) {
                    if (!locationPending)
                        showWaitDialog();
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                            apiClient, locationRequest, MainActivity.this);
                } else
                    connectLocationClient();
            }
        } catch (SecurityException e) {
        }
    }

    /**
     * Not a pure check: only fine location is tested, and when it is missing this also opens the
     * system prompt for coarse and fine location with code 102 before returning false, so every
     * false return has started a permission request.
     */
    final boolean hasLocationPermission() {
        boolean flag = true;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, 102);
            flag = false;
        }
        return flag;
    }

    /**
     * Not cancelable and showing an indeterminate spinner, so the user cannot close it; only
     * hideProgress removes it.
     */
    private void createWaitDialog() {
        waitDialog = new MaterialDialog.Builder(MainActivity.this)
                .title(R.string.please_wait)
                .content(R.string.your_loc)
                .cancelable(false)
                .progress(true, 0).build();
    }

    /**
     * Builds the dialog on first use, which covers the case where onCreate skipped
     * createWaitDialog.
     */
    final void showWaitDialog() {
        if (waitDialog == null)
            createWaitDialog();
        waitDialog.show();

    }

    /**
     * Returns true only when Play services reports SUCCESS. Otherwise it shows a non-cancelable
     * dialog whose positive button goes to PlayServicesUpdateListener and whose negative button
     * goes to DialogCancelListener, and it returns false, which makes onCreate skip all button and
     * location setup.
     */
    private boolean checkPlayServices() {
        boolean flag;
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainActivity.this);
        if (resultCode != ConnectionResult.SUCCESS) {
            final MaterialDialog playServicesDialog = new MaterialDialog.Builder(MainActivity.this)
                    .title(getString(R.string.update_services))
                    .content(getString(R.string.play_service))
                    .positiveText(getString(R.string.update))
                    .negativeText(getString(R.string.cancel))
                    .cancelable(false)
                    .build();
            playServicesDialog.show();

            MDButton mdButton = playServicesDialog.getActionButton(DialogAction.POSITIVE);
            mdButton.setTextColor(Color.parseColor("#E91E63"));
            mdButton.setOnClickListener(new PlayServicesUpdateListener(this, playServicesDialog));
            mdButton = playServicesDialog.getActionButton(DialogAction.NEGATIVE);
            mdButton.setTextColor(Color.parseColor("#888888"));
            mdButton.setOnClickListener(new DialogCancelListener(this, playServicesDialog));
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Entry to the GPS provider path. Without fine location permission it disconnects and nulls
     * apiClient, so it expects a client to exist, while hasLocationPermission has just sent the
     * prompt. With permission it raises pendingLocationStart and then either asks the user to turn
     * location on or starts GPS updates with the wait dialog.
     */
    final void checkGpsEnabled() {

        if (!hasLocationPermission()) {
            apiClient.disconnect();
            apiClient = null;
        } else {
            pendingLocationStart = true;
            // A missing setting defaults to LOCATION_MODE_OFF. A missing setting is
            // therefore handled like location being switched off.
            int mode = Settings.Secure.getInt(instance.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            // OK opens the system settings through GpsSettingsListener and Cancel goes to
            // GpsDialogClickListener; the dialog is not cancelable, so one of those two buttons
            // has to close it.
            if (mode == Settings.Secure.LOCATION_MODE_OFF) {

                final MaterialDialog gpsDialog = new MaterialDialog.Builder(instance)
                        .title(instance.getResources().getString(R.string.enable_gps))
                        .titleColor(Color.parseColor("#757575"))
                        .customView(R.layout.alert_dialog_gps, true)
                        .positiveText(instance.getResources().getString(R.string.dialog_ok))
                        .negativeText(instance.getResources().getString(R.string.cancel))
                        .cancelable(false)
                        .build();

                MDButton gpsButton = gpsDialog.getActionButton(DialogAction.POSITIVE);
                gpsButton.setTextColor(Color.parseColor("#009688"));
                gpsButton.setOnClickListener(new GpsSettingsListener(this, gpsDialog));
                gpsButton = gpsDialog.getActionButton(DialogAction.NEGATIVE);
                gpsButton.setTextColor(Color.parseColor("#009688"));
                gpsButton.setOnClickListener(new GpsDialogClickListener(this, gpsDialog));
                gpsDialog.show();
            } else {
                startGpsUpdates();
                if (!locationPending)
                    showWaitDialog();
            }
        }

    }

    /**
     * Registers gpsListener for GPS provider updates every 1000 ms with no minimum distance. On
     * API 21 and later a missing permission hides the progress UI instead, and
     * hasLocationPermission opens the prompt; on older versions permission is not checked here.
     * Nothing happens if there is no location service.
     */
    private void startGpsUpdates() {
        LocationManager gpsManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (gpsManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !hasLocationPermission()) {
                hideProgress();
            } else {
                // One listener, so that a new request replaces the last and onDestroy can remove it.
                if (gpsListener == null)
                    gpsListener = new LocationUpdateListener(this, gpsManager);
                gpsManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0f, gpsListener);
            }
        }
    }

    /**
     * A null warning shows the plain, cancelable calibration guide. A non-null warning becomes the
     * title, with a blinking warn icon, a never-warn button, a start-aligned title and no cancel,
     * because the later cancelable(false) and titleGravity(START) override the earlier calls in
     * the chain. The dialog goes into the static calibrationDialog before its listeners are
     * attached.
     */
    public void showCalibrationDialog(String warning) {
        boolean showingWarning = false;
        MaterialDialog.Builder builder = null;
        if (warning == null) { // does not have warning
            warning = getResources().getString(R.string.compass_calibration);
            builder = new MaterialDialog.Builder(this)
                    .title(warning)
                    .titleGravity(GravityEnum.CENTER)
                    .customView(R.layout.webview_layout, true)
                    .positiveText(getResources().getString(R.string.done))
                    .cancelable(true);
        } else {
            builder = new MaterialDialog.Builder(this)
                    .title(warning)
                    .titleGravity(GravityEnum.CENTER)
                    .customView(R.layout.webview_layout, true)
                    .positiveText(getResources().getString(R.string.done))
                    .neutralText(getResources().getString(R.string.never_warn))
                    .cancelable(true)
                    .iconRes(R.drawable.warn)
                    .titleGravity(GravityEnum.START)
                    .cancelable(false);
            showingWarning = true;

        }

        calibrationDialog = builder.build();

        calibrationDialog.show();

        if (showingWarning) {
            // API 23 added the setTextAppearance overload without a Context; older versions need
            // the Context one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                calibrationDialog.getTitleView().setTextAppearance(android.R.style.TextAppearance_Medium);
            else
                calibrationDialog.getTitleView().setTextAppearance(this, android.R.style.TextAppearance_Medium);
        }

        // Back or outside cancel goes to CalibrationCancelListener, the neutral button to
        // NeverWarnClickListener, and Done to CalibrationDismissListener, which also clears
        // calibrationDialog.
        calibrationDialog.setOnCancelListener(new CalibrationCancelListener(this));
        MDButton mdButton = calibrationDialog.getActionButton(DialogAction.NEUTRAL);
        mdButton.setTextColor(Color.parseColor("#A9A9A9"));
        mdButton.setOnClickListener(new NeverWarnClickListener(this));
        mdButton = calibrationDialog.getActionButton(DialogAction.POSITIVE);
        mdButton.setTextColor(Color.parseColor("#E91E63"));
        mdButton.setOnClickListener(new CalibrationDismissListener(this));


        // The animated calibration guide is loaded from the app's assets into the WebView of the
        // custom layout.
        WebView mWebView = (WebView) calibrationDialog.findViewById(R.id.webview);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl("file:///android_asset/calib.gif");


        if (showingWarning) {
            ImageView imageView = calibrationDialog.getIconView();
            // Alpha runs from 1 to 0 in 800 ms, reversed and repeated forever, so the icon fades
            // out and back every 1.6 s.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(800); //You can manage the time of the blink with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            imageView.startAnimation(anim);

        }


    }

    /**
     * A touch that starts outside the open menu's visible rectangle closes the menu; raw
     * coordinates are compared with the global visible rectangle. The event is always passed on,
     * so the same touch also reaches the view under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                if (fabMenu != null && fabMenu.isOpened()) {
                    Rect outRect = new Rect();
                    fabMenu.getGlobalVisibleRect(outRect);

                    if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                        fabMenu.close(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True while either progress indicator is active, meaning the wait dialog is showing or the
     * pull-to-refresh spinner is running.
     */
    public boolean isLocating() {
        return (waitDialog != null && waitDialog.isShowing() || (pullToRefresh != null && pullToRefresh.isRefreshing()));
    }

    /**
     * The closing transition uses no enter animation and R.anim.activity_exit for this screen
     * leaving.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_exit);
    }

    /**
     * Each indicator is stopped in its own try, so a failure while dismissing the dialog still
     * lets the spinner stop, and a null pullToRefresh is caught rather than thrown.
     */
    public void hideProgress() {
        try {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (pullToRefresh.isRefreshing())
                pullToRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until lastLocation is set. The AngleUtils result is formatted with two decimals
     * and a degree sign; "#.00" drops a zero integer part, so 0.5 shows as .50° while 292.456
     * shows as 292.46°. The typeface is read from assets again on every call.
     */
    public void updateDegreeText() {
        if (lastLocation != null) {
            double angle = AngleUtils.computeAngle(lastLocation.getLatitude(), lastLocation.getLongitude());
            DecimalFormat df = new DecimalFormat("#.00");
            String angleInString = df.format(angle);
            degreeLabel.setVisibility(View.VISIBLE);
            Typeface fontQuick = Typeface.createFromAsset(getAssets(), "Route159_Light.otf");
            degreeText.setTypeface(fontQuick);
            degreeText.setText(angleInString + "\u00b0");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1000 is handled. RESULT_OK retries requestLocationUpdates;
        // RESULT_CANCELED stops progress, shows any saved location, refreshes the city view and
        // tells the user a location is needed.
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        requestLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        try {
                            hideProgress();
                        } catch (Exception e) {
                        }
                        try {
                            // compassView stays null on devices without a compass; the try
                            // swallows that along with any other failure here.
                            if (MainActivity.this.lastLocation != null) {
                                compassView.updateLocation(this.lastLocation, qiblaLocation, R.drawable.download);
                                setDimmerVisible(false);
                            }
                        } catch (Exception e) {
                        }
                        CityDisplayHelper.updateCityView();
                        Toast.makeText(instance, getString(R.string.location_required), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * The first back press only closes an open menu; a later press goes on to the normal back
     * handling.
     */
    @Override
    public void onBackPressed() {
        try {
            if (fabMenu != null) {
                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Play services is connected, so the flow continues with the settings check, which leads to
     * the actual location request.
     */
    @Override
    public void onConnected(Bundle bundle) {
        checkLocationSettings();
    }

    /**
     * Without a Play services connection the compass view is hidden.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        findViewById(R.id.compassView1).setVisibility(View.GONE);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        resumed = true;
        super.onCreate(savedInstanceState);
        // The rating prompt is queued before the layout is built; it fires 6 s later through
        // UiDelayTask.
        scheduleRateDialog();
        appContext = getApplicationContext();
        // From here on, instance refers to this activity; checkGpsEnabled and the toasts go
        // through it.
        instance = this;
        MainActivity.this.locationPending = false;
        // requestFeature must run before setContentView, because the platform throws if a window
        // feature is requested after content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_main);
        pendingLocationStart = false;
        // Created ahead of the first AppSettings.getTheme call in setupSwipeRefresh and the
        // getSavedLocation call further down.
        new AppSettings(this);
        Toolbar toolbar = findViewById(R.id.toolbar_qibla);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("");
        }

        toolbarLayout = findViewById(R.id.toolbar_layout);

        setupSwipeRefresh();

        // An ad is requested on every create, before and regardless of the Play services check.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        backgroundDimmer = findViewById(R.id.background_dimmer);
        parentLayout = findViewById(R.id.parent);
        toolbarLayoutParent = findViewById(R.id.toolbar_layout_parent);
        toolbarLayoutParent.setBackgroundColor(MainActivity.colorTransparent);

        degreeText = findViewById(R.id.degree);
        degreeLabel = findViewById(R.id.degree_label);

        // The index matches the theme number: 0 is light, 1 is dark.
        themeNames = new String[2];
        themeNames[0] = getString(R.string.light);
        themeNames[1] = getString(R.string.dark);

        toolbarLocationImage = findViewById(R.id.toolbar_title_location_image);
        toolbarLocation = findViewById(R.id.toolbar_title_location);

        fabMenu = findViewById(R.id.menu_yellow);
        // This is the menu library's own outside-tap handling; dispatchTouchEvent adds a second
        // check at activity level.
        fabMenu.setClosedOnTouchOutside(true);
        fabMenu.setOnMenuToggleListener(new MenuToggleListener(this));
        compassError = findViewById(R.id.compass_error);
        orientationMessage = findViewById(R.id.orientation_message);
        orientationMessage.setVisibility(View.INVISIBLE);
        backgroundDimmer = findViewById(R.id.background_dimmer);
        backgroundDimmer.setVisibility(View.GONE);
        // Runs only after every view applyTheme touches has been looked up above; called earlier,
        // it would hit null fields.
        applyTheme(AppSettings.getTheme());

        // Everything in this block depends on Play services. When checkPlayServices returns false,
        // no menu buttons are wired, no location is requested and adManager stays null.
        if (checkPlayServices()) {
            qiblaFab = findViewById(R.id.qibla_fab);
            qiblaFab.setOnClickListener(new ConnectClickListener(this));

            themeFab = findViewById(R.id.theme_fab);
            themeFab.setOnClickListener(new ThemeClickListener(this));

            helpFab = findViewById(R.id.help_fab);
            helpFab.setOnClickListener(new HelpClickListener(this));

            createWaitDialog();
            setupUnused();

            this.lastLocation = AppSettings.getSavedLocation();
            // The compass and no-compass branches differ only in the compass view and the blinking
            // error notice; both either connect for a location or show the saved one so the degree
            // figure is available.
            if (SensorFeatureChecker.hasCompass(getApplicationContext())) {
                compassAvailable = true;
                compassView = findViewById(R.id.compassView1);
                compassView.setVisibility(View.VISIBLE);

                // Coordinates of the Kaaba
                qiblaLocation.setLatitude(21.42251);
                qiblaLocation.setLongitude(39.826168);

                // A saved location skips the client connection entirely: the compass and degree
                // text are drawn from it at once and only the city is refreshed.
                if (lastLocation == null) {
                    connectLocationClient();
                } else {
                    compassView.updateLocation(this.lastLocation, qiblaLocation, R.drawable.download);
                    updateDegreeText();
                    CityDisplayHelper.refreshCity(this);
                }
            } else {
                compassAvailable = false;
                findViewById(R.id.compassView1).setVisibility(View.GONE);
                findViewById(R.id.compass_error_layout).setVisibility(View.VISIBLE);
                ImageView compassWarn = findViewById(R.id.compass_warn);
                // Same fade as the calibration warning icon: 800 ms each way, reversed and
                // repeated forever.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(800); //You can manage the time of the blink with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                compassWarn.startAnimation(anim);


                if (lastLocation == null) {
                    connectLocationClient();
                } else {
                    updateDegreeText();
                    CityDisplayHelper.refreshCity(this);
                }
            }

            adManager = new AdManager(this);
        }
    }

    /**
     * Stops everything that keeps calling back into the activity: the Play services client, the
     * GPS listener and the timer, then clears locationPending.
     */
    @Override
    public void onDestroy() {
        resumed = false;
        super.onDestroy();
        if (apiClient != null) {
            apiClient.disconnect();
            apiClient = null;
        }
        if (gpsListener != null)
            gpsListener.locationManager.removeUpdates(gpsListener);

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        locationPending = false;
    }

    /**
     * Receives fixes from the fused client. A fix with latitude or longitude exactly 0.0 is
     * ignored entirely, progress UI included. Otherwise the fix becomes lastLocation, redraws the
     * compass and is saved, then drives the degree text, the city lookup and hideProgress, each in
     * its own try so one failure does not skip the rest.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location.getLongitude() != 0.0 && location.getLatitude() != 0.0) {
            lastLocation = location;

            locationPending = false;
            if (compassView != null)
                compassView.updateLocation(this.lastLocation, qiblaLocation, R.drawable.download);

            // This check runs before saveLocation below, so the dimmer is hidden here only when a
            // location had been stored earlier and the orientation message is invisible; the very
            // first fix leaves the dimmer as it is.
            if (AppSettings.getSavedLocation() != null)
                if (orientationMessage.getVisibility() == View.INVISIBLE)
                    setDimmerVisible(false);
            AppSettings.saveLocation(location);
            try {
                updateDegreeText();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                CityDisplayHelper.lookUpCity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 and 102 are handled the same way. 102 is the code used by hasLocationPermission.
        // Only the last result is read, which is fine location given the order of that request, so
        // coarse location alone counts as a denial. An empty array, as from an interrupted
        // request, changes nothing.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0) {
                    if (grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                        requestLocationUpdates();
                        orientationMessage.setText(getString(R.string.calib_msg));
                    } else if (grantResults[grantResults.length - 1] == PackageManager.PERMISSION_DENIED) {
                        // On denial: stop progress, fall back to the saved location on the compass
                        // if there is one or else blank the orientation message, and hide the
                        // dimmer.
                        hideProgress();
                        CityDisplayHelper.updateCityView();
                        Toast.makeText(instance, getString(R.string.location_permission), Toast.LENGTH_LONG).show();
                        if (lastLocation != null) {
                            if (compassView != null)
                                compassView.updateLocation(this.lastLocation, qiblaLocation, R.drawable.download);
                        } else
                            orientationMessage.setText("");
                        setDimmerVisible(false);
                    }
                }
                return;
            // Same handling as 101.
            case 102:
                if (grantResults.length > 0) {
                    if (grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                        requestLocationUpdates();
                        orientationMessage.setText(getString(R.string.calib_msg));
                    } else if (grantResults[grantResults.length - 1] == PackageManager.PERMISSION_DENIED) {
                        hideProgress();
                        CityDisplayHelper.updateCityView();
                        Toast.makeText(instance, getString(R.string.location_permission), Toast.LENGTH_LONG).show();
                        if (lastLocation != null) {
                            if (compassView != null)
                                compassView.updateLocation(this.lastLocation, qiblaLocation, R.drawable.download);
                        } else
                            orientationMessage.setText("");
                        setDimmerVisible(false);
                    }
                }
            default:
                return;
        }
    }


    /**
     * Coming back from the location settings screen, pendingLocationStart, set by checkGpsEnabled,
     * reconnects the client while no location has arrived; a client nulled by GpsSettingsListener
     * is rebuilt there.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (timer == null)
            startTimer(40000);

        if (pendingLocationStart)
            if (lastLocation == null)
                connectLocationClient();

    }
}
