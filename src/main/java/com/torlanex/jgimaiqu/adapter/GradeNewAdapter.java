/*
 * Shows a list of grades, each with its name and one of two icons depending on the entity's
 * ischecked flag. Row views are reused through a Holder stored as the view's tag.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.GradeEntity;

import java.util.List;

public class GradeNewAdapter extends BaseAdapter {

    private Context mContext;

    private List<GradeEntity> mList;


    public GradeNewAdapter(Context con, List<GradeEntity> list) {

        mList = list;
        mContext = con;

    }

    @Override
    public int getCount() {
        // A null or empty list reports no rows.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        return mList.get(location);
    }

    @Override
    public long getItemId(int location) {
        // Every item has id 0.
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder view;
        if (convertView == null) {
            view = new Holder();
            convertView = View.inflate(mContext, R.layout.item_newgrade, null);
            view.txt_name = (TextView) convertView.findViewById(R.id.tv_item_newgradename);
            view.img_newgrade_true = (ImageView) convertView.findViewById(R.id.img_newgrade_true);
            view.img_newgrade_false = (ImageView) convertView.findViewById(R.id.img_newgrade_false);

            convertView.setTag(view);
        } else {
            view = (Holder) convertView.getTag();
        }
        view.txt_name.setText(mList.get(position).getGradename());

        // Exactly one of the two icons is visible. Both are set on every bind so that a recycled
        // row does not keep the other row's state.
        if (mList.get(position).ischecked()){
            view.img_newgrade_true.setVisibility(View.VISIBLE);
            view.img_newgrade_false.setVisibility(View.GONE);
        }else {
            view.img_newgrade_true.setVisibility(View.GONE);
            view.img_newgrade_false.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's three child views so findViewById runs only when a row is first inflated.
     */
    public class Holder {
        private TextView txt_name;
        private ImageView img_newgrade_true;
        private ImageView img_newgrade_false;
    }


}
