/*
 * Callback receiving a ScrollView's new and previous scroll offsets.
 */
package com.dormevio.aaguide.Views;

import android.widget.ScrollView;

public interface ScrollViewListener {
    void onScroll(ScrollView scrollView, int x, int y, int oldx, int oldy );
}
