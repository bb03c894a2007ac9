/*
 * Lets an organization pick the grade bodies it applies for and submit them for review. On create
 * it loads the current auth record and the already-applied bodies from orgAuthInfo into authList,
 * the list behind itemAdapter. The add button fetches gradeBodyList and shows a multi-select
 * dialog whose confirmed ticks are appended when not already present. Row delete buttons remove
 * entries only locally. The submit button joins the remaining ids and posts them to
 * updateOrgAuthInfo together with the auth record id loaded earlier. The status line depends on
 * the static isStatus, taken from launch or the "flagAuth" extra.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.GradeBodyAdapter;
import com.torlanex.jgimaiqu.adapter.GradeBodyItemAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.GradeBodyAuthEntity;
import com.torlanex.jgimaiqu.entitys.OrgAuthEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 机构考级资质认证: 已申请的考级机构及其审核状态, 添加/删除后提交审核
 */
public class MyOptimisedActivity extends BaseActivity implements GradeBodyItemAdapter.Callback2 {

    /**
     * Static, so launch can set it before the activity exists and onCreate can read it back as the
     * default when the intent has no "flagAuth" extra; every instance shares the one value.
     */
    private static int isStatus;        // 考级资质认证状态
    private TextView txt_optimised_status;
    private ListView lv_optimised_gradebody;
    private Button btn_optimised_add;
    private Button btn_optimised_submit;
    /**
     * Stays null until getOrgAuthInfo succeeds; while it is null, updateOrgAuthInfo sends an empty
     * organizationAuthId.
     */
    private OrgAuthEntity orgAuth = null;
    /**
     * Backs itemAdapter and is changed in three places (server load, dialog confirm, row delete);
     * each change is followed by notifyDataSetChanged so the ListView matches it.
     */
    private List<GradeBodyAuthEntity> authList = new ArrayList<GradeBodyAuthEntity>();
    private GradeBodyItemAdapter itemAdapter;

    /**
     * 启动本页面
     *
     * @param status 考级资质认证状态
     */
    public static void launch(Context activity, int status) {
        Intent intent = new Intent(activity, MyOptimisedActivity.class);
        // NEW_TASK lets a non-Activity context start the screen; EXCLUDE_FROM_RECENTS keeps it out
        // of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // launch puts no "flagAuth" extra, so onCreate falls back to the value stored here.
        isStatus = status;
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myoptimised);
        App.getInstance().addActivity(this);
        // An explicit "flagAuth" extra wins over the static value.
        isStatus = getIntent().getIntExtra("flagAuth", isStatus);
        // initView creates itemAdapter, which the response handler of getOrgAuthInfo notifies, so
        // it must come first.
        initView();
        getOrgAuthInfo();
    }

    private void initView() {
        ImageView img_back_optimised = (ImageView) findViewById(R.id.img_back_optimised);
        txt_optimised_status = (TextView) findViewById(R.id.txt_optimised_status);
        lv_optimised_gradebody = (ListView) findViewById(R.id.lv_optimised_gradebody);
        btn_optimised_add = (Button) findViewById(R.id.btn_optimised_add);
        btn_optimised_submit = (Button) findViewById(R.id.btn_optimised_submit);
        // Only SUCCESS and NOPASS get their own text; any other value, NOAUTH included, shows the
        // not-certified prompt.
        if (isStatus == MyOptimisedSetActivity.ORG_STATUS_SUCCESS) {
            txt_optimised_status.setText("已认证");
        } else if (isStatus == MyOptimisedSetActivity.ORG_STATUS_NOPASS) {
            txt_optimised_status.setText("认证失败，请修改后重新提交");
        } else {
            txt_optimised_status.setText("未认证，请添加考级机构后提交审核");
        }
        // Passing this as Callback2 routes the row delete buttons to click.
        itemAdapter = new GradeBodyItemAdapter(this, authList, this);
        lv_optimised_gradebody.setAdapter(itemAdapter);
        img_back_optimised.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_optimised_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGradeBodyList();
            }
        });
        btn_optimised_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOrgAuthInfo();
            }
        });
    }

    /**
     * 删除按钮的 tag 为 "2_" + 行号
     */
    @Override
    public void click(View v) {
        // substring(2) drops the two-character "2_" prefix, so tag "2_3" removes the fourth row.
        // The server only sees this change on the next submit.
        authList.remove(Integer.parseInt(v.getTag().toString().substring(2)));
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 获取机构认证信息及已申请的考级机构
     */
    private void getOrgAuthInfo() {
        RequestParams params = new RequestParams(URLConstants.orgAuthInfo);
        params.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only code 1 counts as success. A JSONException is just printed, and onError
                    // does nothing, so a failed load leaves authList empty and orgAuth null.
                    if (obj.getInt("code") == 1) {
                        Gson gson = new Gson();
                        orgAuth = gson.fromJson(obj.getString("organizationAuth"), OrgAuthEntity.class);
                        List<GradeBodyAuthEntity> list = gson.fromJson(obj.getString("gradeOrgAuthList"),
                                new TypeToken<List<GradeBodyAuthEntity>>() {
                                }.getType());
                        // Clearing before addAll replaces the list instead of appending a second
                        // copy.
                        authList.clear();
                        authList.addAll(list);
                        itemAdapter.notifyDataSetChanged();
                    } else {
                        ToastView.showShort(MyOptimisedActivity.this, "网络连接异常");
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
     * 获取可选的考级机构, 勾选后加入列表
     */
    private void getGradeBodyList() {
        RequestParams params = new RequestParams(URLConstants.gradeBodyList);
        params.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 1) {
                        List<GradeBodyAuthEntity> list = new Gson().fromJson(obj.getString("gradeBodyList"),
                                new TypeToken<List<GradeBodyAuthEntity>>() {
                                }.getType());
                        // A fresh list is fetched on each add press, so tick marks start from
                        // whatever the server returns.
                        showGradeBodyDialog(list);
                    } else {
                        ToastView.showShort(MyOptimisedActivity.this, "网络连接异常");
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

    private void showGradeBodyDialog(final List<GradeBodyAuthEntity> bodyList) {
        final ListView listView = new ListView(this);
        final GradeBodyAdapter adapter = new GradeBodyAdapter(this, bodyList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the flag on the entity itself; the confirm handler reads these flags
                // back from bodyList.
                bodyList.get(position).setIscheck(!bodyList.get(position).ischeck());
                adapter.notifyDataSetChanged();
            }
        });
        new AlertDialog.Builder(this).setTitle("选择考级机构").setView(listView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A body is appended only if it is ticked and no authList entry has the
                        // same gradeBodyId. Example: authList holds A and B and the user ticks B
                        // and C, so only C is appended. Cancel discards all ticks.
                        for (GradeBodyAuthEntity body : bodyList) {
                            boolean added = false;
                            for (GradeBodyAuthEntity auth : authList) {
                                added = added || auth.getGradeBodyId().equals(body.getGradeBodyId());
                            }
                            if (body.ischeck() && !added) {
                                authList.add(body);
                            }
                        }
                        itemAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 提交考级资质认证
     */
    private void updateOrgAuthInfo() {
        // An empty list blocks submission with a toast and sends no request.
        if (authList.isEmpty()) {
            ToastView.showShort(this, "请添加考级机构");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (GradeBodyAuthEntity auth : authList) {
            // The comma is written only before non-first ids, so ids 5, 8, 12 give "5,8,12".
            ids.append(ids.length() == 0 ? "" : ",").append(auth.getGradeBodyId());
        }
        // Closed in onFinished, which runs after success, error or cancel.
        DialogTools.showWaittingDialog(this, 7);
        RequestParams params = new RequestParams(URLConstants.updateOrgAuthInfo);
        params.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        params.addBodyParameter("organizationAuthId", orgAuth == null ? "" : orgAuth.getOrganizationAuthId());
        params.addBodyParameter("gradeBodyIds", ids.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 1) {
                        ToastView.showShort(MyOptimisedActivity.this, "提交成功，等待审核");
                        // The screen closes only on success; on any other code it stays open so
                        // the user can retry.
                        finish();
                    } else {
                        ToastView.showShort(MyOptimisedActivity.this, "提交失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastView.showShort(MyOptimisedActivity.this, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                DialogTools.closeWaittingDialog();
            }
        });
    }
}
