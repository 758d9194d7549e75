/*
 * Fills an establishment detail view from a JSON object and handles its action buttons.
 * prepareDetailView stores the object as the tag of the root view and of each action button. The
 * static actions read it back from the tag of the view they receive and start a dial, map, mail or
 * browser intent. makeCall first shows a confirmation dialog whose buttons go to a DetailAdapter
 * instance holding that same view, so onClick can read the tag again. Labels whose text is empty
 * are set to GONE so the layout closes up around them.
 */
package com.dormevio.aaguide.Adapters;

import WebAPI.AAGuideWebAPI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.HomePageActivity;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.AAImageView;
import com.dormevio.aaguide.utilities.DeviceType;
import com.dormevio.aaguide.utilities.FormatAddress;

import org.json.JSONObject;

public class DetailAdapter implements DialogInterface.OnClickListener {
    private View mView;

    /**
     * Decides whether the call button is shown at all; devices without telephony hide it instead
     * of just dimming it.
     */
    private static boolean canMakeCall(Context c) {
        PackageManager pm = c.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the Call button dials; Cancel does nothing here and the dialog closes itself.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            JSONObject establishment = (JSONObject)mView.getTag();
            String tel = establishment.optString("Phone");
            tel = "tel:" + tel;
            // The "(0)" is removed after the prefix is added, so "+44 (0)20 1234" becomes "tel:+44
            // 20 1234".
            tel = tel.replace("(0)", "");
            // ACTION_DIAL only opens the dialer with the number filled in, so the user still
            // confirms there.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
            mView.getContext().startActivity(callIntent);
        }
    }

    public static void makeCall(View v) {
        AlertDialog.Builder b = new AlertDialog.Builder(v.getContext());
        JSONObject establishment = (JSONObject)v.getTag();
        String tel = establishment.optString("Phone");
        String msg = "Call " + establishment.optString("Name") + " on " + tel  + " ?";
        int ppm = establishment.optInt("PPM");
        // The charge line is added only for a positive PPM; a missing PPM gives 0 and adds
        // nothing.
        if (ppm > 0)
            msg += "\n\nCalls cost " + ppm + "p per minute plus your phone company's access charge.";
        // Needs HomePageActivity.homePage to be set before any call button is tapped.
        b.setTitle(HomePageActivity.homePage.getDialogTitle());
        b.setMessage(msg);
        // One instance serves both buttons and keeps the tapped view, whose tag holds the
        // establishment.
        DetailAdapter da = new DetailAdapter(v);
        b.setPositiveButton("Call", da);
        b.setNegativeButton("Cancel", da);
        b.show();
    }

    public static void showDirections(View v) {
        JSONObject establishment = (JSONObject)v.getTag();
        // The destination is "Name, Address", so a name "Inn" and address "1 High St" give
        // daddr=Inn, 1 High St.
        String url = "http://maps.google.com/maps?daddr=";
        url += establishment.optString("Name");
        url += ", ";
        url += establishment.optString("Address");
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        v.getContext().startActivity(i);
    }

    public static void composeEmail(View v) {
        JSONObject establishment = (JSONObject)v.getTag();
        // SENDTO with a mailto URI limits the choice to apps that send email.
        String url = "mailto:" + establishment.optString("Email");
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        v.getContext().startActivity(i);
    }

    public static void showWebsite(View v) {
        JSONObject establishment = (JSONObject)v.getTag();
        // An empty URL cannot arrive from a tap, because prepareDetailView makes the website
        // button unclickable when URL is empty.
        String url = establishment.optString("URL");
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        v.getContext().startActivity(i);
    }

    public DetailAdapter(View v) {
        mView = v;
    }

    private static void setLabelText(View v, int id, String text) {
        TextView label = (TextView)v.findViewById(id);
        label.setText(text);
        label.setVisibility(text.isEmpty() ? View.GONE: View.VISIBLE);
    }

    /**
     * The view may be recycled from another establishment, so each field is set or hidden on every
     * call rather than only when data is present.
     */
    public static void prepareDetailView(View v, JSONObject establishment) {
        v.setBackgroundColor(0xd9ffefc2);
        // The root and each button carry the establishment, so handlers given either view can read
        // it.
        v.setTag(establishment);
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setText(establishment.optString("Name"));
        AAImageView ai = (AAImageView)v.findViewById(R.id.image);
        // Image index 0 is the establishment's first image, loaded as a thumbnail.
        ai.setImage(0, establishment.optInt("ID"), ScaleType.CENTER_CROP, true);
        setLabelText(v, R.id.type, establishment.optString("Category"));

        String starsLabel = HomePageActivity.homePage.getStarsLabel(establishment);
        setLabelText(v, R.id.stars_label, starsLabel);

        LinearLayout ll = (LinearLayout)v.findViewById(R.id.stars);
        int stars = establishment.optInt("Grade");
        // A Grade of 0 hides the whole star row; otherwise showHideChildren shows exactly Grade
        // stars.
        ll.setVisibility(stars == 0 ? View.GONE : View.VISIBLE);
        int resource = HomePageActivity.homePage.getStarColor(establishment);
        showHideChildren(ll, stars, resource);
        int rosettes = establishment.optInt("Rosettes");
        TextView tv = (TextView)v.findViewById(R.id.rosettes_label);
        tv.setVisibility(rosettes == 0 ? View.GONE : View.VISIBLE);
        ll = (LinearLayout)v.findViewById(R.id.rosettes);
        ll.setVisibility(rosettes == 0 ? View.GONE : View.VISIBLE);
        showHideChildren(ll, rosettes, R.drawable.rosette);

        String firstFlag = HomePageActivity.homePage.getFirstFlagLabel(establishment);
        setLabelText(v, R.id.first_flag_label, firstFlag);
        String secondFlag = HomePageActivity.homePage.getSecondFlagLabel(establishment);
        setLabelText(v, R.id.second_flag_label, secondFlag);

        String percent = establishment.optString("Percent");
        setLabelText(v, R.id.merit_score, percent);
        // The merit label appears only alongside a percent value.
        String label = percent.isEmpty() ? "" : HomePageActivity.homePage.getMeritLabel();
        setLabelText(v, R.id.merit_score_label, label);

        String distance = establishment.optString("Distance");
        setLabelText(v, R.id.distance, distance);
        tv = (TextView)v.findViewById(R.id.distance_label);
        tv.setVisibility(distance.isEmpty() ? View.GONE : View.VISIBLE);

        ViewGroup vg = (ViewGroup)v.findViewById(R.id.icons);
        // Each character is one icon code; the extra flags from the home page are added to the
        // establishment's own.
        String icons = establishment.optString("Flags") + HomePageActivity.homePage.getExtraFlags();
        String allowedIcons = AAGuideWebAPI.AAIconOrder();
        StringBuilder sb = new StringBuilder();
        // Keeps only codes in the allowed list, in that list's order, once each: allowed "ABR"
        // with icons "RXAA" gives "AR".
        for (int i = 0, l = allowedIcons.length(); i < l; i++) {
            char c = allowedIcons.charAt(i);
            if (icons.indexOf(c) != -1)
                sb.append(c);
        }
        icons = sb.toString();
        int roomCount = establishment.optInt("TotalRooms");
        // The icon group holds ImageView and TextView pairs, images at even indices and their text
        // after them, so j is the number of slots; icons beyond j are not shown.
        int j = vg.getChildCount() / 2;
        for (int i = 0; i < j; i++) {
            ImageView aiv = (ImageView)vg.getChildAt(i * 2);
            // Slots past the last filtered icon are hidden.
            boolean valid = i < icons.length();
            aiv.setVisibility(valid ? View.VISIBLE : View.GONE);
            if (valid) {
                String s = icons.substring(i, i + 1);
                TextView childTextView = (TextView)vg.getChildAt(i * 2 + 1);
                MarginLayoutParams params = (MarginLayoutParams)aiv.getLayoutParams();
                // A room icon with a known count shows the count beside it and moves the icon down
                // by 14 or 18 dp as a top margin; at density 2.0 on a phone that is 36 px.
                if (s.equals("R")  &&  roomCount != 0) {
                    childTextView.setText(String.valueOf(roomCount));
                    float ptsSizeForBottomMargin = DeviceType.deviceIsSmallTablet(v.getContext()) ? 14 : 18;
                    float deviceScale = v.getResources().getDisplayMetrics().density;
                    // The cast truncates, so 14 dp at density 1.5 gives 21 px.
                    int px = (int)(ptsSizeForBottomMargin * deviceScale);
                    params.setMargins(params.leftMargin, px, params.rightMargin, params.bottomMargin);
                    aiv.requestLayout();
                } else {
                    childTextView.setText("");
                    // A recycled view may still hold the room icon's enlarged top margin.
                    params.topMargin = 0;
                }
                // Each slot's bitmap is looked up from its single icon code.
                aiv.setImageBitmap(AAGuideWebAPI.AAIconForFlag(s));
            }
        }

        TextView addressView = (TextView)v.findViewById(R.id.address);
        String address = establishment.optString("Address");
        // An address that already has line breaks is shown as given.
        if (address.contains("\n"))
            addressView.setText(address);
        else {
            String t = addressView.getText().toString().replace("\n", "");
            // Newlines are ignored in the comparison, so binding the same address again leaves the
            // formatted text alone; only a changed address is set and handed to FormatAddress.
            if (!t.equals(address))  {
                addressView.setText(address);
                new FormatAddress(addressView);
            }
        }

        tv = (TextView)v.findViewById(R.id.telephone);
        String s = establishment.optString("Phone");
        // The telephone line is hidden when there is no phone, though its text is still set.
        tv.setVisibility(s.length() != 0 ? View.VISIBLE :View.GONE);
        s = "Telephone " +  s;
        tv.setText(s);

        tv = (TextView)v.findViewById(R.id.telephone_cost);
        int ppm = establishment.optInt("PPM");
        tv.setVisibility(ppm > 0 ? View.VISIBLE :View.GONE);
        // The cost text is always set, even when hidden for a PPM of 0.
        tv.setText("Calls cost " + ppm + "p per minute plus your phone company's access charge.");

        ImageButton ib = (ImageButton)v.findViewById(R.id.make_call);
        boolean canMakeCall = canMakeCall(v.getContext());
        // On devices with telephony the button stays visible but is dimmed to half alpha and
        // unclickable when there is no phone.
        ib.setVisibility(canMakeCall ? View.VISIBLE : View.GONE);
        boolean enabled = establishment.optString("Phone").length() != 0;
        ib.setClickable(enabled);
        ib.setAlpha(enabled ? 1.0f : 0.5f);
        ib.setTag(establishment);

        ib = (ImageButton)v.findViewById(R.id.email);
        enabled = establishment.optString("Email").length() != 0;
        ib.setClickable(enabled);
        ib.setAlpha(enabled ? 1.0f : 0.5f);
        ib.setTag(establishment);

        ib = (ImageButton)v.findViewById(R.id.website);
        enabled = establishment.optString("URL").length() != 0;
        ib.setClickable(enabled);
        ib.setAlpha(enabled ? 1.0f : 0.5f);
        ib.setTag(establishment);

        // Directions has no enable check, since the map URL is built from name and address.
        ib = (ImageButton)v.findViewById(R.id.directions);
        ib.setTag(establishment);
    }

    /**
     * Walks the children from the last one down, so the last stars children are shown: with 5
     * children and stars 3, indices 4, 3 and 2 show the resource and 1 and 0 are GONE. Zero or
     * negative stars hides them all.
     */
    public static void showHideChildren(ViewGroup vg, int stars, int resource) {
        for (int i = vg.getChildCount() - 1; i >= 0; i--) {
            ImageView child = (ImageView)vg.getChildAt(i);
            boolean cond = stars-- > 0;
            int vis = cond ? View.VISIBLE : View.GONE;
            if (vis == View.VISIBLE)
               child.setImageResource(resource);
            child.setVisibility(vis);
        }
    }

}
