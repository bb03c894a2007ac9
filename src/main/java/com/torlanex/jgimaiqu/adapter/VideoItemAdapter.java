/*
 * Shows a numbered list of VideoEntity names in item_voice1 rows, each with a delete button. The
 * adapter itself listens to every delete button and passes the clicked view to the Callback2 given
 * at construction. The callback reads the button's tag to find the row.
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

import java.util.List;

public class VideoItemAdapter extends BaseAdapter implements View.OnClickListener
{

	private Context context;
	private List<VideoEntity> list;
	private Callback2 mCallback;

	public VideoItemAdapter(Context context, List<VideoEntity> list2, Callback2 callback)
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
	
	public void clearMap(){
		list.clear();
		// With the list set to null, getCount's null check makes the adapter report zero rows.
		list=null;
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
		// Numbers are 1-based: position 0 shows "1".
		view.txt_id.setText((position + 1) + "");
		view.txt_name.setText(list.get(position).getVideoName());
		view.btn_delete.setOnClickListener(this);
		// The tag is set again on every bind because recycled buttons keep their old tags; the row
		// at position 4 gets "2_4".
		view.btn_delete.setTag("2_" + position);

		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		this.mCallback.click(v);
	}

	public interface Callback2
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
