// Stand-in for Google Play services (no registry serves it here). The services are present
// (SUCCESS) unless a test sets another status with setStatus.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class GooglePlayServicesUtil {
    private static int sStatus = ConnectionResult.SUCCESS;

    public static void setStatus(int status) {
        sStatus = status;
    }

    /**
     * The context is ignored and the setStatus value is returned, unlike Play services, which
     * checks the device.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return sStatus;
    }

    public static boolean isUserRecoverableError(int status) {
        return status == ConnectionResult.SERVICE_MISSING
                || status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || status == ConnectionResult.SERVICE_DISABLED;
    }

    /** The resolution opens the system settings, where the services would be enabled or updated. */
    public static PendingIntent getErrorPendingIntent(int status, Context context, int requestCode) {
        if (!isUserRecoverableError(status))
            return null;
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "Legal notices of the Google Play services stand-in: this build uses a plain"
                + " stand-in for Play services and its maps, which carries no third-party licences.";
    }
}
