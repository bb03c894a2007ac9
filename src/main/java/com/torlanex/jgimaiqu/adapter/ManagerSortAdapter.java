/*
 * Lists SubjectEnrollEntity rows in the shared item_enrollcount layout, each with its parent
 * subject name and its enrolment count plus a fixed suffix. A null list gives no rows. getItem
 * returns the entity, and ids are plain positions.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.SubjectEnrollEntity;

import java.util.List;

/**
 * Parent subjects of a grade body with their enrolment counts.
 */
public class ManagerSortAdapter extends BaseAdapter {

    private Context context;
    private List<SubjectEnrollEntity> list;

    public ManagerSortAdapter(Context context, List<SubjectEnrollEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            // Both fields are rewritten on every bind, so recycled rows never show another
            // subject; a count of 12 shows as "12人".
            convertView = View.inflate(context, R.layout.item_enrollcount, null);
        }
        ((TextView) convertView.findViewById(R.id.txt_item_name)).setText(list.get(position).getParentSubjectName());
        ((TextView) convertView.findViewById(R.id.txt_item_num)).setText(list.get(position).getEnrollCount() + "人");
        return convertView;
    }
}
