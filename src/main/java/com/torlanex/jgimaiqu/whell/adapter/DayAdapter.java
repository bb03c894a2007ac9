package com.torlanex.jgimaiqu.whell.adapter;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter over a list of day texts, drawn like YearAdapter.
 */
public class DayAdapter extends YearAdapter {

	public DayAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
