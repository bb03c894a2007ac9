/*
 * Fills a grid with child subjects, one cell per SubjectSonEntity showing its logo and name. A
 * null list yields zero cells. A logo is loaded through the xUtils image loader from
 * URLConstants.URL followed by the subject's logo path. An empty or null path falls back to a
 * bundled default picture.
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
import com.torlanex.jgimaiqu.entitys.SubjectSonEntity;

import org.xutils.x;

import java.util.List;

/**
 * Child subjects of the subject picker: logo and name per cell.
 */
public class CheckSubjectGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<SubjectSonEntity> list;

	public CheckSubjectGridViewAdapter(Context context, List<SubjectSonEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list means an empty grid rather than an exception.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_check_subject, parent, false);
		}
		ImageView img_subject = (ImageView) convertView.findViewById(R.id.img_subject);
		String logo = list.get(position).getSubjectLogo();
		// TextUtils.isEmpty covers both null and the empty string, so neither reaches the loader,
		// and both branches set an image so a recycled cell does not keep another subject's logo.
		if (TextUtils.isEmpty(logo)) {
			img_subject.setImageResource(R.drawable.course_default_bg);
		} else {
			// The stored logo is a path under the server base, e.g. a logo "a.png" is fetched from
			// URLConstants.URL followed by "a.png".
			x.image().bind(img_subject, URLConstants.URL + logo);
		}
		((TextView) convertView.findViewById(R.id.txt_subject)).setText(list.get(position).getSubjectName());
		return convertView;
	}
}
