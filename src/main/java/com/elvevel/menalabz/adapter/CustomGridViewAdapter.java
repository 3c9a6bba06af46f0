package com.elvevel.menalabz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevel.menalabz.Item;
import com.elvevel.menalabz.R;
import com.elvevel.menalabz.lazy.ImageLoader;

import java.util.ArrayList;

/**
 * The campaigns grid: each cell shows the campaign's picture, its title and its remaining time,
 * counting down each second.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {
	Context context;
	int layoutResourceId;
	int stageHeight;
	int stageWidth;
	ArrayList<Item> data = new ArrayList<Item>();
	public ImageLoader imageLoader;
	private MyCustomTimer myTimer = new MyCustomTimer();

	public CustomGridViewAdapter(Context context, int layoutResourceId,
			ArrayList<Item> data, int stageHeight, int stageWidth) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.stageHeight = stageHeight;
		this.stageWidth = stageWidth;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.Text2);
			holder.txtTime = (TextView) row.findViewById(R.id.text);
			holder.imageItem = (ImageView) row.findViewById(R.id.picture);
			holder.imageItem.getLayoutParams().width = stageWidth / 2;
			holder.imageItem.getLayoutParams().height = stageHeight / 4;
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
			// a reused cell stops its old clock
			if (holder.clock != null) {
				holder.clock.mClockHandler.removeCallbacks(holder.clock);
			}
		}

		Item item = data.get(position);
		holder.txtTitle.setText(item.getTitle());
		holder.clock = null;
		if (item.getEnd() > 0) {
			holder.clock = new mUpdateClockTask(holder.txtTime, position,
					item.getEnd());
			holder.clock.mClockHandler.post(holder.clock);
		} else {
			holder.txtTime.setText(myTimer.setTimer2(item.getEnd()));
		}

		imageLoader.DisplayImage(item.getImageUrl(), holder.imageItem);
		return row;
	}

	static class RecordHolder {
		TextView txtTitle;
		TextView txtTime;
		ImageView imageItem;
		mUpdateClockTask clock;
	}

}
