/*
 * Checks the rate-prompt rules of RatePreferences and the counter of AdManager directly, without
 * starting an activity. All RatePreferences objects here use one preferences file, so each check
 * begins by resetting the launch count.
 */
package com.wellatix.islamic.Prayer.qibla.compass.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resets the count, then increments it count times, so launches(3) stores exactly 3 whatever
     * an earlier check left behind.
     */
    private RatePreferences launches(int count) {
        RatePreferences prefs = new RatePreferences(context);
        prefs.resetLaunches();
        for (int i = 0; i < count; i++)
            prefs.incrementLaunches();
        return prefs;
    }

    @Test
    public void launchRuleCountsFromLaunchesUntilInSteps() {
        // The fourth and fifth arguments act as a first launch and a step: with 3 and 1 the prompt
        // is due from launch 3 on. With step 2, launch 4 gives (4-3)=1, which is not a multiple of
        // 2, while launch 5 gives 2, which is.
        assertFalse(launches(2).shouldShowRatePrompt(0, TimeUnit.SECONDS, 0, 3, 1));
        assertTrue(launches(3).shouldShowRatePrompt(0, TimeUnit.SECONDS, 0, 3, 1));
        assertTrue(launches(4).shouldShowRatePrompt(0, TimeUnit.SECONDS, 0, 3, 1));
        assertFalse(launches(4).shouldShowRatePrompt(0, TimeUnit.SECONDS, 0, 3, 2));
        assertTrue(launches(5).shouldShowRatePrompt(0, TimeUnit.SECONDS, 0, 3, 2));
    }

    @Test
    public void timeRuleCountsFromTheFirstLaunch() {
        RatePreferences prefs = launches(3);
        // A 2-second rule fails right after the launches are counted. Backdating the stored first
        // launch by 2000 ms makes the same call pass.
        assertFalse(prefs.shouldShowRatePrompt(0, TimeUnit.SECONDS, 2, 3, 1));
        context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", 0).edit()
                .putLong("com.kila.apprater_dialog.lars.days", System.currentTimeMillis() - 2000).apply();
        assertTrue(prefs.shouldShowRatePrompt(0, TimeUnit.SECONDS, 2, 3, 1));
        // Without a time unit, whole days count.
        assertFalse(prefs.shouldShowRatePrompt(1, null, 0, 3, 1));
        assertTrue(prefs.shouldShowRatePrompt(0, null, 0, 3, 1));
    }

    @Test
    public void disabledPromptStaysOffAndResetRestartsTheCount() {
        RatePreferences prefs = launches(3);
        prefs.resetLaunches();
        assertFalse(prefs.shouldShowRatePrompt(0, TimeUnit.SECONDS, 0, 3, 1));
        prefs = launches(3);
        prefs.disablePrompt();
        assertFalse(prefs.shouldShowRatePrompt(0, TimeUnit.SECONDS, 0, 3, 1));
        prefs.resetLaunches();
        // Reset does not re-enable a disabled prompt. Even a fresh count of 3 stays off.
        assertFalse(launches(3).shouldShowRatePrompt(0, TimeUnit.SECONDS, 0, 3, 1));
    }

    @Test
    public void adCountKeepsRisingWhileNoAdIsLoaded() throws Exception {
        // Built with a null context. After call n the counter reads n-1, so seven calls leave 6.
        AdManager ads = new AdManager(null);
        Field count = AdManager.class.getDeclaredField("showCount");
        count.setAccessible(true);
        for (int call = 1; call <= 7; call++) {
            ads.maybeShowAd();
            assertEquals(call - 1, count.getInt(ads));
        }
    }
}
