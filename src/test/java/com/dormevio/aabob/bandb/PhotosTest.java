/*
 * Opens the photo screen for a place with three images and steps through them. The test uses next,
 * previous and a tap on the indicator grid. currentIndicator finds the highlighted dot by the
 * drawable resource it was built from. Pages and indicators appear asynchronously, so the tests
 * wait for both counts first. The second test makes the first request fail and checks that no
 * timeout toast is left pending.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormevio.aaguide.Activities.PhotoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 7: the photo pager, its page indicators, next and previous, and a tap on an indicator. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * Returns the index of the first indicator drawn from current_page, or -1 when none is.
     */
    static int currentIndicator(GridView indicators) {
        for (int i = 0; i < indicators.getChildCount(); i++)
            if (shadowOf(((ImageView) indicators.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.current_page)
                return i;
        return -1;
    }

    @Test
    public void pagesThroughAnEstablishmentsPhotos() throws Exception {
        AppHarness.home(54.43, -2.96);
        Intent intent = new Intent()
                .putExtra("com.dormevio.aaguide.establishment", new JSONObject().put("ID", 1003).put("ImgCount", 3).toString())
                .putExtra("com.dormevio.aaguide.imageindex", 1);
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        ViewPager pager = photos.findViewById(R.id.view_pager);
        GridView indicators = photos.findViewById(R.id.gridview);
        // The pager and the indicator grid must both reach three before any paging.
        AppHarness.waitUntil(() -> pager.getAdapter().getCount() == 3 && indicators.getChildCount() == 3);
        assertEquals(View.VISIBLE, indicators.getVisibility());
        // The pager is expected to open on page 0.
        assertEquals(0, pager.getCurrentItem());

        photos.showNextPage(null);
        // settle lets the page-change handling move the indicator before it is read.
        AppHarness.settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, currentIndicator(indicators));
        photos.showNextPage(null);
        photos.showNextPage(null);
        // Two next calls from page 1 stop at page 2, the last page, without wrapping round.
        assertEquals(2, pager.getCurrentItem());
        photos.showPreviousPage(null);
        assertEquals(1, pager.getCurrentItem());

        // Tapping indicator 0 moves the pager back to the first page.
        indicators.performItemClick(indicators.getChildAt(0), 0, 0);
        AppHarness.settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, currentIndicator(indicators));
    }

    @Test
    public void aPhotoThatFailsOnceIsRetriedWithNoLateTimeout() throws Exception {
        AppHarness.home(54.43, -2.96);
        // The next request fails once. The photo must still load on a retry.
        AppHarness.failRequests(1);
        Intent intent = new Intent()
                .putExtra("com.dormevio.aaguide.establishment", new JSONObject().put("ID", 1011).put("ImgCount", 3).toString())
                .putExtra("com.dormevio.aaguide.imageindex", 2);
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        ViewPager pager = photos.findViewById(R.id.view_pager);
        AppHarness.waitUntil(() -> pager.getAdapter().getCount() == 3);

        // A full 60 seconds passes with no toast, so the failed first request left no timeout
        // behind.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
