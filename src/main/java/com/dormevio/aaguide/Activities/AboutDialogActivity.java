package com.dormevio.aaguide.Activities;

/**
 * The Class AboutDialogActivity. A separate activity for the About Dialog.
 */
public class AboutDialogActivity extends AboutActivity {
}
