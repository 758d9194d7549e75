package com.dormevio.aaguide.Activities;

import WebAPI.AAGuideWebAPI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.utilities.DeviceType;

/**
 * The Class AboutActivity.
 */
public class AboutActivity extends WebViewActivity {

	/** The legal notices button. */
	private Button mLegalNoticesButton;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dormevio.aaguide.Activities.WebViewActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// The about text is stored in res/raw. *VERSION* is
		// replaced here with the version number
		String about = stringFromAssetFile(this, R.raw.about);
		// The placeholder is swapped before the text reaches the base class, because
		// super.onCreate receives the finished string and will not see later edits.
		about = about.replace("*VERSION*", AAGuideWebAPI.AAVersionNumber());

		// The layout is inflated inside the base onCreate, so findViewById below only works after
		// this call.
		super.onCreate(savedInstanceState, "About", about);

		// Set up a button to look at the Legal notices.

		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			// The legal notices button and its divider are shown only when Play Services report
			// SUCCESS; otherwise both keep their layout visibility.
			mLegalNoticesButton = (Button) findViewById(R.id.legal_notices_button);
			mLegalNoticesButton.setVisibility(View.VISIBLE);
			mLegalNoticesButton.setOnClickListener(this);
			final View v = findViewById(R.id.legal_notices_divider);
			v.setVisibility(View.VISIBLE);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormevio.aaguide.Activities.WebViewActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View view) {

		// Handle clicks on the button set up above
		if (view == mLegalNoticesButton) {
			// Tablets open the licence text as a dialog activity and phones as a full activity.
			final Intent intent = new Intent(this,
					DeviceType.deviceIsTablet(this) ? LicenseDialogActivity.class : LicenseActivity.class);
			startActivity(intent);
		} else {
			// Any other view falls through to the base class click handling.
			super.onClick(view);
		}

	}
}
