/*
 * Lets the teacher rename a grade group and save a new order for its students. launch stores the
 * student list and a group string in static fields before starting the activity, and onCreate
 * closes at once if no group string was stored. initView splits the group string on underscores,
 * shows its first part and gives the students to MyGradeStudentEditAdapter, whose current list is
 * read back when the teacher confirms. The rename dialog and updateGroupName share strArr: index 0
 * holds the shown name and index 3 the group id sent to the server.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.MyGradeStudentEditAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentGroupInfoEntity;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.StudentEditListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyGradeStudentEditActivity extends BaseActivity {
    private TextView txt_studentedit_group = null;
    private TextView txt_studentedit_groupname = null;
    private StudentEditListView lv_studentedit = null;
    private Button btn_studentedit_ok = null;
    private ImageView img_back038 = null;
    /**
     * Shared through launch; the adapter is built from whatever list was passed most recently.
     */
    private static List<StudentGroupInfoEntity> mStudentList = new ArrayList<>();
    private static String mGroupNameStr = null;
    private MyGradeStudentEditAdapter myGradeStudentEditAdapter = null;
    private List<StudentGroupInfoEntity> mSortSudentList = null;
    /**
     * Holds the order payload built by the last save.
     */
    private String mCidOrsortId = "";
    private Context mContext;
    private String[] strArr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView splits the group string, so the activity closes before any layout is set if
        // launch has not stored one.
        if (mGroupNameStr == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_studentedit);
        App.getInstance().addActivity(this);
        mContext = this;
        initView();
    }

    public static void launch(Context activity, List<StudentGroupInfoEntity> studentList, String groupNameStr) {
        Intent intent = new Intent(activity, MyGradeStudentEditActivity.class);
        mGroupNameStr = groupNameStr;
        mStudentList = studentList;
        activity.startActivity(intent);
    }

    private void initView() {
        img_back038 = (ImageView) findViewById(R.id.img_back038);
        txt_studentedit_group = (TextView) findViewById(R.id.txt_studentedit_group);
        txt_studentedit_groupname = (TextView) findViewById(R.id.txt_studentedit_groupname);
        lv_studentedit = (StudentEditListView) findViewById(R.id.lv_studentedit);
        btn_studentedit_ok = (Button) findViewById(R.id.btn_studentedit_ok);
        // The group string needs at least four underscore-separated parts. For example, "Class
        // A_x_y_42" shows "Class A" and renames group "42"; with fewer than four parts, the rename
        // request throws when it reads index 3.
        strArr = mGroupNameStr.split("_");
        txt_studentedit_groupname.setText("" + strArr[0]);
        myGradeStudentEditAdapter = new MyGradeStudentEditAdapter(mContext, mStudentList);
        lv_studentedit.setAdapter(myGradeStudentEditAdapter);
        img_back038.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_studentedit_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateGroupNameDialog();
            }
        });
        btn_studentedit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStudentSortFromGroup();
            }
        });
    }

    /**
     * 弹出修改年级组名dialog
     */
    private void showUpdateGroupNameDialog() {
        LayoutInflater factory = LayoutInflater.from(mContext);
        View view = factory.inflate(R.layout.dlg_addgroup, null);
        final Dialog dialog = new Dialog(mContext);
        // requestWindowFeature must be called before the dialog's content is added, which is why
        // it comes before show() and setContentView.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(0));// 这句设置了dialog的边框背景为透明
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is the display width minus 200 px, for example 880 px on a 1080 px wide
        // screen.
        lp.width = display.getWidth() - 200;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        final EditText edt_comment_content = (EditText) view.findViewById(R.id.edt_comment_content);
        TextView txt_look = (TextView) view.findViewById(R.id.txt_look);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_ok.setText("确定修改");
        txt_look.setText("修改组名");
        // Prefilled from strArr[0], so after a successful rename the next dialog shows the new
        // name.
        edt_comment_content.setText("" + strArr[0]);
        edt_comment_content.setFocusableInTouchMode(true);
        edt_comment_content.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) edt_comment_content
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft keyboard opens on the name field.
        inputManager.showSoftInput(edt_comment_content, 0);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_comment_content.getText().toString().equals(null) && !TextUtils.isEmpty(edt_comment_content.getText().toString())) {
                    // strArr[0] holds the current name and is updated after each successful
                    // rename.
                    if (edt_comment_content.getText().toString().equals(strArr[0])) {
                        ToastView.showShort(mContext, "组名没有变动");
                    } else {
                        // The dialog closes as soon as the request is sent. The label changes only
                        // when the server replies with code 1.
                        updateGroupName(edt_comment_content.getText().toString());
                        dialog.dismiss();
                    }
                } else {
                    ToastView.showShort(mContext, "组名不能为空");
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 年级组内学生排序
     */
    private void saveStudentSortFromGroup() {
        // Takes the order the adapter holds now, after any rearranging on the list. A null list
        // shows a toast and sends nothing, while an empty list sends an empty payload.
        mSortSudentList = myGradeStudentEditAdapter.getCommentList();
        if (mSortSudentList == null) {
            ToastView.showShort(mContext, "当前组没有学生");
        } else {
            // Reset because the field survives between taps; without it, a second save would
            // append to the first payload.
            mCidOrsortId = "";
            for (int i = 0; i < mSortSudentList.size(); i++) {
                // Each entry is enrollId_position with a 1-based position and a trailing comma;
                // for example, ids 7 and 9 give "7_1,9_2,".
                mCidOrsortId = mCidOrsortId + mSortSudentList.get(i).getStudentEnrollId() + "_" + (i + 1) + ",";
            }
            RequestParams paramsmsg = new RequestParams(URLConstants.saveStudentSortFromGroup);
            paramsmsg.addBodyParameter("studentEnrollIdAndSortList", mCidOrsortId + "");
            x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.toString());
                        if (jsonObject.getInt("code") == 1) {
                            ToastView.showShort(mContext, "排序成功");
                            // The editor closes only after the server accepts the order. A
                            // rejected code keeps the screen open so the teacher can try again.
                            finish();
                        } else {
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
    }

    /**
     * 修改年级组组名
     */
    private void updateGroupName(final String groupName) {
        RequestParams paramsmsg = new RequestParams(URLConstants.updateGroupName);
        // strArr[3] is the group id taken from the string passed to launch.
        paramsmsg.addBodyParameter("gradeGroupId", "" + strArr[3]);
        paramsmsg.addBodyParameter("groupName", "" + groupName);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getInt("code") == 1) {
                        ToastView.showShort(mContext, "修改成功");
                        txt_studentedit_groupname.setText("" + groupName);
                        strArr[0] = groupName;
                    } else {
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
}
