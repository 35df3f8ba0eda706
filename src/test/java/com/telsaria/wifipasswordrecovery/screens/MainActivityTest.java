/*
 * Robolectric tests of the main screen and its three tabs, plus public static helpers that the
 * other screen tests reuse to set Wi-Fi state, launch the activity, show a tab and click a button.
 * Wi-Fi state is set through the shadow WifiManager before launch or before a refresh call, and
 * each check reads the views the fragments show. Showing a tab moves the static pager and runs the
 * main looper so the tab's fragment has a view. Clicking runs the looper again and returns the
 * activity start the click caused. noAds resets the interstitial fill after each test.
 */
package com.telsaria.wifipasswordrecovery.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.telsaria.wifipasswordrecovery.ActivityDiscovery;
import com.telsaria.wifipasswordrecovery.R;
import com.telsaria.wifipasswordrecovery.screens.fragments.PasswordRecoveryFragment;
import com.telsaria.wifipasswordrecovery.screens.fragments.ToolsFragment;
import com.telsaria.wifipasswordrecovery.screens.fragments.WifiDetailsFragment;
import com.telsaria.wifipasswordrecovery.utils.ActivityStackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Obtained from the application, as Utils obtains it, so settings made on its shadow are what
     * the app reads.
     */
    public static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Wi-Fi on and connected to the named network, as Android reports it (name in quotes). */
    public static void connect(String ssid) {
        wifi().setWifiEnabled(true);
        shadowOf(wifi()).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes()).setNetworkId(1).build());
    }

    public static MainActivity launch() {
        // Granted before the activity is built, so onCreate finds the permission and makes no
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static View page(MainActivity activity, Class<? extends Fragment> type) {
        // WifiDetailsFragment maps to page 0, ToolsFragment to 2, and any other type to 1.
        MainActivity.vpPager.setCurrentItem(type == WifiDetailsFragment.class ? 0 : type == ToolsFragment.class ? 2 : 1);
        // Idling lets the pager create and attach the chosen fragment before its view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        // Reached when no fragment of the type is attached after the switch.
        throw new AssertionError(type + " not shown");
    }

    public static Intent click(MainActivity activity, View page, int id) {
        page.findViewById(id).performClick();
        // Runs any work the click posted, such as a start held back by an ad, before reading the
        // next started activity; the result is null if nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void noAds() {
        // The test fill flag is static, so it is cleared after every test to keep a loaded ad from
        // changing other tests' clicks.
        InterstitialAd.setTestFill(false);
    }

    @Test
    public void startShowsThreePagesAndBanner() {
        MainActivity activity = launch();
        assertEquals(3, MainActivity.vpPager.getAdapter().getCount());
        assertNotNull(page(activity, WifiDetailsFragment.class));
        assertNotNull(page(activity, PasswordRecoveryFragment.class));
        assertNotNull(page(activity, ToolsFragment.class));
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void wifiDetailsShowEachState() {
        // The test applies three states in turn: disabled, enabled without a connection, then
        // connected. The page is refreshed after each by calling checkWifiDetails directly.
        wifi().setWifiEnabled(false);
        View page = page(launch(), WifiDetailsFragment.class);
        TextView warning = page.findViewById(R.id.warningTv);
        assertEquals("Enable Your Wifi", warning.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.enableWifi).getVisibility());

        wifi().setWifiEnabled(true);
        WifiDetailsFragment.checkWifiDetails();
        assertEquals("No Wifi Connected", warning.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.showOnMap).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.enableWifi).getVisibility());

        connect("HomeNet");
        WifiDetailsFragment.checkWifiDetails();
        assertEquals(View.VISIBLE, page.findViewById(R.id.contectedLay).getVisibility());
        // The name set with connect appears without the quotes Android puts around it.
        assertEquals("HomeNet", ((TextView) page.findViewById(R.id.ConnectedwifiNameTv)).getText().toString());
    }

    @Test
    public void enableButtonTurnsWifiOnAndBroadcastRefreshesPage() {
        wifi().setWifiEnabled(false);
        MainActivity activity = launch();
        View page = page(activity, WifiDetailsFragment.class);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeLay);

        // The click enables Wi-Fi and starts the refresh spinner; the state broadcast then reaches
        // MainActivity's receiver, which refreshes the page and stops the spinner.
        page.findViewById(R.id.enableWifi).performClick();
        assertTrue(wifi().isWifiEnabled());
        assertTrue(swipe.isRefreshing());

        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Wifi Connected", ((TextView) page.findViewById(R.id.warningTv)).getText().toString());
        assertFalse(swipe.isRefreshing());
    }

    private static ScanResult network(String ssid) {
        // Only SSID is set, the one field the fragment reads from a scan result.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        return result;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type, or null when there is none.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The password shown in the row's view, built anew or over the given recycled one. */
    private static String password(ListView list, int row, View recycled) {
        // Calls the adapter directly so a recycled view can be passed, which checks that a row
        // overwrites what the old row left in it.
        View view = list.getAdapter().getView(row, recycled, list);
        return ((TextView) view.findViewById(R.id.tv_password_value)).getText().toString();
    }

    @Test
    public void scannedNetworksListedAndSavedPasswordSurvivesRestart() {
        // On the first launch nothing is stored, so the list holds the two scanned names in scan
        // order.
        shadowOf(wifi()).setScanResults(Arrays.asList(network("Cafe"), network("Office")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) page(controller.get(), PasswordRecoveryFragment.class);
        assertEquals(2, list.getCount());

        // Row 1 is Office; the password typed into the dialog's field is saved by the positive
        // button.
        list.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("s3cret");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("s3cret", password(list, 1, null));
        // The activity is torn down, and the saved list is read back on the next launch.
        controller.pause().stop().destroy();

        // On the second launch Office is stored and Home is new, giving Cafe, Office, Home. Office
        // keeps s3cret and Cafe has an empty password.
        shadowOf(wifi()).setScanResults(Arrays.asList(network("Office"), network("Home")));
        list = (ListView) page(launch(), PasswordRecoveryFragment.class);
        assertEquals(3, list.getCount());
        assertEquals("s3cret", password(list, 1, null));
        assertEquals("", password(list, 0, null));
        // Row 0, built over row 1's view, which shows s3cret, must show an empty password.
        assertEquals("", password(list, 0, list.getAdapter().getView(1, null, list)));
    }

    @Test
    public void toolButtonsOpenScreensAndMovePager() {
        MainActivity activity = launch();
        View details = page(activity, WifiDetailsFragment.class);
        // The details tab's who-is-connected button and the tools tab's scan button both start
        // ActivityDiscovery.
        assertEquals(ActivityDiscovery.class.getName(), click(activity, details, R.id.whoConnectedtBtn).getComponent().getClassName());
        View tools = page(activity, ToolsFragment.class);
        assertEquals(ActivityDiscovery.class.getName(), click(activity, tools, R.id.scanNetworkBtn).getComponent().getClassName());
        assertEquals(KillBackgroundApps.class.getName(), click(activity, tools, R.id.killAppsBtn).getComponent().getClassName());
        // The password recovery button starts nothing and moves the pager to page 1.
        click(activity, tools, R.id.passwordstRecoveryBtn);
        assertEquals(1, MainActivity.vpPager.getCurrentItem());
    }

    @Test
    public void storeAndPolicyLinksOpenTheirPages() {
        MainActivity activity = launch();
        View tools = page(activity, ToolsFragment.class);
        // Store buttons give market: addresses for the app itself and for two other packages; the
        // policy button opens the address from resources unchanged.
        assertEquals("market://details?id=com.telsaria.wifipasswordrecovery",
                click(activity, tools, R.id.ratethisiBtn).getDataString());
        assertEquals("market://details?id=com.pappogames.gpsphonetracker",
                click(activity, tools, R.id.gptaddBtn).getDataString());
        assertEquals("market://details?id=com.papogames.findmylostphone",
                click(activity, tools, R.id.flpaddBtn).getDataString());
        assertEquals(activity.getString(R.string.privacy_policy_url),
                click(activity, tools, R.id.privacyPolicyBtn).getDataString());
    }

    @Test
    public void shareOffersStoreLinkInChooser() {
        MainActivity activity = launch();
        // shareApp wraps an ACTION_SEND text intent in a chooser, and the text ends with this
        // package's store path.
        ActivityStackManager.shareApp(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.telsaria.wifipasswordrecovery"));
    }

    @Test
    public void loadedInterstitialDelaysActionUntilClosed() {
        // With an ad filled, the click starts nothing at once; KillBackgroundApps starts only
        // after the main looper is idled.
        InterstitialAd.setTestFill(true);
        MainActivity activity = launch();
        View details = page(activity, WifiDetailsFragment.class);
        details.findViewById(R.id.killAppsBtn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KillBackgroundApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
