/*
 * Reuses the license screen as is and declares no members.
 */
package com.dormevio.aaguide.Activities;

public class LicenseDialogActivity extends LicenseActivity
{
}
