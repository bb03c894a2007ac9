/*
 * Shows a numbered list of grade bodies with their review state, chosen by checkStatus. A null
 * status shows only the name and the delete button. Status 1 shows "未审核", status 2 shows the
 * failure icon and "审核失败", and status 3 shows the pass icon and hides the delete button. The
 * adapter is the single listener for every delete button and forwards clicks to Callback2. Each
 * button is tagged "2_" plus its position so the receiver can tell rows apart.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.GradeBodyAuthEntity;

import java.util.List;

public class GradeBodyItemAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<GradeBodyAuthEntity> list;
    private Callback2 mCallback;

    public GradeBodyItemAdapter(Context con, List<GradeBodyAuthEntity> list, Callback2 callback) {
        this.list = list;
        context = con;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, which is what keeps the adapter usable after
        // clearMap.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        return list.get(location);
    }

    @Override
    public long getItemId(int location) {
        return 0;
    }

    /**
     * Empties the list, which is the caller's own object, and then drops it. getCount then returns
     * 0 and the view shows no rows.
     */
    public void clearMap() {
        (list).clear();
        list = null;
        this.notifyDataSetChanged();
    }

    public interface Callback2 {
        public void click(View v);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder view;
        if (convertView == null) {
            view = new Holder();
            convertView = View.inflate(context, R.layout.item_grade, null);
            view.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            view.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            view.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
            view.img_status = (ImageView) convertView.findViewById(R.id.img_status);
            view.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            convertView.setTag(view);
        } else {
            view = (Holder) convertView.getTag();
        }
        // Position 0 is shown as "1".
        view.txt_id.setText((position + 1) + "");
        view.txt_name.setText((list).get(position).getGradeBodyName());
        // Any status other than null, 1, 2 or 3 matches no branch. A recycled row then keeps the
        // visibility and text of the row it showed before.
        if (list.get(position).getCheckStatus() == null) {
            view.txt_status.setVisibility(View.GONE);
            view.img_status.setVisibility(View.GONE);
            view.btn_delete.setVisibility(View.VISIBLE);
        } else if (list.get(position).getCheckStatus() == 1) {
            view.txt_status.setVisibility(View.VISIBLE);
            view.img_status.setVisibility(View.GONE);
            view.btn_delete.setVisibility(View.VISIBLE);
            view.txt_status.setText("未审核");
        } else if (list.get(position).getCheckStatus() == 2) {
            view.img_status.setBackgroundResource(R.drawable.status_no);
            view.img_status.setVisibility(View.VISIBLE);
            view.txt_status.setVisibility(View.VISIBLE);
            view.btn_delete.setVisibility(View.VISIBLE);
            view.txt_status.setText("审核失败");
        } else if (list.get(position).getCheckStatus() == 3) {
            view.img_status.setBackgroundResource(R.drawable.status_pass);
            view.img_status.setVisibility(View.VISIBLE);
            view.txt_status.setVisibility(View.GONE);
            view.btn_delete.setVisibility(View.GONE);
        }
        view.btn_delete.setOnClickListener(this);
        // For example, position 4 gets the tag "2_4".
        view.btn_delete.setTag("2_" + position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    public class Holder {
        public TextView txt_name;
        public Button btn_delete;
        public TextView txt_status;
        public ImageView img_status;
        private TextView txt_id;
    }
}
