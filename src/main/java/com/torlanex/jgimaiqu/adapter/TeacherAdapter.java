/*
 * Shows teachers in a list, each row with a head photo in a Shapedimageview and a name. Rows are
 * recycled through a Holder in the view tag, and a missing name or photo is replaced by
 * placeholder text or a default picture.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.TeacherBaseEntity;
import com.torlanex.jgimaiqu.widget.Shapedimageview;

import java.util.ArrayList;

import org.xutils.x;

public class TeacherAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TeacherBaseEntity> mlist;

	public TeacherAdapter(Context mContext,
			ArrayList<TeacherBaseEntity> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		// Needs a non-null list, since size is called on it directly.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext,
					R.layout.item_fragement_home_teacher, null);
			holder.img_head = (Shapedimageview) convertView
					.findViewById(R.id.img_homefragemnt_item_teacherheadphoto);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_homefragemnt_item_teachername);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TeacherBaseEntity tbe = mlist.get(position);
		// Only a null name gets the placeholder text; an empty name is shown as empty.
		if (tbe.getName() == null) {
			holder.tv_name.setText("昵称未设置");
		} else {
			holder.tv_name.setText(tbe.getName());
		}
		// A non-null photo path is appended to URLConstants.URL and loaded by xUtils; null shows
		// the default head picture.
		if (tbe.getHeadPhoto() != null) {
			x.image().bind(holder.img_head, URLConstants.URL+tbe.getHeadPhoto());
		} else {
			holder.img_head.setImageResource(R.drawable.default_headphoto);
		}
		return convertView;
	}

	/**
	 * Caches the photo and name views of one row for reuse.
	 */
	class Holder {
		private Shapedimageview img_head;
		private TextView tv_name;
	}

}
