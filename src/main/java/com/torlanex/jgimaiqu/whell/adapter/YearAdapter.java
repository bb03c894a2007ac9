package com.torlanex.jgimaiqu.whell.adapter;

import android.content.Context;

import com.torlanex.jgimaiqu.R;

import java.util.List;

/**
 * Wheel adapter over a list of year texts; list is public so callers can see how many items it holds.
 */
public class YearAdapter extends AbstractWheelTextAdapter {
	public List<String> list;

	public YearAdapter(Context context, List<String> list) {
		super(context, R.layout.wheel_view_layout, R.id.textView);
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index);
	}
}
