/*
 * Loads guide images for views and other callbacks, with one shared download per image URL.
 * AAGetImage builds the URL key and records the caller in mDelegatesMap. It starts a task only if
 * no load for that key is pending. doInBackground takes the bytes from a static LruCache, the
 * network or a saved file, and decodes and resizes them when a view was given. onPostExecute then
 * either launches a retry or hands the bitmap to every live delegate and clears the key. A
 * 60-second timeout runnable is shared by a task and its retries, and AASaveImages and
 * AARemoveCachedImage manage the on-disk copies that the offline path reads.
 */
package WebAPI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dormevio.aaguide.Activities.HomePageActivity;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.AAImageView;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.utilities.ScaleBitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AAGetImageTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Full image URL, which is also the key of the byte cache and of both static maps.
     */
    private String mKey = null;
    /**
     * Part of every image URL, so it must be set before AAGetImage or AASaveImages build keys;
     * keys built under another guide name do not match.
     */
    private static String mGuideName;
    private int mImageIndex = 0;
    /**
     * Guide ID; -1 means mImageIndex is itself a drawable resource ID and nothing is loaded.
     */
    private int mEstablishment = 0;
    private ScaleType mScaleType;
    private boolean mDataAvailable;
    /**
     * True only when a view was given; without one, doInBackground returns a null bitmap and only
     * fills the cache.
     */
    private boolean mResizeImage = false;
    private WeakReference<ImageView> mImageView;
    private Resources mResources;
    private float mDensity;
    /**
     * View size captured once in the constructor; later layout changes are not seen.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Dimensions read back from the decoder options and handed to delegates with the bitmap.
     */
    private int mImageWidth;
    private int mImageHeight;
    private boolean mThumbnail;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Set when the download fails with anything other than FileNotFoundException; it skips caching
     * and decoding and makes onPostExecute retry.
     */
    private boolean mRetry;
    /**
     * Starts at 0 for the first task and goes up by one with each retry task.
     */
    private int mRetries = 0;

    /**
     * Cache budget in kilobytes, since sizeOf below counts kilobytes: an eighth of the maximum
     * heap, so a 256 MB heap gives 268435456 / 8192 = 32768 KB.
     */
    private static int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8192;
    private static LruCache<String, byte[]> mImageCache =
            new LruCache<String, byte[]>(cacheSize) {

                // Entries are weighed in whole kilobytes, so arrays under 1024 bytes cost nothing
                // against the budget, including the empty array that marks a missing image.
                @Override protected int sizeOf(String key, byte[] bytes) {
                    return bytes.length / 1024;
                }
            };

    /**
     * Callers waiting on each URL; a key present here means a load for that URL is in flight.
     * Callers are held weakly, so a pending load does not keep a view alive.
     */
    private static HashMap <String, List<WeakReference <AAGetImageDelegate>>> mDelegatesMap = new HashMap<String, List <WeakReference<AAGetImageDelegate>>>();
    /**
     * Latest task per URL, replaced by each retry, kept so AACancelGetImages can cancel it.
     */
    private static HashMap<String, AAGetImageTask> mTaskMap = new HashMap<String, AAGetImageTask>();

    public static void AASetGuide(String aGuide) {
        mGuideName = aGuide;
    }

    /**
     * Resources, density and measured size are captured here because the view is held only weakly
     * and these values are read later on the background thread.
     */
    public AAGetImageTask(String aImageURL, int aImage, int aGuideID, ScaleType aScaleType, boolean aDataAvailable, boolean aThumbnail, ImageView aImageView) {
        mKey = aImageURL;
        mImageIndex = aImage;
        mEstablishment = aGuideID;
        mScaleType = aScaleType;
        mDataAvailable = aDataAvailable;
        mImageView = new WeakReference<>(aImageView);

        if (aImageView != null) {
            mResizeImage = true;
            mResources = aImageView.getResources();
            mDensity = mResources.getDisplayMetrics().density;
            mWidth = aImageView.getMeasuredWidth();
            mHeight = aImageView.getMeasuredHeight();
            mThumbnail = aThumbnail;
        }
    }

    @Override
    protected void onPreExecute() {
        // Created here rather than in the constructor so that the handler binds to the thread that
        // calls execute. A retry keeps the handler and runnable handed over by the failed task.
        if (mHandler != null)
            return;

        mHandler = new Handler();

        // Image loads have no AAGuideWebAPI instance, so the guide is told of the timeout with
        // null.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (Guide.guide != null) {
                    Guide.guide.AAGuideWebAPITimeout(null);
                }
            }
        };
    }

    @Override protected Bitmap doInBackground(Void... aIgnore) {
        HttpURLConnection urlConnection = null;
        Bitmap lBitmap = null;
        int lImage = R.drawable.aa_placeholder;
        byte[] lData = null;

        // With a guide ID of -1, lData stays null and the resource in mImageIndex is decoded
        // below.
        if (mEstablishment == -1) {
            lImage = mImageIndex;
        } else {
            // LruCache is thread-safe, so tasks running in parallel can read and write it.
            lData = mImageCache.get(mKey);
            boolean inCache = lData != null;
            // Same name that AASaveImages writes; for example, guide 12, image 3 gives "12_3".
            String filename = String.valueOf(mEstablishment) + "_" + mImageIndex;

            if (lData == null) {
                if (mDataAvailable) {
                    // Posted from this background thread to the handler's looper. A retry posts
                    // again, and removeCallbacks later clears every pending copy.
                    mHandler.postDelayed(mRunnable, 60000);

                    try {
                        // Load lData into cache
                        URL url = new URL(mKey);
                        urlConnection = (HttpURLConnection) url.openConnection();

                        urlConnection.setDoOutput(true);
                        urlConnection.connect();

                        InputStream inputStream = urlConnection.getInputStream();

                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                        int count;

                        // Reads in 1 KB chunks until end of stream, into a buffer that grows as
                        // needed.
                        while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                            byteBuffer.write(buffer, 0, count);
                        }

                        lData = byteBuffer.toByteArray();

                        inputStream.close();
                        byteBuffer.close();
                    } catch (java.io.FileNotFoundException e) {
                        // If the image isn't available, we'll default to a place holder.
                    } catch (Exception e) {
                        // Any other failure, such as no connection or a read error, marks this
                        // attempt for retry, and its data is not cached.
                        mRetry = true;
                    } finally {
                        urlConnection.disconnect();
                    }

                    // On success or a missing image the timeout is cancelled; on failure it stays
                    // posted across retries until onPostExecute removes it.
                    if (!mRetry ) {
                        mHandler.removeCallbacks(mRunnable);
                    }
                } else {
                    try {
                        // Offline: reads the copy that AASaveImages stored in the app's private
                        // files.
                        FileInputStream fileInputStream = HomePageActivity.getContext().openFileInput(filename);

                        // The array is sized from available(); a zero-length file gives an empty
                        // array and therefore the placeholder.
                        lData = new byte[fileInputStream.available()];
                        fileInputStream.read(lData);
                        fileInputStream.close();
                    } catch (Exception e) {
                        // If it isn't on disk, default to place holder
                    }
                }

                // An empty array records "no image", so later requests for this URL get the
                // placeholder from the cache instead of fetching again.
                if (lData == null) {
                    lData = new byte[0];
                }

                // Failed downloads are not cached, so the retry fetches again.
                if (!inCache && !mRetry) {
                    mImageCache.put(mKey, lData);
                }
            }
        }

        // A failed attempt skips decoding; its null bitmap is discarded by the retry path in
        // onPostExecute.
        if (mResizeImage && !mRetry) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the sample size can be chosen before
            // any pixels are allocated.
            options.inJustDecodeBounds = true;
            boolean highMemory;

            ScaleType lScaleType = mScaleType;

            // Real data counts as high memory. An empty array (missing image) does not, while null
            // (resource from a -1 guide ID) does. Both fallbacks decode a resource and are cropped
            // to fill.
            if (lData != null && lData.length != 0) {
                highMemory = true;
                BitmapFactory.decodeByteArray(lData, 0, lData.length, options);
            } else {
                highMemory = lData == null;
                BitmapFactory.decodeResource(mResources, lImage, options);
                lScaleType = ScaleType.CENTER_CROP;
            }

            // Scale to visible rectangle
            Rect lOutRect = new Rect(0, 0, options.outWidth, options.outHeight);
            Rect lDstRect = new Rect(0, 0, mWidth, mHeight);
            options.inSampleSize = ScaleBitmap.getSampleSize(lOutRect, lDstRect, lScaleType, mDensity, mThumbnail, highMemory);
            options.inJustDecodeBounds = false;

            // Up to three decodes at the chosen sample size; each OutOfMemoryError in decodeImage
            // runs System.gc before the next try.
            for (int i = 0; i < 3; i++) {
                lBitmap = decodeImage(options, lData, lImage);

                if (lBitmap != null) {
                    break;
                }
            }

            // Last try at half the resolution in each dimension; for example, a sample size of 2
            // becomes 4. The bitmap may still be null.
            if (lBitmap == null) {
                options.inSampleSize *= 2;
                lBitmap = decodeImage(options, lData, lImage);
            }

            // Taken from the decoder options, not from the bitmap returned by resizeBitmap.
            mImageWidth = options.outWidth;
            mImageHeight = options.outHeight;
       }

        return lBitmap;
    }

    /**
     * Decodes from the bytes when there are any, otherwise from the resource, cropped to fill, and
     * then resizes to the view's size. Returns null if decoding fails or runs out of memory.
     */
    private Bitmap decodeImage(BitmapFactory.Options options, byte[] aData, int aImage) {
        Bitmap bitmap = null;

        try {
            ScaleType lScaleType = mScaleType;

            if (aData != null && aData.length != 0) {
                bitmap = BitmapFactory.decodeByteArray(aData, 0, aData.length, options);
            } else {
                bitmap = BitmapFactory.decodeResource(mResources, aImage, options);
                lScaleType = ScaleType.CENTER_CROP;
            }

            if (bitmap != null) {
                bitmap = ScaleBitmap.resizeBitmap(bitmap, mWidth, mHeight, lScaleType, mDensity);
            }
        } catch (OutOfMemoryError e1) {
            // Frees what it can before the caller's next attempt.
            System.gc();
        }

        return bitmap;
    }

    /**
     * Runs on the main thread. While Guide.guide is null nothing happens, not even delegate
     * callbacks.
     */
    @Override protected void onPostExecute(Bitmap aBitmap) {
        if (Guide.guide != null) {
            boolean removeRunnable = true;

            if (mRetry) {
                // Retries count from 0, so with MAX_RETRIES of 3 a URL gets up to four attempts
                // before failure is reported; being offline reports failure at once.
                if (!Guide.guide.internetConnected() || mRetries == AAGuideWebAPI.MAX_RETRIES) {
                    Guide.guide.AAGuideWebAPIFailed(null);
                } else {
                    removeRunnable = false;
                    ImageView lImageView = mImageView.get();

                    // A delegate without an image view retries with none, as its first task ran.
                    AAGetImageTask getImage = new AAGetImageTask(mKey, mImageIndex, mEstablishment, mScaleType, Guide.guide.getDataAvailable(), mThumbnail,  lImageView);
                    // The handler and runnable are passed on, so the final removeCallbacks clears
                    // the timeouts posted by every attempt.
                    getImage.mHandler = mHandler;
                    getImage.mRunnable = mRunnable;
                    getImage.mRetries = mRetries + 1;

                    getImage.execute();
                    // mDelegatesMap is left as is, so callers that joined during the failed
                    // attempt are served by the retry.
                    mTaskMap.put(mKey, getImage);
                }
            } else {
                // If the task returns this indicates connection through to the server.
                Guide.guide.AAGuideWebAPICompleted();

                // Delegates are taken and both keys cleared before any callback runs, so a
                // callback that asks for the same image again starts a new load.
                List<WeakReference <AAGetImageDelegate>> delegates = mDelegatesMap.get(mKey);

                mDelegatesMap.remove(mKey);
                mTaskMap.remove(mKey);

                if (delegates != null) {
                    // Delegates that were collected are skipped. Each live one gets the same
                    // bitmap, which is null when the task had no view.
                    int count = delegates.size();

                    for (int i = 0; i < count; i++) {
                        WeakReference<AAGetImageDelegate> weakDelegatePtr = delegates.get(i);
                        AAGetImageDelegate delegatePtr = weakDelegatePtr.get();

                        if (delegatePtr != null) {
                            delegatePtr.AAGetImage(mImageIndex, mEstablishment, aBitmap, mImageWidth, mImageHeight);
                        }
                    }
                }
            }

            // Clearing these also keeps a later AACancelGetImages from touching them.
            if (removeRunnable && mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                mRunnable = null;
            }
        }
    }

    /**
     * Image numbers in the URL are one-based, so index 0 requests n=1. The w, h and q values are
     * fixed.
     */
    private static String urlStringForImage(int aEstablishment, int aImage) {
        return AAGuideWebAPI.SERVER_BASE_URL + "/mobile/GetGuideImage.ashx?guide=" + mGuideName + "&id=" + aEstablishment + "&n=" + (aImage + 1) + "&w=0&h=0&q=60";
    }

    /**
     * Must run on the main thread, since it calls AsyncTask.execute and shares the static maps
     * with onPostExecute. The delegate that starts a load decides whether a bitmap is decoded:
     * only an AAImageView gets one, at that view's size. Later delegates for the same URL receive
     * that same result.
     */
    public static void AAGetImage(int aImage, int aEstablishment, ScaleType aScaleType, boolean aThumbnail, AAGetImageDelegate aDelegate) {
        String lImageURL = urlStringForImage(aEstablishment, aImage);
        AAImageView lImageView = null;

        if (aDelegate instanceof AAImageView) {
            lImageView = (AAImageView) aDelegate;
        }

        List<WeakReference<AAGetImageDelegate>> delegates = mDelegatesMap.get(lImageURL);
        WeakReference<AAGetImageDelegate> weakDelegatePtr = new WeakReference<AAGetImageDelegate>(aDelegate);

        if (delegates == null ) {
            AAGetImageTask getImage = new AAGetImageTask(lImageURL, aImage, aEstablishment, aScaleType, Guide.guide.getDataAvailable(), aThumbnail, lImageView);

            getImage.execute();

            delegates = new ArrayList<WeakReference<AAGetImageDelegate>>();
            delegates.add(weakDelegatePtr);
            mDelegatesMap.put(lImageURL, delegates);
            mTaskMap.put(lImageURL, getImage);
        } else {
            // Make sure there is only one instance of this delegate in the delegates list.

            boolean found = false;
            // Compares by identity; a delegate that has been collected never matches.
            int count = delegates.size();

            for (int i = 0; i < count; i++) {
                if (aDelegate == delegates.get(i).get()) {

                    found = true;
                }
            }

            if (!found) {
                delegates.add(weakDelegatePtr);
            }
        }
    }

    /**
     * Drops all pending callbacks and cancels every in-flight task. A cancelled task never runs
     * onPostExecute, so no delegate is called. Cached bytes stay.
     */
    public static void AACancelGetImages() {
        mDelegatesMap.clear();

        Collection<AAGetImageTask> getImages = mTaskMap.values();

        Iterator<AAGetImageTask> getImageIterator = getImages.iterator();

        while (getImageIterator.hasNext()) {
            AAGetImageTask getImageTask = getImageIterator.next();

            // cancel(true) also interrupts the background thread, which can abort a download in
            // progress.
            getImageTask.cancel(true);

            // A cancelled task never reaches onPostExecute, so its timeout is removed here.
            if (getImageTask.mHandler != null) {
                getImageTask.mHandler.removeCallbacks(getImageTask.mRunnable);
            }
        }

        mTaskMap.clear();
    }

    /**
     * Writes each cached image to the file name that the offline path in doInBackground reads. An
     * image missing from the cache is skipped.
     */
    public static void AASaveImages(int aGuide, int aRecords) {
        String key;
        String filename;

        // Indices run from 0 to aRecords - 1, matching image numbers 1 to aRecords in the URLs.
        for (int i = 0; i < aRecords; i ++) {
            key = urlStringForImage(aGuide, i);
            filename = String.valueOf(aGuide) + "_" + i;

            byte[] data = mImageCache.get(key);

            if (data == null) {
                continue;
            }

            try {
                FileOutputStream outputStream = HomePageActivity.getContext().openFileOutput(filename,Context.MODE_PRIVATE);
                // An empty array cached for a missing image is written as a zero-length file,
                // which the offline path reads back as the placeholder.
                outputStream.write(data);
                outputStream.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Deletes only the saved file; any in-memory cache entry stays, so later loads can still hit
     * it until it is evicted.
     */
    public static void AARemoveCachedImage(int aGuide, int aImage) {
        File filesDir = HomePageActivity.getContext().getFilesDir();
        String filename = String.valueOf(aGuide) + "_" + aImage;
        File file = new File(filesDir, filename);

        file.delete();
    }
}
