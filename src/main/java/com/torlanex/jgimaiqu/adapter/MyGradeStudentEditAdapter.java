/*
 * Holds one group's students in a mutable list that a drag-reorder list rearranges in place.
 * During a drag, setInvisiblePosition hides the row at one position and exchange moves an entry.
 * getCommentList then hands back that same reordered list. Rows number students by their current
 * position from 1, so after a redraw the numbers follow the new order.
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
import com.torlanex.jgimaiqu.entitys.StudentGroupInfoEntity;

import java.util.List;

import org.xutils.x;

/**
 * Students of one group in their order, reordered by StudentEditListView (as DragListAdapter).
 */
public class MyGradeStudentEditAdapter extends BaseAdapter {

    private Context mContext;
    private List<StudentGroupInfoEntity> mDataList;
    /**
     * -1 matches no row, so no row is hidden until a position is set.
     */
    private int mInvisilePosition = -1;

    public MyGradeStudentEditAdapter(Context context, List<StudentGroupInfoEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Only stores the position; nothing is hidden until rows are bound again, because no redraw is
     * triggered here.
     */
    public void setInvisiblePosition(int position) {
        mInvisilePosition = position;
    }

    /**
     * Moves the student at startPosition to endPosition, shifting the others.
     */
    public void exchange(int startPosition, int endPosition) {
        // remove returns the moved student and add inserts it into the shortened list; e.g. for
        // [A,B,C,D], exchange(0,2) gives [B,C,A,D]. Both indexes must lie inside the list, and no
        // redraw is triggered here.
        mDataList.add(endPosition, mDataList.remove(startPosition));
    }

    public List<StudentGroupInfoEntity> getCommentList() {
        // Returns the live list, so it reflects every exchange made so far.
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_studentedit, null);
        }
        // The shown number is position plus one, so it reflects the current list order, not a
        // stored student number.
        StudentGroupInfoEntity student = mDataList.get(position);
        ((TextView) convertView.findViewById(R.id.txt_student_num)).setText(position + 1 + "");
        ((TextView) convertView.findViewById(R.id.txt_student_name)).setText(student.getRealName());
        ImageView img_student_sex = (ImageView) convertView.findViewById(R.id.img_student_sex);
        // Gender 1 shows the boy icon and 2 the girl icon; null or other values hide the icon, and
        // VISIBLE is set again for recycled rows.
        if (student.getGender() != null && (student.getGender() == 1 || student.getGender() == 2)) {
            img_student_sex.setVisibility(View.VISIBLE);
            img_student_sex.setBackgroundResource(student.getGender() == 1 ? R.drawable.sex_boy : R.drawable.sex_girl);
        } else {
            img_student_sex.setVisibility(View.GONE);
        }
        ImageView img_student_head = (ImageView) convertView.findViewById(R.id.img_student_head);
        // Only a null photo uses the default picture; any other path is loaded from
        // URLConstants.URL followed by that path.
        if (student.getHeadPhoto() == null) {
            img_student_head.setImageResource(R.drawable.student_defult_bg);
        } else {
            x.image().bind(img_student_head, URLConstants.URL + student.getHeadPhoto());
        }
        // Visibility is set on every bind; INVISIBLE keeps the row's space, leaving an empty slot
        // at that position.
        convertView.setVisibility(position == mInvisilePosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
