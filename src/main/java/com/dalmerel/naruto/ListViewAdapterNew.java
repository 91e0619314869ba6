/*
 * Adapter for the second tab's episode list, matching ListViewAdapter2 except that it inflates
 * itemepisode2 and reads the keys ending in 2. Rows show the stored name and title and pass the
 * thumbnail URL to ImageLoader. A tap opens OpenActivity with the "openwae" and "judul" extras.
 */
package com.dalmerel.naruto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapterNew extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	ImageLoader imageLoader2;
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapterNew(Context context,
			ArrayList<HashMap<String, String>> arraylist2) {
		this.context = context;
		data = arraylist2;
		imageLoader2 = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// Follows the size of the list it was given; an empty list from a failed fetch simply
		// gives no rows.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declare Variables
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated fresh each time, ignoring convertView, so every row gets its own click listener
		// bound to its final position.
		View itemView = inflater.inflate(R.layout.itemepisode2, parent, false);
		// Get the position
		resultp = data.get(position);

		TextView linkepisode = (TextView) itemView.findViewById(R.id.text);
		TextView judulepisode = (TextView) itemView.findViewById(R.id.judulepisode);
		linkepisode.setText(resultp.get(EpisodeActivity2.LINKEPISODE2));
		judulepisode.setText(resultp.get(EpisodeActivity2.JUDULEPISODE2));
		
		
		ImageView gambarepisode = (ImageView) itemView.findViewById(R.id.image);
		
		imageLoader2.DisplayImage(resultp.get(EpisodeActivity2.GAMBAREPISODE2), gambarepisode);
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taken again from data because the resultp field is overwritten by each getView
				// call and may hold another row by the time of the tap.
				resultp = data.get(position);
				Intent intent = new Intent(context, OpenActivity.class);
				intent.putExtra("openwae", resultp.get(EpisodeActivity2.LINKEPISODE2).replace("- ",""));
				intent.putExtra("judul", resultp.get(EpisodeActivity2.JUDULEPISODE2));
				context.startActivity(intent);
			}
		});
		return itemView;
	}
}
