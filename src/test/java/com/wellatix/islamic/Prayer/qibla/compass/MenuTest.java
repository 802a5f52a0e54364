/*
 * Drives the main screen's floating-button actions through Robolectric and checks what they leave
 * in the UI and in stored preferences: the theme chooser, the help dialog, the dimmer and ad
 * counter on opening the menu, and the rate prompt. Every test first saves the same location fix,
 * then starts the activity. The rate-prompt tests share state with the app through the
 * SharedPreferences file named by RATER and through MainActivity's static fields. That is why one
 * case clears the file before the next.
 */
package com.wellatix.islamic.Prayer.qibla.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AdManager;
import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class MenuTest extends AppTest {
    /**
     * Name of the SharedPreferences file in which the rating library keeps its launches, days and
     * show keys; the tests read and write those keys directly.
     */
    private static final String RATER = "com.kila.apprater_dialog.lars.prefs";

    /**
     * Presses the dialog button and then idles, so that any dialog, toast or intent the click
     * leads to exists before the caller checks for it.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(100);
    }

    private SharedPreferences rater() {
        return app.getSharedPreferences(RATER, 0);
    }

    /**
     * Reads AdManager's non-public showCount counter by reflection; setAccessible is what lets
     * getInt reach a field that is not public.
     */
    static int adCount(MainActivity activity) throws Exception {
        Field count = AdManager.class.getDeclaredField("showCount");
        count.setAccessible(true);
        return count.getInt(activity.adManager);
    }

    @Test
    public void darkThemeIsSavedAppliedAndKept() {
        saveFix(51.5074, -0.1278);
        MainActivity activity = start();
        // The theme button opens a list dialog with Light at index 0 and Dark at index 1. The
        // saved index is preselected, which is 0 before any choice.
        activity.findViewById(R.id.theme_fab).performClick();
        idle(100);
        android.support.v7.app.AlertDialog chooser = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = chooser.getListView();
        assertEquals("Light", items.getAdapter().getItem(0).toString());
        assertEquals("Dark", items.getAdapter().getItem(1).toString());
        assertEquals(0, items.getCheckedItemPosition());

        // Choosing Dark must close the chooser, store theme 1, and recolour the live screen at
        // once: white degree text on a black background.
        shadowOf(items).performItemClick(1);
        idle(100);
        assertFalse(chooser.isShowing());
        assertEquals(1, AppSettings.getTheme());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.degree)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.pull_to_refresh).getBackground()).getColor());

        // A second activity proves the choice outlives the first one. It reopens with white text
        // and the chooser preselects index 1.
        MainActivity next = start();
        assertEquals(Color.WHITE, ((TextView) next.findViewById(R.id.degree)).getCurrentTextColor());
        next.findViewById(R.id.theme_fab).performClick();
        idle(100);
        assertEquals(1, ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void helpShowsTheCalibrationDialogUntilDone() {
        saveFix(51.5074, -0.1278);
        MainActivity activity = start();
        activity.findViewById(R.id.help_fab).performClick();
        idle(100);
        assertEquals(app.getString(R.string.compass_calibration), dialogTitle());
        // The calibration dialog plays an animated image from the app's assets in a WebView.
        WebView web = (WebView) MainActivity.calibrationDialog.findViewById(R.id.webview);
        assertEquals("file:///android_asset/calib.gif", shadowOf(web).getLastLoadedUrl());

        // The positive button both dismisses the dialog and sets the static calibrationDialog back
        // to null.
        MainActivity.calibrationDialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(dialogTitle());
        assertNull(MainActivity.calibrationDialog);
    }

    @Test
    public void menuDimsCountsTowardsTheAdAndClosesOnBackOrOutside() throws Exception {
        saveFix(51.5074, -0.1278);
        MainActivity activity = start();
        MainActivity.fabMenu.open(false);
        idle(1000);
        // The first open dims the screen but leaves the ad count at 0. The second open raises it
        // to 1, the same n-1 pattern RulesTest shows for maybeShowAd when no ad is loaded.
        assertEquals(View.VISIBLE, MainActivity.backgroundDimmer.getVisibility());
        assertEquals(0, adCount(activity));

        // Back with the menu open only closes the menu and hides the dimmer; the activity must not
        // finish.
        activity.onBackPressed();
        idle(1000);
        assertFalse(MainActivity.fabMenu.isOpened());
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, MainActivity.backgroundDimmer.getVisibility());

        MainActivity.fabMenu.open(false);
        idle(1000);
        assertEquals(1, adCount(activity));
        long now = SystemClock.uptimeMillis();
        // A touch at (1, 1), away from the menu buttons, counts as outside and closes the menu.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(1000);
        assertFalse(MainActivity.fabMenu.isOpened());
    }

    @Test
    public void ratePromptShowsOnTheFourthLaunch() throws InterruptedException {
        saveFix(51.5074, -0.1278);
        // The first three launches each run long enough for any delayed prompt and show none.
        for (int launch = 1; launch <= 3; launch++) {
            start();
            idle(6100);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // The 2 s from the first launch go by the wall clock, which Robolectric leaves running.
        Thread.sleep(2000);
        start();
        idle(6100);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.rate_), shadowOf(prompt).getTitle().toString());
        // The prompt opens with the rating bar already at 5 stars.
        assertEquals(5f, ((RatingBar) prompt.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    /**
     * The rating prompt as RateRequestTask shows it on a launch that is due.
     */
    private AlertDialog prompt(MainActivity activity, float stars) {
        // launches 3 meets the launch rule. days holds the first-launch time in milliseconds, as
        // RulesTest shows, so 1 means 1 ms after the epoch and the time rule is long met. Running
        // RateRequestTask directly then shows the prompt without a real fourth launch.
        rater().edit().putLong("com.kila.apprater_dialog.lars.launches", 3)
                .putLong("com.kila.apprater_dialog.lars.days", 1).apply();
        new RateRequestTask(new UiDelayTask(activity)).run();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(stars);
        return prompt;
    }

    @Test
    public void ratingsOpenTheStoreOrOfferFeedback() {
        saveFix(51.5074, -0.1278);
        MainActivity activity = start();
        // 3 stars counts as high enough for the store. The result is a view intent for the app's
        // store page and show is set to false, so the prompt stops.
        click(prompt(activity, 3), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.wellatix.islamic.Prayer.qibla.compass", store.getDataString());
        assertFalse(rater().getBoolean("com.kila.apprater_dialog.lars.show", true));

        // Clears the file so that the show flag written by the previous case cannot carry into
        // this one.
        rater().edit().clear().apply();
        // 2 stars starts nothing and instead asks for feedback.
        click(prompt(activity, 2), DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog improve = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.star_title_improve_app), shadowOf(improve).getTitle().toString());
        click(improve, DialogInterface.BUTTON_POSITIVE);
        // The feedback button starts a wrapper intent whose EXTRA_INTENT holds the mail intent
        // with the recipient.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        rater().edit().clear().apply();
        // 0 stars is refused with a toast, and show stays true, so the prompt can return.
        click(prompt(activity, 0), DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.select_rating), ShadowToast.getTextOfLatestToast());
        assertTrue(rater().getBoolean("com.kila.apprater_dialog.lars.show", true));
    }

    @Test
    public void notNowRestartsTheCountAndNeverStopsIt() {
        saveFix(51.5074, -0.1278);
        MainActivity activity = start();
        // Not now sets the launch count to 0 and keeps show true, so the prompt comes back once
        // the count builds up again.
        click(prompt(activity, 5), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, rater().getLong("com.kila.apprater_dialog.lars.launches", -1));
        assertTrue(rater().getBoolean("com.kila.apprater_dialog.lars.show", true));

        // The negative button turns the prompt off for good.
        click(prompt(activity, 5), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rater().getBoolean("com.kila.apprater_dialog.lars.show", true));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
