/*
 * Opens the home page's drawer from the menu, checks the six item names and which items are
 * enabled, then picks two items. Inspire Me starts BBGuideActivity again with the home page name
 * as an extra. About leaves the drawer closed and starts AboutActivity. slide runs after every
 * open or pick, so the drawer's animation has reached its end before any state is read.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 10: the drawer's items, each enabled by the guide's state, and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /** Lets the drawer's slide run: it moves as frames are drawn. */
    static void slide(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap throws if the width or
        // height is zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty steps of 50 ms give two seconds of looper time, and each step draws a frame so the
        // slide keeps moving.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    @Test
    public void itemsFollowStateAndOpenTheirPages() {
        BBGuideActivity home = AppHarness.home(53.96, -1.08);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(shadowOf(home).clickMenuItem(R.id.open_drawer));
        slide(home);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        ListView list = home.findViewById(R.id.drawer_list);
        String[] names = {"Near Me", "Map", "Favourites", "Inspire Me", "Key & Legends", "About"};
        // Only Favourites is expected to be disabled, in a launch where no favourite has been
        // saved.
        boolean[] enabled = {true, true, false, true, true, true};
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) list.getChildAt(i);
            assertEquals(names[i], item.getText().toString());
            assertEquals(names[i], enabled[i], item.isEnabled());
        }

        list.performItemClick(list.getChildAt(3), 3, 0);
        slide(home);
        Intent inspire = shadowOf(home).getNextStartedActivity();
        // Inspire Me does not open an activity of its own. It starts the home activity again, and
        // the extra names the page to show.
        assertEquals(BBGuideActivity.class.getName(), inspire.getComponent().getClassName());
        assertEquals("Inspire Me", inspire.getStringExtra("com.dormevio.aaguide.homepage"));

        shadowOf(home).clickMenuItem(R.id.open_drawer);
        slide(home);
        list.performItemClick(list.getChildAt(5), 5, 0);
        slide(home);
        // Picking About leaves the drawer closed, and AboutActivity is the next activity started.
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        AppHarness.next(home, AboutActivity.class);
    }
}
