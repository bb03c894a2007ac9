/*
 * Shows coupons as cards with amount, spending threshold, issued, received and used counts,
 * validity range and publish time. A validFlag of 1 selects the active card style. Any other value
 * selects the inactive style and shows an invalid marker. All fields are rewritten on each bind,
 * so recycled rows carry nothing over.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.CouponEntity;

import java.util.List;

/**
 * 我的优惠券适配器
 */
public class MycouponAdapter extends BaseAdapter {

    private List<CouponEntity> list;

    private Context context;

    public MycouponAdapter(Context context, List<CouponEntity> List) {
        this.list = List;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always returns 0, so ids do not identify coupons.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder view = null;
        if (convertView == null) {
            // Every field is looked up once and cached in the holder, which is stored as the
            // view's tag for reuse.
            view = new Holder();
            convertView = View.inflate(context, R.layout.item_coupon, null);
            view.rlayout_bg = (RelativeLayout) convertView.findViewById(R.id.rlayout_bg);
            view.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            view.txt_origin = (TextView) convertView.findViewById(R.id.txt_origin);
            view.txt_sort = (TextView) convertView.findViewById(R.id.txt_sort);
            view.txt_deadline = (TextView) convertView.findViewById(R.id.txt_deadline);
            view.txt_allnum = (TextView) convertView.findViewById(R.id.txt_allnum);
            view.txt_getnum = (TextView) convertView.findViewById(R.id.txt_getnum);
            view.txt_usenum = (TextView) convertView.findViewById(R.id.txt_usenum);
            view.txt_addtime = (TextView) convertView.findViewById(R.id.txt_addtime);
            view.img_coupon_invalid = (ImageView) convertView.findViewById(R.id.img_coupon_invalid);
            convertView.setTag(view);
        } else {
            view = (Holder) convertView.getTag();
        }

        // Only the value 1 counts as valid: 0, 2 or any other value gives the inactive background
        // and shows the invalid marker. Both branches set the marker's visibility so that a reused
        // card does not keep the previous state.
        if (list.get(position).getValidFlag() == 1) {
            view.rlayout_bg.setBackgroundResource(R.drawable.img_coupon_ing_p);
            view.img_coupon_invalid.setVisibility(View.GONE);
        } else {
            view.rlayout_bg.setBackgroundResource(R.drawable.img_coupon_ing_n);
            view.img_coupon_invalid.setVisibility(View.VISIBLE);
        }

        view.txt_money.setText("" + list.get(position).getCouponMoney());
        // Builds the threshold line from getUseStartWithMoney wrapped in fixed label text; a value
        // of 100 is shown inside that label.
        view.txt_origin.setText("满" + list.get(position).getUseStartWithMoney() + "元使用");

        view.txt_allnum.setText("总张数:" + list.get(position).getAllCount());
        view.txt_getnum.setText("已领取:" + list.get(position).getReceiveCount());
        view.txt_usenum.setText("已使用:" + list.get(position).getUseCount());
        // Start and end are shown as returned, joined with " - ", with no formatting.
        view.txt_addtime.setText("有效期:" + list.get(position).getStartDate() + " - " + list.get(position).getEndDate());

        String time = list.get(position).getPublishTime();
        // TextUtils.isEmpty covers both null and "". Otherwise only the first ten characters are
        // kept, so a non-empty time must have at least ten characters.
        if (!TextUtils.isEmpty(time)) {
            view.txt_deadline.setText("发布时间:" + time.substring(0, 10));
        } else {
            // Cleared explicitly so a recycled card does not keep the previous coupon's publish
            // time.
            view.txt_deadline.setText("");
        }

        return convertView;
    }

    public class Holder {

        public RelativeLayout rlayout_bg;
        public TextView txt_money;
        public TextView txt_origin;
        public TextView txt_sort;
        public TextView txt_deadline;
        public TextView txt_allnum;
        public TextView txt_getnum;
        public TextView txt_usenum;
        public TextView txt_addtime;
        public ImageView img_coupon_invalid;
    }
}
