/*
 * Lists the videos of a course ware by name, one row per VideoEntity, and reuses recycled rows; a
 * null list gives an empty list.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.VideoEntity;

import java.util.List;

/**
 * 视频显示Item
 */
public class VideoCWItemAdapter extends BaseAdapter {
	private List<VideoEntity> list;
	private Context context;

	public VideoCWItemAdapter(Context context, List<VideoEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can be told apart only by position or through getItem.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_voice_cw, null);
		}
		((TextView) convertView.findViewById(R.id.txt_voice_name)).setText("" + list.get(position).getVideoName());
		return convertView;
	}
}
