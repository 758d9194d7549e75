/*
 * Backs a pager of full-size photos. In loadImages pages appear as images load: each AAGetImage
 * callback appends its index to mImageIndices, adds one to mCount and notifies the pager, so pages
 * follow the order of arrival. loadInspireMeImages instead adds all of InspireMe's images at once.
 * Each page's tag is its position, which mImageIndices maps to an image index. mId stays -1 for
 * Inspire Me, which picks CENTER_CROP.
 */
package com.dormevio.aaguide.Adapters;

import WebAPI.AAGetImageDelegate;
import WebAPI.AAGetImageTask;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dormevio.aaguide.Activities.PhotoActivity;
import com.dormevio.aaguide.Views.AAImageView;
import com.dormevio.aaguide.models.InspireMe;
import com.dormevio.aaguide.utilities.DeviceType;

import java.util.ArrayList;

import org.json.JSONObject;

public class PhotoAdapter extends PagerAdapter implements AAGetImageDelegate {
    private PhotoActivity mContext;
    private int mId = -1;
    private int mCount = 0;
    /**
     * Maps pager position to image index.
     */
    private ArrayList<Integer> mImageIndices = new ArrayList<Integer>();
    private JSONObject mEstablishment;

    public PhotoAdapter(PhotoActivity c) {
        mContext = c;
    }

    @Override
    public void AAGetImage(int imageIndex, int establishmentId, Bitmap b, int requestWidth, int requestHeight) {
        mImageIndices.add(imageIndex);
        mCount ++;
        // The activity is told before the pager is notified of the new page.
        mContext.onPageAdded();
        notifyDataSetChanged();
    }

    public void loadImages(ViewPager vp, JSONObject establishment, int imageIndex) {
        mEstablishment = establishment;
        mId = establishment.optInt("ID");
        ScaleType scaleType = DeviceType.deviceIsTablet(mContext) ? ScaleType.CENTER : ScaleType.CENTER_INSIDE;
        // The chosen image is requested first; with ImgCount 4 and imageIndex 2 the order is 2, 0,
        // 1, 3. Indices that already have a page are skipped.
        if (!mImageIndices.contains(imageIndex))
            AAGetImageTask.AAGetImage(imageIndex, mId, scaleType, false, this);
        for (int i = 0, l = mEstablishment.optInt("ImgCount"); i < l; i++)
            if (i != imageIndex  &&  !mImageIndices.contains(i))
                AAGetImageTask.AAGetImage(i, mId, scaleType, false, this);
        // Existing pages are rebound using their position tags.
        for (int i = 0, l = vp.getChildCount(); i < l; i++) {
            AAImageView aiv = (AAImageView)vp.getChildAt(i);
            int tag = (Integer)aiv.getTag();
            int index = mImageIndices.get(tag);
            aiv.setImage(index, mId, scaleType, false);
        }
    }

    public void loadInspireMeImages(ViewPager vp, InspireMe im) {
        // Only the first call adds pages; later calls only rebind the pages that already exist.
        if (mImageIndices.size() == 0) {
            mCount = im.getImageCount();
            for (int i = 0; i < mCount; i++)
                mImageIndices.add(im.getImageResource(i));
            mContext.onPageAdded();
            notifyDataSetChanged();
        }
        else {
            for (int i = 0, l = vp.getChildCount(); i < l; i++) {
                AAImageView aiv = (AAImageView)vp.getChildAt(i);
                int tag = (Integer)aiv.getTag();
                int index = mImageIndices.get(tag);
                aiv.setImage(index, mId, ScaleType.CENTER_CROP, false);
            }
        }
    }

    private void clearBitmaps(ViewPager vp, int pos) {
        for (int i = 0, l = vp.getChildCount(); i < l; i++) {
            ImageView child = (ImageView) vp.getChildAt(i);
            if (child.getTag() != (Object)pos)
                child.setImageBitmap(null);
        }
    }

    public int removeImages(ViewPager vp, int pos) {
        // The image index is read before any bitmaps are cleared.
        int imageIndex = mImageIndices.get(pos);
        clearBitmaps(vp, pos);
        return imageIndex;
    }

    public void removeImages(ViewPager vp) {
        // -1 matches no page, because page tags are positions from zero.
        clearBitmaps(vp, -1);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public int getImageIndexAtPosition(int pos) {
        return mImageIndices.get(pos);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // mId of -1 means Inspire Me images, shown cropped.
        ScaleType scaleType = mId == -1 ? ScaleType.CENTER_CROP : DeviceType.deviceIsTablet(mContext) ? ScaleType.CENTER : ScaleType.CENTER_INSIDE;
        AAImageView aiv = new AAImageView(mContext);
        aiv.setBackgroundColor(0xff000000);
        aiv.setImage(mImageIndices.get(position), mId, scaleType, false);
        // The pager position is used later to look up this view's image
        aiv.setTag(position);
        container.addView(aiv, 0);
        return aiv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView aiv = (ImageView)object;
        // Pages are not cached; instantiateItem builds a new view when the pager returns to a
        // position.
        container.removeView(aiv);
    }

}
