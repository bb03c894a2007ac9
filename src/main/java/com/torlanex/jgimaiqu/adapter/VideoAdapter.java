/*
 * Binds a list of VideoEntity items to item_voice rows, each showing the video name and a checkbox
 * that mirrors the entity's checked flag. The list is held by reference, so callers change it and
 * then refresh the adapter.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.VideoEntity;

import java.util.List;

public class VideoAdapter extends BaseAdapter
{

	private Context context;
	private List<VideoEntity> list;

	public VideoAdapter(Context context, List<VideoEntity> list2)
	{
		this.list = list2;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		Holder view;
		if (convertView == null)
		{
			view = new Holder();
			convertView = View.inflate(context, R.layout.item_voice, null);
			view.chb_voice = (CheckBox) convertView.findViewById(R.id.chb_voice);
			view.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(view);
		}
		else
		{
			view = (Holder) convertView.getTag();
		}

		view.txt_name.setText(list.get(position).getVideoName());
		// Both branches are needed because a recycled row keeps the checkbox state of whatever
		// item it last showed.
		if (list.get(position).isIschecked())
		{
			view.chb_voice.setChecked(true);
		}
		else
		{
			view.chb_voice.setChecked(false);
		}

		return convertView;
	}

	public class Holder
	{
		public CheckBox chb_voice;
		public TextView txt_name;
	}
}
