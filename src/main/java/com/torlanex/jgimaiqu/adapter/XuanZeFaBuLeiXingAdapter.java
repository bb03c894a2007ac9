/*
 * Shows plain strings as centred rows for a choice dialog. Each row is built in code as a bare
 * TextView rather than inflated from a layout.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 账单类型选择弹窗适配器
 */
public class XuanZeFaBuLeiXingAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public XuanZeFaBuLeiXingAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // The cast relies on recycled rows coming from this adapter, which only ever returns
        // TextViews.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // Padding and colour are set only when the row is created; recycled rows keep them, so
            // only the text changes per position.
            textView.setPadding(10, 20, 10, 20);
            textView.setTextColor(0xff333333);
        }
        textView.setText(list.get(position));
        return textView;
    }
}
