/*
 * Shows one chosen picture full size, taking the "ID" extra (default 0) as an index into Bimp.bmp.
 * Delete removes that index from Bimp.bmp and Bimp.drr and decrements Bimp.max before closing.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.utils.Bimp;

/**
 * Shows the chosen picture at position "ID" of Bimp large; delete takes it out of the chosen
 * pictures.
 */
public class PhotoActivity extends BaseActivity {
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        mId = getIntent().getIntExtra("ID", 0);
        ((ImageView) findViewById(R.id.img_photo)).setImageBitmap(Bimp.bmp.get(mId));
        findViewById(R.id.img_photo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_photo_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mId is an int, so both calls remove by index, not by object. Both lists shrink
                // at the same position, which keeps their later entries paired by index.
                Bimp.bmp.remove(mId);
                Bimp.drr.remove(mId);
                Bimp.max--;
                finish();
            }
        });
    }
}
