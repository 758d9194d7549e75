/*
 * Displays a list of suggestions supplied by the caller as one-line name rows, without filtering
 * or copying it. updateSearch replaces the held array and notifies the view, and getCount, getItem
 * and getView read only that array.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionsAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Null until updateSearch is first called; passing null again clears the list, because
	 * getCount then reports zero rows.
	 */
	private JSONArray mSuggestions = null;

	public SuggestionsAdapter(Context c)
	{
		mContext = c;
	}

	@Override
	public int getCount()
	{
		return (mSuggestions == null) ? 0 : mSuggestions.length();
	}

	@Override
	public Object getItem(int position)
	{
		return (mSuggestions == null) ? null : mSuggestions.optJSONObject(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so listeners must identify rows by position or through getItem.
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

		TextView text = (TextView)linearLayout.findViewById(R.id.name);
		JSONObject item = mSuggestions.optJSONObject(position);
		text.setText(item.optString("Name"));

		return linearLayout;
	}

	public void updateSearch(JSONArray results)
	{
		mSuggestions = results;

		notifyDataSetChanged();
	}


}
