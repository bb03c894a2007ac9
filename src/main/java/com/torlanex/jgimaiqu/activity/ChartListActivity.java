/*
 * Shows the activity_chartlist layout and registers the screen through
 * App.getInstance().addActivity, with no other behaviour.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;

public class ChartListActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartlist);
        App.getInstance().addActivity(this);
    }
}
