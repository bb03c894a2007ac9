/*
 * Shows enrollment counts grouped by a string key, as an expandable list. mParentList fixes the
 * order of the keys, and mLevelMap maps each key to the entries shown under it. The group count
 * comes from the map's size while lookups go through mParentList by position, so both must hold
 * the same keys. Every key in mParentList must be present in the map. Child rows format an entry's
 * test level through LevelUtil and append its enroll count.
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
import com.torlanex.jgimaiqu.entitys.LevelEnrollEntity;
import com.torlanex.jgimaiqu.utils.LevelUtil;

import java.util.List;
import java.util.Map;

public class GroupMethodExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<String> mParentList;

    private List<LevelEnrollEntity> mChildList;

    /**
     * Key to the entries under that group; getChildrenCount, getGroup and getChild all dereference
     * the value found here.
     */
    private Map<String, List<LevelEnrollEntity>> mLevelMap;//封装数据

    private Context context;

    public GroupMethodExpandableListViewAdapter(Context context, Map<String, List<LevelEnrollEntity>> levelMap, List<String> groupList, List<LevelEnrollEntity> childList) {
        this.context = context;
        mLevelMap = levelMap;
        mParentList = groupList;
        mChildList = childList;
    }

    @Override
    public int getGroupCount() {
        // Counted from the map rather than mParentList, so a key missing from mParentList would
        // leave a group with no key to look up.
        return mLevelMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mLevelMap.get(mParentList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mLevelMap.get(mParentList.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mLevelMap.get(mParentList.get(groupPosition)).get(childPosition);
    }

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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group, null);
            holder = new GroupHolder();
            holder.txt_group_name = (TextView) view.findViewById(R.id.txt_group_name);
            holder.img_jiantou = (ImageView) view.findViewById(R.id.img_jiantou);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }

        // Set on every bind because recycled group rows keep the arrow of the state they had
        // before.
        if (isExpanded) {
            holder.img_jiantou.setBackgroundResource(R.drawable.up_select);
        } else {
            holder.img_jiantou.setBackgroundResource(R.drawable.right_select);
        }

        String SubStr = mParentList.get(groupPosition);

        // Shows the text after the first "_": "3_Piano" becomes "Piano". A key with no "_" gives
        // indexOf of -1, so the substring starts at 0 and the whole key is shown.
        holder.txt_group_name.setText("" + SubStr.substring(SubStr.indexOf("_") + 1, SubStr.length()));

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_childmethod, null);
            holder = new ChildHolder();
            holder.txt_child_name = (TextView) view.findViewById(R.id.txt_child_name);
            holder.txt_child_num = (TextView) view.findViewById(R.id.txt_child_num);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        String levelStr = mLevelMap.get(mParentList.get(groupPosition)).get(childPosition).getTestLevel();
        // A level string with a comma is treated as several levels and goes to getMoreLevel;
        // otherwise getOneLevel formats a single level.
        if (levelStr.contains(",")) {
            holder.txt_child_name.setText("" + LevelUtil.getMoreLevel(levelStr));
        } else {
            holder.txt_child_name.setText("" + LevelUtil.getOneLevel(levelStr));
        }

        holder.txt_child_num.setText(mLevelMap.get(mParentList.get(groupPosition)).get(childPosition).getEnrollCount() + "人");
        // setPadding works in pixels, so this indent is not scaled by screen density.
        holder.txt_child_name.setPadding(50, 10, 0, 10);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupHolder {
        private TextView txt_group_name;
        private ImageView img_jiantou;
    }

    class ChildHolder {
        private TextView txt_child_name;
        private TextView txt_child_num;
    }
}
