/*
 * Shows student groups as an expandable list, with each group's enrolled students as its children,
 * and hands every tap on a row's action views to one Callback. Group rows take their label and an
 * extra key from the group name, split on "_". Child rows show a student's name, number, gender
 * icon and head photo. The adapter is the click listener for all these views and only forwards the
 * tapped View to the callback. The receiver tells the action and target apart from the string tag
 * set on that view during binding.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentGroupInfoEntity;
import com.torlanex.jgimaiqu.entitys.StudentGroupListEntity;

import java.util.List;

import org.xutils.x;

public class GradedStudentAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Groups in display order; a null list gives a group count of 0, and each group's enroll list
     * supplies its children.
     */
    private List<StudentGroupListEntity> mStudentList;

    private Context context;

    private Callback mCallback;

    public GradedStudentAdapter(Context context, List<StudentGroupListEntity> List, Callback callback) {
        this.context = context;
        mStudentList = List;
        mCallback = callback;
    }

    /**
     * Receives every tap on add, delete and name views in group rows and on delete views in child
     * rows; the view's tag names the action.
     */
    public interface Callback {
        void click(View v);
    }


    @Override
    public int getGroupCount() {
        return mStudentList == null ? 0 : mStudentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the group's enroll list is null; groupPosition must be a valid index into
        // mStudentList.
        return mStudentList.get(groupPosition).getStudentEnrollList() != null ? mStudentList == null ? 0 : mStudentList.get(groupPosition).getStudentEnrollList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mStudentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mStudentList.get(groupPosition).getStudentEnrollList().get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupHolder holder;
        // Rows are inflated only when no recycled view is passed; the holder is cached in the
        // view's tag so later binds skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_parent, null);
            holder = new GroupHolder();
            holder.image = (ImageView) view.findViewById(R.id.image_parent);
            holder.image_add = (ImageView) view.findViewById(R.id.image_add);
            holder.image_delete = (ImageView) view.findViewById(R.id.image_delete);
            holder.parentText = (TextView) view.findViewById(R.id.text_parent);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }

        // Both branches set the arrow because a recycled row may still show the arrow of the group
        // it showed before.
        if (isExpanded) {
            holder.image.setImageResource(R.drawable.up_select);
        } else {
            holder.image.setImageResource(R.drawable.right_select);
        }

        // The group name must have at least four "_"-separated parts: part 0 is shown and part 3
        // goes into the delete tags. For example, at position 2 the name "A_b_c_d" shows "A" and
        // yields the tags "2_add", "2_delete_d" and "2_edit".
        String[] arrStr = mStudentList.get(groupPosition).getGroupName().split("_");
        holder.parentText.setText(arrStr[0]);

        // Listeners and tags are set again on every bind because reused rows must carry the
        // current position, not the one they were built for.
        holder.image_add.setOnClickListener(this);
        holder.image_add.setTag(groupPosition + "_add");
        holder.image_delete.setOnClickListener(this);
        holder.image_delete.setTag(groupPosition + "_delete_" + arrStr[3]);
        holder.parentText.setOnClickListener(this);
        holder.parentText.setTag(groupPosition + "_edit");

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_child, null);
            holder = new ChildHolder();
            holder.txt_student_name = (TextView) view.findViewById(R.id.txt_student_name);
            holder.image_delete = (ImageView) view.findViewById(R.id.image_delete);
            holder.img_student_head = (ImageView) view.findViewById(R.id.img_student_head);
            holder.img_student_sex = (ImageView) view.findViewById(R.id.img_student_sex);
            holder.txt_student_num = (TextView) view.findViewById(R.id.txt_student_num);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        StudentGroupInfoEntity arrStr = mStudentList.get(groupPosition).getStudentEnrollList().get(childPosition);

        holder.txt_student_name.setText(arrStr.getRealName());
        // Concatenating with an empty string makes setText take the CharSequence form, so the
        // number is shown as text.
        holder.txt_student_num.setText("" + arrStr.getStudentNumber());
        // A gender of 1 shows the sex_boy drawable and 2 shows sex_girl; any other value hides the
        // icon, so recycled rows never keep a stale icon.
        if (arrStr.getGender() == 1) {
            holder.img_student_sex.setVisibility(View.VISIBLE);
            holder.img_student_sex.setBackgroundResource(R.drawable.sex_boy);
        } else if (arrStr.getGender() == 2) {
            holder.img_student_sex.setVisibility(View.VISIBLE);
            holder.img_student_sex.setBackgroundResource(R.drawable.sex_girl);
        } else {
            holder.img_student_sex.setVisibility(View.GONE);
        }

        // A null photo path shows the bundled default image; otherwise xUtils loads
        // URLConstants.URL plus the path into the view.
        if (arrStr.getHeadPhoto() == null) {
            holder.img_student_head.setImageResource(R.drawable.student_defult_bg);
        } else {
            x.image().bind(holder.img_student_head, URLConstants.URL + arrStr.getHeadPhoto());
        }

        String[] arrStr1 = mStudentList.get(groupPosition).getGroupName().split("_");

        holder.image_delete.setOnClickListener(this);
        // The child delete tag carries the group id, the enroll id and part 3 of the group name,
        // e.g. "childDelete_7_42_d" for group id 7, enroll id 42 and a name ending in "_d".
        holder.image_delete.setTag("childDelete_" + arrStr.getStudentGroupId() + "_" + arrStr.getStudentEnrollId() + "_" + arrStr1[3]);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupHolder {
        private TextView parentText;
        private ImageView image;
        private ImageView image_delete;
        private ImageView image_add;
    }

    class ChildHolder {
        private TextView txt_student_name;
        private TextView txt_student_num;
        private ImageView image_delete;
        private ImageView img_student_head;
        private ImageView img_student_sex;
    }

    /**
     * Every click is passed on unchanged, so the callback given to the constructor must not be
     * null.
     */
    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }
}
