/*
 * Lists teachers with a name, a head photo and a checkbox. The photo is loaded through the
 * ImageLoader (3, LIFO), using URLConstants.URL plus the entity's path. The checkbox mirrors the
 * entity's isIscheck flag and is not read back here. Check changes appear only after the entity is
 * updated and the adapter notified.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.TeacherBaseEntity;
import com.torlanex.jgimaiqu.imageload.ImageLoader;
import com.torlanex.jgimaiqu.widget.Shapedimageview;

import java.util.List;

/**
 * 我的教师适配器
 */
public class MyTeachdrAdapter extends BaseAdapter {

    private List<TeacherBaseEntity> list;

    private Context context;

    private ImageLoader mImageLoader;

    public MyTeachdrAdapter(Context context, List<TeacherBaseEntity> List) {
        this.list = List;
        this.context = context;
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always returns 0, so item ids do not identify teachers.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder view = null;
        if (convertView == null) {
            view = new Holder();
            convertView = View.inflate(context, R.layout.item_check_teacher, null);
            view.chb_teacher = (CheckBox) convertView.findViewById(R.id.chb_teacher);
            view.txt_teacher_name = (TextView) convertView.findViewById(R.id.txt_teacher_name);
            // The layout's img_teacher_photo must be a Shapedimageview, or this cast throws
            // ClassCastException.
            view.img_teacher_photo = (Shapedimageview) convertView.findViewById(R.id.img_teacher_photo);
            convertView.setTag(view);
        } else {
            view = (Holder) convertView.getTag();
        }
        view.txt_teacher_name.setText(list.get(position).getName());
        mImageLoader.loadImage(URLConstants.URL + list.get(position).getHeadPhoto(), view.img_teacher_photo, true);
        // Both states are set because a recycled row keeps the check state of whichever teacher it
        // showed before.
        if (list.get(position).isIscheck()) {
            view.chb_teacher.setChecked(true);
        } else {
            view.chb_teacher.setChecked(false);
        }
        return convertView;
    }

    public class Holder {

        public CheckBox chb_teacher;
        public TextView txt_teacher_name;
        public Shapedimageview img_teacher_photo;
    }
}
