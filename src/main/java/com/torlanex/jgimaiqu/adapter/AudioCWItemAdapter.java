/*
 * Shows audio entries by name, each row with a play button. Callers can append entries, remove one
 * by position, or clear the whole list. Each change calls notifyDataSetChanged so the attached
 * list view redraws.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.AudioEntity;

import java.util.List;

/**
 * 语音显示Item
 */
public class AudioCWItemAdapter extends BaseAdapter  {
	private List<AudioEntity> list;
	private Context context;

	public AudioCWItemAdapter(Context context, List<AudioEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}
	
	/**
	 * Appends to the same list object that was passed to the constructor, so the caller's list
	 * grows as well.
	 */
	public void addList(List<AudioEntity> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes by index; an index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public void deleteItem(int postion){
		this.list.remove(postion);
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Leaves the field null, so getCount returns 0 and the view shows no rows.
	 */
	public void clearMap(){
		list.clear();
		list = null;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder view = null;
		if (convertView == null) {
			view = new Holder();
			convertView = View.inflate(context, R.layout.item_voice_cw, null);
			view.btn_voice_play = (Button) convertView
					.findViewById(R.id.btn_voice_play);
			view.txt_voice_name = (TextView) convertView
					.findViewById(R.id.txt_voice_name);
			convertView.setTag(view);
		} else {
			view = (Holder) convertView.getTag();
		}
		// Only the name is bound per row; the play button gets no listener here.
		view.txt_voice_name.setText(""+list.get(position).getAudioName());

		return convertView;
	}

	public class Holder {
		private TextView txt_voice_name;
		private Button btn_voice_play;
	}
	
}
