/*
 * Builds a static catalogue of regional entries from an array of text resource ids, where each
 * recognised id gets a label, a description resource, four image ids, a thumbnail and a Location
 * from Guide.locationForEastingNorthing for fixed coordinates. init must run before any other
 * static method because it replaces both static lists. Each constructor call adds its images to
 * the shared mImages pool, and init then takes a few ids out of that pool. updateBackgroundImage
 * picks a random id from what remains, and backgroundImage returns it. Instances only expose their
 * stored fields, except getDescription, which loads text through WebViewActivity.
 */
package com.dormevio.aaguide.models;

import android.content.Context;
import android.location.Location;

import com.dormevio.aaguide.Activities.WebViewActivity;
import com.dormevio.aaguide.R;

import java.util.ArrayList;
import java.util.Random;

public class InspireMe {
    /**
     * Entries in the order their ids appear in the array given to init; null until init runs.
     */
    private static ArrayList<InspireMe> mInspireMe = null;
    /**
     * Pool of image ids added by every constructor, minus those init removes; the only source for
     * background selection.
     */
    private static ArrayList<Integer> mImages = null;
    /**
     * Last id chosen by updateBackgroundImage; 0 until that method is first called.
     */
    private static int mBackgroundImage;
    private String mLabel;
    private int mTextResource;
    private int[] mImageResources;
    private int mThumbnailResource;
    private Location mLocation;

    /**
     * Ids that match no branch are skipped, so count() can be less than textResources.length, and
     * a repeated id creates a repeated entry.
     */
    public static void init( int[] textResources )
    {
        int dw, i;

        // mImages must exist before any constructor runs, since the constructor appends to it.
        mInspireMe = new ArrayList<InspireMe>();
        mImages = new ArrayList<Integer>();

        dw = textResources.length;
        for( i=0; i<dw; i++ )
        {
            InspireMe inspireMe;
            Location location;

            // Entry order follows the input array, not the order of these branches; e.g. an input
            // of london then cotswolds gives London at index 0.
            if( textResources[i] == R.raw.cotswolds )
            {
                int[] images = { R.drawable.co_00020513, R.drawable.co_00020653,
                               R.drawable.co_00214883, R.drawable.co_00242999 };

                location = Guide.locationForEastingNorthing( 391415, 221254);
                inspireMe = new InspireMe( "The Cotswolds", R.raw.cotswolds,
                                           images, R.drawable.cotswolds,
                                           location );
                mInspireMe.add( inspireMe );
            }
            else if( textResources[i] == R.raw.lake_district )
            {
                int[] images = { R.drawable.ld_00164580, R.drawable.ld_00220072,
                               R.drawable.ld_00225066, R.drawable.ld_00225101 };

                location = Guide.locationForEastingNorthing( 340518, 497962 );
                inspireMe = new InspireMe( "The Lake District", R.raw.lake_district,
                                           images, R.drawable.lake_district,
                                           location );
                mInspireMe.add( inspireMe );
            }
            else if( textResources[i] == R.raw.london )
            {
                int[] images = { R.drawable.lo_0014432, R.drawable.lo_00145537,
                               R.drawable.lo_00197955, R.drawable.lo_00230784 };

                location = Guide.locationForEastingNorthing( 531500,  181500 );
                inspireMe = new InspireMe( "London", R.raw.london,
                                           images, R.drawable.london,
                                           location );
                mInspireMe.add( inspireMe );
            }
            else if( textResources[i] == R.raw.south_west )
            {
                int[] images = { R.drawable.sw_00224866, R.drawable.sw_00228037,
                               R.drawable.sw_00230472, R.drawable.sw_00276027 };

                location = Guide.locationForEastingNorthing( 233500, 84500 );
                inspireMe = new InspireMe( "The South West", R.raw.south_west,
                                           images, R.drawable.south_west,
                                           location );
                mInspireMe.add( inspireMe );
            }
            else if( textResources[i] == R.raw.peak_district )
            {
                int[] images = { R.drawable.pd_00199914, R.drawable.pd_00221453,
                               R.drawable.pd_00221542, R.drawable.pd_00221595 };

                location = Guide.locationForEastingNorthing( 419509,371545 );
                inspireMe = new InspireMe( "The Peak District", R.raw.peak_district,
                                           images, R.drawable.peak_district,
                                           location );
                mInspireMe.add( inspireMe );
            }
            else if( textResources[i] == R.raw.yorkshire_dales )
            {
                int[] images = { R.drawable.yd_00230290, R.drawable.yd_00230310,
                               R.drawable.yd_00230321, R.drawable.yd_00252324 };

                location = Guide.locationForEastingNorthing( 386803,489661 );
                inspireMe = new InspireMe( "The Yorkshire Dales", R.raw.yorkshire_dales,
                                           images, R.drawable.yorkshire_dales,
                                           location );
                mInspireMe.add( inspireMe );
            }
            else if( textResources[i] == R.raw.new_forest )
            {
                int[] images = { R.drawable.nf_00022354, R.drawable.nf_00056025,
                               R.drawable.nf_00230567, R.drawable.nf_00230882 };

                location = Guide.locationForEastingNorthing( 430171, 102803 );
                inspireMe = new InspireMe( "The New Forest", R.raw.new_forest,
                                           images, R.drawable.new_forest,
                                           location );
                mInspireMe.add( inspireMe );
            }
            else if( textResources[i] == R.raw.highlands )
            {
                int[] images = { R.drawable.th_00109567, R.drawable.th_00220989,
                               R.drawable.th_00221880, R.drawable.th_00230241 };

                location = Guide.locationForEastingNorthing( 289213, 812207 );
                inspireMe = new InspireMe( "The Highlands", R.raw.highlands,
                                           images, R.drawable.highlands,
                                           location );
                mInspireMe.add( inspireMe );
            }
            else if( textResources[i] == R.raw.brecon_beacons )
            {
                int[] images = { R.drawable.bb_00036277, R.drawable.bb_00036406,
                               R.drawable.bb_00220896, R.drawable.bb_00220898 };

                location = Guide.locationForEastingNorthing( 299187, 220617 );
                inspireMe = new InspireMe( "The Brecon Beacons", R.raw.brecon_beacons,
                                           images, R.drawable.brecon,
                                           location );
                mInspireMe.add( inspireMe );
            }
        }

        // Exclude these images from the background image selection
        removeImage( R.drawable.co_00242999 );
        removeImage( R.drawable.sw_00228037 );
        removeImage( R.drawable.ld_00225066 );
        removeImage( R.drawable.sw_00224866 );
        removeImage( R.drawable.bb_00036406 );
        removeImage( R.drawable.nf_00022354 );
        removeImage( R.drawable.nf_00056025 );
        removeImage( R.drawable.nf_00230567 );
    }

    /**
     * Removes only the first match, so an id pooled twice by a repeated region keeps one copy; an
     * id not in the pool leaves it unchanged.
     */
    public static void removeImage( int image )
    {
        int dw, idx;

        dw = mImages.size();
        for( idx=0; idx<dw; idx++ )
        {
            // Unboxes the stored Integer, so values are compared, not object identity.
            if( mImages.get(idx) == image )
            {
                mImages.remove(idx);
                // Stopping also keeps the loop within the shortened list, because dw was read
                // before the removal.
                break;
            }
        }
    }

    /**
     * Valid indexes are 0 to count()-1; anything else throws IndexOutOfBoundsException.
     */
    public static InspireMe inspireMe( int index )
    {
        return mInspireMe.get( index );
    }

    public static int count()
    {
        return mInspireMe.size();
    }

    public static void updateBackgroundImage()
    {
        Random random;
        int idx;

        random = new Random();
        // nextInt throws IllegalArgumentException when the pool is empty, e.g. after init with an
        // empty or wholly unrecognised array.
        idx = random.nextInt( mImages.size() );

        mBackgroundImage = mImages.get( idx );
    }

    public static int backgroundImage()
    {
        return mBackgroundImage;
    }

    /**
     * Keeps a reference to the images array rather than a copy, and fails with
     * NullPointerException if called before init has created the pool.
     */
    public InspireMe( String label, int textResource, int[] images,
                      int thumbnail, Location location )
    {
        int dw, i;

        mLabel = label;
        mTextResource = textResource;
        mImageResources = images;
        mThumbnailResource = thumbnail;
        mLocation = location;

        dw = images.length;
        for( i=0; i<dw; i++ )
            mImages.add( images[i] );
    }

    /**
     * Reads the text again on every call; nothing is cached here.
     */
    public String getDescription( Context context )
    {
        return WebViewActivity.stringFromAssetFile( context, mTextResource );
    }

    public String getLabel()
    {
        return mLabel;
    }

    public int getImageCount()
    {
        return mImageResources.length;
    }

    public int getImageResource( int index )
    {
        return mImageResources[index];
    }

    public int getThumbnailResource()
    {
        return mThumbnailResource;
    }

    public Location getLocation()
    {
        // Returns the stored Location object itself, so changes a caller makes to it alter this
        // entry.
        return mLocation;
    }
}
