/*
 * Shows an organization's enrollments for one subject, level and start date, split into a paid tab
 * and an unpaid tab, and lets staff mark unpaid enrollments as paid. The intent extras read in
 * onCreate supply the filters that every request posts through xUtils, together with the
 * organization id. The paid tab shows either a grouped expandable list or a flat list, chosen by
 * the applay flag. The unpaid list is fetched at start so its count label fills in before that tab
 * is opened. A row is marked paid either through the confirm dialog here or through a result from
 * StudentInfoActivity. In both cases the count labels are adjusted locally and the row is removed
 * from the unpaid adapter, with no refetch.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.torlanex.jgimaiqu.adapter.GroupExpandableListViewAdapter;
import com.torlanex.jgimaiqu.adapter.NoPayAdapter;
import com.torlanex.jgimaiqu.adapter.PayAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.NoPayEnrollListForOrgEntity;
import com.torlanex.jgimaiqu.entitys.StudentEnrollListForOrgEntity;
import com.torlanex.jgimaiqu.entitys.StudentGroupInfoEntity;
import com.torlanex.jgimaiqu.entitys.StudentGroupListEntity;
import com.torlanex.jgimaiqu.utils.LevelUtil;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.GroupExpandableListView;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the NoPayAdapter callback. The unpaid adapter is built with this activity as its
 * callback, so a row's clicked view reaches click.
 */
public class IsPayActivity extends BaseActivity implements NoPayAdapter.Callback{

    /**
     * Kept so the anonymous listeners and network callbacks can reach the activity without a
     * qualified this.
     */
    private IsPayActivity mContext = null;

    private TextView txt_look_title = null;
    private ImageView img_back023 = null;

    private RelativeLayout rlayout_pay_true = null;
    private RelativeLayout rlayout_pay_false = null;
    private TextView txt_pay_true = null;
    private TextView txt_pay_false = null;
    private ImageView img_pay_true = null;
    private ImageView img_pay_false = null;
    private EditText edt_pay = null;

    private ListViewForScrollView lv_nopay = null;
    private ListViewForScrollView lv_pay = null;
    private NoPayAdapter mNopayAdapter = null;
    private PayAdapter mPayAdapter = null;
    private RelativeLayout rlayout_pay_search = null;

    //申请列表
    private GroupExpandableListView explv_group = null;
    private GroupExpandableListViewAdapter mGroupExpandableListAdapter = null;

    /**
     * Filters copied from the launch extras. Every list request posts them as testLevel,
     * gradeStartDate, subjectId, gradeBodyId and enrollMethod, with the int values sent as decimal
     * text.
     */
    private String mGradeNum = null;
    private String mDateTime = null;
    private String mSubid = null;
    private String mPareId = null;
    private String mSubName = null;
    private int mBodyId = 0;
    private int mMethodType;
    /**
     * Selects the paid tab's view. A value of 1 shows the grouped list fed by getApplayList, and 2
     * shows the flat list fed by getPayList. Any other value shows neither and loads nothing for
     * that tab.
     */
    private int mApplayFlag = 0;

    /**
     * nopayList is handed to the unpaid adapter and also read by click and by the count labels, so
     * it must hold the rows the adapter currently shows.
     */
    private List<NoPayEnrollListForOrgEntity> nopayList;
    private List<StudentEnrollListForOrgEntity> payList;
    private List<StudentGroupListEntity> groupList = null;
    /**
     * Size of the last fetched paid list. It is bumped by one on each local payment so the label
     * moves without a refetch, and it stays 0 if the paid list was never loaded.
     */
    private int payCount = 0;


    /**
     * Arguments travel as intent extras, which onCreate reads before initLayout. The screen must
     * therefore be opened through launch.
     */
    public static void launch(Context activity, int bodyId, String gradeNum, String datetime, String subid, String pareId, String subName, int applayFlag, int methodType) {
        Intent intent = new Intent(activity, IsPayActivity.class);
        intent.putExtra("bodyId", bodyId);
        intent.putExtra("datetime", datetime);
        intent.putExtra("gradeNum", gradeNum);
        intent.putExtra("subid", subid);
        intent.putExtra("pareId", pareId);
        intent.putExtra("subName", subName);
        intent.putExtra("applayFlag", applayFlag);
        intent.putExtra("methodType", methodType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ispay);
        App.getInstance().addActivity(this);
        mContext = this;
        Intent intent = getIntent();
        // Missing int extras default to 0, which matches neither applay flag, so the paid tab then
        // stays empty. Missing strings become null, and gradeNum must not be null because
        // initLayout calls contains on it.
        mBodyId = intent.getIntExtra("bodyId", 0);
        mDateTime = intent.getStringExtra("datetime");
        mGradeNum = intent.getStringExtra("gradeNum");
        mSubid = intent.getStringExtra("subid");
        mPareId = intent.getStringExtra("pareId");
        mSubName = intent.getStringExtra("subName");
        mApplayFlag = intent.getIntExtra("applayFlag", 0);
        mMethodType = intent.getIntExtra("methodType", 0);
        // Must run after the fields above are set, because initLayout starts requests that post
        // them.
        initLayout();
    }

    /**
     * 控件初始化
     */
    private void initLayout() {
        txt_look_title = (TextView) findViewById(R.id.txt_look_title);
        img_back023 = (ImageView) findViewById(R.id.img_back023);
        rlayout_pay_true = (RelativeLayout) findViewById(R.id.rlayout_pay_true);
        rlayout_pay_false = (RelativeLayout) findViewById(R.id.rlayout_pay_false);
        txt_pay_true = (TextView) findViewById(R.id.txt_pay_true);
        txt_pay_false = (TextView) findViewById(R.id.txt_pay_false);
        img_pay_true = (ImageView) findViewById(R.id.img_pay_true);
        img_pay_false = (ImageView) findViewById(R.id.img_pay_false);
        edt_pay = (EditText) findViewById(R.id.edt_pay);
        rlayout_pay_search = (RelativeLayout) findViewById(R.id.rlayout_pay_search);

        lv_nopay = (ListViewForScrollView) findViewById(R.id.lv_nopay);
        lv_pay = (ListViewForScrollView) findViewById(R.id.lv_pay);

        explv_group = (GroupExpandableListView) findViewById(R.id.explv_group);
        // Passing null removes the default expand arrow from group rows.
        explv_group.setGroupIndicator(null);

        // A grade string containing a comma is treated as several levels and formatted by
        // getMoreLevel; anything else goes to getOneLevel.
        if (mGradeNum.contains(",")) {
            txt_look_title.setText(LevelUtil.getMoreLevel(mGradeNum));
        } else {
            txt_look_title.setText(LevelUtil.getOneLevel(mGradeNum));
        }
        // The screen starts on the paid tab. The paid label gets the highlight colour and visible
        // indicator, and the unpaid label gets grey with its indicator hidden, matching the
        // rlayout_pay_true branch of the click listener.
        txt_pay_true.setTextColor(Color.parseColor("#f79646"));
        img_pay_true.setVisibility(View.VISIBLE);
        txt_pay_false.setTextColor(Color.parseColor("#666666"));
        img_pay_false.setVisibility(View.GONE);

        if (mApplayFlag == 1) {
            lv_pay.setVisibility(View.GONE);
            explv_group.setVisibility(View.VISIBLE);
            getApplayList();
        } else if (mApplayFlag == 2) {
            lv_pay.setVisibility(View.VISIBLE);
            explv_group.setVisibility(View.GONE);
            getPayList();
        }


        // The unpaid list and its search bar are shown only while the unpaid tab is selected.
        lv_nopay.setVisibility(View.GONE);
        rlayout_pay_search.setVisibility(View.GONE);


        img_back023.setOnClickListener(MyOnClickListener);
        rlayout_pay_true.setOnClickListener(MyOnClickListener);
        rlayout_pay_false.setOnClickListener(MyOnClickListener);

        // Loaded now, although hidden, so the unpaid count label is filled from the start;
        // selecting the tab loads it again.
        getNoPayList(null);


        edt_pay.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query. Returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edt_pay
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty text sends no realName, so clearing the box and searching again
                    // restores the unfiltered list.
                    getNoPayList(edt_pay.getText().toString());
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * 已缴费列表
     */
    private void getPayList() {
        RequestParams paramsmsg = new RequestParams(URLConstants.studentEnrollSuccess);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
        paramsmsg.addBodyParameter("subjectId", mSubid);
        paramsmsg.addBodyParameter("testLevel", mGradeNum);
        paramsmsg.addBodyParameter("gradeBodyId", mBodyId + "");
        paramsmsg.addBodyParameter("enrollMethod", mMethodType + "");
        // The cancel, error and finish callbacks do nothing, so a failed request leaves the
        // previous list and labels as they were.
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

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
                    JSONObject jsonObject = new JSONObject(s.toString());
                    Type type = new TypeToken<List<StudentEnrollListForOrgEntity>>() {
                    }.getType();

                    // The list is parsed before the code check, so the label below changes even
                    // when code is not 1. A missing enrollList key throws JSONException, which is
                    // caught and only printed.
                    payList = gson.fromJson(jsonObject.getString("enrollList"), type);
                    // A null list counts as 0, giving the label "已缴费/0人".
                    payCount = payList == null ? 0 : payList.size();

                    txt_pay_true.setText("已缴费/" + payCount + "人");

                    if (jsonObject.getInt("code") == 1) {
                        if (null != payList) {
                            // A new adapter and a new listener are installed on every fetch. The
                            // third argument 1 is passed to PayAdapter as is.
                            mPayAdapter = new PayAdapter(mContext, payList, 1);
                            lv_pay.setAdapter(mPayAdapter);
                            mPayAdapter.notifyDataSetChanged();
                            // The listener reads the payList field at click time, so it indexes
                            // whatever list the latest fetch stored.
                            lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.putExtra("mStudentId", payList.get(position).getStudentEnrollId());
                                    intent.putExtra("mPareId", mPareId);
                                    intent.putExtra("mDateTime", mDateTime);
                                    intent.putExtra("mSubid", mSubid);
                                    intent.putExtra("mSubName", mSubName);
                                    intent.putExtra("mGradeNum", mGradeNum);
                                    // Paid rows pass a fixed text here. Only unpaid rows pass a
                                    // numeric position that onActivityResult turns back into a row
                                    // to remove.
                                    intent.putExtra("mPosition", "positon");
                                    intent.setClass(mContext, StudentInfoActivity.class);
                                    // RETURN_FALG serves as the request code; the reply is handled
                                    // in onActivityResult, which checks the result code.
                                    startActivityForResult(intent, RETURN_FALG);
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

    /**
     * 申请列表
     */
    private void getApplayList() {
        // Posts the same filters as getPayList to the group endpoint and fills the expandable list
        // with groups of enrollments.
        RequestParams paramsmsg = new RequestParams(URLConstants.studentGroupList);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        paramsmsg.addBodyParameter("subjectId", mSubid);
        paramsmsg.addBodyParameter("testLevel", mGradeNum);
        paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
        paramsmsg.addBodyParameter("gradeBodyId", mBodyId + "");
        paramsmsg.addBodyParameter("enrollMethod", mMethodType + "");
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String s) {
                System.out.println("s===" + s.toString());
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    Type type = new TypeToken<List<StudentGroupListEntity>>() {
                    }.getType();

                    // Replaces groupList, which the child-click listener reads later, so clicks
                    // always index into the latest groups.
                    groupList = gson.fromJson(jsonObject.getString("studentGroupList"), type);

                    if (jsonObject.getInt("code") == 1) {

                        if (null != groupList) {
                            mGroupExpandableListAdapter = new GroupExpandableListViewAdapter(mContext, groupList);
                            explv_group.setAdapter(mGroupExpandableListAdapter);
                            mGroupExpandableListAdapter.notifyDataSetChanged();

                            explv_group.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    Intent intent = new Intent();
                                    // Each child is cast to StudentGroupInfoEntity to read its
                                    // enrollment id. groupPosition and childPosition index the
                                    // same lists the adapter was given.
                                    intent.putExtra("mStudentId", ((StudentGroupInfoEntity) groupList.get(groupPosition).getStudentEnrollList().get(childPosition)).getStudentEnrollId());
                                    intent.putExtra("mPareId", mPareId);
                                    intent.putExtra("mDateTime", mDateTime);
                                    intent.putExtra("mSubid", mSubid);
                                    intent.putExtra("mSubName", mSubName);
                                    intent.putExtra("mGradeNum", mGradeNum);
                                    // Unlike the flat paid list, this also passes the body id as
                                    // text.
                                    intent.putExtra("mBodyId", mBodyId + "");
                                    intent.putExtra("mPosition", "positon");
                                    intent.setClass(mContext, StudentInfoActivity.class);
                                    startActivityForResult(intent, RETURN_FALG);
                                    // Returning true marks the child click as handled.
                                    return true;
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

    /**
     * 未缴费列表
     */
    private void getNoPayList(String stuName) {
        // A non-empty stuName adds realName to narrow the unpaid list by student name; null or an
        // empty string fetches every unpaid enrollment for the filters.
        RequestParams paramsmsg = new RequestParams(URLConstants.noPayStudentEnrollList);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
        paramsmsg.addBodyParameter("subjectId", mSubid);
        paramsmsg.addBodyParameter("testLevel", mGradeNum);
        paramsmsg.addBodyParameter("gradeBodyId", mBodyId + "");
        paramsmsg.addBodyParameter("enrollMethod", mMethodType + "");
        if (!TextUtils.isEmpty(stuName))
            paramsmsg.addBodyParameter("realName", stuName);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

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
                    JSONObject jsonObject = new JSONObject(s.toString());
                    Type type = new TypeToken<List<NoPayEnrollListForOrgEntity>>() {
                    }.getType();

                    // Parsed in the same order as in getPayList, so the list field and its label
                    // change before the code check.
                    nopayList = gson.fromJson(jsonObject.getString("enrollList"), type);

                    // For example, 5 entries give "未缴费/5人", and a null list gives 0.
                    txt_pay_false.setText("未缴费/" + (nopayList == null ? 0 : nopayList.size()) + "人");

                    if (jsonObject.getInt("code") == 1) {
                        if (null != nopayList) {
                            // mContext is passed twice: once as the Context, and once as the
                            // NoPayAdapter.Callback that receives the rows' button clicks.
                            mNopayAdapter = new NoPayAdapter(mContext, nopayList, mContext);
                            lv_nopay.setAdapter(mNopayAdapter);
                            mNopayAdapter.notifyDataSetChanged();
                            lv_nopay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.putExtra("mStudentId", nopayList.get(position).getStudentEnrollId());
                                    intent.putExtra("mPareId", mPareId);
                                    intent.putExtra("mDateTime", mDateTime);
                                    intent.putExtra("mSubid", mSubid);
                                    intent.putExtra("mSubName", mSubName);
                                    intent.putExtra("mGradeNum", mGradeNum);
                                    intent.putExtra("mBodyId", mBodyId + "");
                                    // The row index is sent as text so onActivityResult can delete
                                    // this row when StudentInfoActivity reports it paid.
                                    intent.putExtra("mPosition", position + "");
                                    intent.putExtra("mMethodType", mMethodType + "");
                                    intent.setClass(mContext, StudentInfoActivity.class);
                                    startActivityForResult(intent, RETURN_FALG);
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

    /**
     * 收费
     */
    private void setPayStatus(final int position, String enrollid) {
        // Posts the result for one enrollment with the fixed value 2. It also sends the parent
        // subject id and subject name, which the list requests do not send.
        RequestParams paramsmsg = new RequestParams(URLConstants.updateEnrollResult);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        paramsmsg.addBodyParameter("studentEnrollId", enrollid);
        paramsmsg.addBodyParameter("enrollResult", "2");
        paramsmsg.addBodyParameter("parentSubjectId", mPareId);
        paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
        paramsmsg.addBodyParameter("subjectId", mSubid);
        paramsmsg.addBodyParameter("subjectName", mSubName);
        paramsmsg.addBodyParameter("testLevel", mGradeNum);
        paramsmsg.addBodyParameter("gradeBodyId", mBodyId + "");
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    if (jsonObject.getInt("code") == 1) {
                        ToastView.showShort(mContext, "收费成功");
                        // The count is taken from nopayList before deleteItem runs. With 5 unpaid
                        // rows, the label reads 4.
                        txt_pay_false.setText("未缴费/" + (nopayList.size() - 1) + "人");
                        // With a loaded paid list, a payCount of 3 becomes 4 in the label. Without
                        // one, the label falls back to text with no count.
                        if (payList != null)
                            txt_pay_true.setText("已缴费/" + (++payCount) + "人");
                        else
                            txt_pay_true.setText("已缴费");
                        // position was captured when the dialog opened and must still match the
                        // row's index in the adapter when the reply arrives.
                        mNopayAdapter.deleteItem(position);
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 按钮监听事件
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id: the back image, the paid tab or the unpaid tab.
            switch (v.getId()) {
                case R.id.img_back023:
                    finish();
                    break;
                case R.id.rlayout_pay_true:
                    txt_pay_true.setTextColor(Color.parseColor("#f79646"));
                    img_pay_true.setVisibility(View.VISIBLE);
                    txt_pay_false.setTextColor(Color.parseColor("#666666"));
                    img_pay_false.setVisibility(View.GONE);
                    // Selecting the paid tab refetches its list every time, choosing the endpoint
                    // by mApplayFlag as initLayout does.
                    if (mApplayFlag == 1) {
                        lv_pay.setVisibility(View.GONE);
                        explv_group.setVisibility(View.VISIBLE);
                        getApplayList();
                    } else if (mApplayFlag == 2) {
                        lv_pay.setVisibility(View.VISIBLE);
                        explv_group.setVisibility(View.GONE);
                        getPayList();
                    }

                    lv_nopay.setVisibility(View.GONE);
                    rlayout_pay_search.setVisibility(View.GONE);
                    break;
                case R.id.rlayout_pay_false:
                    txt_pay_true.setTextColor(Color.parseColor("#666666"));
                    img_pay_true.setVisibility(View.GONE);
                    txt_pay_false.setTextColor(Color.parseColor("#f79646"));
                    img_pay_false.setVisibility(View.VISIBLE);

                    // Both paid views are hidden whatever the flag is, then the unpaid list and
                    // search bar are shown.
                    lv_pay.setVisibility(View.GONE);
                    explv_group.setVisibility(View.GONE);

                    lv_nopay.setVisibility(View.VISIBLE);
                    rlayout_pay_search.setVisibility(View.VISIBLE);

                    // Reloading with null drops any name filter, while the text typed into edt_pay
                    // stays in the box.
                    getNoPayList(null);
                    break;
            }
        }
    };

    @Override
    public void click(View v) {
        // The tag must hold the row index as an Integer. It is parsed from its text for the dialog
        // position and cast directly to look up the enrollment id in nopayList. Views without a
        // tag are ignored.
        if (v.getTag() != null) {
            showDialog(Integer.parseInt(String.valueOf(v.getTag())), nopayList.get((Integer) v.getTag()).getStudentEnrollId());
        }
    }

    /**
     * 确认缴费弹框
     *
     * @param position
     */
    private void showDialog(final int position, final String enrollid) {
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own layout when first shown and would otherwise cover dlg_okpay.
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        Button btn_ok, btn_cancel;
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_okpay);
        btn_ok = (Button) window.findViewById(R.id.btn_ok);
        btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The request is sent and the dialog closed at once; the row disappears only if
                // the server later answers with code 1.
                setPayStatus(position, enrollid);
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
     * Used as the request code when opening StudentInfoActivity, and as the result code that
     * onActivityResult acts on.
     */
    public static final int RETURN_FALG = 1; // Activity 跳转标记

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any returning activity that reports 1 with data triggers
        // the removal below.
        switch (resultCode) {
            case RETURN_FALG:
                if (null != data) {
                    // Same bookkeeping as a successful setPayStatus: the unpaid count drops by
                    // one, and the paid count rises by one when the paid list is loaded.
                    txt_pay_false.setText("未缴费/" + (nopayList.size() - 1) + "人");
                    if (payList != null)
                        txt_pay_true.setText("已缴费/" + (++payCount) + "人");
                    else
                        txt_pay_true.setText("已缴费");
                    // mPosition is the index text put in by the unpaid row click; Integer.valueOf
                    // needs it to be a number.
                    String pos = data.getExtras().getString("mPosition");
                    mNopayAdapter.deleteItem(Integer.valueOf(pos));
                }
                break;
        }
        // The base class gets the result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
