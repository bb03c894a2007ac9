/*
 * Shows one tutorial image chosen by an int "type" extra. launch puts the extra, onCreate reads it
 * into mType before initLayout, and initLayout shows the matching image and hides the other three.
 * The back image closes the screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;

/**
 * @ClassName: HelpCenterActivity
 * @Description: 帮助说明图片说明帮助页面
 */
public class HelpCenterActivity extends BaseActivity {

    /**
     * Read from the "type" extra in onCreate. Without it the value is 0, which matches no branch.
     */
    private int mType = 0;
    private ImageView img_back_helpcenter = null;
    private ImageView img_helpcenterorg = null;
    private ImageView img_helpcentergrade = null;
    private ImageView img_helpcenterauthteacher = null;
    private ImageView img_helpcenterteacher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter);
        App.getInstance().addActivity(this);

        // Must run before initLayout, which decides which image to show from mType.
        mType = getIntent().getIntExtra("type", 0);
        initLayout();
    }

    /**
     * The single place that writes the "type" extra; HelpActivity passes 1 to 4.
     */
    public static void launch(Context activity, int type) {
        Intent intent = new Intent(activity, HelpCenterActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    private void initLayout(){
        img_back_helpcenter = (ImageView) findViewById(R.id.img_back_helpcenter);
        img_helpcenterorg = (ImageView) findViewById(R.id.img_helpcenterorg);
        img_helpcentergrade = (ImageView) findViewById(R.id.img_helpcentergrade);
        img_helpcenterauthteacher = (ImageView) findViewById(R.id.img_helpcenterauthteacher);
        img_helpcenterteacher = (ImageView) findViewById(R.id.img_helpcenterteacher);

        // Closing here returns to whichever screen called launch.
        img_back_helpcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each branch shows exactly one image and hides the other three. For example, mType 3
        // shows only img_helpcenterauthteacher. A value outside 1 to 4 changes no visibility, so
        // the images keep their layout defaults.
        if(mType == 1){
            img_helpcenterorg.setVisibility(View.VISIBLE);
            img_helpcentergrade.setVisibility(View.GONE);
            img_helpcenterauthteacher.setVisibility(View.GONE);
            img_helpcenterteacher.setVisibility(View.GONE);
        }else if(mType == 2){
            img_helpcenterorg.setVisibility(View.GONE);
            img_helpcentergrade.setVisibility(View.VISIBLE);
            img_helpcenterauthteacher.setVisibility(View.GONE);
            img_helpcenterteacher.setVisibility(View.GONE);
        }else if(mType == 3){
            img_helpcenterorg.setVisibility(View.GONE);
            img_helpcentergrade.setVisibility(View.GONE);
            img_helpcenterauthteacher.setVisibility(View.VISIBLE);
            img_helpcenterteacher.setVisibility(View.GONE);
        }else if(mType == 4){
            img_helpcenterorg.setVisibility(View.GONE);
            img_helpcentergrade.setVisibility(View.GONE);
            img_helpcenterauthteacher.setVisibility(View.GONE);
            img_helpcenterteacher.setVisibility(View.VISIBLE);
        }
    }
}
