/*
 * Shows a teacher's courses with courseStatus 5 in two tabs: groupFlag 1 (the pintuan tab, loaded
 * first) and groupFlag 2 (the putong tab). Tab clicks restyle both tab headers and call
 * getCourseList, which POSTs to URLConstants.courseList through xUtils. The response is read with
 * org.json for the code and with Gson for the course list, which is then bound to a PutongAdapter.
 * The shared counter mRequestSeq decides which response may update the screen. Views must be bound
 * before the first request, because the callbacks write to txt_status and lv_ptcourse.
 */
package com.torlanex.jgimaiqu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.PutongAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.CourseEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HistoryActivity extends BaseActivity{
    private ImageView img_back020 = null;
    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it as a Context
     * without qualifying this.
     */
    private HistoryActivity mContext = null;
    private RelativeLayout rlayout_courserware_pintuan = null;
    private TextView txt_courseware_pintuan = null;
    private ImageView img_courseware_pintuan = null;
    private RelativeLayout rlayout_courseware_putong = null;
    private TextView txt_courseware_putong = null;
    private ImageView img_courseware_putong = null;
    private SwipeMenuListView lv_ptcourse = null;
    private PutongAdapter mAdapter = null;
    private TextView txt_status = null;
    /**
     * Counts requests. Only the callback whose captured seq still equals this value may change the
     * list.
     */
    private int mRequestSeq = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhistory);
        mContext = this;
        App.getInstance().addActivity(this);
        // Binding happens here. initLayout ends by starting the first request, so it must run
        // after setContentView.
        initLayout();
    }

    private void initLayout(){
        rlayout_courserware_pintuan = (RelativeLayout) findViewById(R.id.rlayout_courserware_pintuan);
        rlayout_courseware_putong = (RelativeLayout) findViewById(R.id.rlayout_courseware_putong);
        txt_courseware_pintuan = (TextView) findViewById(R.id.txt_courseware_pintuan);
        img_courseware_pintuan = (ImageView) findViewById(R.id.img_courseware_pintuan);
        txt_courseware_putong = (TextView) findViewById(R.id.txt_courseware_putong);
        img_courseware_putong = (ImageView) findViewById(R.id.img_courseware_putong);
        lv_ptcourse = (SwipeMenuListView) findViewById(R.id.lv_ptcourse);
        img_back020 = (ImageView) findViewById(R.id.img_back020);
        txt_status = (TextView) findViewById(R.id.txt_status);
        img_back020.setOnClickListener(MyOnClickListener);
        rlayout_courserware_pintuan.setOnClickListener(MyOnClickListener);
        rlayout_courseware_putong.setOnClickListener(MyOnClickListener);
        // The first load uses groupFlag 1, the pintuan tab. No click is needed for it.
        getCourseList(1);
    }


    /**
     * One listener serves the back button and both tab headers, and picks the action by view id.
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back020:
                    finish();
                    break;
                case R.id.rlayout_courserware_pintuan:
                    // The chosen tab gets #f79646 text and a visible indicator. The other gets
                    // #666666 text and a hidden indicator. Then that tab's groupFlag is reloaded.
                    txt_courseware_pintuan.setTextColor(Color.parseColor("#f79646"));
                    img_courseware_pintuan.setVisibility(View.VISIBLE);
                    txt_courseware_putong.setTextColor(Color.parseColor("#666666"));
                    img_courseware_putong.setVisibility(View.GONE);
                    getCourseList(1);
                    break;
                case R.id.rlayout_courseware_putong:
                    txt_courseware_putong.setTextColor(Color.parseColor("#f79646"));
                    img_courseware_putong.setVisibility(View.VISIBLE);
                    txt_courseware_pintuan.setTextColor(Color.parseColor("#666666"));
                    img_courseware_pintuan.setVisibility(View.GONE);
                    getCourseList(2);
                    break;
            }
        }
    };

    /**
     * Every call sends the current teacher's id, groupFlag as text (2 becomes "2") and a fixed
     * courseStatus of "5".
     */
    private void getCourseList(int groupFlag){//groupFlag  1拼团，2普通
        RequestParams param = new RequestParams(URLConstants.courseList);
        param.addBodyParameter("teacherIds", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
        param.addBodyParameter("groupFlag", groupFlag + "");
        param.addBodyParameter("courseStatus", "5");
        // Each request takes a new sequence number; responses of earlier requests are ignored,
        // so the list always matches the last tab selected.
        final int seq = ++mRequestSeq;
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Example: tapping pintuan and then putong quickly makes requests 2 and 3. If
                // response 2 arrives after mRequestSeq is 3, it is dropped.
                if (seq != mRequestSeq) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(result.toString());
                    Type type = new TypeToken<List<CourseEntity>>(){}.getType();
                    // The list is parsed before the code is checked, so a response without
                    // "courseList" throws JSONException. The toast is shown then, and the
                    // current list stays.
                    final List<CourseEntity> courseList = gson.fromJson(jsonObject.getString("courseList"), type);
                    // Only code 1 changes the list. Any other code shows the error toast and keeps
                    // the previous adapter.
                    if (jsonObject.getInt("code") == 1) {
                        // txt_status is shown for a null or empty list. The adapter is still
                        // replaced, so rows from the other tab are not left on screen.
                        if(courseList != null && courseList.size() != 0){
                            txt_status.setVisibility(View.GONE);
                        }
                        else{
                            txt_status.setVisibility(View.VISIBLE);
                        }
                        // Each accepted response builds a new adapter instead of updating the old
                        // one.
                        mAdapter = new PutongAdapter(mContext, courseList);
                        lv_ptcourse.setAdapter(mAdapter);
                        // The listener captures this response's courseList, so position indexes
                        // the same list the adapter was built from. FLAG_COURSER_PUTONG is passed
                        // whichever tab is showing.
                        lv_ptcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                CourseInfoActivity.launch(mContext, courseList.get(position).getCourseId(), CourseInfoActivity.FLAG_COURSER_PUTONG, CourseInfoActivity.FLAG_COURSER_INFO);
                            }
                        });
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    ToastView.showShort(mContext, "网络连接异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures of superseded requests are silent, so only the latest request can show
                // the toast.
                if (seq == mRequestSeq) {
                    ToastView.showShort(mContext, "网络连接异常");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
