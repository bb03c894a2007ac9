/*
 * Binds each ChangeSubjectSonEntity to one grid cell, reusing a recycled cell when the grid passes
 * one. Every part of the cell is set on every bind, so a reused cell keeps nothing from its
 * previous item. The tick reads the entity's selected flag, so after setSelected the grid has to
 * be redrawn to show it.
 */
package com.torlanex.jgimaiqu.testchangercourse;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;

import org.xutils.x;

import java.util.ArrayList;

/**
 * One subject's sub-subjects in the picker grid: logo, name and a tick on the selected ones.
 */
public class ChangeGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ChangeSubjectSonEntity> list;

    public ChangeGridViewAdapter(Context context, ArrayList<ChangeSubjectSonEntity> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.titem_changgrid_layout, parent, false);
        }
        ChangeSubjectSonEntity son = list.get(position);
        ImageView logo = (ImageView) convertView.findViewById(R.id.img_changgrid_logo);
        // No logo path shows the default picture; otherwise xUtils loads URLConstants.URL joined
        // with the logo path into the view.
        if (TextUtils.isEmpty(son.getSubjectLogo())) {
            logo.setImageResource(R.drawable.course_default_bg);
        } else {
            x.image().bind(logo, URLConstants.URL + son.getSubjectLogo());
        }
        ((TextView) convertView.findViewById(R.id.txt_changgrid_name)).setText(son.getSubjectName());
        // GONE takes the tick out of the layout on unselected cells.
        convertView.findViewById(R.id.isselected1).setVisibility(son.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
