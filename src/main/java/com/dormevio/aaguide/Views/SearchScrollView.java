/*
 * ScrollView that reports each scroll change to one registered ScrollViewListener, such as
 * FadingTextView, passing itself and the new and old offsets.
 */
package com.dormevio.aaguide.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SearchScrollView extends ScrollView
{
    private ScrollViewListener  scrollListener = null;

    public SearchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchScrollView(Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public SearchScrollView(Context context ) {
        super(context);
    }

    /**
     * Widens the protected View method to public so other classes can show the scroll bars.
     */
    @Override
    public boolean awakenScrollBars(){
        return super.awakenScrollBars();
    }

    public void setOnScrollListener( ScrollViewListener scrollViewListener )
    {
        // Only one listener is held; a new call replaces it and null stops reporting.
        scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        // The listener runs after the base update, so the new scroll offset is already in effect.
        super.onScrollChanged(x, y, oldx, oldy);
        if( scrollListener != null ) scrollListener.onScroll( this, x, y, oldx, oldy );
    }
}
