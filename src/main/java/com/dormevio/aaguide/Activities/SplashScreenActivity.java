/*
 * Shows a full-screen splash image, then after one second replaces itself with a given home-page
 * activity. The two-argument onCreate sets up the layout and image and creates the handler, which
 * startGuideActivity needs, so it must run first. onStop removes the pending launch, so leaving
 * before the delay cancels it.
 */
package com.dormevio.aaguide.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.dormevio.aaguide.R;

public class SplashScreenActivity extends Activity {
	private Handler mHandler;
	private Runnable mRunnable;

	protected void onCreate(Bundle savedInstanceState, int resourceId) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		mHandler = new Handler();
		// Set image for splash page.
		ImageView image = (ImageView)findViewById(R.id.splashImage);
		image.setImageResource(resourceId);
	}

	public void startGuideActivity(final Class<? extends HomePageActivity> homePageClass) {
		// Allow splash page to show for 1 second then start actual page.
		mRunnable = new Runnable() {
		    public void run() {
		        // The splash finishes first, with its own exit animation, and CLEAR_TOP clears any
		        // activities above an existing home page.
		        finish();
		        overridePendingTransition(R.anim.splash_close_enter, R.anim.splash_close_exit);
				Intent intent = new Intent(SplashScreenActivity.this, homePageClass);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
		    }
		};
		// Delay in milliseconds.
		mHandler.postDelayed(mRunnable, 1000);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mHandler != null && mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
		}
	}
}
