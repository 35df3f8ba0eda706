/*
 * Robolectric test of the kill-background-apps screen. It installs one user package and one system
 * package, opens the screen from the Tools tab, and follows it through its timed states and its
 * buttons. The clock is moved by hand with frames paused, so each visibility check runs at a known
 * second after the start. lastKilled reads the package the shadow ActivityManager recorded as last
 * killed.
 */
package com.telsaria.wifipasswordrecovery.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.telsaria.wifipasswordrecovery.ActivityDiscovery;
import com.telsaria.wifipasswordrecovery.R;
import com.telsaria.wifipasswordrecovery.screens.fragments.ToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KillBackgroundAppsTest {

    /**
     * Registers a package with the shadow package manager; flags 0 makes it a user app,
     * FLAG_SYSTEM a system one.
     */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String lastKilled() {
        return shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    /** Steps the clock a second at a time, as the timer's ticks are posted one after another. */
    private static void seconds(int count) {
        for (int i = 0; i < count; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void killsUserAppsThenShowsResultAndButtonsAct() {
        install("a.user.app", 0);
        install("z.system.app", ApplicationInfo.FLAG_SYSTEM);
        MainActivity main = MainActivityTest.launch();
        Intent intent = MainActivityTest.click(main, MainActivityTest.page(main, ToolsFragment.class), R.id.killAppsBtn);
        // Frames wait for the clock, or the endless ripple would run it, and the timer with it, ahead.
        ShadowChoreographer.setPaused(true);
        // setup runs create, start and resume, so the kill has already happened by the next lines.
        KillBackgroundApps screen = Robolectric.buildActivity(KillBackgroundApps.class, intent).setup().get();

        // Only the package without FLAG_SYSTEM is listed and killed.
        assertEquals(1, screen.notSystemPackages.size());
        assertEquals("a.user.app", screen.notSystemPackages.get(0).packageName);
        assertEquals("a.user.app", lastKilled());

        // One second in, the first image is shown with a drawable set.
        seconds(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img1).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.img1)).getDrawable());
        // At five seconds in total, the result view replaces the before-killing view.
        seconds(4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.afterKilling).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.beforeKilling).getVisibility());

        // Clicking kill again brings back the before-killing view, and seven more seconds bring
        // back the result.
        screen.findViewById(R.id.killAppsBtn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.beforeKilling).getVisibility());
        seconds(7);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.afterKilling).getVisibility());

        screen.findViewById(R.id.scanNetworkBtn).performClick();
        assertEquals(ActivityDiscovery.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.ratethisiBtn).performClick();
        // Store buttons open market: addresses, the first for the app's own package and the next
        // for another package.
        assertEquals("market://details?id=com.telsaria.wifipasswordrecovery", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.flpaddBtn).performClick();
        assertEquals("market://details?id=com.papogames.findmylostphone", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.passwordstRecoveryBtn).performClick();
        // The password recovery button finishes this screen and sets MainActivity's static pager
        // to page 1.
        assertTrue(screen.isFinishing());
        assertEquals(1, MainActivity.vpPager.getCurrentItem());
    }
}
