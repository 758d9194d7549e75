/*
 * Callback that SplashSurfaceView invokes after each frame is posted.
 */
package com.dormevio.aaguide.Views;

public interface OnDrawListener
{
    public abstract void onPostDraw(SplashSurfaceView surfaceView);
}
