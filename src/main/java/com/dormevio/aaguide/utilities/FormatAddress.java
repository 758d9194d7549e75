/*
 * Reflows a comma-separated address in a TextView to about three lines before it is first drawn.
 * The constructor registers the instance as a pre-draw listener. onPreDraw adds line breaks when
 * the text uses fewer than three lines, or drops middle parts when it uses more. Each branch
 * unregisters the listener, so the adjustment runs once.
 */
package com.dormevio.aaguide.utilities;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;

public class FormatAddress implements ViewTreeObserver.OnPreDrawListener
{
	private TextView mAddress;
	
	public FormatAddress( TextView address )
	{
	    mAddress = address;
        // Prevent the first draw before formatting
        mAddress.getViewTreeObserver().addOnPreDrawListener(this);
	}
	
    @Override
    public boolean onPreDraw()
    {
        int lines, dw, i;
        String[] list;
        String string;

        lines = mAddress.getLineCount();
        list = mAddress.getText().toString().split(", ");
        // Example: "12 High St, Town, AB1 2CD" becomes "12 High St,\nTown, AB1 2CD"; if that still
        // counts under three lines, the last part also moves down, giving "12 High St,\nTown,\nAB1
        // 2CD".
        if( lines < 3 && list.length > 1 )
        {
            string = list[0]+",\n"+list[1];
            for( i=2; i<list.length; i++ )
                string = string+", "+list[i];
            mAddress.setText( string );
            if(mAddress.getLineCount() < 3 && list.length>2)
            {
                string = list[0]+",\n"+list[1];
                for( i=2; i<list.length-1; i++ )
                    string = string+", "+list[i];
                string = string+",\n"+list[list.length-1];
                mAddress.setText( string );
            }
        }
        else if( lines > 3 && list.length > 2 )
        {
            ArrayList<String> aList;

            aList = new ArrayList<String>();
            for( i=0; i<list.length; i++ )
                aList.add( list[i] );

            // Removes the second-to-last part on each pass, keeping the first and last; "A, B, C,
            // D" becomes "A, B, D", then "A, D", and it stops at two parts.
            do
            {
                aList.remove( aList.size()-2 );
                string = TextUtils.join( ", ", aList );
                mAddress.setText( string );
            } while( mAddress.getLineCount() > 3 && aList.size() > 2 );
        }
        else
        {
            // Stop the listener, because we now have an unformatted address and
            // we're happy with it
            mAddress.getViewTreeObserver().removeOnPreDrawListener(this);
            // Returning true lets this draw go ahead with the text unchanged.
            return true;
        }

        // Stop the listener, because we've formatted the address and we're
        // happy with it
        mAddress.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this drawing pass, so the text is not shown before it has been
        // reformatted.
        return false;
    }
}
