package com.dormevio.aaguide.Activities;

/**
 * Enables a search activity for details specific to Inspire Me.
 * 
 */
public class InspireMeResultsActivity extends ResultsActivity {
}
