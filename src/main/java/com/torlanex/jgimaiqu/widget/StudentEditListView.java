/*
 * Drag-reorder list for MyGradeStudentEditAdapter, sending swaps and the hidden position to that
 * adapter.
 */
package com.torlanex.jgimaiqu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torlanex.jgimaiqu.adapter.MyGradeStudentEditAdapter;

/**
 * DragListView for the students of a group (MyGradeStudentEditAdapter).
 */
public class StudentEditListView extends DragListView {

    public StudentEditListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void moveItem(int from, int to) {
        ((MyGradeStudentEditAdapter) getAdapter()).exchange(from, to);
    }

    /**
     * Unlike the base class, this sets only the invisible position and does not toggle a drop
     * item.
     */
    @Override
    protected void hideItem(int position) {
        ((MyGradeStudentEditAdapter) getAdapter()).setInvisiblePosition(position);
    }
}
