/*
 * Feeds a list view with ordinary courses, each row showing a cover image, the title, the subject
 * and the original total price. Rows are recycled through a ViewHold kept in the view tag, and
 * getCount and getItem treat a null list as empty.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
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
 * 普通课程适配器
 */
public class PutongAdapter extends BaseAdapter {
	private Context context;
	private List<CourseEntity> list;
	private ImageLoader mImageLoader;

	public PutongAdapter(Context context, List<CourseEntity> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_putong, null);
			hold.img_ptuanicon = (ImageView) convertView
					.findViewById(R.id.img_ptuanicon);
			hold.txt_ptuannam = (TextView) convertView
					.findViewById(R.id.txt_ptuannam);
			hold.txt_ptuanclass = (TextView) convertView
					.findViewById(R.id.txt_ptuanclass);
			hold.txt_ptuanprice = (TextView) convertView
					.findViewById(R.id.txt_ptuanprice);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		// A null or empty cover path shows the default picture; otherwise URLConstants.URL plus
		// the path is loaded by xUtils into the image view.
		if (TextUtils.isEmpty(list.get(position).getCoverImage())) {
			hold.img_ptuanicon
					.setImageResource(R.drawable.course_default_bg);
		} else {
			x.image().bind(hold.img_ptuanicon,URLConstants.URL+list.get(position).getCoverImage());
		}
		hold.txt_ptuannam.setText(list.get(position).getCourseTitle());
		hold.txt_ptuanclass.setText(list.get(position).getSubjectName());
		// The original total price is appended to a ￥ prefix in its string form.
		hold.txt_ptuanprice.setText("￥"+list.get(position).getOldTotalPrice());
		return convertView;
	}

	/**
	 * Holds the four views of one row so a recycled row is rebound without layout lookups.
	 */
	public static class ViewHold {
		public ImageView img_ptuanicon;
		public TextView txt_ptuannam;
		public TextView txt_ptuanclass;
		public TextView txt_ptuanprice;
	}

}
