package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashShowsItsImage() {
        BBSplashScreenActivity splash = Robolectric.buildActivity(BBSplashScreenActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.splashImage);
        assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
