/*
 * Shows a numbered list of audio entries, each with a delete button. Clicks are not handled here
 * but are passed on to the Callback that the creating screen supplies. Each delete button is
 * tagged "0_" plus its row position, so the receiver can tell which row was clicked. The "0_"
 * prefix also sets these clicks apart from those of AudioxItemAdapter, which uses an "a_" prefix.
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
 * 语音修改Item
 */
public class AudioItemAdapter extends BaseAdapter implements View.OnClickListener {
	private List<AudioEntity> list;
	private Context context;
	private Callback mCallback;

	//当activity实现这个接口的时候，需要对应传递一个参数callback
	public interface Callback{
		public void click(View v);
	}

	public AudioItemAdapter(Context context, List<AudioEntity> list, Callback callback) {
		this.list = list;
		this.context = context;
		//callback来源于：activity和这个类中的转接，用于转接后的点击事件实现
		this.mCallback=callback;
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}
	
	/**
	 * Appends to the list passed to the constructor and redraws.
	 */
	public void addList(List<AudioEntity> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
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
	 * Leaves the field null, so getCount returns 0.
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
			convertView = View.inflate(context, R.layout.item_voice1, null);
			view.btn_delete = (Button) convertView
					.findViewById(R.id.btn_delete);
			view.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			view.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
			convertView.setTag(view);
		} else {
			view = (Holder) convertView.getTag();
		}

		// Row numbers start at 1: position 0 shows "1".
		view.txt_id.setText(""+(position+1));
		view.txt_name.setText(list.get(position).getAudioName());
		// The adapter itself listens on every delete button. The tag is reset on each bind so a
		// recycled row reports its current position; for example, the third row's tag is "0_2".
		view.btn_delete.setOnClickListener(this);
		view.btn_delete.setTag("0_"+position);
		return convertView;
	}

	public class Holder {
		private TextView txt_id;
		public TextView txt_name;
		public Button btn_delete;
	}

	@Override
	public void onClick(View v) {
		// Passes the clicked view on unchanged; the callback parses its tag to find the row.
		mCallback.click(v);
	}
}
