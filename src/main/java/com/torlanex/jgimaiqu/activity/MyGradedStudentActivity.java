/*
 * Shows a teacher's students split into grouped and ungrouped lists, reloading both from the
 * server each time the screen resumes. onResume calls getStudentGroupList, which posts the
 * teacher, subject, level and body id. On code 1 it fills an expandable list of groups and a swipe
 * list of ungrouped students, hiding a section whose list is empty. Adding a group, deleting a
 * group or removing students posts one request, and on code 1 calls getStudentGroupList again to
 * redraw. The group adapter reports taps through click(), which parses the tapped view's tag to
 * open a confirm dialog or launch another screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.GradedStudentAdapter;
import com.torlanex.jgimaiqu.adapter.PayAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentEnrollListForOrgEntity;
import com.torlanex.jgimaiqu.entitys.StudentGroupListEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.GroupExpandableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学生分组管理（已分组 / 未分组）
 */
public class MyGradedStudentActivity extends BaseActivity implements GradedStudentAdapter.Callback{


    /**
     * 使用组件
     */
    private Button btn_creatgroup = null;
    private ImageView img_back037 = null;//返回
    private RelativeLayout rlayout_yetgroup = null;//已分组
    private RelativeLayout rlayout_nogroup = null;//未分组
    private GroupExpandableListView explv_group_yet = null;//已分组
    private SwipeMenuListView lv_nogroup = null;//未分组
    /**
     * 参数信息
     */
    private List<StudentGroupListEntity> mYetGroupList = new ArrayList<>();//已分组
    /**
     * Stays null until the first load with code 1 assigns it.
     */
    private List<StudentEnrollListForOrgEntity> mNoGroupList = null;//未分组
    private PayAdapter mNoGroupAdapter = null;
    /**
     * Rebuilt on every successful load instead of updated in place.
     */
    private GradedStudentAdapter mGradeStudentAdapter = null;
    /**
     * A value of 0 means the Intent carried no body id.
     */
    private int mBodyId =0;
    /**
     * Null if the Intent lacks the extra; requests then send the text "null" through the "" +
     * concatenation.
     */
    private String mSubjectId;
    private String mTestLevel;

    /**
     * This activity itself, used as the Context for adapters, dialogs and toasts.
     */
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradedstudent);
        // Registers the activity with the App singleton's activity list.
        App.getInstance().addActivity(this);
        mContext = this;
        Intent intent = getIntent();
        mBodyId = intent.getIntExtra("bodyId", 0);
        mSubjectId = intent.getStringExtra("subjectId");
        mTestLevel = intent.getStringExtra("testLevel");
        // initView only binds views and listeners; the first data load happens in onResume, which
        // runs after onCreate.
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView(){
        btn_creatgroup = (Button) findViewById(R.id.btn_creatgroup);
        img_back037 = (ImageView)findViewById(R.id.img_back037);
        rlayout_yetgroup = (RelativeLayout) findViewById(R.id.rlayout_yetgroup);
        rlayout_nogroup = (RelativeLayout) findViewById(R.id.rlayout_nogroup);
        explv_group_yet = (GroupExpandableListView) findViewById(R.id.explv_group_yet);
        lv_nogroup = (SwipeMenuListView) findViewById(R.id.lv_nogroup);
        // A null indicator removes the default expand arrow beside each group header.
        explv_group_yet.setGroupIndicator(null);
        img_back037.setOnClickListener(MyOnClickListener);
        btn_creatgroup.setOnClickListener(MyOnClickListener);
    }

    /**
     * 重载 进入后强制刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and again when the user returns from a screen launched in
        // click(), so edits made there show up here.
        getStudentGroupList();
    }

    /**
     * 启动函数
     * @param activity
     */
    public static void launch(Context activity,int bodyId,String subjectId,String testLevel) {
        Intent intent = new Intent(activity, MyGradedStudentActivity.class);
        // Each network call reads these values, so without them the calls send "0" and the text
        // "null".
        intent.putExtra("bodyId", bodyId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("testLevel", testLevel);
        activity.startActivity(intent);
    }

    /**
     * 页面点击事件
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any other view id falls through the switch with no action.
            switch (v.getId()) {
                case R.id.img_back037:
                    finish();
                    break;
                case R.id.btn_creatgroup:
                    showAddGroupDialog();
                    break;
            }
        }
    };


    /**
     * 获取分组学生列表
     */
    private void getStudentGroupList() {
        RequestParams param = new RequestParams(URLConstants.getGroupNameAndEnroll);
        // getTeacherData() is dereferenced directly, so teacher data must already be loaded before
        // this screen opens.
        param.addBodyParameter("teacherId", "" + TeaCherInfo.getInstance().getTeacherData().getTeacherId());
        param.addBodyParameter("subjectId", "" + mSubjectId);
        param.addBodyParameter("testLevel", "" + mTestLevel);
        param.addBodyParameter("gradeBodyId", "" + mBodyId);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            // Errors are ignored, so a failed load leaves the previous lists and section
            // visibility on screen.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(arg0.toString());
                    // Only code 1 updates the screen. A missing "code" key throws JSONException,
                    // which the catch below logs.
                    if(jsonObject.getInt("code") == 1){
                        Type type = new TypeToken<List<StudentGroupListEntity>>() {}.getType();
                        // Replaces the whole list, including any placeholder entry appended by
                        // addGroup.
                        mYetGroupList = gson.fromJson(jsonObject.getString("studentGroupList"), type);
                        Type type1 = new TypeToken<List<StudentEnrollListForOrgEntity>>() {}.getType();
                        mNoGroupList = gson.fromJson(jsonObject.getString("noGroupStudentEnrollList"), type1);
                        if (mYetGroupList != null && mYetGroupList.size() != 0)
                        {
                            rlayout_yetgroup.setVisibility(View.VISIBLE);
                            // Passing this activity as the callback routes the adapter's button
                            // taps to click().
                            mGradeStudentAdapter = new GradedStudentAdapter(mContext, mYetGroupList, MyGradedStudentActivity.this);
                            explv_group_yet.setAdapter(mGradeStudentAdapter);
                            // Expands each position from 0 up to the list view's count just after
                            // the adapter is set, so groups open with their students showing.
                            int groupCount = explv_group_yet.getCount();
                            for (int i=0; i<groupCount; i++)
                            {
                                explv_group_yet.expandGroup(i);
                            }
                            mGradeStudentAdapter.notifyDataSetChanged();
                            explv_group_yet.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

                                // Returning false leaves the default behaviour in place, so
                                // tapping a header still collapses or expands that group.
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v,
                                                            int groupPosition, long id) {
                                    return false;
                                }
                            });
                        }else{
                            rlayout_yetgroup.setVisibility(View.GONE);
                        }

                        // Only visibility depends on emptiness; the adapter below is built even
                        // when the list is null or empty.
                        if (mNoGroupList != null && mNoGroupList.size() != 0)
                        {
                            rlayout_nogroup.setVisibility(View.VISIBLE);

                        }else{
                            rlayout_nogroup.setVisibility(View.GONE);
                        }
                        // The third argument 2 is passed as is to PayAdapter.
                        mNoGroupAdapter = new PayAdapter(mContext, mNoGroupList, 2);
                        lv_nogroup.setAdapter(mNoGroupAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 新建分组
     * @param newGroupName
     */
    public void addGroup(final String newGroupName) {
        RequestParams paramsmsg = new RequestParams(URLConstants.addGroupName);
        paramsmsg.addBodyParameter("organizationId", ""+TeaCherInfo.getInstance().getTeacherData().getOrganizationId());
        paramsmsg.addBodyParameter("teacherId", "" + TeaCherInfo.getInstance().getTeacherData().getTeacherId());
        paramsmsg.addBodyParameter("testLevel", "" + mTestLevel);
        paramsmsg.addBodyParameter("groupName", "" + newGroupName);
        paramsmsg.addBodyParameter("subjectId", "" + mSubjectId);
        // teachProjectIds must contain "_" at index 1 or later. If indexOf returns -1, substring
        // throws StringIndexOutOfBoundsException. If "_" is at index 1, an empty string is sent.
        String parentSubId = TeaCherInfo.getInstance().getTeacherData().getTeachProjectIds();
        // Skips the first character and keeps everything up to the first underscore, e.g. "#15_20"
        // gives "15".
        paramsmsg.addBodyParameter("parentSubjectId", "" + parentSubId.substring(1, parentSubId.indexOf("_")));
        paramsmsg.addBodyParameter("gradeBodyId", "" + mBodyId);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Of all the requests here, only this one shows a toast when the network call
                // fails.
                ToastView.showShort(mContext,"网络连接异常");
            }

            @Override
            public void onFinished() {}

            @Override
            public void onSuccess(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.toString());
                    if(jsonObject.getInt("code") == 1){
                        // This placeholder list keeps the current groups and adds the new name at
                        // the end. The getStudentGroupList()
                        // call right after it replaces mYetGroupList with the server's list when
                        // that response succeeds.
                        mYetGroupList = mYetGroupList == null ? new ArrayList<StudentGroupListEntity>() : new ArrayList<StudentGroupListEntity>(mYetGroupList);
                        StudentGroupListEntity entity = new StudentGroupListEntity();
                        entity.setGroupName(newGroupName);
                        entity.setStudentEnrollList(null);
                        mYetGroupList.add(entity);
                        // The reload runs asynchronously, so until its reply arrives mYetGroupList
                        // holds the local placeholder list.
                        getStudentGroupList();
                    }else{
                        // A reply with any code other than 1 shows the same network-error toast.
                        ToastView.showShort(mContext,"网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 删除分组
     *
     * @param groupId
     */
    public void deleteGroup(int groupId, final int position) {
        RequestParams paramsmsg = new RequestParams(URLConstants.deleteGroup);
        // The server deletes by group id only. The screen is redrawn from a fresh load rather than
        // by removing a row locally.
        paramsmsg.addBodyParameter("gradeGroupId", "" + groupId);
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
            public void onSuccess(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.toString());
                    if(jsonObject.getInt("code") == 1){
                        getStudentGroupList();
                    }else{
                        ToastView.showShort(mContext,"网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * 从组中移除学生
     * @param groupId
     * @param studentGroupIds
     * @param studentEnrollIds
     */
    public void removeStudentFromGroup(int groupId, String studentGroupIds, String studentEnrollIds) {
        RequestParams paramsmsg = new RequestParams(URLConstants.removeStudentFromGroup);
        paramsmsg.addBodyParameter("gradeGroupId", "" + groupId);
        // The id string is wrapped in single quotes, e.g. "3,7" is sent as "'3,7'".
        paramsmsg.addBodyParameter("studentEnrollIds", "'" + studentEnrollIds + "'");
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
            public void onSuccess(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.toString());
                    if(jsonObject.getInt("code") == 1){
                        // Reloads both lists so the removed students move from their group into
                        // the ungrouped list if the server reports them there.
                        getStudentGroupList();
                    }else{
                        ToastView.showShort(mContext,"网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * 确定删除父分组对话框
     *
     * @param position
     */
    private void showDeleteDialog(int groupId, final int position) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // The custom layout is set after show(), because AlertDialog installs its own content when
        // first shown and would otherwise replace dlg_okpay.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_okpay);
        TextView txt_look = (TextView) window.findViewById(R.id.txt_look);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        txt_look.setText("确认删除本组？");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The request is sent and the dialog closes at once, without waiting for the
                // server's reply.
                deleteGroup(groupId, position);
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
     * 确定从组中移除学生对话框
     */
    private void showDeleteChildDialog(final int groupId, final String studentGroupIds, final String studentEnrollIds) {
        // Reuses the same dlg_okpay layout as showDeleteDialog, with different prompt text and a
        // different action on OK.
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_okpay);
        TextView txt_look = (TextView) window.findViewById(R.id.txt_look);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        txt_look.setText("确认移除本组？");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                removeStudentFromGroup(groupId, studentGroupIds, studentEnrollIds);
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
     * 新建分组对话框
     */
    private void showAddGroupDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_addgroup, null);
        final Dialog dialog = new Dialog(mContext);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Window features must be requested before the dialog's content is added, so this call
        // comes before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is the screen width minus 200 pixels, e.g. 1080 gives 880. Height keeps the
        // window's existing value.
        lp.width = (int) (display.getWidth() - 200); //设置宽度
        dialog.getWindow().setAttributes(lp);
        // The view is inflated with a null parent and attached here, after the width is set.
        dialog.getWindow().setContentView(view);

        final EditText edt_comment_content = (EditText) view.findViewById(R.id.edt_comment_content);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_close = (Button) view.findViewById(R.id.btn_close);
        // Focusing the field and requesting the soft keyboard lets the user type the name at once.
        edt_comment_content.setFocusableInTouchMode(true);
        edt_comment_content.requestFocus();

        final InputMethodManager inputManager = (InputMethodManager) edt_comment_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_comment_content, 0);

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a toast. A name made only of spaces
                // passes this check and is sent.
                if (edt_comment_content.getText().toString().equals(null)
                        || TextUtils.isEmpty(edt_comment_content.getText().toString())) {
                    ToastView.showShort(mContext,"组名不能为空");
                } else {
                    // The dialog closes right after the request is sent, so a failed add shows
                    // only the toast from addGroup.
                    addGroup(edt_comment_content.getText().toString());
                    dialog.dismiss();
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



    @Override
    public void click(View v) {
        // The tag must be non-null and is parsed by "_"-separated fields. Checks run in order
        // delete, add, edit, childDelete. contains is case-sensitive, so a "childDelete" tag does
        // not match "delete".
        String objStr = v.getTag().toString();
        if (objStr.contains("delete"))
        {
            String[] strArr = objStr.split("_");
            // For a delete tag such as "3_delete_42", field 2 gives group id 42 and field 0 gives
            // position 3.
            showDeleteDialog(Integer.parseInt(strArr[2]), Integer.parseInt(strArr[0]));
        }
        else if (objStr.contains("add"))
        {
            // The number before the first "_" is the group's index in mYetGroupList, e.g. "2_add"
            // selects the third group.
            int positon = Integer.parseInt(objStr.substring(0, objStr.indexOf("_")));
            // mSubjectId must be numeric text, or Integer.valueOf throws NumberFormatException.
            // The full group list and the index are passed on.
            MyStudentCheckActivity.launch(mContext, mTestLevel, Integer.valueOf(mSubjectId), mBodyId, mYetGroupList.get(positon).getGroupName(), mYetGroupList, positon);
        }
        else if (objStr.contains("edit"))
        {
            int positon = Integer.parseInt(objStr.substring(0, objStr.indexOf("_")));
            // Passes the chosen group's student list and name to the edit screen, which onResume
            // reloads from after it closes.
            MyGradeStudentEditActivity.launch(mContext, mYetGroupList.get(positon).getStudentEnrollList(), mYetGroupList.get(positon).getGroupName());
        }
        else if (objStr.contains("childDelete"))
        {
            String[] strArr = objStr.split("_");
            // For a childDelete tag, field 1 holds the student group ids, field 2 the enroll ids
            // and field 3 the group id. Ids containing "_" would shift these fields.
            showDeleteChildDialog(Integer.parseInt(strArr[3]), strArr[1], strArr[2]);
        }
    }
}
