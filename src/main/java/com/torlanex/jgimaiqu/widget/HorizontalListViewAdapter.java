/*
 * Binds a list of subject entities to horizontal list cells that show each subject's name. One
 * selected position is highlighted with a visible image and orange text. Cell width is a fraction
 * of the screen width read at construction: full width for one item, half for two, and a third for
 * three or more. setSelectIndex only stores the index, so the caller must refresh the list before
 * getView restyles the cells.
 */
package com.torlanex.jgimaiqu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.SubjectSonEntity;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter{
    Bitmap iconBitmap;
    private List<SubjectSonEntity>mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set to -1 so nothing is highlighted until setSelectIndex is called.
     */
    private int selectIndex = -1;
    private int mWidth = 0;
    private int mHeight = 0;

    public HorizontalListViewAdapter(Context context, List<SubjectSonEntity>tList){
        mContext = context;
        mList = tList;
        mInflater = (LayoutInflater)  mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display, read once; later orientation changes are not
        // picked up.
        mWidth = wm.getDefaultDisplay().getWidth();
        mHeight= wm.getDefaultDisplay().getHeight();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell inflates the layout and caches its views in a ViewHolder, while a recycled
        // cell reuses that holder.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
            holder.mImage=(ImageView)convertView.findViewById(R.id.img_list_item);
            holder.mTitle=(TextView)convertView.findViewById(R.id.text_list_item);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Both branches set every style, because a recycled cell may still carry the previous
        // item's highlight.
        if(position ==selectIndex){
            holder.mImage.setVisibility(View.VISIBLE);
            holder.mTitle.setTextColor(Color.parseColor("#f79646"));
            holder.mTitle.setSelected(true);
        }else{
            holder.mImage.setVisibility(View.GONE);
            holder.mTitle.setTextColor(Color.parseColor("#666666"));
            holder.mTitle.setSelected(false);
        }
        RelativeLayout.LayoutParams lptxt = (RelativeLayout.LayoutParams) holder.mTitle.getLayoutParams();
        RelativeLayout.LayoutParams lpimg = (RelativeLayout.LayoutParams) holder.mImage.getLayoutParams();
        // Example on a 1080 px screen: two items get 540 px each, and five items get 360 px each,
        // so only three fit and the row scrolls.
        if(mList.size() == 1) {
            //布局适应
            lpimg.width = mWidth;
            holder.mImage.setLayoutParams(lpimg);
            lptxt.width = mWidth;
            holder.mTitle.setLayoutParams(lptxt);
        }else if(mList.size() == 2) {
            lpimg.width = mWidth/2;
            holder.mImage.setLayoutParams(lpimg);
            lptxt.width = mWidth/2;
            holder.mTitle.setLayoutParams(lptxt);
        }else if(mList.size() == 3) {
            lpimg.width = mWidth/3;
            holder.mImage.setLayoutParams(lpimg);
            lptxt.width = mWidth/3;
            holder.mTitle.setLayoutParams(lptxt);
        }else{
            lpimg.width = mWidth/3;
            holder.mImage.setLayoutParams(lpimg);
            lptxt.width = mWidth/3;
            holder.mTitle.setLayoutParams(lptxt);
        }

        holder.mTitle.setText(mList.get(position).getSubjectName());
        return convertView;
    }
    public void setSelectIndex(int i){
        // No refresh happens here; the caller has to call notifyDataSetChanged.
        selectIndex = i;
    }
    private static class ViewHolder{
        private ImageView mImage;
        private TextView mTitle;
    }
}
