/*
 * Robolectric checks of the About page and the Key & Legends page. The About test first launches
 * the home page through AppHarness. It then checks the title, the version in the loaded HTML, the
 * legal-notices button that starts LicenseActivity, and the close button that finishes the page.
 * The legend test loads the legend twice, once before and once after a York launch, and compares
 * the HTML to see the silver-star row hidden and then shown.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.AboutActivity;
import com.dormevio.aaguide.Activities.LegendActivity;
import com.dormevio.aaguide.Activities.LicenseActivity;
import com.dormevio.aaguide.models.Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: About with the version and legal notices, and Key & Legends with its silver-star row. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Reads the HTML that was last passed to loadDataWithBaseURL on the web_view WebView, as the
     * Robolectric shadow recorded it. This works only if the page loaded its content through that
     * call.
     */
    static String html(android.app.Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutShowsTheVersionAndLegalNotices() {
        AppHarness.home(53.96, -1.08);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About", ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertTrue(html(about).contains("Version 2.0"));
        View legal = about.findViewById(R.id.legal_notices_button);
        assertEquals(View.VISIBLE, legal.getVisibility());
        legal.performClick();
        LicenseActivity license = AppHarness.next(about, LicenseActivity.class);
        assertTrue(((TextView) license.findViewById(R.id.text_view)).getText().toString().startsWith("Legal notices"));
        // Close finishes the About activity instead of starting another one.
        about.findViewById(R.id.close).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void legendShowsTheSilverStarRowOnlyOnceOneWasSeen() {
        // The guide is built before any launch, so no silver-star place has been seen yet and the
        // row should be hidden.
        Guide.createGuide(RuntimeEnvironment.getApplication(), "BAB");
        String before = html(Robolectric.buildActivity(LegendActivity.class).setup().get());
        assertTrue(before.contains(".silver { display: none }"));
        assertTrue(before.contains("for Phone"));

        // York's nine nearest include silver-star places.
        AppHarness.home(53.96, -1.08);
        // The guide is rebuilt after the launch, so the legend sees what the launch recorded.
        Guide.createGuide(RuntimeEnvironment.getApplication(), "BAB");
        String after = html(Robolectric.buildActivity(LegendActivity.class).setup().get());
        // Any "display: none" still in the HTML would mean the row is still hidden.
        assertFalse(after.contains("display: none"));
    }
}
