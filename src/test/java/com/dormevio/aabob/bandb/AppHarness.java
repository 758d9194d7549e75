package com.dormevio.aabob.bandb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.aaguide.models.Guide;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import guideservice.GuideService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The host's part in tests and the start command: service stand-in, device location, launch. */
public final class AppHarness {
    private AppHarness() {
    }

    /** Starts the guide service stand-in once per JVM and points the app at it. */
    public static String serviceUrl() {
        // The system property doubles as the once-per-JVM flag and as the address the app reads.
        String url = System.getProperty("guide.server");
        if (url == null) {
            try {
                // Port 0 lets the system pick a free port.
                url = new GuideService(0).url();
            } catch (Exception e) {
                // Wrapped so callers need not declare checked exceptions.
                throw new IllegalStateException(e);
            }
            System.setProperty("guide.server", url);
        }
        return url;
    }

    public static void setDeviceLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the location is set.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Only the GPS provider is enabled and given a last known location, timestamped now.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Sends the app's requests through a local proxy that answers the next {@code count} of them
     * with 503 Service Unavailable, while the device stays online; later ones reach the service.
     */
    public static void failRequests(int count) throws IOException {
        // Atomic, because the server may run its handler on more than one thread.
        AtomicInteger left = new AtomicInteger(count);
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            // The body is drained before replying.
            exchange.getRequestBody().readAllBytes();
            // The count-th request clears the proxy, so later requests go direct, though this one
            // still gets 503. With count 2, requests 1 and 2 fail and 3 reaches the service. Count
            // must be at least 1; from 0 the counter goes past zero and every request fails.
            if (left.decrementAndGet() == 0)
                System.clearProperty("http.proxyHost");
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        proxy.start();
        useProxy(proxy.getAddress().getPort());
    }

    /** Sends the app's plain HTTP requests, loopback ones included, through a proxy on this port. */
    public static void useProxy(int port) {
        // The http.* properties only route plain HTTP; HTTPS is unaffected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // An empty list overrides the default that lets localhost and loopback bypass the proxy.
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Starts the launcher activity, lets the splash pass and opens the home page it asks for. */
    public static ActivityController<BBGuideActivity> launchController() {
        // The address property must be set before the splash starts the app.
        serviceUrl();
        BBSplashScreenActivity splash = Robolectric.buildActivity(BBSplashScreenActivity.class).setup().get();
        // Advances the main looper a second so the splash's delayed start runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Home is built from the splash's own intent so its extras carry over.
        return Robolectric.buildActivity(BBGuideActivity.class, next).setup();
    }

    public static BBGuideActivity launch() {
        return launchController().get();
    }

    /** Puts the device at a place, launches the app and waits for the near-me answer. */
    public static BBGuideActivity home(double latitude, double longitude) {
        setDeviceLocation(latitude, longitude);
        BBGuideActivity home = launch();
        waitUntil(() -> Guide.guide.getNearMeFound());
        // The near-me answer arrives first; settle lets the UI updates it posted land.
        settle();
        return home;
    }

    /** Opens the activity that the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started; a different class also fails.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The names shown in a grid of summary or detail cells, top to bottom. */
    public static List<String> names(ViewGroup grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView title = cell.findViewById(R.id.title);
            // Hidden cells, cells without a title and empty titles are skipped, so placeholders do
            // not count.
            if (cell.getVisibility() == View.VISIBLE && title != null && title.isShown() && title.getText().length() > 0)
                names.add(title.getText().toString());
        }
        return names;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitUntil(BooleanSupplier condition) {
        // Gives up after 20 seconds, checking every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs main-thread posts before each check so results delivered there are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background work finish and the main looper run what it posted. */
    public static void settle() {
        // Always waits the full 1.5 seconds; it does not stop early when work is done.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, as an unlaid-out window would give,
        // so each is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
