package com.torlanex.jgimaiqu.whell.adapter;

import android.content.Context;

import com.torlanex.jgimaiqu.R;

import java.util.Arrays;
import java.util.List;

/**
 * Wheel adapter over a list of day texts, drawn like YearAdapter.
 */
public class DayAdapter extends YearAdapter {

	public DayAdapter(Context context, List<String> list) {
		super(context, list);
	}

	/** The day texts of the given month: days_28 to days_31, by the Gregorian leap-year rule. */
	public static List<String> daysOf(Context context, String year, String month) {
		int y = Integer.parseInt(year);
		int m = Integer.parseInt(month);
		int days = R.array.days_31;
		if (m == 2) {
			days = y % 4 == 0 && y % 100 != 0 || y % 400 == 0 ? R.array.days_29 : R.array.days_28;
		} else if (m == 4 || m == 6 || m == 9 || m == 11) {
			days = R.array.days_30;
		}
		return Arrays.asList(context.getResources().getStringArray(days));
	}
}
