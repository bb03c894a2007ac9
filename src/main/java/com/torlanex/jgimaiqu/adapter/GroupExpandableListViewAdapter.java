/*
 * Backs an expandable list whose groups are StudentGroupListEntity items and whose children are
 * each group's enrolled students. The counts treat a null group list or a null student list as
 * empty. getChild and getChildView read the student list directly, so they are reached only for
 * children the counts reported. Group rows show an arrow for the expanded state and the part of
 * the group name before the first underscore. Child rows show name, number, gender icon and head
 * photo, with the delete icon hidden. Ids are plain positions.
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

/**
 * Read-only two-level list: groups (name before the first "_") and their students.
 */
public class GroupExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<StudentGroupListEntity> mGroupList;

    public GroupExpandableListViewAdapter(Context context, List<StudentGroupListEntity> groupList) {
        this.context = context;
        mGroupList = groupList;
    }

    @Override
    public int getGroupCount() {
        // A null group list shows no groups.
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without a student list counts as having no children, so expanding it shows
        // nothing.
        List<StudentGroupInfoEntity> list = mGroupList.get(groupPosition).getStudentEnrollList();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupList.get(groupPosition).getStudentEnrollList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their own group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // The arrow and name are set on every call because a recycled group view keeps the
        // previous group's state; the arrow drawable follows isExpanded, up when open and right
        // when closed.
        if (view == null) {
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_group, null);
        }
        ((ImageView) view.findViewById(R.id.img_jiantou)).setBackgroundResource(isExpanded ? R.drawable.up_select : R.drawable.right_select);
        // split("_")[0] keeps the text before the first underscore, e.g. "Class A_3" shows "Class
        // A"; a name without an underscore shows in full.
        String groupName = mGroupList.get(groupPosition).getGroupName();
        ((TextView) view.findViewById(R.id.txt_group_name)).setText(groupName.split("_")[0]);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The delete icon is hidden only when the view is inflated; every child view is
            // created here, so recycled views keep it hidden.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_child, null);
            view.findViewById(R.id.image_delete).setVisibility(View.GONE);
        }
        // No null check is needed on the student list here, since getChildrenCount reports zero
        // children when that list is null.
        StudentGroupInfoEntity student = mGroupList.get(groupPosition).getStudentEnrollList().get(childPosition);
        ((TextView) view.findViewById(R.id.txt_student_name)).setText(student.getRealName());
        ((TextView) view.findViewById(R.id.txt_student_num)).setText("" + student.getStudentNumber());
        ImageView img_student_sex = (ImageView) view.findViewById(R.id.img_student_sex);
        // Gender 1 shows the boy icon and 2 the girl icon; null or any other value hides the icon,
        // and VISIBLE is set again because a recycled row may have hidden it.
        if (student.getGender() != null && (student.getGender() == 1 || student.getGender() == 2)) {
            img_student_sex.setVisibility(View.VISIBLE);
            img_student_sex.setBackgroundResource(student.getGender() == 1 ? R.drawable.sex_boy : R.drawable.sex_girl);
        } else {
            img_student_sex.setVisibility(View.GONE);
        }
        ImageView img_student_head = (ImageView) view.findViewById(R.id.img_student_head);
        // Only a null photo gets the default picture; any other path, even an empty one, is
        // appended to URLConstants.URL and loaded by xUtils.
        if (student.getHeadPhoto() == null) {
            img_student_head.setImageResource(R.drawable.student_defult_bg);
        } else {
            x.image().bind(img_student_head, URLConstants.URL + student.getHeadPhoto());
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on student rows reach the list's child-click listener.
        return true;
    }
}
