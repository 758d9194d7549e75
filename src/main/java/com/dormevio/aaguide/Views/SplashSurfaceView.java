/*
 * Fills a SurfaceView with a drawable resource scaled to the surface frame. The holder's callbacks
 * drive it: on create and on change the bitmap is rebuilt at the frame size through ScaleBitmap
 * and drawn straight away. mCreated tracks the surface's life, so draw() redraws only while the
 * surface exists. After each posted frame the OnDrawListener, if set, is told. setSplashImage must
 * be called before the surface is created, because createBitmap reads mSplashImage.
 */
package com.dormevio.aaguide.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dormevio.aaguide.utilities.ScaleBitmap;

public class SplashSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    private SurfaceHolder   mSurfaceHolder;
    private boolean         mCreated;
    private Bitmap          mBitmap;
    private int             mSplashImage;
    private OnDrawListener  mOnDrawListener;

    public SplashSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mSurfaceHolder = getHolder();
        // Registers this view for the surface callbacks below.
        mSurfaceHolder.addCallback(this);
    }

    public void setSplashImage(int splashImage)
    {
        mSplashImage = splashImage;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener)
    {
        mOnDrawListener = onDrawListener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
        createBitmap();
        drawSurface();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        mCreated = true;
        createBitmap();
        drawSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        mCreated = false;
    }

    private void createBitmap()
    {
        // Uses a copy of the frame, so the scaling call does not work on the holder's rectangle.
        Rect surfaceRect = new Rect(mSurfaceHolder.getSurfaceFrame());

        mBitmap = ScaleBitmap.scaledBitmapForResource(getResources(), mSplashImage, surfaceRect, false);
    }

    private void drawSurface()
    {
        Canvas canvas = mSurfaceHolder.lockCanvas(null);

        // lockCanvas gives null when the surface cannot be drawn on; the frame and the listener
        // call are then skipped.
        if (canvas != null) {

            Rect surfaceRect = mSurfaceHolder.getSurfaceFrame();
            // A null source rectangle draws the whole bitmap stretched to the frame.
            canvas.drawBitmap(mBitmap, null, surfaceRect, null);
            mSurfaceHolder.unlockCanvasAndPost(canvas);

            if (mOnDrawListener != null)
                mOnDrawListener.onPostDraw(this);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        // Draws onto the surface only between surfaceCreated and surfaceDestroyed.
        if (mCreated)
            drawSurface();
    }
}
