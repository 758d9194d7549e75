/*
 * Feeds a list or grid of establishment summaries and opens a details screen when one is tapped.
 * setItems keeps the raw array, filters it through HomePageActivity's minimum-grade check, sorts
 * the survivors with this adapter's own compare according to the sort key, and notifies the view.
 * On tablets the count is padded to a multiple of three, and getView maps grid cells so items run
 * down the columns, leaving the padding cells invisible and untagged. Each visible row's view is
 * tagged with its item, which onItemClick reads to launch DetailsActivity.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.DetailsActivity;
import com.dormevio.aaguide.Activities.HomePageActivity;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.utilities.DeviceType;
import com.dormevio.aaguide.utilities.FormatAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, Comparator<JSONObject>
{
	protected List<JSONObject> mItems = null;
	/**
	 * The array exactly as passed to setItems, before filtering and sorting; getItems returns it.
	 */
	private JSONArray mJSONItems = null;
	protected Context mContext;
	private String mSortBy;

	public SummaryAdapter(Context c)
	{
		mContext = c;
	}

	private int compareName(JSONObject object1, JSONObject object2)
	{
		String name1 = object1.optString("Name");
		String name2 = object2.optString("Name");

		return name1.compareTo(name2);
	}

	private int compareNumber(String key, JSONObject object1, JSONObject object2)
	{
		double value1 = 0.0, value2 = 0.0;
		// Every character but digits and dots is dropped, so "1.5 miles" parses as 1.5; a missing
		// or non-numeric value counts as 0.
		String sValue = object1.optString(key).replaceAll("[^\\d.]", "");

		if (!sValue.isEmpty())
			value1 = Double.valueOf(sValue);

		sValue = object2.optString(key).replaceAll("[^\\d.]", "");

		if (!sValue.isEmpty())
			value2 = Double.valueOf(sValue);

		int result = 0;

		if (value1 < value2)
			result = -1;
		else if (value1 > value2)
			result = 1;

		return result;
	}

	@Override
	public int compare(JSONObject object1, JSONObject object2)
	{
		int result;

		// mSortBy must be set before any comparison; setItems assigns it ahead of sorting.
		if (mSortBy.equals("Name"))
		{
			result = compareName(object1, object2);
		}
		else if (mSortBy.equals("Distance") || (mSortBy.indexOf("Rev") != -1))
		{
			// Keys containing "Rev" sort ascending on the key without "_Rev", so "Grade_Rev"
			// compares Grade smallest first, while plain "Grade" falls to the branch below and
			// sorts largest first.
			String key = mSortBy.replace("_Rev", "");

			result = compareNumber(key, object1, object2);
		}
		else
		{	// reversed order for number
			result = compareNumber(mSortBy, object2, object1);
		}

		// Distance itself is excluded because its ties would only compare the same field again.
		if ((result == 0) && !mSortBy.equals("Distance"))
		{	// ties sort by distance
			result = compareNumber("Distance", object1, object2);
		}

		return result;
	}

	public void setItems(JSONArray items, String sortBy, int minGrade)
	{
		mJSONItems = items;
		mSortBy = sortBy;

		if (items == null)
			mItems = null;
		else
		{
			mItems = new ArrayList<JSONObject>();

			for (int i = 0, count = items.length(); i < count; ++i)
			{
				JSONObject item = items.optJSONObject(i);

				if (HomePageActivity.homePage.establishmentPassesFilter(
						item, minGrade))
					mItems.add(item);
			}

			Collections.sort(mItems, this);
		}

		notifyDataSetChanged();
	}

	public JSONArray getItems()
	{
		return mJSONItems;
	}

	@Override
	public int getCount()
	{
		int count;

		if (mItems == null)
			count = 0;
		else if (DeviceType.deviceIsTablet(mContext))
			count = ((mItems.size() + 2) / 3) * 3;
		else
			count = mItems.size();

		return count;
	}

	@Override
	public Object getItem(int position)
	{
		// Rows carry their item as the view tag instead, and onItemClick relies on that tag.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RelativeLayout layout;

		if (convertView == null)
		{	// if it's not recycled, initialize some attributes
			LayoutInflater inflater =
					(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout)inflater.inflate(R.layout.summary, null);
		}
		else
			layout = (RelativeLayout)convertView;

		if (DeviceType.deviceIsTablet(mContext))
		{ // items run down the columns rather than across the rows
			GridView gridView = (GridView)parent;
			int columnCount = gridView.getNumColumns();
			int column = position % columnCount;
			int row = position / columnCount;
			// With three columns, cell 1 (row 0, column 1) shows item 3 and cell 3 (row 1, column
			// 0) shows item 1; mapped positions past the item count become filler.
			position = column * 3 + row;
		}

		int visibility;

		if ((mItems != null) && (position < mItems.size()))
		{
			visibility = View.VISIBLE;

			JSONObject item = mItems.get(position);

			layout.setTag(item);

			ProgressBar spinner = (ProgressBar)layout.findViewById(R.id.spinner);
			spinner.setVisibility(View.INVISIBLE);

			TextView text = (TextView)layout.findViewById(R.id.title);
			text.setText(item.optString("Name"));

			text = (TextView)layout.findViewById(R.id.distance);
			text.setText(item.optString("Distance"));

			LinearLayout stars = (LinearLayout)layout.findViewById(R.id.stars);
			int numStars = item.optInt("Grade");
			int color = HomePageActivity.homePage.getStarColor(item);
			DetailAdapter.showHideChildren(stars, numStars, color);

			LinearLayout rosettes = (LinearLayout)layout.findViewById(R.id.rosettes);
			int numRosettes = item.optInt("Rosettes");
			DetailAdapter.showHideChildren(rosettes, numRosettes, R.drawable.rosette);

			text = (TextView)layout.findViewById(R.id.budgetHotel);
			// An ungraded item (Grade 0) shows the summary label in place of stars.
			text.setVisibility((numStars == 0) ? View.VISIBLE : View.INVISIBLE);
			text.setText(HomePageActivity.homePage.getSummaryLabel(item));

			text = (TextView)layout.findViewById(R.id.address);
			text.setText(item.optString("Address"));
			new FormatAddress(text);
			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams)text.getLayoutParams();
			// The address stretches up to whichever of the label or the stars is visible for this
			// item.
			params.addRule(RelativeLayout.LEFT_OF,
					(numStars == 0) ? R.id.budgetHotel : R.id.stars);
		}
		else
		{
			visibility = View.INVISIBLE;	// filler cell
			layout.setTag(null);
		}
		
		layout.setVisibility(visibility);

		layout.setBackgroundColor(0xd9ffefc2);

		return layout;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id)
	{
		// Filler cells have a null tag, so tapping them does nothing.
		if (view.getTag() == null)
			return;

		// The item's JSON text is passed as the extra for the details screen.
		String item = view.getTag().toString();
		Intent startDetails = new Intent(mContext, DetailsActivity.class);
		startDetails.putExtra("com.dormevio.aaguide.establishment", item);
		mContext.startActivity(startDetails);
	}
}
