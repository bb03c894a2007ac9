/*
 * Backs a list of a teacher's classes for today; each row shows the course title, then the subject
 * name and the class time joined by two spaces. The list must not be null, since the count is read
 * from it without a check.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.TodayDoEntity;

import java.util.ArrayList;

/**
 * A teacher's classes of today on the home page: course title, subject and class time.
 */
public class TodayDoAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TodayDoEntity> list;

    public TodayDoAdapter(Context context, ArrayList<TodayDoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list throws here when the list view first asks for its size.
        return list.size();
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
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // from the item layout, while the list view still adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_todaydo, parent, false);
        }
        TodayDoEntity today = list.get(position);
        ((TextView) convertView.findViewById(R.id.txt_todaydo_title)).setText(today.getCourseTitle());
        ((TextView) convertView.findViewById(R.id.txt_todaydo_time)).setText(today.getSubjectName() + "  " + today.getTeacherTime());
        return convertView;
    }
}
