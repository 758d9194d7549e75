/*
 * Fades the lower part of the visible text inside a parent ScrollView to a translucent form of the
 * text colour, with no fade once the text end is in view. The scroll offset arrives through
 * onScroll, and every onDraw rebuilds a vertical gradient and sets it as the shader on the text
 * paint before the text is drawn. setCollapsed moves the fade's starting point higher.
 */
package com.dormevio.aaguide.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

public class FadingTextView extends TextView implements ScrollViewListener
{
    private LinearGradient  mGradient;
    private boolean         mCollapsed;
    private boolean         mAtBottom;
    private int             mScrollY;

    public FadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mGradient = null;
        mCollapsed = false;
        mAtBottom = false;
        mScrollY = 0;
    }

    public FadingTextView(Context context, AttributeSet attrs ) {
        super(context, attrs);

        mGradient = null;
        mCollapsed = false;
        mAtBottom = false;
        mScrollY = 0;
    }

    public FadingTextView(Context context ) {
      super(context);

      mGradient = null;
      mCollapsed = false;
      mAtBottom = false;
      mScrollY = 0;
    }

    public void setCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        invalidate();
    }

    @Override
    public void onScroll(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        mScrollY = y;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The parent must be a ScrollView, or this cast throws.
        ScrollView scrollView = (ScrollView)getParent();
        int        height     = scrollView.getMeasuredHeight();
        int        measuredHeight = getMeasuredHeight();

        // True once the bottom of the visible window reaches the end of the text; the shader is
        // then cleared and the text draws solid.
        mAtBottom = mScrollY + height >= measuredHeight;

        if (!mAtBottom) {
            float fractionStart = mCollapsed ? 0.25f : 0.8f;
            int colour = getCurrentTextColor();

            // Gradient stops are fractions of the full text height. With scrollY 0, a window of
            // 400 and text of 1000, not collapsed: start is 320/1000 = 0.32 and end 400/1000 =
            // 0.4.
            float shadeStart = (mScrollY + height * fractionStart) / measuredHeight;
            float shadeEnd = (mScrollY + height * 1.0f) / measuredHeight;
            // Keeps the RGB of the text colour and sets its alpha to 0x40, a mostly transparent
            // shade.
            int newColour = (colour & 0x00ffffff) | 0x40000000;

            mGradient = new LinearGradient(0, 0, 0, measuredHeight,
                    new int[] { colour, colour, newColour, newColour },
                    new float[] { 0, shadeStart, shadeEnd, 1.0f }, Shader.TileMode.CLAMP);
        }
        else
            mGradient = null;

        // Must be set before super.onDraw so the text is painted with this shader.
        getPaint().setShader(mGradient);

        super.onDraw(canvas);
    }
}
