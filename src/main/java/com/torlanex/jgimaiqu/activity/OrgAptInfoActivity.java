/*
 * Shows the image-upload layout and sets the shared ImageCount to 0 on every creation. The static
 * launch method starts the activity from any Context.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.utils.ImageCount;

public class OrgAptInfoActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        setContentView(R.layout.activity_imageupload);
        App.getInstance().addActivity(this);
        ImageCount.getInstance().saveImageCount(0);  //重置每次放回数字为0
        initLayout();
    }

    public static void launch(Context activity,  String mphotoFlagtype) {

        Intent intent = new Intent(activity, OrgAptInfoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows a start from a non-Activity Context, and the other flag
        // keeps the task out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    public void initLayout() {

    }


}
