package com.dormevio.aabob.bandb;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the guide service stand-in before any test, so the app reads its address first. */
public class GuideServiceListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // Runs before any test so the address property is set before any app startup reads it.
        AppHarness.serviceUrl();
    }
}
