/*
 * Checks the launch sequence: the splash activity shows its image and starts the home activity
 * once the main looper has run for one second, not sooner, and then finishes. The home activity is
 * built from the intent the splash started. The test then checks the guide's shared state: the
 * home page registered, the Inspire Me entries and the nearest place listed once the near-me
 * search is done.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dormevio.aaguide.Activities.HomePageActivity;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.models.InspireMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 1: the splash shows for one second, then the home page opens with the guide set up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashThenHomePageWithTheGuideSetUp() {
        AppHarness.serviceUrl();
        // These coordinates are the ones the tablet test sends as York.
        AppHarness.setDeviceLocation(53.96, -1.08);
        BBSplashScreenActivity splash = Robolectric.buildActivity(BBSplashScreenActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.splashImage);
        assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());

        // After 900 ms no activity has started; the further 100 ms brings the total to 1000 ms,
        // and only then is the home activity started.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BBGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the splash's own intent gives the home activity whatever extras the splash
        // put on it.
        BBGuideActivity home = Robolectric.buildActivity(BBGuideActivity.class, next).setup().get();
        assertSame(home, HomePageActivity.homePage);
        assertEquals(6, InspireMe.count());
        AppHarness.waitUntil(() -> Guide.guide.getNearMeFound());
        AppHarness.settle();
        // At the York coordinates set above, Minster Gate is the nearest place and heads Near Me.
        assertEquals("Minster Gate", AppHarness.names(home.findViewById(R.id.nearMe)).get(0));
    }
}
