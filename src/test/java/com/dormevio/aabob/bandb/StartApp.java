/*
 * Finds the town's coordinates in the places database shipped as a raw resource, puts the device
 * there through AppHarness, launches the app and waits until the guide reports its near-me search
 * done. It then prints the names shown in three home-page grids, with distances where the cell has
 * them, and saves a screenshot whose path it prints. The location is set before launch, so the app
 * starts with the device already at the town.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.aaguide.models.Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The start command (see README): runs the app from its launcher with the device at a town
 * (-Dtown=..., York by default), prints what the home page shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        String town = System.getProperty("town", "York");
        Location location = townLocation(town);
        // townLocation gives null when no place name matches, and this stops the run with the town
        // named instead of failing later on a null location.
        assertNotNull("no town called " + town + " in the places database", location);
        AppHarness.setDeviceLocation(location.getLatitude(), location.getLongitude());

        BBGuideActivity home = AppHarness.launch();
        // Reading the grids before the near-me search has finished could print an empty Near Me
        // section.
        AppHarness.waitUntil(() -> Guide.guide.getNearMeFound());
        AppHarness.settle();

        System.out.println("Home page, device at " + town + ":");
        print("Near Me", home.findViewById(R.id.nearMe), R.id.title, R.id.distance);
        print("Favourites", home.findViewById(R.id.favourites), R.id.title, R.id.distance);
        // Passing 0 as the detail id makes print list names only.
        print("Inspire Me", home.findViewById(R.id.inspireMe), R.id.title, 0);
        System.out.println("Screenshot: " + AppHarness.screenshot(home, "home").getAbsolutePath());
    }

    /**
     * Prints the section title, or the title with (hidden) when the grid isn't shown. The loop
     * also tests isShown, so a hidden grid lists no cells. A cell whose name view is missing,
     * hidden or empty is skipped, and a found detail view's text follows the name after two
     * spaces.
     */
    private static void print(String section, ViewGroup grid, int nameId, int detailId) {
        System.out.println(section + (grid.isShown() ? ":" : ": (hidden)"));
        for (int i = 0; grid.isShown() && i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(nameId);
            TextView detail = detailId == 0 ? null : grid.getChildAt(i).findViewById(detailId);
            if (name != null && name.isShown() && name.getText().length() > 0)
                System.out.println("  " + name.getText() + (detail == null ? "" : "  " + detail.getText()));
        }
    }

    /** Looks the town up in the app's bundled places database. */
    private static Location townLocation(String town) throws Exception {
        // openDatabase needs a file path, while the resource comes only as a stream, so it is
        // copied to a temporary file first.
        File file = File.createTempFile("places", ".db");
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.places_small);
             FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // LIKE with no wildcards matches case-insensitively for ASCII letters, so york finds York;
        // a % or _ in the town would act as a wildcard. Only the first matching row is used.
        try (Cursor cursor = db.rawQuery("select Easting, Northing from Places where PlaceName like ?", new String[] {town})) {
            return cursor.moveToFirst() ? Guide.locationForEastingNorthing(cursor.getInt(0), cursor.getInt(1)) : null;
        } finally {
            db.close();
        }
    }
}
