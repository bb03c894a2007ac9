/*
 * Shows the subjects and test levels of one grade body in an expandable list and lets the teacher
 * submit that grade body's grouping. onCreate reads gradeBodyId from the Intent, and initView
 * sends the load request; its response fills subParentList, subSonList, the adapter and
 * mGroupStatus. Tapping a level opens MyGradedStudentActivity for that subject prefix and level.
 * The submit button first asks the server about ungrouped students and empty groups. It then
 * either asks for confirmation in a dialog or posts the confirmation at once, and a code of 1 from
 * that final post closes the screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.GroupMethodExpandableListViewAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.GradeGroupAndSubjectEntity;
import com.torlanex.jgimaiqu.entitys.LevelEnrollEntity;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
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

public class MyManagerTeacherActivity extends BaseActivity {
    /**
     * Kept as the Context for toasts, dialogs and launches made from inner callbacks, where this
     * would refer to the callback object.
     */
    private MyManagerTeacherActivity mContext = null;
    private ImageView img_back046 = null;
    private TextView txt_look_ok = null;
    private GroupExpandableListView explv_subject_student = null;
    private GroupMethodExpandableListViewAdapter groupMethodExpandableListViewAdapter = null;
    /**
     * After loading, holds the list of the last key visited in the map loop, not a merged list; it
     * is handed to the adapter alongside the full map.
     */
    private List<LevelEnrollEntity> subSonList = null;
    /**
     * Group keys in the map's iteration order; the child-click handler uses a group position as an
     * index into it, so it must match the order the adapter shows.
     */
    private List<String> subParentList = null;
    /**
     * Empty groups from the latest check response; it keeps its previous value when a response
     * lacks emptyGroupList.
     */
    private List<GradeGroupAndSubjectEntity> mStudentList = null;
    /**
     * Set from the load response, and 1 blocks another submit. It stays 0 until that response
     * arrives, so an early tap still runs the check.
     */
    private int mGroupStatus;
    /**
     * Read from the launching Intent in onCreate, so each instance keeps its own id; all
     * three requests send it as gradeBodyId.
     */
    private int mGradeBodyId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymanagerteacher);
        mContext = this;
        App.getInstance().addActivity(this);
        // Defaults to 0 when the extra is absent, and 0 is then sent to the server as-is.
        mGradeBodyId = getIntent().getIntExtra("gradeBodyId", 0);
        // initView must run after mGradeBodyId is set, because it sends the first request.
        initView();
    }




    /**
     * The id is stored in the Intent, so onCreate can read it before sending the first request.
     */
    public static void launch(Context activity, int gradeBodyId) {
        Intent intent = new Intent(activity, MyManagerTeacherActivity.class);
        intent.putExtra("gradeBodyId", gradeBodyId);
        activity.startActivity(intent);
    }

    /**
     * 初始化
     */
    private void initView() {
        explv_subject_student = (GroupExpandableListView) findViewById(R.id.explv_subject_student);
        img_back046 = (ImageView) findViewById(R.id.img_back046);
        txt_look_ok = (TextView) findViewById(R.id.txt_look_ok);
        explv_subject_student.setGroupIndicator(null); //去掉自动带的指示器
        img_back046.setOnClickListener(MyOnClickListener);
        txt_look_ok.setOnClickListener(MyOnClickListener);
        // The load starts only after the listeners are attached; the list stays empty until the
        // response arrives.
        getGradeSortList();
    }

    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.img_back046:
                    finish();
                    break;
                //提交分组
                case R.id.txt_look_ok:
                    // A tap sends nothing new when the grouping was already confirmed; otherwise
                    // validation comes first and decides which submit path runs.
                    if (mGroupStatus == 1) {
                        ToastView.showShort(mContext, "已经提交过了");
                    } else {
                        checkNoGroupStudentAndGroupNumberEmpty();
                    }
                    break;
            }
        }
    };

    /**
     * 提交分组按钮提示对话框
     */
    private void showCommitDialog() {
        // show() comes before setContentView so the custom layout replaces the dialog's default
        // content rather than being replaced by it when the dialog is first shown.
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_okpay);
        TextView txt_look = (TextView) window.findViewById(R.id.txt_look);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        txt_look.setText("还有尚未分组的学生，如提交后未分组学生将不能参加本次考试");
        btn_ok.setText("提交");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Passing null leaves out gradeGroupIds, so ungrouped students are submitted as
                // they are; the dialog closes without waiting for the reply.
                confirmGroupSuccess(null);
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 年级科目种类查询
     */
    private void getGradeSortList() {
        RequestParams paramsmsg = new RequestParams(URLConstants.subjectAndLevelWithEnroll); //地址
        paramsmsg.addBodyParameter("teacherId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
        // The load and the check both send teacherId and gradeBodyId; the confirm request adds
        // gradeGroupIds when it has them.
        paramsmsg.addBodyParameter("gradeBodyId", "" + mGradeBodyId);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                try {
                    // Any missing key read with getString or getInt throws JSONException, which is
                    // only printed, leaving the list unchanged.
                    JSONObject jsonObject = new JSONObject(s.toString());
                    Type type = new TypeToken<Map<String, List<LevelEnrollEntity>>>() {
                    }.getType();
                    final Map<String, List<LevelEnrollEntity>> subSonMap = gson.fromJson(jsonObject.getString("levelEnrollMap"), type);
                    subParentList = new ArrayList<>();
                    subSonList = new ArrayList<>();
                    // 循环添加标题
                    for (String key : subSonMap.keySet()) {
                        subSonList = subSonMap.get(key);
                        subParentList.add(key);
                    }
                    // groupStatus is read before code is checked, so it is stored even when code
                    // is not 1.
                    mGroupStatus = jsonObject.getInt("groupStatus");
                    if (jsonObject.getInt("code") == 1) {
                        if (subSonMap != null) {
                            groupMethodExpandableListViewAdapter = new GroupMethodExpandableListViewAdapter(mContext, subSonMap, subParentList, subSonList);
                            explv_subject_student.setAdapter(groupMethodExpandableListViewAdapter);
                            // Taken once before any group is expanded, so it equals the number of
                            // groups; expanding inside the loop does not change the bound.
                            int count = explv_subject_student.getCount();//总条数
                            for (int i = 0; i < count; i++) {
                                explv_subject_student.expandGroup(i);// 通过循环实现全部展开
                            }
                            explv_subject_student.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    // The subject part is the group key up to its first
                                    // underscore, e.g. "a_b" gives "a"; a key without an
                                    // underscore makes indexOf return -1 and substring throw.
                                    String likestr = subParentList.get(groupPosition).substring(0, subParentList.get(groupPosition).indexOf("_"));
                                    // The level comes from the child at the same group and child
                                    // positions in subSonMap, looked up by the same key.
                                    MyGradedStudentActivity.launch(mContext, mGradeBodyId, likestr + "", subSonMap.get(subParentList.get(groupPosition)).get(childPosition).getTestLevel());
                                    // Returning false leaves the click unconsumed, so the list's
                                    // default child-click handling still runs.
                                    return false;
                                }
                            });
                        }
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 提交分组成功
     */
    private void confirmGroupSuccess(List<GradeGroupAndSubjectEntity> ll) {
        RequestParams paramsmsg = new RequestParams(URLConstants.confirmGroupSuccess); //地址
        paramsmsg.addBodyParameter("gradeBodyId", "" + mGradeBodyId);
        paramsmsg.addBodyParameter("teacherId", "" + TeaCherInfo.getInstance().getTeacherData().getTeacherId());
        // Joins the group ids with commas and drops the trailing one: ids 4 and 9 become "4,9,"
        // then "4,9". An empty list gives an empty str, and substring(0, -1) throws, so callers
        // pass null or a non-empty list.
        if (ll != null) {
            String str = "";
            for (int i = 0; i < ll.size(); i++) {
                str += ll.get(i).getGradeGroupId() + ",";
            }
            paramsmsg.addBodyParameter("gradeGroupIds", "" + str.substring(0, str.length() - 1));
        }
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Only this request reports a network error; the load and check requests fail
                // silently.
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s.toString());
                    if (json.getInt("code") == 1) {
                        ToastView.showShort(mContext, "提交成功");
                        // Closing on success means a later visit creates a new screen whose load
                        // reads groupStatus again from the server.
                        finish();
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 检查有没有空的小组及是否有未分组的学生
     */
    private void checkNoGroupStudentAndGroupNumberEmpty() {
        RequestParams paramsmsg = new RequestParams(URLConstants.checkNoGroupStudentAndGroupNumberEmpty); //地址
        paramsmsg.addBodyParameter("teacherId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
        paramsmsg.addBodyParameter("gradeBodyId", "" + mGradeBodyId);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(s.toString());
                    Type type = new TypeToken<List<GradeGroupAndSubjectEntity>>() {
                    }.getType();
                    // Codes 1 and 2 both count as a valid check; any other code shows the generic
                    // error.
                    if (json.getInt("code") == 1 || json.getInt("code") == 2) {
                        int noGroupFlag = json.getInt("noGroupFlag");
                        int emptyGroupFlag = json.getInt("emptyGroupFlag");
                        // The raw text is searched first because getString would throw on an
                        // absent key; a match anywhere in the text, even inside another value,
                        // also passes this test.
                        if (s.toString().contains("emptyGroupList")) {
                            mStudentList = gson.fromJson(json.getString("emptyGroupList"), type);
                        }
                        // Ungrouped students come first: the dialog appears even if empty groups
                        // exist too. Empty groups alone submit their ids, and both flags at 1
                        // submits nothing extra. Any other flag pair does nothing.
                        if (noGroupFlag == 2) { //未分组
                            showCommitDialog();
                        } else if (emptyGroupFlag == 2) { //有空小组
                            // mStudentList may still hold an older list or be null here; null
                            // makes the confirm request omit gradeGroupIds.
                            confirmGroupSuccess(mStudentList);
                        } else if (noGroupFlag == 1 && emptyGroupFlag == 1) { //全局分组OK
                            confirmGroupSuccess(null);
                        }
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
