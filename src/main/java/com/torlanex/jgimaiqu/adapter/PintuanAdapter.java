/*
 * Feeds a list view with group-buy courses, each row showing a cover image, the title, the
 * subject, the group size, the group price and the original price struck through. Rows are
 * recycled through a ViewHold kept in the view tag. getCount and getItem treat a null list as
 * empty, and setData swaps in another list without redrawing.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.CourseEntity;
import com.torlanex.jgimaiqu.imageload.ImageLoader;

import java.util.List;

import org.xutils.x;

/**
 * 拼团课程适配器
 */
public class PintuanAdapter extends BaseAdapter {
	private Context context;
	private List<CourseEntity> list;
	private ImageLoader mImageLoader;

	public PintuanAdapter(Context context, List<CourseEntity> list) {
		this.context = context;
		this.list = list;
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
		
	}

	@Override
	public Object getItem(int position) {
		// A null list returns null instead of throwing; when a list is present, an index outside
		// it still throws.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Needs a non-null list, since remove is called on it directly. The entry leaves the caller's
	 * list, and notifyDataSetChanged rebuilds the rows.
	 */
	public void deleteItem(int postion) {
		list.remove(postion);
		notifyDataSetChanged();
	}

	/**
	 * Only swaps the reference. The rows show the new list once notifyDataSetChanged is called or
	 * the view rebinds them, and getCount reads the new size at that time.
	 */
	public void setData(List<CourseEntity> slist) {
		this.list = slist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pintuan, null);
			hold.img_ptuanicon = (ImageView) convertView
					.findViewById(R.id.img_ptuanicon);
			hold.txt_ptuannam = (TextView) convertView
					.findViewById(R.id.txt_ptuannam);
			hold.txt_ptuanclass = (TextView) convertView
					.findViewById(R.id.txt_ptuanclass);
			hold.txt_ptuannum = (TextView) convertView
					.findViewById(R.id.txt_ptuannum);
			hold.txt_ptuanprice = (TextView) convertView
					.findViewById(R.id.txt_ptuanprice);
			hold.txt_ptuannoprice = (TextView) convertView
					.findViewById(R.id.txt_ptuannoprice);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		// TextUtils.isEmpty treats null and "" alike, so both show the default cover. Any other
		// value is appended to URLConstants.URL and loaded by xUtils.
		if (TextUtils.isEmpty(list.get(position).getCoverImage())) {
			hold.img_ptuanicon
					.setImageResource(R.drawable.course_default_bg);

		} else {
			x.image().bind(hold.img_ptuanicon,URLConstants.URL+list.get(position).getCoverImage());
		}
		hold.txt_ptuannam.setText(list.get(position).getCourseTitle());
		hold.txt_ptuanclass.setText(list.get(position).getSubjectName());
		// Both prices are shown as their string form after a ￥ prefix.
		hold.txt_ptuannoprice.setText("￥"+list.get(position).getOldTotalPrice());
		hold.txt_ptuanprice.setText("￥"+list.get(position).getGroupTotalPrice());
		// The group size is shown with a suffix, so 3 reads "3人团".
		hold.txt_ptuannum.setText(list.get(position).getGroupNumber()+"人团");
		// The strike-through flag is added to the paint's flags, so the original price appears
		// crossed out.
		hold.txt_ptuannoprice.getPaint()
		.setFlags(hold.txt_ptuannoprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	/**
	 * Holds the six views of one row so a recycled row is rebound without layout lookups.
	 */
	public static class ViewHold {
		public ImageView img_ptuanicon;
		public TextView txt_ptuannam;
		public TextView txt_ptuanclass;
		public TextView txt_ptuannum;
		public TextView txt_ptuanprice;
		public TextView txt_ptuannoprice;
	}

}
