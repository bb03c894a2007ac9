/*
 * Backs a drop-down list with a generic list, showing each item as text through String.valueOf.
 * refreshData swaps in a new list and the highlighted index together and then redraws. getView
 * colours the row whose position equals that index. Until refreshData is first called the list is
 * empty and nothing is highlighted.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down choice list, one text per item; the chosen row is highlighted.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context context;
	private List<T> objects = new ArrayList<T>();
	/**
	 * Index of the highlighted row; -1 matches no position, so no row is highlighted.
	 */
	private int selectItem = -1;

	public AbstractSpinerAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(List<T> objects, int selIndex) {
		// Keeps the caller's list itself, which must not be null because getCount reads its size
		// directly.
		this.objects = objects;
		selectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int pos) {
		return objects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_content, parent, false);
		}
		TextView txt_content = (TextView) convertView.findViewById(R.id.txt_content);
		// String.valueOf renders any item type, and shows a null item as the text "null" instead
		// of throwing.
		txt_content.setText(String.valueOf(objects.get(pos)));
		// The colour is set on every bind, not only on inflation, because a recycled row keeps the
		// colour of the row it last showed.
		txt_content.setTextColor(Color.parseColor(pos == selectItem ? "#f79646" : "#666666"));
		return convertView;
	}
}
