/*
 * Shows the same numbered list of VideoEntity names with delete buttons as the other item adapter,
 * but tags buttons with a "v_" prefix, reports clicks through Callbackv, and can append and remove
 * items in place. The list passed in is changed directly by addList, deleteItem and clearMap, and
 * each change calls notifyDataSetChanged so the view redraws.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.VideoEntity;

import java.util.ArrayList;
import java.util.List;

public class VideoxItemAdapter extends BaseAdapter implements View.OnClickListener
{

	private Context context;
	private List<VideoEntity> list;
	private Callbackv mCallback;

	public VideoxItemAdapter(Context context, List<VideoEntity> list2, Callbackv callback)
	{
		this.list = list2;
		this.context = context;
		this.mCallback = callback;
	}

	@Override
	public int getCount()
	{
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	public void addList(List<VideoEntity> list2)
	{
		this.list.addAll(list2);
		notifyDataSetChanged();
	}

	/**
	 * Removal shifts later items down one index, so after deleting position 1 the item formerly at
	 * position 2 is rebound with tag "v_1" on the next redraw.
	 */
	public void deleteItem(int postion)
	{
		list.remove(postion);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public void clearMap()
	{
		// Afterwards the list is empty and getCount reports zero.
		list.clear();
		// The cleared list is the one passed to the constructor, so the caller's list is emptied
		// too; the fresh list keeps later addList calls from touching it.
		list = new ArrayList<VideoEntity>();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder view;
		if (convertView == null)
		{
			view = new Holder();
			convertView = View.inflate(context, R.layout.item_voice1, null);
			view.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
			view.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			view.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
			convertView.setTag(view);
		}
		else
		{
			view = (Holder) convertView.getTag();
		}
		view.txt_id.setText((position + 1) + "");
		view.txt_name.setText(list.get(position).getVideoName());
		view.btn_delete.setOnClickListener(this);
		view.btn_delete.setTag("v_" + position);

		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		this.mCallback.click(v);
	}

	public interface Callbackv
	{
		public void click(View v);
	}

	public class Holder
	{
		public Button btn_delete;
		private TextView txt_id;
		public TextView txt_name;
	}
}
