/*
 * Shows the sub-subjects and grade levels for one parent subject on a chosen start date, and lets
 * the user ask the server to split students into groups. launch stores its arguments in static
 * fields and starts the screen. onCreate then builds the views, and getGradeSortList posts to
 * gradeLevelAndEnroll, fills the horizontal sub-subject strip and loads the first sub-subject's
 * levels through getGradeLevelList. Tapping a level opens IsPayActivity with that level and the
 * current apply status. The apply button opens a dialog for a group size, which setGroupNum posts
 * to autoGroup; on success it records the returned status and reloads the whole list.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.GradeOrgAdapter;
import com.torlanex.jgimaiqu.adapter.ManagerLevelAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.GradeBodyAndDateEntity;
import com.torlanex.jgimaiqu.entitys.LevelEnrollEntity;
import com.torlanex.jgimaiqu.entitys.SubjectSonEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.HorizontalListView;
import com.torlanex.jgimaiqu.widget.HorizontalListViewAdapter;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyManagerActivity extends BaseActivity {
    private MyManagerActivity mContext = null;
    private Button btn_apply = null;
    private ImageView img_back041 = null;
    private TextView txt_look_title = null;
    private HorizontalListView lv_title = null;
    private ListViewForScrollView lv_grade = null;
    private ManagerLevelAdapter mLevelAdapter = null;
    private List<String> mList = new ArrayList<String>();
    /**
     * Set by launch before the activity starts, then read in initView and in every request.
     * Because they are static, all instances share them, so a second launch overwrites values that
     * an earlier screen still uses.
     */
    private static String mDateTime = null;
    private static String mPareId = null;
    private static String mSubName = null;

    /**
     * Body id and enroll method from launch, sent as text; for example, a bodyId of 3 goes out as
     * "3".
     */
    private static int mBodyId = 0;
    private static int mMethodType = 0;

    /**
     * Sub-subjects from the last successful list reply. The strip's click listener reads this list
     * by position, so it must keep the same order as the adapter built from it.
     */
    private List<SubjectSonEntity> subjectSonList = null;
    private List<LevelEnrollEntity> levelList = null;
    private List<GradeBodyAndDateEntity> gradeList = null;
    private GradeOrgAdapter mGradeOrgAdapter = null;
    private int orgbodyId = 0;
    /**
     * Apply state reported by the list request; a value of 1 makes the apply button show a toast
     * instead of the dialog.
     */
    private int applayFlag = 0;
    /**
     * The applyStatus returned by a successful autoGroup post; it replaces applayFlag once iFlag
     * is set.
     */
    private int iApplay = 0;

    /**
     * Status passed on to the level list and to IsPayActivity: it is applayFlag until a group
     * request succeeds, and iApplay after that.
     */
    private int appFlag = 0;
    private boolean iFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mymanager);
        mContext = this;

        App.getInstance().addActivity(this);
        initView();
    }

    /**
     * Nothing is put into the Intent; the arguments travel only through the static fields, so they
     * are assigned before startActivity is called.
     */
    public static void launch(Context activity, int bodyId, String subName, String
            datetime, String pareId, int methodType) {
        Intent intent = new Intent(activity, MyManagerActivity.class);
        mDateTime = datetime;
        mBodyId = bodyId;
        mPareId = pareId;
        mSubName = subName;
        mMethodType = methodType;
        activity.startActivity(intent);
    }

    private HorizontalListViewAdapter hListViewAdapter;

    private void initView() {
        btn_apply = (Button) findViewById(R.id.btn_apply);
        lv_title = (HorizontalListView) findViewById(R.id.lv_title);
        lv_grade = (ListViewForScrollView) findViewById(R.id.lv_grade);
        img_back041 = (ImageView) findViewById(R.id.img_back041);
        txt_look_title = (TextView) findViewById(R.id.txt_look_title);
        // Prefixing with "" means a null subject name shows as the text "null" instead of
        // throwing.
        txt_look_title.setText("" + mSubName);
        // The first load runs only after the views are found, because its callback writes to
        // lv_title and lv_grade.
        getGradeSortList();
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applayFlag comes from the latest list reply. Before that reply arrives it is
                // still 0, so the dialog opens.
                if (applayFlag == 1)
                    ToastView.showShort(mContext, "已经申请过了");
                else
                    showConfirmDialog();
            }
        });
        img_back041.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showConfirmDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_group, null);
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog width is the screen width minus 200 pixels; for example, a 1080-pixel display
        // gives 880.
        lp.width = (int) (display.getWidth() - 200); //设置宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        final EditText edt_student_num = (EditText) view.findViewById(R.id.edt_student_num);
        Button btn_next = (Button) view.findViewById(R.id.btn_next);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        edt_student_num.setFocusableInTouchMode(true);
        // Focus moves to the count field and the soft keyboard is asked to open, so the user can
        // type at once.
        edt_student_num.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) edt_student_num.
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_student_num, 0);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count, or one that does not fit an int, keeps the dialog open with a
                // prompt. Otherwise the request is sent and the dialog closes without waiting
                // for the reply.
                if (TextUtils.isEmpty(edt_student_num.getText().toString())) {
                    ToastView.showShort(mContext, "请输入分组人数");
                } else {
                    int groupNum;
                    try {
                        groupNum = Integer.parseInt(edt_student_num.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastView.showShort(mContext, "请输入分组人数");
                        return;
                    }
                    ToastView.showShort(mContext, "正在分组请稍后...");
                    // The dialog closes as soon as the request is queued. A failed post or a reply
                    // code other than 1 appears only as a toast from setGroupNum's callback.
                    setGroupNum(groupNum);
                    dialog.dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 加载子科目列表
     */
    private void getGradeSortList() {
        // Loads by parentSubjectId. getGradeLevelList posts to the same URL with subjectId
        // instead, and each method reads a different list from the reply.
        RequestParams paramsmsg = new RequestParams(URLConstants.gradeLevelAndEnroll);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
        // Prefixing with "" turns a null parent id into the string "null" rather than passing
        // null.
        paramsmsg.addBodyParameter("parentSubjectId", "" + mPareId);
        paramsmsg.addBodyParameter("gradeBodyId", "" + mBodyId);
        paramsmsg.addBodyParameter("enrollMethod", "" + mMethodType);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    Type type1 = new TypeToken<List<SubjectSonEntity>>() {
                    }.getType();
                    // The list is parsed before the code is checked. A missing subjectSonList or
                    // code key throws JSONException, which is only logged, so the screen keeps its
                    // previous state.
                    subjectSonList = gson.fromJson(jsonObject.getString("subjectSonList"), type1);
                    if (jsonObject.getInt("code") == 1) {
                        applayFlag = jsonObject.getInt("applayFlag");

                        // After a successful group request iFlag stays true, so later reloads pass
                        // on the autoGroup status instead of the list's applayFlag. For example, a
                        // list value of 0 and an autoGroup value of 1 give appFlag 1.
                        if (iFlag) {
                            appFlag = iApplay;
                        } else {
                            appFlag = applayFlag;
                        }
                        if (subjectSonList != null) {
                            hListViewAdapter = new HorizontalListViewAdapter(mContext, subjectSonList);
                            lv_title.setAdapter(hListViewAdapter);
                            // Selects the first sub-subject and loads its levels. An empty list
                            // still sets index 0 but loads nothing, so the level list keeps
                            // whatever it showed before.
                            hListViewAdapter.setSelectIndex(0);
                            if (!subjectSonList.isEmpty())
                                getGradeLevelList("" + subjectSonList.get(0).getSubjectId(), subjectSonList.get(0).getSubjectName(), appFlag);
                            hListViewAdapter.notifyDataSetChanged();
                        }
                        //添加listview选择项改变监听
                        lv_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                hListViewAdapter.setSelectIndex(position);
                                getGradeLevelList("" + subjectSonList.get(position).getSubjectId(), subjectSonList.get(position).getSubjectName(), appFlag);
                                hListViewAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures and cancellations are ignored here: the strip stays as it was and
            // no message is shown.
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载科目等级
     */
    private void getGradeLevelList(final String subid, final String subName, final int appFlag) {
        // The appFlag parameter shadows the field, so the level clicks below use the value that
        // was current when this load started.
        RequestParams paramsmsg = new RequestParams(URLConstants.gradeLevelAndEnroll);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
        paramsmsg.addBodyParameter("subjectId", subid);
        paramsmsg.addBodyParameter("gradeBodyId", "" + mBodyId);
        paramsmsg.addBodyParameter("enrollMethod", "" + mMethodType);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    Type type = new TypeToken<List<LevelEnrollEntity>>() {
                    }.getType();
                    // Parsed into a local list so that each click listener indexes the same list
                    // its adapter shows, even after a later reply replaces levelList.
                    final List<LevelEnrollEntity> newLevels = gson.fromJson(jsonObject.getString("levelEnrollList"), type);
                    if (jsonObject.getInt("code") == 1) {
                        if (newLevels != null) {
                            levelList = newLevels;
                            mLevelAdapter = new ManagerLevelAdapter(mContext, newLevels);
                            lv_grade.setAdapter(mLevelAdapter);
                            mLevelAdapter.notifyDataSetChanged();

                            lv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Passes the level's test level and start date together with
                                    // the sub-subject id, parent id, name, apply status and enroll
                                    // method. The position matches newLevels because the adapter
                                    // was built from that same list.
                                    IsPayActivity.launch(mContext, mBodyId, newLevels.get(position).getTestLevel(),
                                            newLevels.get(position).getGradeStartDate(), subid, mPareId, subName, appFlag, mMethodType);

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

            // As in getGradeSortList, a failure leaves the old level list on screen without any
            // message.
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置分组数量
     */
    private void setGroupNum(int groupNum) {
        // groupNumber is sent as decimal text, so 30 becomes "30". parentSubjectId and
        // parentSubjectName are passed as they are, without the "" prefix used elsewhere.
        RequestParams paramsmsg = new RequestParams(URLConstants.autoGroup);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        paramsmsg.addBodyParameter("groupNumber", "" + groupNum);
        paramsmsg.addBodyParameter("parentSubjectId", mPareId);
        paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
        paramsmsg.addBodyParameter("gradeBodyId", "" + mBodyId);
        paramsmsg.addBodyParameter("parentSubjectName", mSubName);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    if (jsonObject.getInt("code") == 1) {
                        // The status is recorded and iFlag set before the reload, so that reload
                        // hands applyStatus to the level list. applayFlag, which the apply button
                        // checks, is refreshed from the reload's reply.
                        iApplay = jsonObject.getInt("applyStatus");
                        iFlag = true;
                        getGradeSortList();
                        ToastView.showShort(mContext, "申请成功，请耐心等待");
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only this request reports network errors; a reply code other than 1 shows the same
            // toast.
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Nothing is reloaded on resume, so changes made on another screen appear only after a group
     * request or a new launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
