/*
 * Puts the app in failure states and checks the dialog, toast or settings intent each one
 * produces. goOffline clears the active network and routes HTTP through a proxy port with no
 * listener, so requests fail. goOnline undoes this after every test, and the first test also calls
 * it midway to restore the network. waitForDialog polls until any alert exists, because network
 * failures arrive asynchronously. The location and Play services dialogs appear at launch, so that
 * test reads them at once.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.dormevio.aaguide.models.Guide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/** Job 12: no internet, airplane mode, the 60 s timeout, location off and missing Play services. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * The shared application gives the system services and content resolver each test changes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Cuts the device off: no active network, and every connection refused. */
    private void goOffline() throws Exception {
        // No active network is reported to the app.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int closedPort;
        // Port 0 lets the OS pick a free port. Closing the socket at the end of the try leaves
        // that port with nothing listening, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppHarness.useProxy(closedPort);
    }

    @After
    public void goOnline() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        ShadowPausedAsyncTask.reset();
        GooglePlayServicesUtil.setStatus(ConnectionResult.SUCCESS);
    }

    private static AlertDialog waitForDialog() {
        // Waits for any dialog at all, then returns the newest one.
        AppHarness.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void noInternetDialogThenConnectivityBringsDataBack() throws Exception {
        AppHarness.setDeviceLocation(53.96, -1.08);
        goOffline();
        ActivityController<BBGuideActivity> home = AppHarness.launchController();
        AlertDialog dialog = waitForDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You do not have an internet connection"));
        assertTrue(!Guide.guide.getDataAvailable());

        // The negative button is expected to restart home with a "No internet" homepage extra.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("No internet", back.getStringExtra("com.dormevio.aaguide.homepage"));
        // Sending that intent back to home makes it open the system settings screen.
        home.newIntent(back);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home.get()).getNextStartedActivity().getAction());

        goOnline();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The network is restored and CONNECTIVITY_ACTION is broadcast, which should make the app
        // fetch again until Near Me is found.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHarness.waitUntil(() -> Guide.guide.getNearMeFound());
        assertTrue(Guide.guide.getDataAvailable());
    }

    @Test
    public void airplaneModeDialogOffersSettings() throws Exception {
        AppHarness.setDeviceLocation(53.96, -1.08);
        // With airplane mode set before launch, the app shows the airplane mode message instead of
        // the no-internet one.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        goOffline();
        ActivityController<BBGuideActivity> home = AppHarness.launchController();
        AlertDialog dialog = waitForDialog();
        assertEquals("Turn Off Airplane Mode or Use Wi-Fi to Access Data", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Airplane mode", shadowOf(home.get()).getNextStartedActivity().getStringExtra("com.dormevio.aaguide.homepage"));
    }

    @Test
    public void aSilentServiceGivesTheTimeoutToastAfterSixtySeconds() {
        AppHarness.setDeviceLocation(53.96, -1.08);
        // The executor drops every task, so no request ever finishes and only the 60-second
        // timeout can fire.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        BBGuideActivity home = AppHarness.launch();
        // At 59 seconds no toast has appeared yet.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // One more second reaches 60 seconds, and the timeout toast shows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Still attempting to retrieve AA content. Please be patient or try again later.", ShadowToast.getTextOfLatestToast());
        // Near Me stays hidden because no data arrived.
        assertEquals(View.GONE, home.findViewById(R.id.nearMe).getVisibility());
    }

    @Test
    public void aServiceThatKeepsFailingEndsInTheFailureDialog() throws Exception {
        AppHarness.setDeviceLocation(53.96, -1.08);
        // Integer.MAX_VALUE makes every request in this test fail.
        AppHarness.failRequests(Integer.MAX_VALUE);
        AppHarness.launch();
        // A guide left by an earlier test may fail first; this one must.
        AppHarness.waitUntil(() -> !Guide.guide.getDataAvailable());
        AlertDialog dialog = waitForDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You do not have an internet connection"));
    }

    @Test
    public void locationOffAndPlayServicesDialogs() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off and no location providers are allowed, so the app finds
        // location disabled at launch.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
        BBGuideActivity home = AppHarness.launch();
        // This dialog is shown during launch, so it is read without waiting.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Turn on Location Services to Allow \"B&BGuide\" to Determine Your Location", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button opens the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // Play services are disabled and location restored, so the newest dialog is the Play
        // services one.
        GooglePlayServicesUtil.setStatus(ConnectionResult.SERVICE_DISABLED);
        AppHarness.setDeviceLocation(53.96, -1.08);
        AppHarness.launch();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Enable Google Play Services", shadowOf(dialog).getTitle().toString());
        assertEquals("Enable", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
