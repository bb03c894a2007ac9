/*
 * Shows a list of grade bodies with a single selection, marked by the checklook_p background,
 * while every other row gets checklook_n. mIndex holds the selected position. It starts at 0, so
 * the first row shows as selected until checkItem changes it.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.GradeBodyAndDateEntity;

import java.util.List;

public class GradeOrgAdapter extends BaseAdapter {
    private Context context;
    private List<GradeBodyAndDateEntity> list;
    /**
     * This is a position, not an id, so it points at a different entity if the list is reordered.
     */
    private int mIndex;

    public GradeOrgAdapter(Context con, List<GradeBodyAndDateEntity> list) {
        this.list = list;
        context = con;
    }

    @Override
    public int getCount() {
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        return list.get(location);
    }

    @Override
    public long getItemId(int location) {
        return 0;
    }

    /**
     * Only records the index and returns it unchanged. It does not refresh the list, so the new
     * mark appears when the rows are next drawn.
     */
    public int checkItem(int index) {
        mIndex = index;
        return mIndex;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder view;
        if (convertView == null) {
            view = new Holder();
            convertView = View.inflate(context, R.layout.item_gradeorg, null);
            view.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            view.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(view);
        } else {
            view = (Holder) convertView.getTag();
        }
        view.txt_name.setText((list).get(position).getGradeBodyName());

        // With mIndex 2, row 2 gets checklook_p and every other row gets checklook_n. A recycled
        // view is reset either way.
        if (mIndex == position) {
            view.img_check.setBackgroundResource(R.drawable.checklook_p);
        } else {
            view.img_check.setBackgroundResource(R.drawable.checklook_n);
        }

        return convertView;
    }

    public class Holder {
        public ImageView img_check;
        public TextView txt_name;
    }


}
