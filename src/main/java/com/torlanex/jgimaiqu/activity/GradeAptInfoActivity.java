/*
 * Shows the image-upload layout and resets the shared ImageCount to 0 each time the screen is
 * created. launch starts it in a new task that is left out of the recent-apps list.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.utils.ImageCount;

/**
 * @ClassName: GradeAptInfoActivity
 * @Description: 学段基本信息
 */
public class GradeAptInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageupload);
        App.getInstance().addActivity(this);
        ImageCount.getInstance().saveImageCount(0);
    }

    public static void launch(Context activity, String mphotoFlagtype) {
        Intent intent = new Intent(activity, GradeAptInfoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets launch start the screen from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}
