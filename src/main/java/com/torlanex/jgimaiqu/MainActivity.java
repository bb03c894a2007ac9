/*
 * Hosts a four-tab screen. onCreate wires each tab label to showTab with its array position, shows
 * the Home tab and starts an update check. showTab swaps a freshly built fragment into the
 * container, shows or hides the title bar and recolours the labels. The field current holds the
 * shown index, so tapping the active tab does nothing. onActivityResult hands results that no
 * fragment started to every added fragment.
 */
package com.torlanex.jgimaiqu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.fragment.CourseFragment;
import com.torlanex.jgimaiqu.fragment.CourseWareFragment;
import com.torlanex.jgimaiqu.fragment.HomeFragment;
import com.torlanex.jgimaiqu.fragment.MyFragment;
import com.torlanex.jgimaiqu.utils.ConstantValues;
import com.torlanex.jgimaiqu.utils.UpdateManager;

/**
 * The main window after log-in: one of the four tabs (Home, Course, CourseWare, My, numbered as
 * ConstantValues) in the container, the tab bar below. The title bar with the address and the
 * message icon belongs to the Home tab.
 */
public class MainActivity extends FragmentActivity {

    private TextView[] tabs;
    /**
     * -1 matches no tab index, so the first showTab call in onCreate always builds a fragment.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.getInstance().addActivity(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.txt_tab_home), (TextView) findViewById(R.id.txt_tab_course),
                (TextView) findViewById(R.id.txt_tab_courseware), (TextView) findViewById(R.id.txt_tab_my)};
        for (int i = 0; i < tabs.length; i++) {
            // The anonymous listener can only capture a final local, so each one gets its own copy
            // of the loop position.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(ConstantValues.HOME_FRAGMENT_INDEX);
        new UpdateManager(this).checkUpdate(0);
    }

    private void showTab(int index) {
        // Tapping the tab already shown returns here and keeps the existing fragment instead of
        // rebuilding it.
        if (index == current) {
            return;
        }
        current = index;
        Fragment fragment;
        switch (index) {
            case ConstantValues.COURSE_FRAGMENT_INDEX:
                fragment = CourseFragment.newInstance();
                break;
            case ConstantValues.COURSEWARE_FRAGMENT_INDEX:
                fragment = new CourseWareFragment();
                break;
            case ConstantValues.MY_FRAGMENT_INDEX:
                fragment = new MyFragment();
                break;
            // Any index that matches none of the three cases, HOME_FRAGMENT_INDEX included, falls
            // through to the Home fragment.
            default:
                fragment = HomeFragment.newInstance();
                break;
        }
        findViewById(R.id.rlayout_main_title).setVisibility(index == ConstantValues.HOME_FRAGMENT_INDEX ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.length; i++) {
            // The label whose array position equals index turns orange and all others grey.
            tabs[i].setTextColor(i == index ? Color.parseColor("#f79646") : Color.parseColor("#666666"));
        }
        // replace removes the previous fragment, so each tab switch starts from a new instance
        // without its earlier view state.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /** Results of requests a fragment started reach that fragment through super; the others are passed on to the shown fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FragmentActivity puts a fragment-started request's fragment index in the upper 16 bits,
        // and super has already routed those. Zero there means the activity itself started the
        // request, so only those results are broadcast.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // The support fragment manager's list can hold null entries, and fragments that
                // are not added must not receive results.
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
