/*
 * Lists StudentForCourseEntity records in the item_mystudent layout that the course list also
 * uses. The name field holds the student's name and the number field the mobile number. A head
 * photo path is loaded with xUtils from URLConstants.URL followed by that path, and a null path
 * shows a bundled default picture. A null list yields no rows.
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
import com.torlanex.jgimaiqu.entitys.StudentForCourseEntity;

import java.util.List;

import org.xutils.x;

/**
 * Students of one course.
 */
public class MyStudentListAdapter extends BaseAdapter {

    private Context context;
    private List<StudentForCourseEntity> list;

    public MyStudentListAdapter(Context context, List<StudentForCourseEntity> list) {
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
            // Every field is rewritten on each bind, so a recycled row shows nothing of the
            // previous student.
            convertView = View.inflate(context, R.layout.item_mystudent, null);
        }
        StudentForCourseEntity student = list.get(position);
        ImageView img_item_head = (ImageView) convertView.findViewById(R.id.img_item_head);
        // Only null selects the default picture; an empty path is still handed to the loader as
        // the bare base URL.
        if (student.getHeadPhoto() == null) {
            img_item_head.setImageResource(R.drawable.student_defult_bg);
        } else {
            x.image().bind(img_item_head, URLConstants.URL + student.getHeadPhoto());
        }
        ((TextView) convertView.findViewById(R.id.txt_item_name)).setText(student.getStudentName());
        ((TextView) convertView.findViewById(R.id.txt_item_num)).setText(student.getMobile());
        // The number field carries the mobile string as is, with no unit suffix as in the course
        // list.
        return convertView;
    }
}
