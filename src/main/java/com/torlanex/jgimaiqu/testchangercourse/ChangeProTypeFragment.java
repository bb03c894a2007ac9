/*
 * Shows one subject's sub-subjects in a grid and lets the user toggle each one's selected flag by
 * tapping it. The list arrives through the constructor, and onCreateView builds the grid adapter
 * over it. A tap flips the entity's flag and the check image in the tapped cell, then posts a
 * message whose handler tells the adapter to redraw.
 */
package com.torlanex.jgimaiqu.testchangercourse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.torlanex.jgimaiqu.R;

import java.util.ArrayList;

public class ChangeProTypeFragment extends Fragment {

    private ChangeGridViewAdapter adapter;
    private GridView gridView;
    private ArrayList<ChangeSubjectSonEntity> lists;
    private ImageView img;
    private ChangeSubjectSonEntity type;
    int index;

    /**
     * Bound to the thread that builds the fragment, so the redraw runs from that thread's queue
     * after the click handler returns; the message content is never read.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    @SuppressLint("ValidFragment")
    public ChangeProTypeFragment(ArrayList<ChangeSubjectSonEntity> lists) {
        super();
        this.lists = lists;
    }

    /**
     * Leaves lists null, and onCreateView passes it to the adapter unchanged.
     */
    public ChangeProTypeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tfragment_changepro_type, null);
        gridView = (GridView) view.findViewById(R.id.listView1);
        Bundle bundle = getArguments();
        // Requires arguments with an "index" entry, as ChangeScrollGridActivity's pager supplies;
        // without setArguments, getArguments returns null and this line throws.
        index = bundle.getInt("index");
        adapter = new ChangeGridViewAdapter(getActivity(), lists);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The image is looked up inside the tapped cell, so it changes at once, before the
                // adapter redraw.
                img = (ImageView) view.findViewById(R.id.isselected1);
                type = lists.get(position);
                // Toggle the selection state of the tapped item
                if (type.isSelected()) {
                    img.setVisibility(View.GONE);
                    type.setSelected(false);
                } else {
                    img.setVisibility(View.VISIBLE);
                    type.setSelected(true);
                }
                Message msg = new Message();
                msg.obj = "";
                handle.sendMessage(msg);
            }
        });
        return view;
    }

}
