/*
 * Feeds a list view with enrolled students, showing each one's head photo, gender icon and real
 * name, plus a running number unless the type given at construction is 1. Rows are recycled
 * through a Holder stored in the view tag. Each bind sets the gender icon's and the number's
 * visibility in every branch, so a reused row doesn't keep the previous student's visibility. The
 * list is shared with the caller, and deleteItem removes entries from it directly.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentEnrollListForOrgEntity;

import java.util.List;

import org.xutils.x;

public class PayAdapter extends BaseAdapter {

	private Context context;
	private List<StudentEnrollListForOrgEntity> list;
	//type为1时隐藏序号，其他情况显示序号
	private int mType = 0;

	public PayAdapter(Context context, List<StudentEnrollListForOrgEntity> list,int type) {
		this.list = list;
		this.context = context;
		this.mType = type;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so the view can be set up before any
		// data arrives.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	/**
	 * Does nothing when no list was given; otherwise it removes the entry and redraws, and an
	 * out-of-range index makes remove throw.
	 */
	public void deleteItem(int position) {
		if (list != null) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_pay, null);
			holder.img_student_head = (ImageView) convertView
					.findViewById(R.id.img_student_head);
			holder.img_student_sex = (ImageView) convertView
					.findViewById(R.id.img_student_sex);
			holder.txt_student_name = (TextView) convertView
					.findViewById(R.id.txt_student_name);
			holder.btn_pay_ok = (Button) convertView
					.findViewById(R.id.btn_pay_ok);
			holder.txt_student_num = (TextView) convertView
					.findViewById(R.id.txt_student_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Gender 1 shows the boy icon and 2 the girl icon; any other value hides the icon.
		if (list.get(position).getGender() == 1) {
			holder.img_student_sex.setVisibility(View.VISIBLE);
			holder.img_student_sex.setBackgroundResource(R.drawable.sex_boy);
		} else if (list.get(position).getGender() == 2) {
			holder.img_student_sex.setVisibility(View.VISIBLE);
			holder.img_student_sex.setBackgroundResource(R.drawable.sex_girl);
		}else {
			holder.img_student_sex.setVisibility(View.GONE);
		}
		// Only null falls back to the default picture. A non-null path, even an empty one, is
		// appended to URLConstants.URL and loaded into the view by xUtils.
		if (list.get(position).getHeadPhoto() == null) {
			holder.img_student_head
					.setImageResource(R.drawable.student_defult_bg);
		} else {
			x.image().bind(
					holder.img_student_head,
					URLConstants.URL+list.get(position).getHeadPhoto());
		}
		holder.txt_student_name.setText(list.get(position).getRealName());
		if (this.mType == 1) {
			holder.txt_student_num.setVisibility(View.GONE);
		} else {
			holder.txt_student_num.setVisibility(View.VISIBLE);
			// Numbers are 1-based, so position 0 shows "1".
			holder.txt_student_num.setText((position+1)+"");
		}
		return convertView;
	}

	public class Holder {
		TextView txt_student_name;
		ImageView img_student_sex;
		Button btn_pay_ok;
		ImageView img_student_head;
		TextView txt_student_num;
	}
}
