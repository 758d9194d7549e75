/*
 * Callback through which a finished image load returns its bitmap and size.
 */
package WebAPI;

import android.graphics.Bitmap;

public interface AAGetImageDelegate {
    void AAGetImage(int aImage, int aGuideID, Bitmap aBitmap, int aImageWidth, int aImageHeight);
}
