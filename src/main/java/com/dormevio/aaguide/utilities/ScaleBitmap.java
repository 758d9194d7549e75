/*
 * Fits bitmaps into a window according to an ImageView scale type. getBitmapDrawRects rewrites the
 * source and window Rects in place, and getBitmapRects also stops the result from being enlarged.
 * getSampleSize uses those rects and a memory budget to choose a power-of-two decode sample size.
 * scaledBitmapForResource reads a resource's bounds, decodes it at that sample size and redraws it
 * through resizeBitmap.
 */
package com.dormevio.aaguide.utilities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class ScaleBitmap
{
	/**
	 * The output takes the adjusted window size, which can be smaller than width by height, and
	 * holds only the selected source region; the filter flag smooths the scaling.
	 */
	public static  Bitmap resizeBitmap(Bitmap bitmap, float width, float height, ScaleType scaleType, float density)
	{
		Bitmap resizedBitmap;
		Canvas canvas;
		Paint paint;
		
		Rect rectSource, rectWindow;
		
		rectWindow = new Rect( 0, 0, (int)width, (int)height );
		rectSource = new Rect( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
				
		ScaleBitmap.getBitmapRects(rectSource, rectWindow, scaleType, density);
		resizedBitmap = Bitmap.createBitmap( rectWindow.width(), rectWindow.height(), bitmap.getConfig() );
		
		canvas = new Canvas( resizedBitmap );
		paint = new Paint( Paint.FILTER_BITMAP_FLAG );
		
		canvas.drawBitmap( bitmap, rectSource, rectWindow, paint );
		return resizedBitmap;		
	}
	
	public static float getBitmapRects( Rect rectSource, Rect rectWindow, ScaleType scaleType, float density )
	{
		float scale;

		scale = ScaleBitmap.getBitmapDrawRects( rectSource, rectWindow, scaleType, density );
		
		// When the window is wider than the source region, the destination is clamped to that
		// region's size so the bitmap is not enlarged.
		if( rectWindow.width() > rectSource.width() )
		{
			rectWindow.right = rectSource.width();
			rectWindow.bottom = rectSource.height();
		}
		
		return scale;
	}
	
	/**
	 * The window is converted to dp by dividing by density and compared with source pixels; the
	 * destination is converted back to pixels at the end.
	 */
	public static float getBitmapDrawRects( Rect rectSource, Rect rectWindow, ScaleType scaleType, float density )
	{
		float wW, wH, sW, sH, dW, dH, scale, sX, sY;
		
		sW = rectSource.width();
		sH = rectSource.height();
		wW = rectWindow.width()/density;
		wH = rectWindow.height()/density;
		dW = wW;
		dH = wH;
		scale = 1;
		sX = 0;
		sY = 0;
    
        // Example: source 800x400, window 200x200 dp gives scale max(4,2)=4 and destination
        // 200x100, so the whole source is kept.
        if( (sW > wW || sH > wH) && scaleType ==  ImageView.ScaleType.CENTER_INSIDE )
        {
        	float scaleWidth    = sW/wW;
            float scaleHeight   = sH/wH;
            scale   = Math.max(scaleWidth,scaleHeight);
            dW      = sW/scale;
            dH      = sH/scale; 
        }
        else if( ( sW > wW && sH > wH) || scaleType ==  ImageView.ScaleType.CENTER_CROP )
        {
        	float scaleWidth = sW/wW;
            float scaleHeight = sH/wH;
            float cropW, cropH;
            scale = Math.min( scaleWidth, scaleHeight );
            
            // Crop a centred area of the source with the window's aspect ratio
            cropW = (int)(wW*scale);
            cropH = (int)(wH*scale);
            
            if( sW > cropW )
            	sX = (int)((sW-cropW)/2f);
            if( sH > cropH )
            	sY = (int)((sH-cropH)/2f);
            
            sW = cropW;
            sH = cropH;
        }
        else if( sW > wW )
        {
        	sX      = (int)((sW-wW)/2f);
            sW      = (int)wW;
            
            dH		= (int)sH; 
        }
        else if( sH > wH )
        {
        	sY      = (int)((sH-wH)/2f);
            sH      = (int)wH; 
            
            dW		= (int)sW;
        }
        else
        {
	        // The source fits, so it is drawn at its own size and scale stays 1.
	        dW		= (int)sW;
	        dH		= (int)sH;
        }
		
		rectSource.left = (int)sX;
		rectSource.top = (int)sY;
		rectSource.right = (int)(sX+sW);
		rectSource.bottom = (int)(sY+sH);
		
		rectWindow.right = (int)(dW*density);
		rectWindow.bottom = (int)(dH*density);
		
		// The scaling applied to the source, modified for density.
		return scale/density;
	}
	
    /**
     * dW and dH are half the full source size; the final loop doubles the sample size while both
     * exceed the target. Example: source 4000x3000 with a target of 500x375 gives 2, then 4, and
     * stops because 2000/4 equals 500, so it decodes at 1000x750.
     */
    public static int getSampleSize( Rect rectSource, Rect rectWindow, ScaleType scaleType, float density, boolean thumbnail, boolean limitMemory )
    {
    	int sampleSize = 1;
    	float scale;
        
        int sW, sH;
        
        sW = rectSource.width();
        sH = rectSource.height();
        int dW = sW/2;
        int dH = sH/2;

        // Both rects are rewritten here, including the window the caller passed in; sW and sH were
        // read earlier and still hold the full source size.
        scale = ScaleBitmap.getBitmapRects( rectSource, rectWindow, scaleType, density );

        if (scale > 1) {
        	sW  = (int)(sW/scale);
        	sH  = (int)(sH/scale);  
        }
        
        // halve image size and check
        int requiredSize = 1;
        // The pixel budget is maxMemory divided by 300 for thumbnails or 32 otherwise; without
        // limitMemory the divisor is 1. Each pixel is counted as 4 bytes.
        if (limitMemory) {
	        if (thumbnail) {
	       		requiredSize = 300;
	        } else {
	    		requiredSize = 32;
	    	}  	
        }
        int memorySize = (int)(Runtime.getRuntime().maxMemory()/requiredSize);
        int pixels = sW * sH * 4;
        while (pixels > memorySize)
        {
            sW = sW/2;
            sH = sH/2;
            pixels = sW * sH * 4;
        }

        // Sample size is a power of 2
        while ((dW / sampleSize > sW) && (dH / sampleSize > sH))
        {
            sampleSize *= 2;
        }
                        
        return sampleSize;        
    }
	
	public static Bitmap scaledBitmapForResource( Resources res, int resource, Rect rectWindow, boolean limitMemory)
	{
		BitmapFactory.Options options;
		int sampleSize;
		Rect rectSource;
		Bitmap bitmap;
		float density;
		int i;
		
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// decoded.
		BitmapFactory.decodeResource(res, resource, options);
		rectSource = new Rect( 0, 0, options.outWidth, options.outHeight );
		
		density = res.getDisplayMetrics().density;
				
		sampleSize = ScaleBitmap.getSampleSize( rectSource, rectWindow, ScaleType.CENTER_CROP, density, false, limitMemory );
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		
		bitmap = null;
		// Makes up to three attempts with the same options; an OutOfMemoryError is swallowed, and
		// null is returned if every attempt fails.
		for( i=0; i<3; i++ )
		{
			try {
				 bitmap = BitmapFactory.decodeResource( res, resource, options );
				 // rectWindow here has already been changed by getSampleSize.
				 bitmap = ScaleBitmap.resizeBitmap( bitmap, rectWindow.width(), rectWindow.height(), ScaleType.CENTER_CROP, density );
			} catch( OutOfMemoryError oome) {
				// Retry while no bitmap has been decoded
			}
			if( bitmap != null )
			{
				break;
			}
		}
		
		return bitmap;
	}
	 
}
