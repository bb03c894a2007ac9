/*
 * Shows a list of strings as rows, one of which is marked as selected by position.
 * setSelectedPosition moves the mark and redraws. Subclasses read the protected list to change
 * what a row shows while keeping the selection styling.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;

import java.util.List;

/**
 * Labels of a side list; the selected row is drawn highlighted.
 */
public class ContentAdapter extends BaseAdapter {
	private Context context;
	protected List<String> list;
	/**
	 * Starts at 0, so the first row is highlighted by default; a value outside 0 to count-1
	 * highlights nothing.
	 */
	private int selectedPosition = 0;

	public ContentAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// A redraw is needed because the selection colours are applied only in getView.
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_content, parent, false);
		}
		TextView txt_content = (TextView) convertView.findViewById(R.id.txt_content);
		txt_content.setText(list.get(position));
		// Both text and background colours are set for every row, because a recycled view may
		// still carry the selected styling of another position.
		boolean selected = position == selectedPosition;
		txt_content.setTextColor(Color.parseColor(selected ? "#f79646" : "#666666"));
		convertView.setBackgroundColor(Color.parseColor(selected ? "#ffffff" : "#f2f2f2"));
		return convertView;
	}
}
