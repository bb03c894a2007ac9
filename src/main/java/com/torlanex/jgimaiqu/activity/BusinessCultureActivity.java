/*
 * Edits the organization's culture text and picture list; the pictures are held in imgList and
 * first loaded from OrganizationInfo. Every change goes through editBusinessCulture, which posts
 * the whole current state: the text, the kept paths and optionally one new file. On success it
 * replaces imgList with the server's list and stores it in OrganizationInfo. Deleting or picking a
 * picture saves at once and keeps the screen open, while the save button saves and then closes it.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.BusinessCultureGridViewAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.utils.FileUtils;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.StringUtils;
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
 * 企业文化: 机构编辑文化图片和文字介绍, 图片的添加和删除即时保存
 */
public class BusinessCultureActivity extends BaseActivity implements BusinessCultureGridViewAdapter.Callback {

    private static final int REQUESTCODE_PICK = 3;      // 系统相册
    private EditText edt_businessculture_desc;
    /**
     * The adapter holds this same instance, which is never reassigned, so refilling it and calling
     * notifyDataSetChanged is enough to redraw.
     */
    private List<String> imgList = new ArrayList<String>();
    private BusinessCultureGridViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessculture);
        App.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        ImageView img_back_businessculture = (ImageView) findViewById(R.id.img_back_businessculture);
        GridView gv_businessculture = (GridView) findViewById(R.id.gv_businessculture);
        Button btn_businessculture_add = (Button) findViewById(R.id.btn_businessculture_add);
        Button btn_businessculture_save = (Button) findViewById(R.id.btn_businessculture_save);
        edt_businessculture_desc = (EditText) findViewById(R.id.edt_businessculture_desc);
        edt_businessculture_desc.setText(OrganizationInfo.getInstance().getBusinessCultureDes());
        StringUtils.setPaths(imgList, OrganizationInfo.getInstance().getBusinessCultureImg());
        adapter = new BusinessCultureGridViewAdapter(this, imgList, this);
        gv_businessculture.setAdapter(adapter);
        img_back_businessculture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_businessculture_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pickIntent, REQUESTCODE_PICK);
            }
        });
        btn_businessculture_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editBusinessCulture(null, true);
            }
        });
    }

    /**
     * 删除图标的 tag 为行号
     */
    @Override
    public void click(View v) {
        // Unboxing to int calls remove(int index); passing the Integer would call remove(Object)
        // and look for an equal element instead.
        imgList.remove((int) (Integer) v.getTag());
        adapter.notifyDataSetChanged();
        // The shortened list is sent at once with no new file and the screen stays open.
        editBusinessCulture(null, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a cancelled pick brings no data, so the null checks skip
        // it.
        if (requestCode == REQUESTCODE_PICK && data != null && data.getData() != null) {
            try {
                Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // Every pick is written under the same name "business_culture.png" before upload,
                // so each one overwrites the last.
                editBusinessCulture(new File(FileUtils.saveFile(this, "business_culture.png", photo)), false);
            } catch (IOException e) {
                e.printStackTrace();
                ToastView.showShort(this, "图片读取失败，请重试");
            }
        }
    }

    /**
     * 保存企业文化: 保留的图片路径以 ";" 连接, file 为新增图片(可为 null), close 为保存后关闭本页
     */
    private void editBusinessCulture(File file, final boolean close) {
        DialogTools.showWaittingDialog(this, 5);
        RequestParams params = new RequestParams(URLConstants.editBusinessculture);
        params.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        params.addBodyParameter("businessCultureDesc", edt_businessculture_desc.getText().toString().trim());
        // Example: paths "a.png" and "b.png" are sent as "a.png;b.png"; an empty list sends an
        // empty string.
        params.addBodyParameter("businessCultureImg", TextUtils.join(";", imgList));
        if (file != null) {
            params.addBodyParameter("businessCulturefile", file);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 1) {
                        // The server's reply replaces both the cached values and the shown list,
                        // including the path it gave a new upload.
                        String images = obj.getString("businessCultureImg");
                        String desc = obj.getString("businessCultureDesc");
                        OrganizationInfo.getInstance().setBusinessCultureImg(images);
                        OrganizationInfo.getInstance().setBusinessCultureDes(desc);
                        OrganizationInfo.getInstance().getUserData().setBusinessCultureImg(images);
                        OrganizationInfo.getInstance().getUserData().setBusinessCultureDesc(desc);
                        StringUtils.setPaths(imgList, images);
                        adapter.notifyDataSetChanged();
                        ToastView.showShort(BusinessCultureActivity.this, "保存成功");
                        // Only the save button passes true; deletes and picks keep the screen
                        // open.
                        if (close) {
                            finish();
                        }
                    } else {
                        ToastView.showShort(BusinessCultureActivity.this, "保存失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After a network error the list is reloaded from the cached value, which undoes a
                // local delete. A reply with a code other than 1 leaves the edited list as it is.
                StringUtils.setPaths(imgList, OrganizationInfo.getInstance().getBusinessCultureImg());
                adapter.notifyDataSetChanged();
                ToastView.showShort(BusinessCultureActivity.this, "保存失败，请重试");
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
