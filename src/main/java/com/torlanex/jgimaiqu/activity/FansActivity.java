/*
 * Shows the fans screen from a static layout and registers itself with App; its only behavior is
 * the back arrow, which closes the screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;

public class FansActivity extends BaseActivity {

    private ImageView img_back16=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        App.getInstance().addActivity(this);
        initLayout();
    }


    private void initLayout(){
        img_back16=(ImageView) findViewById(R.id.img_back16);

        // Finishing is all the back arrow does, since this screen loads no data.
        img_back16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
