/*
 * Lists TeacherEntity records by their organisation's full name, one row each, in the order of the
 * given list. The list is read on every call, so it must not be null. getItem hands back the whole
 * TeacherEntity for the row that was picked.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;

import java.util.List;

/**
 * The organisations a teacher belongs to, by full name, to pick one at log-in.
 */
public class CheckOrgAdapter extends BaseAdapter {
    private final Context context;
    private final List<TeacherEntity> list;

    public CheckOrgAdapter(Context context, List<TeacherEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
            // Inflating against the parent with attachToRoot false applies the layout's own layout
            // parameters without adding the row to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_checkorg, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_checkorg_name)).setText(list.get(position).getOrgFullName());
        return convertView;
    }
}
