package com.wellatix.islamic.Prayer.qibla.compass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.wellatix.islamic.Prayer.qibla.compass.Utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        System.out.println("frameDelay " + ShadowChoreographer.getFrameDelay());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo(); pi.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        new AppSettings(RuntimeEnvironment.getApplication());
        Location l = new Location(""); l.setLatitude(51.5074); l.setLongitude(-0.1278);
        AppSettings.saveLocation(l);
        AppSettings.saveCityName("London");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("t=" + (i+1)*100 + " wall " + (System.nanoTime()/1000000) + " angle " + MainActivity.compassView.getAnimation());
        }
        System.out.println(((TextView) a.findViewById(R.id.degree)).getText());
    }
}
