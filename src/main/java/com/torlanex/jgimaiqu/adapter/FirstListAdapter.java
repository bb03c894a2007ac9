/*
 * Reuses ContentAdapter's row and selection styling, but replaces the shown text with the part of
 * each key after its first underscore.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;

import java.util.List;

/**
 * Parent subjects of the subject picker; each key "parentId_parentName" shows its name.
 */
public class FirstListAdapter extends ContentAdapter {

	public FirstListAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		String key = list.get(position);
		((TextView) view.findViewById(R.id.txt_content)).setText(key.substring(key.indexOf("_") + 1));
		return view;
	}
}
