/*
 * Shows the teacher's enrolled students grouped by sub-subject and lets the teacher add, open or
 * delete an enrollment. The static launch stores the caller's auth id, organisation name and
 * parent subject name, and these are later passed on to StudentApplyActivity. getSubjectSortList
 * loads the sub-subjects into the horizontal strip and selects the first one, then
 * getGradeStudentList loads that sub-subject's students into the swipe list. mSubId and mSubStr
 * track the current selection and are shared by the apply button, the row clicks and the
 * stale-response check. Deleting goes through a confirmation dialog, then a server call, then
 * removal of the row from the adapter.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.StudentListAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentEnrollEntity;
import com.torlanex.jgimaiqu.entitys.SubjectSonEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenu;
import com.torlanex.jgimaiqu.menu.SwipeMenuCreator;
import com.torlanex.jgimaiqu.menu.SwipeMenuItem;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.HorizontalListView;
import com.torlanex.jgimaiqu.widget.HorizontalListViewAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyGradeApplyActivity extends BaseActivity {
    private ImageView img_apply_back = null;
    private TextView txt_apply = null;
    private HorizontalListView horlv_subject = null;
    private SwipeMenuListView lv_apply_student = null;
    private StudentListAdapter mStudentListAdapter = null;
    private HorizontalListViewAdapter hListViewAdapter = null;
    private List<SubjectSonEntity> subjectSonList = null;
    /**
     * These are static so launch can set them before the activity exists, rather than passing them
     * as Intent extras. Later clicks read them, so every launch shares one set of values and the
     * latest call wins.
     */
    private static String mAuthidStr = null;
    private static String mOrgNameStr = null;
    private static String mParentSubjectNameStr = null;
    /**
     * Id of the currently selected sub-subject. getGradeStudentList compares each response against
     * it, so it must change whenever the selection changes.
     */
    private int mSubId;
    private String mSubStr = null;
    private MyGradeApplyActivity mContext;
    private List<StudentEnrollEntity> studentList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygradeapply);
        mContext = this;
        App.getInstance().addActivity(this);
        initLayout();
    }

    public static void launch(Context activity, String authidStr, String orgNameStr, String parentSubjectNameStr) {
        Intent intent = new Intent(activity, MyGradeApplyActivity.class);
        mAuthidStr = authidStr;
        mOrgNameStr = orgNameStr;
        mParentSubjectNameStr = parentSubjectNameStr;
        activity.startActivity(intent);
    }

    private void initLayout() {
        img_apply_back = (ImageView) findViewById(R.id.img_apply_back);
        txt_apply = (TextView) findViewById(R.id.txt_apply);
        horlv_subject = (HorizontalListView) findViewById(R.id.horlv_subject);
        lv_apply_student = (SwipeMenuListView) findViewById(R.id.lv_apply_student);
        // Every row gets the same single red delete item, so menu index 0 in the menu click
        // listener always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
// create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
// set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f36959")));
// set item width
                deleteItem.setWidth(dp2px(70));
// set item title
                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                deleteItem.setTitleSize(18);
                deleteItem.setTitle("删除");
// add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        lv_apply_student.setMenuCreator(creator);
        // This is the first subject load. onResume sends another request right after onCreate, so
        // a fresh start issues two requests and the later response rebuilds the strip again.
        getSubjectSortList();
        img_apply_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new application for the selected sub-subject with an empty enroll id
                // and flag 1; the row click instead passes the row's enroll id and flag 2. Until
                // the subject list has loaded, mSubStr is null and mSubId is 0.
                StudentApplyActivity.launch(mContext, mAuthidStr, mOrgNameStr, mParentSubjectNameStr, mSubStr, mSubId, "", 1);
            }
        });
    }

    /**
     * 获取科目类别
     */
    private void getSubjectSortList() {
        RequestParams paramsmsg = new RequestParams(URLConstants.getListBySonIds);
        // The teacher's project ids filter the sub-subjects. When they are empty, the parameter is
        // left out and the request goes out with no filter.
        String idStr = TeaCherInfo.getInstance().getTeacherData().getTeachProjectIds();
        if (!TextUtils.isEmpty(idStr)) {
            paramsmsg.addBodyParameter("teachProjectIds", idStr);
        }
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                System.out.println("获取考试类别===" + response.toString());
                Gson gson = new Gson();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    Type type1 = new TypeToken<List<SubjectSonEntity>>() {
                    }.getType();
                    // The list is parsed before the code is checked, so a response without
                    // sonSubjectList throws JSONException, which is only logged and shows no
                    // toast.
                    List<SubjectSonEntity> sonList = gson.fromJson(jsonObject.getString("sonSubjectList"), type1);
                    if (jsonObject.getInt("code") == 1) {
                        // A null or empty list leaves the strip, the selection and the student
                        // list as they were.
                        if (sonList != null && !sonList.isEmpty()) {
                            subjectSonList = sonList;
                            hListViewAdapter = new HorizontalListViewAdapter(mContext, subjectSonList);
                            horlv_subject.setAdapter(hListViewAdapter);
                            // Each successful load resets the selection to the first sub-subject,
                            // including reloads from onResume. mSubId is set before the student
                            // request so that its response passes the stale check.
                            hListViewAdapter.setSelectIndex(0);
                            mSubStr = subjectSonList.get(0).getSubjectName();
                            mSubId = subjectSonList.get(0).getSubjectId();
                            getGradeStudentList(subjectSonList.get(0).getSubjectId() + "");
                            hListViewAdapter.notifyDataSetChanged();
                            // The listener reads subjectSonList at click time, so it follows the
                            // latest loaded list even though a new listener is attached on each
                            // load.
                            horlv_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    hListViewAdapter.setSelectIndex(position);
                                    // The request is sent before mSubId is updated below. The
                                    // stale check in its callback relies on the response arriving
                                    // after this handler has finished.
                                    getGradeStudentList(subjectSonList.get(position).getSubjectId() + "");
                                    hListViewAdapter.notifyDataSetChanged();
                                    mSubStr = subjectSonList.get(position).getSubjectName();
                                    mSubId = subjectSonList.get(position).getSubjectId();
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

            // Transport failures are ignored here: no toast appears and the screen keeps its
            // previous lists.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取报名年级学生列表
     */
    private void getGradeStudentList(final String subjectId) {
        RequestParams paramsmsg = new RequestParams(URLConstants.getTeacherEnrollStudentList);
        paramsmsg.addBodyParameter("teacherId", TeaCherInfo.getInstance().getTeacherData().getTeacherId() + "");
        paramsmsg.addBodyParameter("subjectId", subjectId);
        paramsmsg.addBodyParameter("pageFlag", "false");
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                System.out.println("获取报名学生列表===" + response.toString());
                // Drops responses for a sub-subject that is no longer selected. For example, if
                // the teacher taps subject 5 and then 8, a late reply for 5 compares "5" with "8"
                // and is discarded, so it cannot overwrite subject 8's students.
                if (!subjectId.equals(mSubId + "")) {
                    return;
                }
                Gson gson = new Gson();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    Type type1 = new TypeToken<List<StudentEnrollEntity>>() {
                    }.getType();
                    List<StudentEnrollEntity> enrollList = gson.fromJson(jsonObject.getString("studentEnrollList"), type1);
                    if (jsonObject.getInt("code") == 1) {
                        // Unlike the subject list, an empty list is accepted and shown, so a
                        // sub-subject with no enrollments clears the previous rows.
                        if (enrollList != null) {
                            studentList = enrollList;
                            // A new adapter replaces the old one on each load. The delete path
                            // receives this adapter, so a deletion updates the list that was
                            // visible when the row was swiped.
                            mStudentListAdapter = new StudentListAdapter(mContext, studentList);
                            lv_apply_student.setAdapter(mStudentListAdapter);
                            lv_apply_student.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Opens the tapped enrollment by its id with flag 2, under the
                                    // currently selected sub-subject.
                                    StudentApplyActivity.launch(mContext, mAuthidStr, mOrgNameStr, mParentSubjectNameStr, mSubStr, mSubId, studentList.get(position).getStudentEnrollId(), 2);
                                }
                            });
                            lv_apply_student.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                @Override
                                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                                    switch (index) {
                                        case 0:
                                            // Passes the row's enroll id for the server request
                                            // and its position, which is used to remove the row
                                            // from the adapter once deletion succeeds.
                                            showDeleteDialog(studentList.get(position).getStudentEnrollId(), position, mStudentListAdapter);
                                            break;
                                    }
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

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds a confirmation dialog from the dlg_okpay layout. Only OK calls deleteStudentGrade,
     * and either button closes the dialog without waiting for the server.
     */
    private void showDeleteDialog(final String studentId, final int position, final StudentListAdapter adapter) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // The custom layout is set on the window after show(), so it replaces the content
        // AlertDialog installs when it is first shown.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,dlg_okpay.xml文件中定义view内容
        window.setContentView(R.layout.dlg_okpay);
        TextView txt_look = (TextView) window.findViewById(R.id.txt_look);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        txt_look.setText("确认删除？");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStudentGrade(studentId, position, adapter);
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 删除报名学生
     */
    private void deleteStudentGrade(String studentId, final int position, final StudentListAdapter adapter) {
        // The row is removed locally only when the server replies with code 1. Any other code
        // leaves the row in place and shows a toast, and transport errors are ignored.
        RequestParams paramsmsg = new RequestParams(URLConstants.deleteStudentEnroll);
        paramsmsg.addBodyParameter("studentEnrollId", studentId + "");
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                System.out.println("删除学生===" + response.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getInt("code") == 1) {
                        adapter.deleteStudent(position);
                        ToastView.showShort(mContext, "删除成功");
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
        // Reloads the sub-subjects and resets the selection to the first whenever the screen
        // returns to the foreground, for example after StudentApplyActivity closes, so new or
        // edited enrollments appear.
        getSubjectSortList();
    }

    /**
     * Converts dp to pixels for the current display density; for example, 70 dp at density 3.0
     * gives 210 px, and the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
