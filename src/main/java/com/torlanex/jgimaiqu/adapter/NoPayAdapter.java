/*
 * Lists unpaid enrolments with head photo, gender icon, name and a charge button, using the
 * item_pay layout with its number field hidden. The adapter itself is every button's click
 * listener and forwards the clicked view to the Callback. The Callback can read the row position
 * from the button's Integer tag and then call deleteItem to drop that row. deleteItem removes the
 * entry from the shared list and redraws, so later rows move up by one position.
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
import com.torlanex.jgimaiqu.entitys.NoPayEnrollListForOrgEntity;

import java.util.List;

import org.xutils.x;

/**
 * Unpaid students (the item_pay row of PayAdapter) with a charge button; the button carries its
 * row position as an Integer tag and is reported to the Callback.
 */
public class NoPayAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<NoPayEnrollListForOrgEntity> list;
	/**
	 * Receives every charge-button click; onClick calls it directly, so it must be set before the
	 * first click.
	 */
	private Callback mCallback;

	public NoPayAdapter(Context context, List<NoPayEnrollListForOrgEntity> list, Callback callback) {
		this.context = context;
		this.list = list;
		mCallback = callback;
	}

	public interface Callback {
		void click(View v);
	}

	/**
	 * Does nothing when the list is null; otherwise the position must lie inside the list, and
	 * removing, e.g., position 1 from three rows moves the old position 2 to 1.
	 */
	public void deleteItem(int position) {
		if (list != null) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pay, null);
			// The number field is hidden once per inflated view; every view is created here, so
			// recycled rows keep it hidden.
			convertView.findViewById(R.id.txt_student_num).setVisibility(View.GONE);
		}
		NoPayEnrollListForOrgEntity student = list.get(position);
		ImageView img_student_sex = (ImageView) convertView.findViewById(R.id.img_student_sex);
		// Gender 1 shows the boy icon and 2 the girl icon; null or other values hide the icon, and
		// VISIBLE is set again for recycled rows.
		if (student.getGender() != null && (student.getGender() == 1 || student.getGender() == 2)) {
			img_student_sex.setVisibility(View.VISIBLE);
			img_student_sex.setBackgroundResource(student.getGender() == 1 ? R.drawable.sex_boy : R.drawable.sex_girl);
		} else {
			img_student_sex.setVisibility(View.GONE);
		}
		ImageView img_student_head = (ImageView) convertView.findViewById(R.id.img_student_head);
		// Only a null photo uses the default picture; any other path is loaded from
		// URLConstants.URL followed by that path.
		if (student.getHeadPhoto() == null) {
			img_student_head.setImageResource(R.drawable.student_defult_bg);
		} else {
			x.image().bind(img_student_head, URLConstants.URL + student.getHeadPhoto());
		}
		((TextView) convertView.findViewById(R.id.txt_student_name)).setText(student.getRealName());
		Button btn_pay_ok = (Button) convertView.findViewById(R.id.btn_pay_ok);
		// The button is made visible on every bind, whatever the layout's default state is.
		btn_pay_ok.setVisibility(View.VISIBLE);
		// The tag is rewritten on each bind, so a recycled button reports its current position
		// rather than the one it was created for.
		btn_pay_ok.setTag(Integer.valueOf(position));
		// The same listener serves every row; only the tag tells the rows apart.
		btn_pay_ok.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Passes on the button itself; the position is left for the Callback to read from the tag.
		mCallback.click(v);
	}
}
