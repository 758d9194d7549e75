/*
 * Shows the open-source license text from Google Play services on a screen without a title bar,
 * and the close handler finishes that screen.
 */
package com.dormevio.aaguide.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.utilities.DeviceType;

public class LicenseActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_license);

        // Phones are locked to landscape, while tablets keep their normal orientation.
        if (!DeviceType.deviceIsTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        TextView myTextView = (TextView)findViewById(R.id.text_view);
        String licenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this);
        myTextView.setText(licenseInfo);
    }

    /**
     * The single View parameter is the signature that an XML onClick handler needs.
     */
    public void close(View view) {
        finish();
    }
}
