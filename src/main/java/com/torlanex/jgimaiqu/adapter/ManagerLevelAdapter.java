/*
 * Lists LevelEnrollEntity rows, each showing its test level as display text from LevelUtil and its
 * enrolment count with a fixed suffix. A level string that holds a comma goes through
 * LevelUtil.getMoreLevel, and any other through getOneLevel. A null list shows no rows.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.LevelEnrollEntity;
import com.torlanex.jgimaiqu.utils.LevelUtil;

import java.util.List;

/**
 * Test levels ("3" or "3,4") of a subject with their enrolment counts.
 */
public class ManagerLevelAdapter extends BaseAdapter {

    private Context context;
    private List<LevelEnrollEntity> list;

    public ManagerLevelAdapter(Context context, List<LevelEnrollEntity> list) {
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
            // Inflated without a parent; both text fields are rewritten on every bind, so a
            // recycled row keeps no old values.
            convertView = View.inflate(context, R.layout.item_enrollcount, null);
        }
        // Each entry needs a non-null test level, since contains would throw on null; e.g. "3,4"
        // takes the multi-level path and "3" the single-level one.
        String level = list.get(position).getTestLevel();
        ((TextView) convertView.findViewById(R.id.txt_item_name)).setText(level.contains(",") ? LevelUtil.getMoreLevel(level) : LevelUtil.getOneLevel(level));
        ((TextView) convertView.findViewById(R.id.txt_item_num)).setText(list.get(position).getEnrollCount() + "人");
        return convertView;
    }
}
