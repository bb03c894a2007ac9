/*
 * Same numbered audio list with delete buttons as AudioItemAdapter, but each delete button's tag
 * uses an "a_" prefix. A screen that shows both lists can route clicks from either one through a
 * shared handler and tell them apart by that prefix. Clicks go to the supplied Callbacka.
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
public class AudioxItemAdapter extends BaseAdapter implements View.OnClickListener {

	private List<AudioEntity> list;
	private Context context;
	/**
	 * Receives every delete click; must be set before any row is clicked.
	 */
	private Callbacka mCallback;

	public AudioxItemAdapter(Context context, List<AudioEntity> list, Callbacka callback) {
		this.list = list;
		this.context = context;
		this.mCallback=callback;
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}
	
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

		// Row numbers start at 1, so position 0 shows "1".
		view.txt_id.setText(""+(position+1));
		view.txt_name.setText(list.get(position).getAudioName());
		view.btn_delete.setOnClickListener(this);
		// Tagged on every bind so a recycled row reports its current position; for example, the
		// first row's tag is "a_0".
		view.btn_delete.setTag("a_"+position);
		return convertView;
	}

	public class Holder {
		private TextView txt_id;
		public TextView txt_name;
		public Button btn_delete;
	}

	/**
	 * Implemented by the owning screen to receive this adapter's delete clicks; the view's "a_"
	 * tag gives the row.
	 */
	public interface Callbacka{
		public void click(View v);
	}

	@Override
	public void onClick(View v) {
		// Passes the clicked view on unchanged; the receiver reads its tag.
		mCallback.click(v);	
	}

}
