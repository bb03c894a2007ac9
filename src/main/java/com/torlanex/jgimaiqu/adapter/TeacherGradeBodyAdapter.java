/*
 * Feeds a list view one row per grade body of the teacher, showing its name and its enrolment
 * count followed by 人. The constructor keeps the list it is given rather than a copy, so a refresh
 * shows later changes made to that list.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.TeacherGradeBodyAndEnrollEntity;

import java.util.List;

/**
 * Grade bodies of the teacher with their enrolment counts.
 */
public class TeacherGradeBodyAdapter extends BaseAdapter {

    private Context context;
    private List<TeacherGradeBodyAndEnrollEntity> list;

    public TeacherGradeBodyAdapter(Context context, List<TeacherGradeBodyAndEnrollEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id keeps pointing at the same row only while the
        // list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its texts are refilled below; a new row is inflated
        // only when the list view has none to give.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_enrollcount, null);
        }
        ((TextView) convertView.findViewById(R.id.txt_item_name)).setText(list.get(position).getGradeBodyName());
        ((TextView) convertView.findViewById(R.id.txt_item_num)).setText(list.get(position).getEnrollCount() + "人");
        return convertView;
    }
}
