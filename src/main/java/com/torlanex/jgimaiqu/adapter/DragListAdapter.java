/*
 * Backs a reorderable list of test items, each with a number, a checkbox and a delete control.
 * Reordering works on a snapshot. copyList fills mCopyList from mDataList, exchangeCopy or
 * exchange moves one entry, and pastList writes the snapshot back into mDataList. The setters hand
 * getView the hidden row, a direction flag and a row height, which it uses to blank the dragged
 * slot and slide its neighbours. Deleting a row removes it from mDataList and appends its
 * TestCommentId to a comma-separated string that getDeleteIds returns. Checkbox changes go to the
 * CKCallback, with the row position as the button's tag.
 */
package com.torlanex.jgimaiqu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.TestCommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试题目适配器
 */
public class DragListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private List<TestCommentEntity> mDataList;
    /**
     * Starts empty so that the first id is added without a leading comma.
     */
    private String deleteIds = "";
    /**
     * -1 means no row is hidden. Otherwise this row is drawn blank unless mShowItem is true.
     */
    private int mInvisilePosition = -1;
    /**
     * getView only applies hiding and slide animations while this is true. exchange and
     * exchangeCopy set it.
     */
    private boolean isChanged = true;
    private boolean mShowItem = false;
    /**
     * Holds the same entity objects as mDataList, in a separate order, while a drag is under way.
     */
    private ArrayList<TestCommentEntity> mCopyList = new ArrayList<TestCommentEntity>();
    private boolean isSameDragDirection = true;
    /**
     * 1 slides rows below the hidden position up and 0 slides rows above it down. -1 means no
     * slide.
     */
    private int mLastFlag = -1;
    /**
     * The distance in pixels that neighbouring rows slide, normally one row's height.
     */
    private int mHeight;
    private int mDragPosition = -1;
    private CKCallback mCKCallback;

    public DragListAdapter(Context mContext, List<TestCommentEntity> mDataList, CKCallback callback) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        mCKCallback = callback;
    }

    public void showDropItem(boolean showItem) {
        mShowItem = showItem;
    }

    public void setInvisiblePosition(int position) {
        mInvisilePosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call instead of reusing convertView, so hidden state,
        // listeners and running animations from another row cannot carry over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.drag_list_item, null);
        initItemView(position, view);
        TextView titleTv = (TextView) view.findViewById(R.id.drag_item_title_tv);
        CheckBox chb_item_check = (CheckBox) view.findViewById(R.id.chb_item_check);
        TextView drag_item_num = (TextView) view.findViewById(R.id.drag_item_num);
        // Position 0 shows "1、", so the numbers are 1-based.
        drag_item_num.setText(position + 1 + "、");
        titleTv.setText(mDataList.get(position).getContent());
        chb_item_check.setOnCheckedChangeListener(this);
        chb_item_check.setTag(position);
        // The listener is attached before setChecked, so if the inflated state differs, binding
        // itself reports a change to the callback.
        if (mDataList.get(position).getChooiceStatus() == 1) {
            chb_item_check.setChecked(true);
        } else {
            chb_item_check.setChecked(false);
        }
        if (isChanged) {
            if (position == mInvisilePosition && !mShowItem) {
                // 隐藏正在拖拽的位置上的条目
                view.findViewById(R.id.drag_item_layout).setBackgroundColor(Color.TRANSPARENT);
                view.findViewById(R.id.drag_item_image).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.drag_item_delete).setVisibility(View.INVISIBLE);
                titleTv.setVisibility(View.INVISIBLE);
            }
            // Example: mLastFlag 1, hidden position 2 and mHeight 80. Rows 3 and up slide 80
            // pixels up and stay there because of fillAfter, closing the gap.
            if (mLastFlag != -1) {
                if (mLastFlag == 1) {
                    if (position > mInvisilePosition) {
                        Animation animation = getFromSelfAnimation(0, -mHeight);
                        view.startAnimation(animation);
                    }
                } else {
                    if (mLastFlag == 0) {
                        if (position < mInvisilePosition) {
                            Animation animation = getFromSelfAnimation(0, mHeight);
                            view.startAnimation(animation);
                        }
                    }
                }
            }
        }
        return view;
    }

    private void initItemView(final int position, View convertView) {
        if (null != convertView) {
            convertView.findViewById(R.id.drag_item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size check skips a stale position, for example a captured index beyond
                    // the end after earlier removals.
                    if (mDataList != null && mDataList.size() > position) {
                        // Deleting ids 7 and then 12 leaves deleteIds as "7,12".
                        if (!TextUtils.isEmpty(deleteIds)) {
                            deleteIds = deleteIds + "," + mDataList.get(position).getTestCommentId();
                        } else {
                            deleteIds = deleteIds + mDataList.get(position).getTestCommentId();
                        }
                        mDataList.remove(position);
                        DragListAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Moves one entry by inserting it first and then removing the original. On [A,B,C,D,E] with
     * start 1 and end 3, B is added at 4 and index 1 is removed, giving [A,C,D,B,E]. With start 3
     * and end 1, D is added at 1 and index 4 is removed, giving [A,D,B,C,E].
     */
    public void exchange(int startPosition, int endPosition) {
        Object startObject = getItem(startPosition);
        if (startPosition < endPosition) {
            mDataList.add(endPosition + 1, (TestCommentEntity) startObject);
            mDataList.remove(startPosition);
        } else {
            mDataList.add(endPosition, (TestCommentEntity) startObject);
            mDataList.remove(startPosition + 1);
        }
        isChanged = true;
    }

    /**
     * Does the same move as exchange, but on mCopyList, so copyList must have filled it first.
     */
    public void exchangeCopy(int startPosition, int endPosition) {
        Object startObject = getCopyItem(startPosition);
        if (startPosition < endPosition) {
            mCopyList.add(endPosition + 1, (TestCommentEntity) startObject);
            mCopyList.remove(startPosition);
        } else {
            mCopyList.add(endPosition, (TestCommentEntity) startObject);
            mCopyList.remove(startPosition + 1);
        }
        isChanged = true;
    }


    public String getDeleteIds() {
        return deleteIds;
    }

    public Object getCopyItem(int position) {
        return mCopyList.get(position);
    }

    /**
     * 实际列表的数据
     */
    public int getCount() {
        return this.mDataList.size();
    }

    /**
     * 当前的数据
     */
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 添加拖拽的item
     */
    public void addDragItem(int start, TestCommentEntity obj) {
        this.mDataList.remove(start);
        this.mDataList.add(start, obj);
    }

    /**
     * 数据交换时，原始list
     */
    public void copyList() {
        // Copies references, so entity changes show in both lists and only the order is
        // independent.
        mCopyList.clear();
        for (TestCommentEntity str : mDataList) {
            mCopyList.add(str);
        }
    }

    /**
     * 数据交换完成时，替换原始list
     */
    public void pastList() {
        // Refills the existing list object instead of replacing it, so anyone holding
        // getCommentList's result sees the new order.
        mDataList.clear();
        for (TestCommentEntity str : mCopyList) {
            mDataList.add(str);
        }
    }

    /**
     * 返回拖拽后的数据
     */
    public List<TestCommentEntity> getCommentList() {
        // Returns the live list, not a copy.
        return mDataList;
    }

    public void setIsSameDragDirection(boolean value) {
        isSameDragDirection = value;
    }

    public void setLastFlag(int flag) {
        mLastFlag = flag;
    }

    public void setHeight(int value) {
        mHeight = value;
    }

    public void setCurrentDragPosition(int position) {
        mDragPosition = position;
    }


    /**
     * Moves the view from its own position by x and y pixels over 100 ms, and fillAfter keeps it
     * at the end offset. The AccelerateInterpolator, set last, is the one in effect.
     */
    private Animation getFromSelfAnimation(int x, int y) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, y);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(100);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    public interface CKCallback {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mCKCallback.onCheckedChanged(buttonView, isChecked);
    }

    private void showDeleteDialog(final int position) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before setContentView so the custom layout replaces the content the
        // dialog sets up when it is shown.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_okpay);
        TextView txt_look = (TextView) window.findViewById(R.id.txt_look);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        txt_look.setText("确认删除？");
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The removal and id bookkeeping here are the same as in the row delete listener.
                // The dialog closes whether or not the position is still valid.
                if (mDataList != null && mDataList.size() > position) {
                    if (!TextUtils.isEmpty(deleteIds)) {
                        deleteIds = deleteIds + "," + mDataList.get(position).getTestCommentId();
                    } else {
                        deleteIds = deleteIds + mDataList.get(position).getTestCommentId();
                    }
                    mDataList.remove(position);
                    DragListAdapter.this.notifyDataSetChanged();
                }
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });
    }
}
