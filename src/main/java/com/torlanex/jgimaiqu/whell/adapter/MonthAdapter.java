package com.torlanex.jgimaiqu.whell.adapter;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter over a list of month texts, drawn like YearAdapter.
 */
public class MonthAdapter extends YearAdapter {

	public MonthAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
