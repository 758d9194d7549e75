/*
 * Compares the resource IDs in com.dormevio.aaguide.R with those in this package's R, and checks
 * them against the runtime resource table. For each nested type class, it loads the same-named
 * class in the app's R and compares every int field. Names the resource table can find under the
 * app package must resolve to the same number. More than 180 such matches are required.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Both committed R classes agree, and every resource the app defines has R's number. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void resourceTableMatchesR() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : com.dormevio.aaguide.R.class.getClasses()) {
            // Class.forName throws if the app's R lacks a nested class of that name, which fails
            // the test.
            Class<?> app = Class.forName(R.class.getName() + "$" + type.getSimpleName());
            for (Field field : type.getFields()) {
                // Only int fields are compared, so array fields are skipped.
                if (field.getType() != int.class)
                    continue;
                // The field name is the failure message, so a mismatch names the ID.
                assertEquals(field.getName(), field.getInt(null), app.getField(field.getName()).getInt(null));
                // getIdentifier returns 0 when no resource has this name and type in the package.
                // Such names skip the table check and are not counted.
                int found = resources.getIdentifier(field.getName(), type.getSimpleName(), "com.dormevio.aabob.bandb");
                if (found != 0) {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), found);
                    checked++;
                }
            }
        }
        // The count guards against a lookup that matched almost nothing and passed trivially.
        assertTrue("checked " + checked, checked > 180);
    }
}
