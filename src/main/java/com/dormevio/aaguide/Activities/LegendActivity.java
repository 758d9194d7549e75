/*
 * Loads the legend page as HTML from a raw resource, fills in its version, device and link
 * placeholders, and hands the result to the parent web-view screen's three-argument onCreate.
 */
package com.dormevio.aaguide.Activities;

import WebAPI.AAGuideWebAPI;

import android.os.Bundle;

import com.dormevio.aaguide.R;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.utilities.DeviceType;

public class LegendActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String deviceName = (DeviceType.deviceIsTablet(this) ? "Tablet" : "Phone");

        String html = stringFromAssetFile(this, R.raw.legend);
        html = html.replace("*VERSION*", AAGuideWebAPI.AAVersionNumber()).
                replace("*DEVICE*", deviceName).
                replace("*URL*", "https://wss.guide.example");

        // The marker comment becomes a CSS display: none declaration, so the silver-star entry is
        // hidden unless the flag is set.
        if (!Guide.showSilverStarsInLegend)
           html = html.replace("/* SILVER STAR */", "display: none");

        super.onCreate(savedInstanceState, "Key & Legends", html);
    }
}
