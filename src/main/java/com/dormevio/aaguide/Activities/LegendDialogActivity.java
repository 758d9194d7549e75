/*
 * Reuses the legend screen as is and adds no members.
 */
package com.dormevio.aaguide.Activities;

public class LegendDialogActivity extends LegendActivity
{
}
