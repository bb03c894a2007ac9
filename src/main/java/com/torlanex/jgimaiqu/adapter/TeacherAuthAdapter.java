/*
 * Lists teachers with a head photo, a name and a label that tells whether the entry has been
 * looked at, read from its auth look flag. Rows are recycled through a Holder kept in the view
 * tag.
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

public class TeacherAuthAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TeacherBaseEntity> mlist;

	public TeacherAuthAdapter(Context mContext,
			ArrayList<TeacherBaseEntity> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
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
					R.layout.item_authteacher_teacher, null);
			holder.img_head = (Shapedimageview) convertView
					.findViewById(R.id.img_authther_teacherheadphoto);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_authteacher_teachername);
			holder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_item_authteacherflag);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TeacherBaseEntity tbe = mlist.get(position);
		holder.tv_name.setText(tbe.getName());
		// Flag "1" shows "未查看" and any other value shows "已查看". Because equals is called on the
		// flag itself, a null flag throws NullPointerException.
		if (tbe.getAuthLookFlag().equals("1")) {
			holder.tv_type.setText("未查看");
		} else {
			holder.tv_type.setText("已查看");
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
	 * Caches the photo, name and flag views of one row for reuse.
	 */
	class Holder {
		private Shapedimageview img_head;
		private TextView tv_name;
		private TextView tv_type;
	}

}
