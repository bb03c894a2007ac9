/*
 * Shows a grid of remote images whose URLs are built from the list entries prefixed with
 * URLConstants.URL. Each cell first shows a default drawable and then asks the ImageLoader (3,
 * LIFO) to load its picture.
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

public class GridViewAdapter extends BaseAdapter {

    private List<String> mlist = null;
    private Context context;
    private ImageLoader mImageLoader;//图片加载

    public GridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        mlist = new ArrayList<String>();
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    /**
     * Returns the position itself, not the path string stored in mlist.
     */
    @Override
    public Object getItem(int postion) {
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    /**
     * Appends to the same list object passed to the constructor, so the caller's list grows as
     * well; notifyDataSetChanged redraws the grid.
     */
    public void addList(List<String> list) {
        mlist.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_img, null);
            holder.img_cw = (ImageView) convertView.findViewById(R.id.img_cw);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Resets to the placeholder before loading so that a recycled cell does not briefly show
        // the image of its previous position.
        holder.img_cw.setImageResource(R.drawable.adv_default_bg);
        mImageLoader.loadImage(URLConstants.URL + mlist.get(postion), holder.img_cw, true);
        return convertView;
    }

    public final class ViewHolder {
        ImageView img_cw;
    }
}
