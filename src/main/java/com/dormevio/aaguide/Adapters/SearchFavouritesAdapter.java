/*
 * Shows favourite entries as two-line rows of name and address, filtered by a search string.
 * updateSearch reads the shared favourites array from Guide.guide and stores either a new array of
 * matches or, for an empty search, that shared array itself in mFavourites. It then notifies the
 * view, and the count and row methods read only mFavourites.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFavouritesAdapter extends BaseAdapter
{
	private Context mContext;
	private JSONArray mFavourites;

	public SearchFavouritesAdapter(Context c)
	{
		mContext = c;
	}

	@Override
	public int getCount()
	{
		return (mFavourites == null) ? 0 : mFavourites.length();
	}

	@Override
	public Object getItem(int position)
	{
		return (mFavourites == null) ? null : mFavourites.optJSONObject(position);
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
			linearLayout = (LinearLayout)inflater.inflate(R.layout.two_line_list_item, null);
		}
		else
			linearLayout = (LinearLayout)convertView;

		JSONObject item = mFavourites.optJSONObject(position);

		TextView text = (TextView)linearLayout.findViewById(R.id.name);
		text.setText(item.optString("Name"));

		text = (TextView)linearLayout.findViewById(R.id.address);
		// Multi-line addresses are flattened onto one line by turning each newline into a space.
		String address = item.optString("Address").replace('\n', ' ');
		text.setText(address);

		return linearLayout;
	}

	public void updateSearch(String search)
	{
		JSONArray favourites = Guide.guide.favourites();

		// Unlike the recents search, matches here are not capped, and an empty search shows every
		// favourite.
		if (!search.isEmpty())
		{
			JSONArray searchFavourites = new JSONArray();

			for (int i = 0, count = favourites.length(); i < count; ++i)
			{
				JSONObject obj = favourites.optJSONObject(i);
				String name = obj.optString("Name");
				String address = obj.optString("Address");

				name = name.replaceAll("\\W+", "").toLowerCase();
				// Both fields are stripped of non-word characters and lowercased, so "12 High St."
				// becomes "12highst"; the search text must already be in that form to match.
				address = address.replaceAll("\\W+", "").toLowerCase();

				if (name.contains(search) || address.contains(search))
					searchFavourites.put(obj);
			}

			mFavourites = searchFavourites;
		}
		else
			mFavourites = favourites;

		notifyDataSetChanged();
	}
}
