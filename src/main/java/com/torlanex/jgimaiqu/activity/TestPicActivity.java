/*
 * Album picker that queries MediaStore for every image, newest first, into mItems and shows them
 * in a grid with a check overlay. mSelected counts the ticks made on this screen, so the limit
 * check covers paths already in Bimp.drr plus the new ones. "完成" appends the ticked paths to the
 * shared Bimp.drr and closes; back discards the ticks.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.ImageItem;
import com.torlanex.jgimaiqu.utils.Bimp;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Album picker: the user ticks pictures of the phone's album, and "完成" appends their paths to
 * Bimp.drr, which holds at most 9.
 */
public class TestPicActivity extends BaseActivity {
    public static final int FLAG_PHOTO_RENZHENG = 1;
    /**
     * Filled once in onCreate; the isSelected flags live on these items.
     */
    private List<ImageItem> mItems = new ArrayList<>();
    private int mSelected = 0;

    public static void launch(Activity activity, int flag) {
        activity.startActivity(new Intent(activity, TestPicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpic);
        // The projection holds only _ID and DATA, so getString(0) and getString(1) give the id and
        // the file path. DATE_ADDED DESC puts the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty; the cursor is closed once every row is read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                mItems.add(item);
            }
            cursor.close();
        }
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused, so the check overlay is set on every call to clear a
                // previous item's state.
                if (convertView == null) {
                    convertView = View.inflate(TestPicActivity.this, R.layout.item_testpic, null);
                }
                x.image().bind((ImageView) convertView.findViewById(R.id.img_testpic), mItems.get(position).imagePath);
                convertView.findViewById(R.id.img_testpic_check).setVisibility(mItems.get(position).isSelected ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        GridView gridView = (GridView) findViewById(R.id.gv_testpic);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mItems.get(position);
                // Untick is always allowed because the check needs !isSelected. Example: Bimp.drr
                // holds 7 and mSelected is 2, so 7 + 2 = 9 refuses a further tick.
                if (!item.isSelected && Bimp.drr.size() + mSelected >= 9) {
                    ToastView.showShort(TestPicActivity.this, "最多选择9张图片");
                    return;
                }
                item.isSelected = !item.isSelected;
                // Keeps mSelected equal to the number of ticked items.
                mSelected += item.isSelected ? 1 : -1;
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.img_testpic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_testpic_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths are appended in album order (newest first), not in the order they were
                // ticked.
                for (ImageItem item : mItems) {
                    if (item.isSelected) {
                        Bimp.drr.add(item.imagePath);
                    }
                }
                finish();
            }
        });
    }
}
