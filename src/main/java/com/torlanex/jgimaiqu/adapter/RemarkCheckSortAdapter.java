/*
 * Lists string keys in the item_enrollcount layout, showing the part of each key after its first
 * underscore and hiding the number field. A null list yields no rows. getItem returns the full
 * key, including the part before the underscore.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;

import java.util.List;

/**
 * Art categories keyed "<parentSubjectId>_<name>"; shows the name.
 */
public class RemarkCheckSortAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public RemarkCheckSortAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_enrollcount, null);
        }
        // indexOf gives -1 when there is no underscore, so substring(0) shows the whole key;
        // "7_Dance" shows "Dance" and "7_a_b" shows "a_b".
        String key = list.get(position);
        ((TextView) convertView.findViewById(R.id.txt_item_name)).setText(key.substring(key.indexOf("_") + 1));
        // The count field is hidden on every bind, leaving only the name.
        convertView.findViewById(R.id.txt_item_num).setVisibility(View.GONE);
        return convertView;
    }
}
