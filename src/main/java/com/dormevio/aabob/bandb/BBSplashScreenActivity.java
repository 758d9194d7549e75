/*
 * Shows the splash drawable on create and, each time the activity starts, asks the base class to
 * launch BBGuideActivity.
 */
package com.dormevio.aabob.bandb;

import android.os.Bundle;

import com.dormevio.aaguide.Activities.SplashScreenActivity;

public class BBSplashScreenActivity extends SplashScreenActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.drawable.splash);
    }

    @Override
    public void onStart() {
        super.onStart();
        startGuideActivity(BBGuideActivity.class);
    }

}
