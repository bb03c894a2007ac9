/*
 * Shows a list of strings in a focusable popup. refreshData replaces the list and scrolls to the
 * selected index, and a tap closes the window and reports the tapped position to the listener, if
 * one is set.
 */
package com.torlanex.jgimaiqu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torlanex.jgimaiqu.adapter.AbstractSpinerAdapter;

import java.util.List;

/**
 * Drop-down list of names; a tap reports its position and closes the window.
 */
public class MyPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public MyPopWindow(Context context) {
        super(context);
        mContext = context;
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A transparent background is set along with focus, so the window has a drawable while the
        // list's white background shows through it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void refreshData(List<String> list, int selIndex) {
        // A new adapter on each call, so the list shows exactly the given strings; selIndex only
        // scrolls to that row.
        mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, list));
        mListView.setSelection(selIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The window closes before the listener runs, even when no listener is set.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }
}
