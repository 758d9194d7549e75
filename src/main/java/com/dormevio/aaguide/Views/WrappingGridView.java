/*
 * GridView that measures itself to wrap exactly its items instead of scrolling. It works in one of
 * two modes: a fixed number of rows (three by default), with columns derived from the item count,
 * or a fixed number of columns, with rows derived. The spacing, column width and row height
 * setters take dp and convert to pixels. Below API 16 onMeasure uses those stored values instead
 * of the GridView getters.
 */
package com.dormevio.aaguide.Views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrappingGridView extends GridView
{
    private int     mNumRows = 3;
    /**
     * 0 marks the count that onMeasure derives; each setter of a count zeroes the other to switch
     * mode.
     */
    private int     mNumColumns = 0;
    private int     mRowHeight = 0;
    private int     myColumnWidth;
    private int     myHorizontalSpacing;
    private int     myVerticalSpacing;

    public WrappingGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrappingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappingGridView(Context context) {
        super(context);
    }

    public void setNumRows(int numRows) {
        mNumRows = numRows;
        mNumColumns = 0;
    }

    public void setMyColumnWidth(int myColumnWidth) {
        // Converts dp to pixels: 100 at density 2.0 gives 200.
        this.myColumnWidth = (int)(myColumnWidth * getResources().getDisplayMetrics().density);
    }

    public void setRowHeight(int rowHeight) {
        mRowHeight = (int)(rowHeight * getResources().getDisplayMetrics().density);
    }

    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
        mNumRows = 0;
    }

    public void setMyHorizontalSpacing(int myHorizontalSpacing) {
        this.myHorizontalSpacing = (int)(myHorizontalSpacing * getResources().getDisplayMetrics().density);
    }

    public void setMyVerticalSpacing(int myVerticalSpacing) {
        this.myVerticalSpacing = (int)(myVerticalSpacing * getResources().getDisplayMetrics().density);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int numColumns = mNumColumns;
        int numRows = mNumRows;
        // GridView offers getColumnWidth and the spacing getters only from API 16, so older
        // devices fall back to the values set here.
        int columnWidth = (Build.VERSION.SDK_INT < 16 ? myColumnWidth : getColumnWidth());
        int horizontalSpacing = (Build.VERSION.SDK_INT < 16 ? myHorizontalSpacing : getHorizontalSpacing());
        int verticalSpacing = (Build.VERSION.SDK_INT < 16 ? myVerticalSpacing : getVerticalSpacing());

        int count = getCount();

        if (numColumns == 0 && numRows != 0) {
            // Find the number of columns.
            numColumns = (count - 1 + numRows) / numRows;
            if (numColumns == 0)
                numColumns = 1;
            // Calls the parent setter so mNumColumns stays 0 and the columns are derived again on
            // the next measure.
            super.setNumColumns(numColumns);
        }
        else if (numRows == 0 && numColumns != 0) {
            // Find the number of rows.
            numRows = (count - 1 + numColumns) / numColumns;
            if (numRows == 0)
                numRows = 1;
        }

        int width = getListPaddingLeft() + (numColumns * columnWidth) + ((numColumns - 1) * horizontalSpacing) + getListPaddingRight();
        // Padding is not added to the height, and mRowHeight must be set through setRowHeight or
        // the height holds only the spacing.
        int height = (numRows * mRowHeight) + ((numRows - 1) * verticalSpacing);

        // Replaces the size measured by the parent call above.
        setMeasuredDimension(width, height);
    }
}
