/*
 * Shows one fetched bitmap, chosen by an image index and an establishment, drawn centred inside
 * the view. setImage records the request and starts a fetch through AAGetImageTask, but only once
 * the view has a nonzero measured size; until then onMeasure repeats the request while no bitmap
 * is held. Results come back through AAGetImage, which keeps a bitmap only if it matches the
 * latest request and the size this view expects. onDraw then paints it into the computed
 * rectangles.
 */
package com.dormevio.aaguide.Views;

import WebAPI.AAGetImageDelegate;
import WebAPI.AAGetImageTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dormevio.aaguide.utilities.ScaleBitmap;

public class AAImageView extends ImageView implements AAGetImageDelegate {

    private Bitmap  mBitmap;
    private Rect    mSourceRect;
    private Rect    mDestRect;
    /**
     * -1 means nothing has been requested, which stops onMeasure from issuing a fetch.
     */
    private int     mImageIndex = -1;
    private int     mEstablishment;
    private ScaleType mScaleType;
    private boolean mThumbnail;

    // Construction.
    public AAImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mSourceRect = new Rect();
        mDestRect = new Rect();
    }

    public AAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSourceRect = new Rect();
        mDestRect = new Rect();
    }

    public AAImageView(Context context) {
        super(context);

        mSourceRect = new Rect();
        mDestRect = new Rect();
    }

    public boolean hasBitmap() {
        return mBitmap != null;
    }

    public void setImage(int imageIndex, int establishment, ScaleType scaleType, boolean thumbnail) {
        mImageIndex     = imageIndex;
        mEstablishment  = establishment;
        mScaleType      = scaleType;
        // Clearing the old bitmap makes onMeasure retry the fetch if this call cannot start it
        // yet.
        mBitmap         = null;
        mThumbnail      = thumbnail;

        // The reply's rectangles are built from the measured size, so a fetch before layout would
        // size the image for a zero-area view.
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0)
            AAGetImageTask.AAGetImage(mImageIndex, mEstablishment, mScaleType, mThumbnail, this);
    }

    @Override
    public void AAGetImage(final int imageIndex, final int establishment, Bitmap bitmap, int width, int height) {

        // A reply for an earlier index or establishment is dropped, so a late result cannot
        // replace the current image.
        if (mImageIndex == imageIndex && mEstablishment == establishment && bitmap != null) {

            mSourceRect = new Rect(0, 0, width, height);
            mDestRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            float density = getResources().getDisplayMetrics().density;
            ScaleBitmap.getBitmapRects(mSourceRect, mDestRect, mScaleType, density);
            // The expected size comes from ScaleBitmap.getBitmapRects; if the delivered bitmap
            // differs from it, the same image is requested again for the current size.
            if (bitmap.getWidth() != mDestRect.width() || bitmap.getHeight() != mDestRect.height())
                setImage(imageIndex, establishment, mScaleType, mThumbnail); // we got a scaled bitmap but the size doesn't match, re-download for new size.
            else {
                mSourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDestRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
                ScaleBitmap.getBitmapDrawRects(mSourceRect, mDestRect, mScaleType, density);
                // Centres the draw rectangle. For a 200x100 view and a draw size of 160x100, left
                // becomes 20 and top 0, then right becomes 180 and bottom 100.
                mDestRect.left = (getMeasuredWidth() - mDestRect.right) / 2;
                mDestRect.top = (getMeasuredHeight() - mDestRect.bottom) / 2;
                mDestRect.right += mDestRect.left;
                mDestRect.bottom += mDestRect.top;
                mBitmap = bitmap;
                invalidate();
                setVisibility(VISIBLE);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Covers a setImage call made before layout, when it could not yet fetch.
        if (mBitmap == null && mImageIndex != -1)
            setImage(mImageIndex, mEstablishment, mScaleType, mThumbnail);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until a matching bitmap arrives, only the normal ImageView content is drawn.
        if (mBitmap != null)
            canvas.drawBitmap(mBitmap, mSourceRect, mDestRect, null);
    }
}
