/*
 * Shows enrolled students as rows with a head photo, a gender icon, a name and a check box whose
 * state comes from each entity's isCheck flag. The adapter registers itself on every row's check
 * box and passes each change unchanged to the CKCallback given at construction. The receiver of a
 * change finds the row from the position tag that getView puts on the check box. Rows are recycled
 * through a Holder in the view tag.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentEnrollListForOrgEntity;

import java.util.List;

import org.xutils.x;

/**
 * 可勾选的学生列表Adapter，勾选变化转交给CKCallback
 */
public class StudentCheckAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {

	private Context mContext;
	private List<StudentEnrollListForOrgEntity> mDataList;
	/**
	 * Receives every check change. It must be non-null, because onCheckedChanged calls it without
	 * a check.
	 */
	private CKCallback mCKCallback;

	public StudentCheckAdapter(Context context,
			List<StudentEnrollListForOrgEntity> dataList, CKCallback ckCallback) {
		this.mContext = context;
		this.mDataList = dataList;
		this.mCKCallback = ckCallback;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (mDataList != null && mDataList.size() > 0) ? mDataList.size()
				: 0;
	}

	/**
	 * Does nothing when no list was given; otherwise it removes the entry from the shared list and
	 * redraws.
	 */
	public void deleteItem(int position) {
		if (mDataList != null) {
			mDataList.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_studentcheck,
					null);
			holder.img_student_head = (ImageView) convertView
					.findViewById(R.id.img_student_head);
			holder.img_student_sex = (ImageView) convertView
					.findViewById(R.id.img_student_sex);
			holder.txt_student_name = (TextView) convertView
					.findViewById(R.id.txt_student_name);
			holder.ckb_check = (CheckBox) convertView
					.findViewById(R.id.ckb_check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only a null photo falls back to the default picture; any other value is appended to
		// URLConstants.URL and loaded by xUtils.
		if (mDataList.get(position).getHeadPhoto() == null) {
			holder.img_student_head
					.setImageResource(R.drawable.student_defult_bg);
		} else {
			x.image().bind(
					holder.img_student_head,
					URLConstants.URL + mDataList.get(position).getHeadPhoto());
		}
		// Gender 1 shows the boy icon and 2 the girl icon; any other value hides the icon.
		if (mDataList.get(position).getGender() == 1) {
			holder.img_student_sex.setVisibility(View.VISIBLE);
			holder.img_student_sex.setBackgroundResource(R.drawable.sex_boy);
		} else if (mDataList.get(position).getGender() == 2) {
			holder.img_student_sex.setVisibility(View.VISIBLE);
			holder.img_student_sex.setBackgroundResource(R.drawable.sex_girl);
		}else {
			holder.img_student_sex.setVisibility(View.GONE);
		}
		holder.txt_student_name.setText(mDataList.get(position).getRealName());
		// The listener and the position tag are set before setChecked, so a change that setChecked
		// raises on a recycled box reaches the callback with this row's position. CompoundButton
		// fires the listener only when the state actually changes.
		holder.ckb_check.setOnCheckedChangeListener(this);
		holder.ckb_check.setTag(position);
		// The box always mirrors the entity's flag, and the adapter never writes the flag back.
		// The callback has to update the entity if the choice should survive the row being
		// rebound.
		if (mDataList.get(position).isCheck()) {
			holder.ckb_check.setChecked(true);
		} else {
			holder.ckb_check.setChecked(false);
		}
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mCKCallback.onCheckedChanged(buttonView, isChecked);
	}

	/**
	 * Receives the check box that changed, whose tag holds its row position as an Integer,
	 * together with its new state.
	 */
	public interface CKCallback {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked);
	}

	public class Holder {
		public ImageView img_student_head;
		public ImageView img_student_sex;
		public TextView txt_student_name;
		public CheckBox ckb_check;
	}
}
