/*
 * Classifies the device by the configuration's smallestScreenWidthDp, the narrower screen side in
 * dp whichever way the device is rotated.
 */
package com.dormevio.aaguide.utilities;

import android.content.Context;
import android.content.res.Configuration;

// Defines whether the device is a tablet device or not
public class DeviceType
{
    public static boolean deviceIsTablet( Context context )
    {
        Configuration configuration;

        configuration = context.getResources().getConfiguration();
        if( configuration.smallestScreenWidthDp >= 600 )
            return true;
        else
            return false;
    }

    public static boolean deviceIsSmallTablet( Context context )
    {
        Configuration configuration;

        configuration = context.getResources().getConfiguration();
        // Half-open range: 720 dp counts as a small tablet, while 800 dp counts only as a tablet.
        if( configuration.smallestScreenWidthDp >= 600 &&
            configuration.smallestScreenWidthDp < 800 )
            return true;
        else
            return false;
    }
}
