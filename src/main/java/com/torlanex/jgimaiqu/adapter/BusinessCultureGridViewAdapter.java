/*
 * Shows a grid of images from a list of relative paths, each loaded as URLConstants.URL plus the
 * path through a shared ImageLoader. Each cell has a delete icon whose clicks go to the Callback
 * given by the owning screen. The icon is tagged with the cell's position so the receiver knows
 * which image was meant.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.imageload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构资料
 */
public class BusinessCultureGridViewAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	private List<String> mlist = null;

	private ImageLoader mImageLoader;
	

	private Callback mCallback;

	/**
	 * Implemented by the owning screen; the clicked view's tag is the cell position as an Integer.
	 */
	public interface Callback {
		public void click(View v);
	}

	public BusinessCultureGridViewAdapter(Context context, List<String> list, Callback callback) {
		this.context = context;
		// Obtained through getInstance, so the same loader is reused across adapters.
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		mlist = new ArrayList<String>();
		// Replaces the ArrayList created on the previous line, so the adapter holds and later adds
		// to the caller's own list.
		mlist = list;
		mCallback = callback;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int postion) {
		// Returns the position, not the path; callers read paths from their own list.
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}
	public void addList(List<String> list) {
		this.mlist.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_businessculture_image, null);
			holder.img_cw = (ImageView) convertView.findViewById(R.id.img_businessculture);
			holder.img_delect = (ImageView) convertView.findViewById(R.id.img_businessculture_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 在convertView的基础上进行修改
		holder.img_cw.setImageResource(R.drawable.course_default_bg);
		mImageLoader.loadImage(URLConstants.URL+mlist.get(postion), holder.img_cw, true);
		holder.img_delect.setOnClickListener(this);
		// The tag is an Integer, unlike the string tags the audio adapters use, so the receiver
		// casts it directly to a position.
		holder.img_delect.setTag(postion);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Passes the delete icon on unchanged; the callback reads its tag to find the image.
		mCallback.click(v);
	}
	
	public final class ViewHolder {
		// 机构资料
		ImageView img_cw;
		ImageView img_delect;
	}
}
