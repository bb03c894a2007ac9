/*
 * Teacher qualification screen that shows certificate pictures in a grid and sends every change to
 * the server at once. pictureList is filled from TeaCherInfo's auth picture string and backs the
 * grid adapter. Adding goes through the system image picker; onActivityResult saves the bitmap to
 * a file and uploads it with the current list. Deleting removes a row and uploads without a file.
 * On success the server's authPicture string replaces both the local list and the cached
 * TeaCherInfo. On a parse or network failure the list is rebuilt from the cache, which undoes a
 * local delete.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.BusinessCultureGridViewAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.utils.FileUtils;
import com.torlanex.jgimaiqu.utils.StringUtils;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 教师资格认证: 上传资格证书照片, 每次添加或删除即提交审核
 */
public class TeacherAuthActivity extends BaseActivity implements BusinessCultureGridViewAdapter.Callback {

    /**
     * Same static-plus-extra pattern as MyOptimisedActivity, compared against
     * MyOptimisedSetActivity's status constants.
     */
    private static int isStatus;        // 教师认证状态
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUESTCODE_PICK = 3;      // 系统相册
    private List<String> pictureList = new ArrayList<String>();
    private BusinessCultureGridViewAdapter adapter;

    /**
     * 启动本页面
     *
     * @param status 教师认证状态
     */
    public static void launch(Context activity, int status) {
        Intent intent = new Intent(activity, TeacherAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        isStatus = status;
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherauth);
        App.getInstance().addActivity(this);
        isStatus = getIntent().getIntExtra("flagAuth", isStatus);
        initView();
    }

    private void initView() {
        ImageView img_back_teacherauth = (ImageView) findViewById(R.id.img_back_teacherauth);
        TextView txt_teacherauth_status = (TextView) findViewById(R.id.txt_teacherauth_status);
        GridView gv_teacherauth = (GridView) findViewById(R.id.gv_teacherauth);
        Button btn_teacherauth_add = (Button) findViewById(R.id.btn_teacherauth_add);
        // When certified, the add button is hidden and click returns early, so the pictures cannot
        // be changed.
        if (isStatus == MyOptimisedSetActivity.ORG_STATUS_SUCCESS) {
            txt_teacherauth_status.setText("已认证");
            btn_teacherauth_add.setVisibility(View.GONE);
        } else if (isStatus == MyOptimisedSetActivity.ORG_STATUS_NOPASS) {
            txt_teacherauth_status.setText("认证失败，请重新上传资格证书照片");
        } else {
            txt_teacherauth_status.setText("未认证，请上传资格证书照片");
        }
        StringUtils.setPaths(pictureList, TeaCherInfo.getInstance().getAuthPicture());
        adapter = new BusinessCultureGridViewAdapter(this, pictureList, this);
        gv_teacherauth.setAdapter(adapter);
        img_back_teacherauth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_teacherauth_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an image chooser over external images; the result comes back to
                // onActivityResult with REQUESTCODE_PICK.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pickIntent, REQUESTCODE_PICK);
            }
        });
    }

    /**
     * 删除图标的 tag 为行号
     */
    @Override
    public void click(View v) {
        // Certified pictures cannot be deleted, matching the hidden add button.
        if (isStatus == MyOptimisedSetActivity.ORG_STATUS_SUCCESS) {
            return;
        }
        // The cast to int selects List.remove(int index). remove(Object) with an Integer would
        // search a list of strings and remove nothing.
        pictureList.remove((int) (Integer) v.getTag());
        adapter.notifyDataSetChanged();
        // A null file means only the remaining paths are sent.
        uploadPicture(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent or a URI is ignored.
        if (requestCode == REQUESTCODE_PICK && data != null && data.getData() != null) {
            try {
                Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // Every pick is saved under the same name "teacher_auth.png" before upload. A read
                // or save IOException shows the failure toast.
                uploadPicture(new File(FileUtils.saveFile(this, "teacher_auth.png", photo)));
            } catch (IOException e) {
                e.printStackTrace();
                ToastView.showShort(this, "上传失败，请重试");
            }
        }
    }

    /**
     * 提交认证照片: 保留的照片路径以 ";" 连接, file 为新增照片(可为 null)
     */
    private void uploadPicture(File file) {
        DialogTools.showWaittingDialog(this, 6);
        RequestParams params = new RequestParams(URLConstants.uploadPicture);
        params.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
        params.addBodyParameter("photoFlag", "2");
        // "1" is sent only when the status equals ORG_STATUS_NOAUTH; every other status sends "2".
        params.addBodyParameter("handeleFlag", isStatus == MyOptimisedSetActivity.ORG_STATUS_NOAUTH ? "1" : "2");
        // Kept paths are joined with ";", so ["a.png", "b.png"] gives "a.png;b.png"; an empty list
        // gives "".
        params.addBodyParameter("authPicture", TextUtils.join(";", pictureList));
        if (file != null) {
            params.addBodyParameter("authfile", file);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // On success the server's string becomes the source for the picture list: it
                    // is stored in TeaCherInfo in two places and parsed again into pictureList.
                    if (obj.getInt("code") == 1) {
                        String pictures = obj.getString("authPicture");
                        TeaCherInfo.getInstance().setPictures(pictures);
                        TeaCherInfo.getInstance().getTeacherData().setAuthPicture(pictures);
                        StringUtils.setPaths(pictureList, pictures);
                        adapter.notifyDataSetChanged();
                        ToastView.showShort(TeacherAuthActivity.this, "上传成功，等待审核");
                    } else {
                        ToastView.showShort(TeacherAuthActivity.this, "上传失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastView.showShort(TeacherAuthActivity.this, "上传失败，请重试");
                    // Rebuilding from the cached string puts back a row that was removed locally
                    // before the failed request.
                    StringUtils.setPaths(pictureList, TeaCherInfo.getInstance().getAuthPicture());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastView.showShort(TeacherAuthActivity.this, "上传失败，请重试");
                StringUtils.setPaths(pictureList, TeaCherInfo.getInstance().getAuthPicture());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Closes the dialog opened at the top of uploadPicture in every outcome.
                DialogTools.closeWaittingDialog();
            }
        });
    }
}
