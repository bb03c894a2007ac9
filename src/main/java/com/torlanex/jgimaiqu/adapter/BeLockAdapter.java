/*
 * Shows order records as rows holding a date, a price scaled by a percentage factor, a subject, a
 * course-type label and an order-status label. The numeric course-type and status codes on each
 * OrderInfoEntity are mapped to fixed label texts. Row views are recycled through a Holder kept as
 * the view's tag.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.OrderInfoEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BeLockAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<OrderInfoEntity> mlist;
	/**
	 * Multiplies every order price before display; for example, 0.8 shows 80% of the stored price.
	 */
	private double dPercent;

	public BeLockAdapter(Context mContext, ArrayList<OrderInfoEntity> mlist, double dPercent) {
		this.mContext = mContext;
		this.mlist = mlist;
		this.dPercent=dPercent;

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
		// The item id is the position itself.
		return position;
	}

	/**
	 * 移除对应位置
	 */
	public void deleteItem(int postion){
		// Removes from the list passed to the constructor, so the caller's list shrinks as well.
		this.mlist.remove(postion);
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_ordermessage, null);
			holder.txt_order_time = (TextView) convertView.findViewById(R.id.txt_order_time);
			holder.txt_order_price = (TextView) convertView.findViewById(R.id.txt_order_price);
			holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
			holder.txt_order_subject = (TextView) convertView.findViewById(R.id.txt_order_subject);
			holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		OrderInfoEntity order = mlist.get(position);
		// Each field is cleared before it is set conditionally, so a recycled row never shows the
		// previous order's text.
		holder.txt_order_time.setText("");
		if (!TextUtils.isEmpty(order.getCreateTime())) {
			// Keeps the first 11 characters; for a timestamp in the "yyyy-MM-dd HH:mm:ss" form
			// this is the date plus the following space.
			holder.txt_order_time.setText(""+order.getCreateTime().substring(0, 11));
		}
	
		// Keeps exactly two decimals and at least one integer digit. For example, price "12.5"
		// with dPercent 0.8 gives 10.0 and shows "10.00"; a product of 0.333 shows "0.33".
		DecimalFormat df = new DecimalFormat( "######0.00");
		double money = Double.parseDouble(order.getPrice())*dPercent;
		holder.txt_order_price.setText(""+df.format(money));
		holder.txt_order_name.setText(""+order.getSubject());
		/**
		 * 课程类型(1:拼团课程,2:普通课程：3免费课程)
		 */
		holder.txt_order_subject.setText("");
		// A null flag, or a value other than 1, 2 or 3, leaves the course-type label blank.
		if (order.getGroupFlag() != null) {
			int type =  order.getGroupFlag();
			if (type ==1) {   
				holder.txt_order_subject.setText("拼团课程");
			}else if (type == 2) {
				holder.txt_order_subject.setText("普通课程");
			}else if (type == 3) {
				holder.txt_order_subject.setText("免费课程");
			}
		}
		/**
		 * 订单状态(1:待支付, 2:支付成功, 3:支付失败 ,4:超时取消未付款订单,5：退款的订单,6：主动取消未付款订单')
		 */
		holder.txt_order_status.setText("");
		// A null status, or a value outside 1 to 6, leaves the status label blank.
		if (order.getOrderStatus() != null) {
			int status = order.getOrderStatus();
			if (status == 1) {
				holder.txt_order_status.setText("待支付");
			}else if (status == 2) {
				holder.txt_order_status.setText("支付成功");
			}else if (status == 3) {
				holder.txt_order_status.setText("支付失败");
			}else if (status == 4) {
				holder.txt_order_status.setText("超时取消未付款订单");
			}else if (status == 5) {
				holder.txt_order_status.setText("退款的订单");
			}else if (status == 6) {
				holder.txt_order_status.setText("主动取消未付款订单");
			}
		}

		return convertView;
	}

	class Holder {
		private TextView txt_order_time ;    /**订单时间**/
		private TextView txt_order_price ;   /**订单金额**/
		private TextView txt_order_name ;    /**订单标题**/
		private TextView txt_order_subject ; /**订单科目**/
		private TextView txt_order_status;   /**订单状态**/

	}
	
}
