/*
 * Shows the enrolment levels for one grade body and one parent subject in an expandable list, and
 * routes taps onward. launch packs five values into Intent extras, and onCreate copies them into
 * fields before initView runs. initView binds the views, highlights the "正在开班" tab and calls
 * getGradeSortList. That method posts the ids to the server and builds the grouped adapter from
 * the returned levelEnrollMap. The same response sets applayFlag, which the apply button reads.
 * Until a response arrives, the flag keeps its initial 0, so the button opens the apply screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.GradeOrgAdapter;
import com.torlanex.jgimaiqu.adapter.GroupMethodExpandableListViewAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.GradeBodyAndDateEntity;
import com.torlanex.jgimaiqu.entitys.LevelEnrollEntity;
import com.torlanex.jgimaiqu.entitys.SubjectSonEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.GroupExpandableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyManagerMethodActivity extends BaseActivity {
    private MyManagerMethodActivity mContext = null;

    private Button btn_apply = null;

    private ImageView img_back042 = null;
    private TextView txt_look_title = null;

    //科目集合
    private List<String> mList = new ArrayList<>();

    private List<SubjectSonEntity> subjectSonList = null;
    private List<LevelEnrollEntity> levelList = null;
    private List<GradeBodyAndDateEntity> gradeList = null;

    private GradeOrgAdapter mGradeOrgAdapter = null;

    private int orgbodyId = 0;

    private int applayFlag = 0;//0,可以申请，1，不可以申请
    private int iApplay = 0;//1申请新班级，2增班申请
    /**
     * Nothing in this class assigns appFlag, so onChildClick always passes 0 for it.
     */
    private int appFlag = 0;//1付费方式，2转正方式

    private boolean iFlag = false;
    private RelativeLayout rlayout_grade_being = null;
    private RelativeLayout rlayout_grade_history = null;
    private TextView txt_grade_history = null;
    private TextView txt_grade_being = null;
    private ImageView img_grade_being = null;
    private ImageView img_grade_history = null;
    private GroupExpandableListView explv_subject_group = null;
    private GroupMethodExpandableListViewAdapter groupMethodExpandableListViewAdapter = null;
    private List<LevelEnrollEntity> subSonList = null;//课程子集合
    private List<String> subParentList = null;//课程父集合
    private String mDateTime = null;//真是的开班日期
    private String mPareId = null;//课程大类id
    private int mBodyId = 0;//体验班年级id
    private String mParentSubjcetName = null;//课程大类别名称
    private int mMethodType = 0;//报名方式，1-转正方式，2-付费方式

    /**
     * The arguments travel as Intent extras, which onCreate reads before initView.
     */
    public static void launch(Context activity, int bodyId, String subName, String datetime, String pareId, int methodType) {
        Intent intent = new Intent(activity, MyManagerMethodActivity.class);
        intent.putExtra("bodyId", bodyId);
        intent.putExtra("subName", subName);
        intent.putExtra("datetime", datetime);
        intent.putExtra("pareId", pareId);
        intent.putExtra("methodType", methodType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymanagermethod);
        mContext = this;
        App.getInstance().addActivity(this);
        Intent intent = getIntent();
        // A missing extra gives 0 for the ints and null for the strings, and these values are sent
        // to the server as they are.
        mBodyId = intent.getIntExtra("bodyId", 0);
        mParentSubjcetName = intent.getStringExtra("subName");
        mDateTime = intent.getStringExtra("datetime");
        mPareId = intent.getStringExtra("pareId");
        mMethodType = intent.getIntExtra("methodType", 0);
        initView();
    }

    private void initView() {
        btn_apply = (Button) findViewById(R.id.btn_apply);

        rlayout_grade_being = (RelativeLayout) findViewById(R.id.rlayout_grade_being);
        rlayout_grade_history = (RelativeLayout) findViewById(R.id.rlayout_grade_history);
        txt_grade_history = (TextView) findViewById(R.id.txt_grade_history);
        txt_grade_being = (TextView) findViewById(R.id.txt_grade_being);
        img_grade_being = (ImageView) findViewById(R.id.img_grade_being);
        img_grade_history = (ImageView) findViewById(R.id.img_grade_history);

        explv_subject_group = (GroupExpandableListView) findViewById(R.id.explv_subject_group);
        img_back042 = (ImageView) findViewById(R.id.img_back042);
        txt_look_title = (TextView) findViewById(R.id.txt_look_title);

        //先用"正在开班"来觉得品位哪个班，默认为"正在开班"
        txt_grade_being.setTextColor(Color.parseColor("#f79646"));
        img_grade_being.setVisibility(View.VISIBLE);
        txt_grade_history.setTextColor(Color.parseColor("#666666"));
        img_grade_history.setVisibility(View.GONE);
        // Passing null removes the list's default expand/collapse arrow drawable.
        explv_subject_group.setGroupIndicator(null);

        // Concatenating with "" turns a null subject name into the text "null" rather than
        // throwing.
        txt_look_title.setText("" + mParentSubjcetName);

        getGradeSortList();

        //申请新班级
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applayFlag holds whatever the most recent response returned, and 1 blocks a
                // second application.
                if (applayFlag == 1) {
                    ToastView.showShort(mContext, "已经申请过了");
                } else {
                    MyManagerMethodApplyActivity.launch(mContext, mBodyId, mPareId, mParentSubjcetName);
                }
            }
        });

        rlayout_grade_being.setOnClickListener(MyOnClickListener);
        rlayout_grade_history.setOnClickListener(MyOnClickListener);

        img_back042.setOnClickListener(MyOnClickListener);
    }

    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.img_back042:
                    finish();
                    break;
                //正在开班
                case R.id.rlayout_grade_being:
                    txt_grade_being.setTextColor(Color.parseColor("#f79646"));
                    img_grade_being.setVisibility(View.VISIBLE);
                    txt_grade_history.setTextColor(Color.parseColor("#666666"));
                    img_grade_history.setVisibility(View.GONE);
                    // Every tap on this tab sends a fresh request and replaces the adapter; the
                    // history tab only hides the list and fetches nothing.
                    getGradeSortList();
                    explv_subject_group.setVisibility(View.VISIBLE);
                    break;
                //开班历史
                case R.id.rlayout_grade_history:
                    txt_grade_being.setTextColor(Color.parseColor("#666666"));
                    img_grade_being.setVisibility(View.GONE);
                    txt_grade_history.setTextColor(Color.parseColor("#f79646"));
                    img_grade_history.setVisibility(View.VISIBLE);
                    explv_subject_group.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 获取体验班具体年月级
     */
    private void getGradeSortList() {
        RequestParams paramsmsg = new RequestParams(URLConstants.gradeLevelAndEnroll);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        // A null mPareId is sent as the string "null" because of the concatenation.
        paramsmsg.addBodyParameter("parentSubjectId", mPareId + "");
        paramsmsg.addBodyParameter("gradeBodyId", mBodyId + "");
        paramsmsg.addBodyParameter("enrollMethod", mMethodType + "");
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                final Gson gson = new Gson();
                try {
                    final JSONObject jsonObject = new JSONObject(s.toString());
                    Type type = new TypeToken<Map<String, List<LevelEnrollEntity>>>() {
                    }.getType();
                    // getString throws JSONException when levelEnrollMap is absent, which the
                    // catch below only prints, so nothing is displayed. Gson can return null here,
                    // which is why both uses of subSonMap are guarded.
                    final Map<String, List<LevelEnrollEntity>> subSonMap = gson.fromJson(jsonObject.getString("levelEnrollMap"), type);
                    subParentList = new ArrayList<String>();
                    subSonList = new ArrayList<LevelEnrollEntity>();
                    if (subSonMap != null) {
                        // subParentList receives the keys in the map's iteration order, and that
                        // order is also how onChildClick maps groupPosition back to a key.
                        // subSonList is overwritten on every pass, so it ends as the last key's
                        // list, or stays empty for a null or empty map.
                        for (String sonKey : subSonMap.keySet()) {
                            subSonList = subSonMap.get(sonKey);
                            subParentList.add(sonKey);
                        }
                    }
                    // applayFlag is read before the code check, so it is updated even when code is
                    // not 1. A missing key throws and skips the rest.
                    applayFlag = jsonObject.getInt("applayFlag");
                    if (jsonObject.getInt("code") == 1) {
                        if (subSonMap != null) {
                            groupMethodExpandableListViewAdapter = new GroupMethodExpandableListViewAdapter(mContext, subSonMap, subParentList, subSonList);
                            explv_subject_group.setAdapter(groupMethodExpandableListViewAdapter);
                            // Right after setAdapter no group is expanded, so the flat item count
                            // equals the number of groups. The bound is fixed before the loop
                            // expands anything.
                            int groupCount = explv_subject_group.getCount();
                            for (int i = 0; i < groupCount; i++) {
                                explv_subject_group.expandGroup(i);
                            }
                            //设置班级级别的点击
                            explv_subject_group.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    // The tapped entity is found by taking the group's key from
                                    // subParentList and then the child index in that key's list.
                                    // The fourth argument is the key's text before the first
                                    // underscore: a key "5_A" passes "5". The start date is
                                    // converted to a string with + "".
                                    IsPayMethodActivity.launch(mContext, mBodyId, subSonMap.get(subParentList.get(groupPosition)).get(childPosition).getTestLevel(),subSonMap.get(subParentList.get(groupPosition)).get(childPosition).getGradeStartDate() + ""
                                    ,subParentList.get(groupPosition).substring(0,subParentList.get(groupPosition).indexOf("_")),mPareId,subSonMap.get(subParentList.get(groupPosition)).get(childPosition).getSubjectName(),appFlag,mMethodType);
                                    // Returning false tells the list the click was not consumed,
                                    // so its default child-click handling still runs.
                                    return false;
                                }
                            });

                        }
                    } else {
                        // Any code other than 1 shows the same message as a failed request.
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
