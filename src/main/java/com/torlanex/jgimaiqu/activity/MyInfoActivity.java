/*
 * Shows and saves one profile screen for either user type. isOrg is fixed once in onCreate from
 * UserType, and every request uses it to pick its URL and parameter names. loadInfo fetches the
 * current profile and show fills the fields. Subjects are chosen in ChangeScrollGridActivity and
 * kept as parallel id and name strings until save. A picked head photo is downscaled, written to a
 * file and uploaded at once, separately from save, and every request goes through post, which
 * calls a Reply only when the code is 1.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.BaseOrgInfoEntify;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.entitys.TeacherInfoEntitys;
import com.torlanex.jgimaiqu.testchangercourse.ChangeScrollGridActivity;
import com.torlanex.jgimaiqu.utils.FileUtils;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.Shapedimageview;

import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人资料: the organisation's short name or the teacher's name, head photo and teaching subjects.
 * The organisation's come from orgBaseInfo, the teacher's from teacherInfo; saving stores them
 * locally too (the course publish gate reads the short name).
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_SUBJECT = 2;
    /**
     * Each picked photo is written under this same name, so a new pick overwrites the previous
     * file.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.png";

    private Shapedimageview img_myinfo_head;
    private EditText edt_myinfo_name;
    private TextView txt_myinfo_subject;
    private boolean isOrg;
    /**
     * Both start empty, so saving before loadInfo answers sends empty subject fields.
     */
    private String subjectIds = "";
    private String subjectNames = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        // Type 1 is handled with the organization URLs and OrganizationInfo; any other type with
        // the teacher ones.
        isOrg = UserType.getInstance().getUserType() == 1;
        img_myinfo_head = (Shapedimageview) findViewById(R.id.img_myinfo_head);
        edt_myinfo_name = (EditText) findViewById(R.id.edt_myinfo_name);
        txt_myinfo_subject = (TextView) findViewById(R.id.txt_myinfo_subject);
        findViewById(R.id.img_myinfo_back).setOnClickListener(this);
        findViewById(R.id.rlayout_myinfo_head).setOnClickListener(this);
        findViewById(R.id.layout_myinfo_subject).setOnClickListener(this);
        findViewById(R.id.btn_myinfo_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_myinfo_namelabel)).setText(isOrg ? "机构简称" : "姓名");
        ((TextView) findViewById(R.id.txt_myinfo_fullname)).setText(isOrg ? OrganizationInfo.getInstance().getOrgFullName()
                : TeaCherInfo.getInstance().getTeacherData().getOrgFullName());
        // Until this request answers, the name, photo and subject fields stay blank.
        loadInfo();
    }

    private void loadInfo() {
        RequestParams params;
        if (isOrg) {
            params = new RequestParams(URLConstants.orgBaseInfo);
            params.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        } else {
            params = new RequestParams(URLConstants.teacherinfo);
            params.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
            params.addBodyParameter("lookPosition", "2");
        }
        post(params, new Reply() {
            @Override
            public void onCode1(JSONObject json) throws JSONException {
                Gson gson = new Gson();
                if (isOrg) {
                    // The nested object is turned back into a JSON string so that Gson can map it
                    // onto the entity.
                    BaseOrgInfoEntify info = gson.fromJson(json.get("orgBaseInfo").toString(), BaseOrgInfoEntify.class);
                    show(info.getOrgShortName(), info.getHeadPhoto(), info.getTeachProjectIds(), info.getTeachProjectNames());
                } else {
                    TeacherInfoEntitys info = gson.fromJson(json.get("teacherVo").toString(), TeacherInfoEntitys.class);
                    show(info.getName(), info.getHeadPhoto(), info.getTeachProjectIds(), info.getTeachProjectNames());
                }
            }
        });
    }

    private void show(String name, String headPhoto, String ids, String names) {
        // Null values become empty strings, so subjectIds and subjectNames are never null when
        // sent.
        edt_myinfo_name.setText(name == null ? "" : name);
        showHead(headPhoto);
        subjectIds = ids == null ? "" : ids;
        subjectNames = names == null ? "" : names;
        txt_myinfo_subject.setText(subjectNames);
    }

    private void showHead(String headPhoto) {
        // Null or empty shows the default picture; otherwise the stored relative path is appended
        // to URLConstants.URL.
        if (TextUtils.isEmpty(headPhoto)) {
            img_myinfo_head.setImageResource(R.drawable.default_headphoto);
        } else {
            x.image().bind(img_myinfo_head, URLConstants.URL + headPhoto);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_myinfo_back:
                finish();
                break;
            case R.id.rlayout_myinfo_head:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
                break;
            case R.id.layout_myinfo_subject:
                Intent intent = new Intent(this, ChangeScrollGridActivity.class);
                // The current ids go out as "isselect", presumably so the picker can pre-mark
                // them.
                intent.putExtra("isselect", subjectIds);
                startActivityForResult(intent, REQUEST_SUBJECT);
                break;
            case R.id.btn_myinfo_save:
                save();
                break;
        }
    }

    private void save() {
        final String name = edt_myinfo_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastView.showShort(this, isOrg ? "请填写机构简称" : "请填写姓名");
            return;
        }
        RequestParams params;
        if (isOrg) {
            params = new RequestParams(URLConstants.updateorginfo);
            params.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
            params.addBodyParameter("orgShortName", name);
        } else {
            params = new RequestParams(URLConstants.teacherupdateuserinfo);
            params.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
            params.addBodyParameter("name", name);
        }
        // Subject ids and names are sent for both user types.
        params.addBodyParameter("teachProjectIds", subjectIds);
        params.addBodyParameter("teachProjectNames", subjectNames);
        post(params, new Reply() {
            @Override
            public void onCode1(JSONObject json) {
                // Local records change only after code 1. The teacher record receives the name and
                // ids but not the subject names.
                if (isOrg) {
                    OrganizationEntity org = OrganizationInfo.getInstance().getUserData();
                    org.setOrgShortName(name);
                    org.setTeachProjectIds(subjectIds);
                    org.setTeachProjectNames(subjectNames);
                    OrganizationInfo.getInstance().saveUserData(org);
                } else {
                    TeacherEntity teacher = TeaCherInfo.getInstance().getTeacherData();
                    teacher.setTecherName(name);
                    teacher.setTeachProjectIds(subjectIds);
                    TeaCherInfo.getInstance().saveTeacherData(teacher);
                }
                ToastView.showShort(MyInfoActivity.this, "保存成功");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The subject picker is matched by IssueCourseActivity.CHECK_FALG as its result code
        // rather than RESULT_OK, and returns "id" and "str".
        if (requestCode == REQUEST_SUBJECT && resultCode == IssueCourseActivity.CHECK_FALG) {
            subjectIds = data.getStringExtra("id");
            subjectNames = data.getStringExtra("str");
            txt_myinfo_subject.setText(subjectNames);
        } else if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap photo = readPhoto(data.getData());
            // A picture that cannot be read or saved leaves path null, shows a toast and uploads
            // nothing.
            String path = photo == null ? null : FileUtils.saveFile(this, IMAGE_FILE_NAME, photo);
            if (path == null) {
                ToastView.showShort(this, "图片读取失败");
                return;
            }
            uploadHead(path);
        }
    }

    /** The picked picture, scaled down to at most about 400 pixels a side. */
    private Bitmap readPhoto(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Example: 1600 by 1200 gives 1600 / 400 = 4, so the picture is decoded at 400 by 300.
            // Any side of 400 or less gives 0, which max raises to 1. The decoder also rounds the
            // value down to a power of two.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 400);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as an unreadable URI, yields null, which the caller reports as a
            // read failure.
            e.printStackTrace();
            return null;
        }
    }

    private void uploadHead(String path) {
        RequestParams params;
        if (isOrg) {
            params = new RequestParams(URLConstants.editHeadPhoto);
            params.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        } else {
            params = new RequestParams(URLConstants.uploadPicture);
            params.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
            params.addBodyParameter("photoFlag", "1");
        }
        // Multipart is needed to send the file part.
        params.setMultipart(true);
        params.addBodyParameter("headPhotoFile", new File(path));
        post(params, new Reply() {
            @Override
            public void onCode1(JSONObject json) throws JSONException {
                // The server's new relative path is stored in the matching singleton and shown at
                // once.
                String headPhoto = json.getString("headPhoto");
                if (isOrg) {
                    OrganizationInfo.getInstance().setHeadPhoto(headPhoto);
                } else {
                    TeaCherInfo.getInstance().setHPhoto(headPhoto);
                }
                showHead(headPhoto);
                ToastView.showShort(MyInfoActivity.this, "头像已更新");
            }
        });
    }

    /**
     * The per-request success handler; a JSONException it throws is caught and logged by post.
     */
    private interface Reply {
        void onCode1(JSONObject json) throws JSONException;
    }

    private void post(RequestParams params, final Reply reply) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The code is compared as text, so both a numeric 1 and the string "1" count
                    // as success.
                    if ("1".equals(json.get("code").toString())) {
                        reply.onCode1(json);
                    } else {
                        // Any other code shows the same network message as a failed request.
                        ToastView.showShort(MyInfoActivity.this, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastView.showShort(MyInfoActivity.this, "网络连接异常");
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
