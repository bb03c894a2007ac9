/*
 * Lists grade bodies as a name next to a checkbox that mirrors each entity's ischeck flag. Row
 * views are reused through a Holder stored as the view's tag.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.GradeBodyAuthEntity;
import com.torlanex.jgimaiqu.imageload.ImageLoader;

import java.util.List;

public class GradeBodyAdapter extends BaseAdapter {
    private Context context;
    private List<GradeBodyAuthEntity> list;
    private ImageLoader mImageLoader;

    public GradeBodyAdapter(Context con, List<GradeBodyAuthEntity> list) {
        this.list = list;
        context = con;
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }

    @Override
    public int getCount() {
        // A null or empty list reports 0 rows, so getView is never asked for a row.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        return list.get(location);
    }

    @Override
    public long getItemId(int location) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder view;
        if (convertView == null) {
            view = new Holder();
            convertView = View.inflate(context, R.layout.item_voice, null);
            view.chb_voice = (CheckBox) convertView.findViewById(R.id.chb_voice);
            view.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(view);
        } else {
            view = (Holder) convertView.getTag();
        }
        view.txt_name.setText((list).get(position).getGradeBodyName());
        // The state is set both ways because a recycled view keeps the checkbox state of the row
        // it showed before.
        if (list.get(position).ischeck()) {
            view.chb_voice.setChecked(true);
        } else {
            view.chb_voice.setChecked(false);
        }
        return convertView;
    }

    public class Holder {
        public TextView txt_name;
        public CheckBox chb_voice;
    }
}
