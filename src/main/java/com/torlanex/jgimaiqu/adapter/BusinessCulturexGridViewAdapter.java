/*
 * Shows a grid of remote images, one for each path string in the list. Each image is loaded from
 * URLConstants.URL plus that path through the ImageLoader. The adapter is the single click
 * listener for every cell's delete icon and passes each click on to the Callbacki. The "i_" plus
 * position tag on the icon is what tells the receiver which entry was tapped.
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

public class BusinessCulturexGridViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<String> mlist = null;
    private Callbacki mCallback;
    private ImageLoader mImageLoader;

    public BusinessCulturexGridViewAdapter(Context context, List<String> list, Callbacki callback) {
        this.context = context;
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        // The new ArrayList is replaced at once by the caller's list, so mlist is the caller's own
        // list. addList appends into that list, and a null list makes getCount throw.
        mlist = new ArrayList<String>();
        mlist = list;
        mCallback = callback;
    }

    public interface Callbacki {
        public void click(View v);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int postion) {
        // Returns the position itself rather than the path string, so callers get an Integer back.
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    /**
     * 添加更多数据
     *
     * @param list
     */
    public void addList(List<String> list) {
        mlist.addAll(list);
        notifyDataSetChanged();
    }

    public final class ViewHolder {
        ImageView img_cw;
        ImageView img_delect;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_businessculture_image, null);
            holder.img_cw = (ImageView) convertView.findViewById(R.id.img_businessculture);
            holder.img_delect = (ImageView) convertView.findViewById(R.id.img_businessculture_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The placeholder is set before loading so that a recycled cell does not keep showing the
        // previous row's image while the new one loads.
        holder.img_cw.setImageResource(R.drawable.adv_default_bg);
        mImageLoader.loadImage(URLConstants.URL + mlist.get(postion), holder.img_cw, true);
        holder.img_delect.setOnClickListener(this);
        // For example, position 3 gets the tag "i_3". The tag is rewritten on every bind, so a
        // recycled icon always names its current row.
        holder.img_delect.setTag("i_" + postion);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }
}
