/*
 * Sets up the shared guide library for the B&B guide, then runs the inherited home page. onCreate
 * feeds the guide name, app version, inspiration resources, flag icons, icon order and facility
 * labels into static setters before the base onCreate runs. The overrides give the guide's text, a
 * star drawable per establishment and up to two award labels taken from its Flags string.
 */
package com.dormevio.aabob.bandb;

import WebAPI.AAGetImageTask;
import WebAPI.AAGuideWebAPI;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.dormevio.aaguide.Activities.HomePageActivity;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.models.InspireMe;

import org.json.JSONObject;

public class BBGuideActivity extends HomePageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // If the package lookup throws, the exception is swallowed and the default version number
        // is sent instead.
        String aaGuideVersion = AAGuideWebAPI.DEFAULT_APP_VERSION_NUMBER;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            aaGuideVersion = pInfo.versionName;
        } catch (Exception ex) {
        }

        AAGuideWebAPI.AASetGuide(getGuideName(), aaGuideVersion);
        AAGetImageTask.AASetGuide(getGuideName());
        Guide.createGuide(this, getGuideName());
        InspireMe.init(new int[]{R.raw.cotswolds, R.raw.lake_district, R.raw.london, R.raw.south_west, R.raw.peak_district, R.raw.highlands});

        // Maps each single-letter flag code to an icon drawable; the catch exists because
        // JSONObject.put declares a checked JSONException.
        JSONObject icons = new JSONObject();
        try {
            icons.put("R", R.drawable.beds);
            icons.put("C", R.drawable.parking);
            icons.put("S", R.drawable.tv);
            icons.put("W", R.drawable.wifi);
            icons.put("P", R.drawable.pool);
            icons.put("T", R.drawable.aa);
            icons.put("D", R.drawable.dogs);
            icons.put("N", R.drawable.no_dogs);
            icons.put("B", R.drawable.breakfast);
            icons.put("V", R.drawable.dinner);
            icons.put("F", R.drawable.freeview);
        } catch (Exception exc) {
        }

        AAGuideWebAPI.AASetIcons(this, icons);

        // Lists each of the eleven codes in the icons map exactly once.
        AAGuideWebAPI.AASetIconOrder("TBVRCPSFWDN");

        // Only B and V get text labels; the two flag-label methods below read them back through
        // AALabelForFlag.
        JSONObject facilitiesLabels = new JSONObject();
        try {
            facilitiesLabels.putOpt("B", "Breakfast Award");
            facilitiesLabels.putOpt("V", "Dinner Award");
        } catch (Exception exc) {
        }
        AAGuideWebAPI.AASetFacilitiesLabels(facilitiesLabels);

        super.setHomePageClass(BBGuideActivity.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getDialogTitle() {
        return "AA B&B Guide";
    }

    @Override
    public String getGuideName() {
        return "BAB";
    }

    @Override
    public String getAppName() {
        return "B&B";
    }

    @Override
    public String getEstablishmentType() {
        return "B&B";
    }

    @Override
    public int getStarColor(JSONObject establishment) {
        int starColor = R.drawable.black_star;
        if (establishment.optBoolean("YellowStars")) {
            starColor = R.drawable.yellow_star;
        } else if (establishment.optBoolean("SilverStars")) {
            starColor = R.drawable.silver_star;
            if (!Guide.showSilverStarsInLegend) {
                Guide.showSilverStarsInLegend = true;
                SharedPreferences settings = getSharedPreferences("com.dormevio.aaguide.preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("showSilverStarsInLegend", true);
                editor.commit();
            }
        }
        return starColor;
    }

    @Override
    public String getFirstFlagLabel(JSONObject establishment) {
        String breakfast = "";
        String dinner = "";

        String flags = establishment.optString("Flags");
        if (flags.contains("B"))
            breakfast = AAGuideWebAPI.AALabelForFlag("B");
        if (flags.contains("V"))
            dinner = AAGuideWebAPI.AALabelForFlag("V");
        String summary = breakfast;
        if (breakfast.isEmpty()) {
            summary = dinner;
        }
        return summary;
    }

    @Override
    public String getSecondFlagLabel(JSONObject establishment) {
        String breakfast = "";
        String dinner = "";
        String summary = "";

        String flags = establishment.optString("Flags");
        if (flags.contains("B"))
            breakfast = AAGuideWebAPI.AALabelForFlag("B");
        if (flags.contains("V"))
            dinner = AAGuideWebAPI.AALabelForFlag("V");
        summary = dinner;
        if (breakfast.isEmpty()) {
            summary = "";
        }
        return summary;
    }

    @Override
    public String getExtraFlags() {
        return "R";
    }

}
