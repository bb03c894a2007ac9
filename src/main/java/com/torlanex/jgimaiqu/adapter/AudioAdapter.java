/*
 * Lists audio entries by name, each with a checkbox that mirrors the entry's isIscheck flag. Row
 * views are recycled through a Holder kept as the view's tag.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.AudioEntity;

import java.util.List;

/**
 *语音集合
 */
public class AudioAdapter extends BaseAdapter{
	private List<AudioEntity> list;
	private Context context;
	public AudioAdapter(Context context, List<AudioEntity> list) {
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return list!=null&&list.size()>0?list.size():0;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must tell rows apart by position.
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder view = null;
        if (convertView == null) {
        	view = new Holder();
			convertView = View.inflate(context, R.layout.item_voice, null);
			view.chb_voice = (CheckBox)convertView.findViewById(R.id.chb_voice);
			view.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
			convertView.setTag(view);
        }else {
        	view = (Holder) convertView.getTag();
        }
        view.txt_name.setText(list.get(position).getAudioName());
        // Both branches set the checkbox explicitly, because a recycled row would otherwise keep
        // the previous item's checked state.
        if (list.get(position).isIscheck()) {
        	view.chb_voice.setChecked(true);
		}else {
			view.chb_voice.setChecked(false);
		}
		return convertView;
	}
	public class Holder {
		public CheckBox chb_voice;
		public TextView txt_name;
	}
}
