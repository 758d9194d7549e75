/*
 * Checks that once the home page is up, AAGuideWebAPI holds the icon order, the flag labels and
 * the 40-pixel icon images from the service's config.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;

import WebAPI.AAGuideWebAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the service's GetConfig sets the icon order, the labels and the icon images. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Test
    public void configGivesIconOrderLabelsAndImages() {
        AppHarness.home(53.96, -1.08);
        // The icon images load after the home page is ready, so the test waits until the N icon is
        // 40 pixels wide.
        AppHarness.waitUntil(() -> AAGuideWebAPI.AAIconForFlag("N").getWidth() == 40);
        assertEquals("RTBVCPSFWDN", AAGuideWebAPI.AAIconOrder());
        assertEquals("AA Recommended", AAGuideWebAPI.AALabelForFlag("T"));
        assertEquals("Breakfast Award", AAGuideWebAPI.AALabelForFlag("B"));
        assertEquals(40, AAGuideWebAPI.AAIconForFlag("R").getHeight());
    }
}
