/*
 * Feeds a list view with refund applications, one row per entity in the supplied list, showing the
 * apply time, the scaled refund amount, the student name, the subject and a status text. getView
 * reuses recycled rows through a Holder kept in the view tag, so the findViewById lookups run only
 * when a row is first inflated. The list is held by reference, so deleteItem removes the entry
 * from the caller's own list and then asks the view to redraw.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.ApplyCancelOrderEntity;

import java.util.ArrayList;

/**
 * 退款申请列表适配器
 */
public class OrderMessageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ApplyCancelOrderEntity> mlist;
	/**
	 * Multiplier applied to each cancel price before it is shown; for example, a price of "100"
	 * with 0.5 is shown as "50.0".
	 */
	private double dPercent;

	public OrderMessageAdapter(Context mContext,
			ArrayList<ApplyCancelOrderEntity> mlist, double percent) {
		this.mContext = mContext;
		this.mlist = mlist;
		this.dPercent = percent;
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

	/**
	 * Removes the entry at the index and calls notifyDataSetChanged so the list rebuilds its rows;
	 * an index outside the list makes remove throw IndexOutOfBoundsException.
	 */
	public void deleteItem(int postion) {
		mlist.remove(postion);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_ordermessage,
					null);
			holder.txt_order_time = (TextView) convertView
					.findViewById(R.id.txt_order_time);
			holder.txt_order_price = (TextView) convertView
					.findViewById(R.id.txt_order_price);
			holder.txt_order_name = (TextView) convertView
					.findViewById(R.id.txt_order_name);
			holder.txt_order_subject = (TextView) convertView
					.findViewById(R.id.txt_order_subject);
			holder.txt_order_status = (TextView) convertView
					.findViewById(R.id.txt_order_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ApplyCancelOrderEntity order = mlist.get(position);
		// The time label shows a time only when one is present, and is cleared otherwise. The
		// string must then hold at least 11 characters, since the first 11 are shown.
		if (!TextUtils.isEmpty(order.getApplyTime())) {
			holder.txt_order_time.setText("" + order.getApplyTime().substring(0, 11));

		} else {
			holder.txt_order_time.setText("");
		}
		// The price string is parsed as a double and scaled by dPercent, so it must be numeric,
		// because null or non-numeric text makes parseDouble throw. Concatenating with "" gives
		// the Double's text form, so "100" at 0.8 shows "80.0".
		holder.txt_order_price.setText("" + Double.parseDouble(order.getCancelPrice()) * dPercent);
		holder.txt_order_name.setText("" + order.getApplyStudentName());
		holder.txt_order_subject.setText("" + order.getApplySubject());
		// 1.待审核 2.退款审核失败 3.退款成功 4.退款失败
		if (order.getApplyStatus() == 1) {
			holder.txt_order_status.setText("待审核");
		} else if (order.getApplyStatus() == 2) {
			holder.txt_order_status.setText("退款审核失败");
		} else if (order.getApplyStatus() == 3) {
			holder.txt_order_status.setText("退款成功");
		} else if (order.getApplyStatus() == 4) {
			holder.txt_order_status.setText("退款失败");
		}
		return convertView;
	}

	/**
	 * Caches the five text views of one row, so a recycled view is rebound without searching its
	 * layout again.
	 */
	class Holder {
		private TextView txt_order_time;
		private TextView txt_order_price;
		private TextView txt_order_name;
		private TextView txt_order_subject;
		private TextView txt_order_status;
	}

}
