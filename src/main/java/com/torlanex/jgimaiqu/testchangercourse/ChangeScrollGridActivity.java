/*
 * Lets the user pick sub-subjects grouped by subject and returns the choice to the caller.
 * onCreate reads any earlier choice from the "isselect" extra and starts a POST for the subject
 * list. On success it fills se, adds one tab per subject to a scrolling column and marks the
 * earlier choice on the sub-subject entities. It then highlights the first tab and attaches the
 * pager, which holds one ChangeProTypeFragment per subject. Tabs and pages stay in step through
 * view ids and onPageSelected. The edit button builds the selection strings from the selected
 * flags and finishes with result code 10.
 */
package com.torlanex.jgimaiqu.testchangercourse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangeScrollGridActivity extends FragmentActivity {

    private LinearLayout toolsLayout;
    private LayoutInflater inflater;
    /**
     * Both arrays are indexed by subject position in se and are filled only once the list loads,
     * so changeTextColor and changeTextLocation must not run before then.
     */
    private TextView[] tvList;
    private View[] views;
    private ShopAdapter shopAdapter;
    private ViewPager viewpager;
    private ScrollView scrollView;
    private ArrayList<ChangeSubjectEntity> se = new ArrayList<ChangeSubjectEntity>();
    /**
     * Scratch references, reused by the string-building loop and by the restore code in onSuccess.
     */
    private ArrayList<ChangeSubjectSonEntity> sseon;
    private ChangeSubjectEntity sse;

    private int currentItem = 0;

    private Intent intent;
    /**
     * Holds the incoming selection until the list loads, then the outgoing id string in the form
     * ";subjectId_sonId,sonId;", with one ";"-terminated group per subject that has a selection.
     */
    private String isselect = "";
    private String kemustr = "";
    private String subStr = "";
    private String logoStr = "";
    private String temp = "";
    private String tempkemn = "";
    /**
     * Counts selected sub-subjects within the current subject; zero means the next one must open
     * the group with the subject prefix.
     */
    private int isaddtemp = 0;
    private TextView tv_scroll_bianji1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved pages are restored: a page gets its sub-subjects only from getItem, so a page
        // rebuilt from saved state would have none. The pager makes them again once se loads.
        super.onCreate(null);
        setContentView(R.layout.tactivity_change_scrollgrid);

        scrollView = (ScrollView) findViewById(R.id.tools_scrlllview1);
        shopAdapter = new ShopAdapter(getSupportFragmentManager());

        inflater = LayoutInflater.from(this);

        intent = getIntent();
        // May be null when the caller gives no extra; onSuccess checks it with TextUtils.isEmpty
        // before parsing.
        isselect = intent.getStringExtra("isselect");
        tv_scroll_bianji1 = (TextView) findViewById(R.id.tv_scroll_bianji1);
        tv_scroll_bianji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id string starts with ";", as its readers expect, so splitting it yields an
                // empty first element. The restore code in onSuccess skips index 0.
                isselect = ";";
                Log.e("se.toString()", se.toString());
                // Build "subjectId_sonId,sonId;..." from the selected sub-subjects
                for (int i = 0; i < se.size(); i++) {
                    temp = se.get(i).getSubjectId() + "_";
                    tempkemn = se.get(i).getSubjectName() + "_";
                    sseon = se.get(i).getSon();
                    // Example: subject 3 named A, with sons 7 (X) and 9 (Y) both selected, gives
                    // isselect ";3_7,9;", kemustr "A_X,Y," and logoStr "<logo7>_X,<logo9>_Y,". A
                    // subject with nothing selected adds nothing.
                    for (int j = 0; j < sseon.size(); j++) {
                        if (sseon.get(j).isSelected()) {
                            if (isaddtemp == 0) {
                                isselect = isselect + temp;
                                kemustr = kemustr + tempkemn;
                                isselect = isselect
                                        + sseon.get(j).getSubjectId();
                                kemustr = kemustr
                                        + sseon.get(j).getSubjectName();
                                logoStr += sseon.get(j).getSubjectLogo() + "_" + sseon.get(j).getSubjectName() + ",";
                            } else {
                                isselect = isselect + ","
                                        + sseon.get(j).getSubjectId();
                                kemustr = kemustr + ","
                                        + sseon.get(j).getSubjectName();
                                logoStr += sseon.get(j).getSubjectLogo() + "_" + sseon.get(j).getSubjectName() + ",";
                            }
                            isaddtemp++;
                        }
                    }
                    // A group is closed only if something in it was selected, so subjects with no
                    // selection leave no empty segment.
                    if (isaddtemp != 0) {
                        isselect = isselect + ";";
                        kemustr = kemustr + ",";
                    }
                    isaddtemp = 0;
                }
                Intent intent = new Intent();
                intent.putExtra("id", isselect);
                intent.putExtra("str", kemustr);
                intent.putExtra("logoStr", logoStr);
                // The caller receives the three strings under result code 10; the id string uses
                // the same format this activity parses from "isselect".
                setResult(10, intent);
                finish();
            }
        });

        showToolsView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showToolsView() {
        toolsLayout = (LinearLayout) findViewById(R.id.tools1);
        // The request is sent without parameters, and nothing on screen is built until onSuccess
        // parses the response.
        RequestParams paramsmsg = new RequestParams(URLConstants.subjectList);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // Code "0" only shows a toast; any code other than "0" or "1" is ignored,
                    // which leaves the screen without tabs or pages.
                    switch (jsonObject.get("code").toString()) {
                        case "0":
                            ToastView.showShort(ChangeScrollGridActivity.this, "网络连接异常");
                            break;
                        case "1":
                            JSONArray jarray = new JSONArray(jsonObject.get("subjectList").toString());
                            for (int i = 0; i < jarray.length(); i++) {
                                sse = gson.fromJson(jarray.get(i).toString(),
                                        ChangeSubjectEntity.class);
                                se.add(sse);
                            }

                            tvList = new TextView[se.size()];
                            views = new View[se.size()];
                            for (int i = 0; i < se.size(); i++) {
                                View view = inflater.inflate(
                                        R.layout.titem_changlist_layout, null);
                                // The view id is the subject's position in se, and
                                // toolsItemListener passes that id to the pager as the page
                                // number.
                                view.setId(i);
                                view.setOnClickListener(toolsItemListener);
                                TextView textView = (TextView) view
                                        .findViewById(R.id.text1);
                                textView.setText(se.get(i).getSubjectName());
                                toolsLayout.addView(view);
                                tvList[i] = textView;
                                views[i] = view;
                            }

                            // Restore the previous selection passed in via "isselect"
                            if (!TextUtils.isEmpty(isselect)) {
                                // Example: ";3_7,9;5_2;" splits into "", "3_7,9" and "5_2",
                                // because split drops the trailing empty string. The loop then
                                // selects sons 7 and 9 of subject 3 and son 2 of subject 5.
                                String[] str = isselect.split(";");
                                for (int i = 1; i < str.length; i++) {
                                    String strf = str[i];
                                    String findex = strf.substring(0,
                                            strf.indexOf("_"));
                                    for (int j = 0; j < se.size(); j++) {
                                        if (se.get(j).getSubjectId().equals(findex)) {
                                            sse = se.get(j);
                                        }
                                    }
                                    String sindex = strf.substring(
                                            strf.indexOf("_") + 1, strf.length())
                                            .toString();
                                    String[] sstr = sindex.split(",");
                                    for (int k = 0; k < sstr.length; k++) {
                                        // Marks the matching sub-subjects of the subject found
                                        // above; ids that match no sub-subject are ignored.
                                        for (int l = 0; l < sse.getSon().size(); l++) {
                                            if (sse.getSon().get(l)
                                                    .getSubjectId()
                                                    .equals(sstr[k])) {
                                                sse.getSon().get(l)
                                                        .setSelected(true);
                                            }
                                        }
                                    }
                                }
                            }
                            // currentItem starts at 0, so the first tab is highlighted here rather
                            // than by onPageSelected; an empty list skips this and never indexes
                            // tvList[0].
                            if (tvList.length > 0) {
                                changeTextColor(0);
                            }
                            // The pager is attached only after se is filled, since ShopAdapter
                            // takes both its page count and its pages from se.
                            initPager();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastView.showShort(ChangeScrollGridActivity.this, "网络连接异常");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(v.getId());
        }
    };

    private void initPager() {
        viewpager = (ViewPager) findViewById(R.id.goods_pager1);
        viewpager.setAdapter(shopAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
    }

    private class ShopAdapter extends FragmentPagerAdapter {

        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // FragmentPagerAdapter calls this only when the fragment manager has no fragment for
            // the position yet. The page gets this subject's sub-subject list and its position as
            // the "index" argument.
            Fragment fragment = new ChangeProTypeFragment(se.get(index).getSon());
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return se.size();
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The pager is normally already on this page for both swipes and tab taps, so the call
            // is skipped in those cases.
            if (viewpager.getCurrentItem() != position) {
                viewpager.setCurrentItem(position);
            }

            // Repaints and scrolls only on a real change of page, so page 0, highlighted at load,
            // is not redone.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;
        }
    };

    /**
     * Clears every other tab, then highlights tab id; id must be a valid index into tvList.
     */
    private void changeTextColor(int id) {
        for (int i = 0; i < tvList.length; i++) {
            if (i != id) {
                // 00000 is an octal literal equal to 0, which as an ARGB colour is fully
                // transparent.
                tvList[i].setBackgroundColor(00000);
                tvList[i].setTextColor(Color.BLACK);
            }
        }
        tvList[id].setBackgroundColor(Color.WHITE);
        tvList[id].setTextColor(Color.parseColor("#f79646"));
    }

    private void changeTextLocation(int clickPosition) {
        // getTop is measured within toolsLayout, the tab's parent, and the scroll view smoothly
        // scrolls to that vertical offset.
        int top = views[clickPosition].getTop();
        scrollView.smoothScrollTo(0, top);
    }

    /**
     * Public, with a View parameter, which suits use as an android:onClick handler; it finishes
     * without setting a result.
     */
    public void backClick(View view) {
        ChangeScrollGridActivity.this.finish();
    }
}
