/*
 * Shows up to ten recent entries as one-line name rows, optionally filtered by a search string.
 * updateSearch reads the shared recents list from Guide.guide, builds a new capped list, stores it
 * in mRecents and then notifies the view. getCount, getItem and getView read only mRecents, so the
 * list stays empty until updateSearch runs.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.aaguide.R;
import com.dormevio.aaguide.models.Guide;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecentsAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Null until updateSearch runs, and again whenever the shared recents list is null; the count
	 * is then zero.
	 */
	private ArrayList<JSONObject> mRecents = null;

	public RecentsAdapter(Context c)
	{
		mContext = c;
	}

	@Override
	public int getCount()
	{
		return (mRecents == null) ? 0 : mRecents.size();
	}

	@Override
	public Object getItem(int position)
	{
		return (mRecents == null) ? null : mRecents.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout linearLayout;

		if (convertView == null)
		{  // if it's not recycled, initialize some attributes
			LayoutInflater inflater =
					(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			linearLayout = (LinearLayout)inflater.inflate(R.layout.one_line_list_item, null);
		}
		else
			linearLayout = (LinearLayout)convertView;

		// mRecents is non-null here, because getCount reports zero rows while it is null.
		JSONObject item = mRecents.get(position);

		TextView text = (TextView)linearLayout.findViewById(R.id.name);
		text.setText(item.optString("Name"));

		return linearLayout;
	}

	public void updateSearch(String search)
	{
		ArrayList<JSONObject> recents = Guide.guide.recents();

		ArrayList<JSONObject> searchRecents = new ArrayList<JSONObject>();

		// The search must be non-null and already lowercase with no non-word characters, because
		// only the names are normalized below.
		if (!search.isEmpty() && (recents != null))
		{
			for (int i = 0, count = recents.size(); i < count; ++i)
			{
				JSONObject item = recents.get(i);
				String name = item.optString("Name");

				// For example "St. Ives" becomes "stives", so a search of "stiv" matches it.
				name = name.replaceAll("\\W+", "").toLowerCase();

				if (name.contains(search))
				{
					searchRecents.add(item);

					if (searchRecents.size() == 10)
						break;
				}
			}

			mRecents = searchRecents;
		}
		else if (recents != null)
		{	// no search text: show the first few recents
			for (int i = 0, count = Math.min(recents.size(), 10); i < count; ++i)
				searchRecents.add(recents.get(i));

			mRecents = searchRecents;
		}
		else
			mRecents = recents;

		notifyDataSetChanged();
	}
}
