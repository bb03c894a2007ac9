/*
 * Lists enrolled students by name and ID-card number, masking the middle of 18-character numbers.
 * Rows are recycled through a Holder stored in the view tag.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.StudentEnrollEntity;

import java.util.List;

/**
 * 学生列表
 */
public class StudentListAdapter extends BaseAdapter {
	private Context mContext;
	private List<StudentEnrollEntity> mlist;

	public StudentListAdapter(Context mContext, List<StudentEnrollEntity> mlist) {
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

	/**
	 * Ignores a null list; otherwise it removes the entry from the shared list and calls
	 * notifyDataSetInvalidated so the view rebuilds.
	 */
	public void deleteStudent(int position) {
		if (mlist != null) {
			mlist.remove(position);
			notifyDataSetInvalidated();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_studentlist,
					null);
			holder.txt_student_name = (TextView) convertView
					.findViewById(R.id.txt_student_name);
			holder.txt_student_idcard = (TextView) convertView
					.findViewById(R.id.txt_student_idcard);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		StudentEnrollEntity studentEntity = mlist.get(position);
		String idcardStr = studentEntity.getIdNumber();
		String studentStr = studentEntity.getRealName();
		// Null or empty clears the text, so a recycled row doesn't keep the number of the student
		// it showed before.
		if (TextUtils.isEmpty(idcardStr)) {
			holder.txt_student_idcard.setText("");
		} else {
			// An 18-character number keeps its first four and last four characters with four
			// asterisks between them, so 18 characters become 12. Every other length, 10 included,
			// is shown unchanged.
			if (idcardStr.length() == 18) {
				// 18位身份证号只显示前4位和后4位
				idcardStr = idcardStr.substring(0, 4) + "****"
						+ idcardStr.substring(14, 18);
				holder.txt_student_idcard.setText(idcardStr);
			} else if (idcardStr.length() == 10) {
				holder.txt_student_idcard.setText(idcardStr);
			}else{
				holder.txt_student_idcard.setText(idcardStr);
			}
		}
		holder.txt_student_name.setText(studentStr);
		return convertView;
	}

	class Holder {
		private TextView txt_student_name;
		private TextView txt_student_idcard;
	}
}
