/*
 * Lists audio entries with a running number and a delete button per row, and forwards delete taps
 * to a Callback1. The running number starts after msize: position + 1 + msize. Passing the count
 * of items shown elsewhere lets the numbering continue from there. addList, deleteItem and
 * clearMap change the held list and then redraw.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.AudioEntity;

import java.util.List;

public class HouTaiAudioItemAdapter extends BaseAdapter implements View.OnClickListener {

    private List<AudioEntity> list;

    private Context context;

    private Callback1 mCallback;

    /**
     * Offset added to every row number; with msize 5 the first row shows "6".
     */
    private int msize;

    public HouTaiAudioItemAdapter(Context context, List<AudioEntity> List, Callback1 callback, int listSize) {
        this.list = List;
        this.context = context;
        mCallback = callback;
        msize = listSize;
    }

    @Override
    public int getCount() {
        return list != null && list.size() > 0 ? list.size() : 0;

    }

    public void addList(List<AudioEntity> List1) {
        // Appends to the list object given to the constructor, so the caller's list changes too.
        list.addAll(List1);
        notifyDataSetChanged();
    }

    public void deleteItem(int postion) {
        // Removes by index; later rows shift down by one, and the redraw gives them new numbers
        // and tags.
        list.remove(postion);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clearMap() {
        list.clear();
        // After this the list is null, and getCount's null check then reports 0 rows.
        list = null;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder view = null;
        if (convertView == null) {
            view = new Holder();
            convertView = View.inflate(context, R.layout.item_voice1, null);
            view.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            view.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            view.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
            convertView.setTag(view);
        } else {
            view = (Holder) convertView.getTag();
        }
        view.txt_id.setText("" + (position + 1 + msize));
        view.txt_name.setText(list.get(position).getAudioName());
        // The tag is rebuilt on each bind as "1_" plus the current position, e.g. "1_3", so it
        // matches the row after deletes shift positions.
        view.btn_delete.setOnClickListener(this);
        view.btn_delete.setTag("1_" + position);
        return convertView;
    }

    public class Holder {

        public Button btn_delete;
        public TextView txt_name;
        private TextView txt_id;
    }

    @Override
    public void onClick(View v) {
        // Forwards the tapped button unchanged; the callback from the constructor must not be
        // null.
        mCallback.click(v);
    }


    public interface Callback1 {
        void click(View v);
    }

}
