/*
 * Shows bills as list rows, one per BillEntity, with its subject, creation time and price. Row
 * views are recycled through a Holder stored as the view's tag, so the three TextView lookups
 * happen only when a row is first inflated. The list passed in is held directly and must not be
 * null.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.BillEntity;

import java.util.ArrayList;

/**
 * 账单列表适配器
 */
public class BillAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<BillEntity> mlist;

    public BillAdapter(Context mContext, ArrayList<BillEntity> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // First use of a row view: inflate it, look up its three text fields once and stash them
        // in the tag for later binds.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_bill, null);
            holder.txt_bill_subject = (TextView) convertView.findViewById(R.id.txt_bill_subject);
            holder.txt_bill_time = (TextView) convertView.findViewById(R.id.txt_bill_time);
            holder.txt_bill_price = (TextView) convertView.findViewById(R.id.txt_bill_price);
            convertView.setTag(holder);
        } else {
            // Every row view is created in the branch above, so the tag of a recycled view is
            // always a Holder.
            holder = (Holder) convertView.getTag();
        }
        BillEntity bill = mlist.get(position);
        // Concatenating with an empty string turns a null subject into the text "null" rather than
        // throwing.
        holder.txt_bill_subject.setText("" + bill.getSubject());
        // A missing creation time shows as empty text.
        holder.txt_bill_time.setText(bill.getCreateTime() == null ? "" : bill.getCreateTime());
        // The price gets a fixed unit suffix, e.g. a price of 12.5 shows as "12.5元".
        holder.txt_bill_price.setText(bill.getPrice() + "元");
        return convertView;
    }

    /**
     * Caches a row's text views so that recycled rows skip findViewById.
     */
    class Holder {
        private TextView txt_bill_subject;
        private TextView txt_bill_time;
        private TextView txt_bill_price;
    }
}
