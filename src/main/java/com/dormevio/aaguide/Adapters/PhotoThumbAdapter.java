/*
 * Shows one establishment's images as a grid of thumbnails, with the count taken from ImgCount and
 * zero until setEstablishment is called. Each cell reuses ThumbnailAdapter's view, loads the image
 * at its position and hides the title. A tap opens PhotoActivity at that image, but only once its
 * thumbnail bitmap has loaded.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.PhotoActivity;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.AAImageView;

import org.json.JSONObject;

public class PhotoThumbAdapter extends ThumbnailAdapter {
    private JSONObject mEstablishment = null;

    public PhotoThumbAdapter(Context c) {
        super(c);
    }

    @Override
    public int getCount() {
        return mEstablishment == null ? 0 : mEstablishment.optInt("ImgCount");
    }

    public void setEstablishment(JSONObject establishment) {
        mEstablishment = establishment;
        // Notifying makes the grid read the new count and rebind every cell.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        AAImageView ai = (AAImageView)v.findViewById(R.id.image);
        ai.setVisibility(View.INVISIBLE);
        ai.setImage(position, mEstablishment.optInt("ID"), ScaleType.CENTER_CROP, true);
        // Doesn't need a title
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setVisibility(View.INVISIBLE);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        AAImageView ai = (AAImageView)(view.findViewById(R.id.image));
        if (ai.hasBitmap()) {
            Intent intent = new Intent(mContext, PhotoActivity.class);
            // JSONObject is not Parcelable, so it travels as a string; these extra keys must match
            // the ones PhotoActivity reads.
            intent.putExtra("com.dormevio.aaguide.establishment", mEstablishment.toString());
            intent.putExtra("com.dormevio.aaguide.imageindex", i);
            mContext.startActivity(intent);
        }
    }
}
