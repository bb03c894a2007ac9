/*
 * Lists StudentForOrgEntity records as courses in the item_mystudent layout, each with its cover
 * image, course title and enrolled count with a fixed suffix. A cover path is loaded with xUtils
 * from URLConstants.URL followed by that path. A null path shows a bundled default picture, and a
 * null list yields no rows.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentForOrgEntity;

import java.util.List;

import org.xutils.x;

/**
 * Courses of the organisation with their student counts.
 */
public class MyStudentAdapter extends BaseAdapter {

    private Context context;
    private List<StudentForOrgEntity> list;

    public MyStudentAdapter(Context context, List<StudentForOrgEntity> list) {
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
            // Inflated without a parent; image, title and count are all rewritten on each bind
            // because a recycled row still shows a previous course.
            convertView = View.inflate(context, R.layout.item_mystudent, null);
        }
        StudentForOrgEntity course = list.get(position);
        ImageView img_item_head = (ImageView) convertView.findViewById(R.id.img_item_head);
        // Only null selects the default picture; an empty path still goes to the loader, as the
        // bare base URL.
        if (course.getCoverImage() == null) {
            img_item_head.setImageResource(R.drawable.student_defult_bg);
        } else {
            // A count of 8 ends up as "8人" in the number field.
            x.image().bind(img_item_head, URLConstants.URL + course.getCoverImage());
        }
        ((TextView) convertView.findViewById(R.id.txt_item_name)).setText(course.getCourseTitle());
        ((TextView) convertView.findViewById(R.id.txt_item_num)).setText(course.getEnrollNumber() + "人");
        return convertView;
    }
}
