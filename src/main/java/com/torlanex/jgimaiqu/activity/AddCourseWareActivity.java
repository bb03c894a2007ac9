/*
 * Builds and submits a course-ware form. onCreate fetches the server's audio and video lists
 * through getReleaseCourse, and the user ticks items in a choice dialog whose check flags live on
 * the entity objects themselves. refreshLists turns those flags into the three selected lists
 * shown under the form, and each row's delete button clears a flag and rebuilds them. Pictures
 * pass through the static Bimp store: camera paths are appended to Bimp.drr, and
 * GridAdapter.update decodes pending paths into Bimp.bmp on every resume. save posts files,
 * comma-joined ids and fields in one request, and success, the back key and backClick all clear
 * Bimp.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.AudioAdapter;
import com.torlanex.jgimaiqu.adapter.AudioItemAdapter;
import com.torlanex.jgimaiqu.adapter.HouTaiAudioAdapter;
import com.torlanex.jgimaiqu.adapter.HouTaiAudioItemAdapter;
import com.torlanex.jgimaiqu.adapter.VideoAdapter;
import com.torlanex.jgimaiqu.adapter.VideoItemAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.AudioEntity;
import com.torlanex.jgimaiqu.entitys.VideoEntity;
import com.torlanex.jgimaiqu.utils.Bimp;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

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
 * 添加课件: adds course ware to the course "courseId" on URLConstants.addcourseware with a name, a
 * brief, pictures (Bimp), phone audio files, server audio and video ids and its visibility, as
 * UpdateCourseWareActivity edits them. On success it returns result 100 with the new "id" and "title".
 */
public class AddCourseWareActivity extends BaseActivity implements AudioItemAdapter.Callback,
        HouTaiAudioItemAdapter.Callback1, VideoItemAdapter.Callback2 {
    /**
     * Request code for the camera capture; onActivityResult reacts to no other code.
     */
    private static final int TAKE_PICTURE = 0;
    private String courseId;
    private EditText edt_name, edt_brief;
    private TextView txt_lookflag;
    private GridView gv_image;
    private ListViewForScrollView lv_mobile, lv_service, lv_video;
    private GridAdapter adapter;
    private List<AudioEntity> templist = new ArrayList<>();//手机音频
    private List<AudioEntity> aList = new ArrayList<>();//后台音频
    private List<VideoEntity> vlist = new ArrayList<>();//后台视频
    /**
     * Ticked subsets of templist, aList and vlist, refilled by refreshLists. save reads only these
     * three lists.
     */
    private List<AudioEntity> amSelectedList = new ArrayList<>();
    private List<AudioEntity> ahSelectedList = new ArrayList<>();
    private List<VideoEntity> vSelectedList = new ArrayList<>();
    /**
     * 1 means open and 2 closed, as showLookDialog sets it; save sends it as lookFlag.
     */
    private int isOpen = 1;
    /**
     * Path of the file handed to the camera. The result is matched back to this path because the
     * capture writes to EXTRA_OUTPUT.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apdatecouserware);
        App.getInstance().addActivity(this);
        courseId = getIntent().getStringExtra("courseId");
        edt_name = (EditText) findViewById(R.id.edt_audatecourseware_name);
        edt_brief = (EditText) findViewById(R.id.edt_audatecourseware_brief);
        txt_lookflag = (TextView) findViewById(R.id.txt_updatecourse_lookflag);
        gv_image = (GridView) findViewById(R.id.gv_updatecourseware_uploadimage);
        lv_mobile = (ListViewForScrollView) findViewById(R.id.lv_courseware_voicelist111);
        lv_service = (ListViewForScrollView) findViewById(R.id.lv_courseware_houtaivoicelist);
        lv_video = (ListViewForScrollView) findViewById(R.id.lv_updatecourseware_videolist);
        adapter = new GridAdapter();
        gv_image.setAdapter(adapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at the picture count is the add cell. With 9 pictures the grid has
                // exactly 9 cells, so no position reaches this branch.
                if (position == Bimp.bmp.size()) {
                    showPicturePopup();
                } else {
                    Intent intent = new Intent(AddCourseWareActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.btn_updatecourseware_moblie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone audio is queried once and then kept, so ticks made in an earlier dialog
                // survive reopening it.
                if (templist.isEmpty()) {
                    templist = getVoiceList();
                }
                if (templist.isEmpty()) {
                    ToastView.showShort(AddCourseWareActivity.this, "手机上暂时没有音频文件");
                } else {
                    showChoiceDialog("请选择音频频课件", templist, new AudioAdapter(AddCourseWareActivity.this, templist));
                }
            }
        });
        findViewById(R.id.btn_updatecourseware_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gson returns null for a JSON null, and before the reply arrives the list is
                // still the empty initial one.
                if (aList == null || aList.isEmpty()) {
                    ToastView.showShort(AddCourseWareActivity.this, "暂时没有音频文件，请到后台上传");
                } else {
                    showChoiceDialog("请选择音频频课件", aList, new HouTaiAudioAdapter(AddCourseWareActivity.this, aList));
                }
            }
        });
        findViewById(R.id.btn_updatecourseware_checkvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vlist == null || vlist.isEmpty()) {
                    ToastView.showShort(AddCourseWareActivity.this, "暂时没有视频文件，请到后台上传");
                } else {
                    showChoiceDialog("请选择视频频课件", vlist, new VideoAdapter(AddCourseWareActivity.this, vlist));
                }
            }
        });
        txt_lookflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLookDialog();
            }
        });
        findViewById(R.id.btn_updatecourseware).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The request is asynchronous; until it answers, the server audio and video buttons report
        // an empty list.
        getReleaseCourse();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Decodes any pictures added while this screen was in the background, such as a camera
        // capture; it also runs on the first show.
        adapter.update();
    }

    private void getReleaseCourse() {
        RequestParams param = new RequestParams(URLConstants.toReleaseCourseWarePage);
        param.addBodyParameter("courseId", courseId);
        // Type 1 sends the OrganizationInfo id; any other type sends the teacher's organization id
        // and teacher id.
        if (UserType.getInstance().getUserType() == 1) {
            param.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        } else {
            param.addBodyParameter("organizationId", TeaCherInfo.getInstance().getOrgId());
            param.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
        }
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 1) {
                        Gson gson = new Gson();
                        // Both lists are replaced wholesale with new entity objects, so any check
                        // flags on the old objects are dropped.
                        vlist = gson.fromJson(jsonObject.getString("videoList"), new TypeToken<List<VideoEntity>>() {
                        }.getType());
                        aList = gson.fromJson(jsonObject.getString("audioList"), new TypeToken<List<AudioEntity>>() {
                        }.getType());
                    } else {
                        ToastView.showShort(AddCourseWareActivity.this, "获取获取音视频列表失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastView.showShort(AddCourseWareActivity.this, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private List<AudioEntity> getVoiceList() {
        List<AudioEntity> list = new ArrayList<>();
        // Columns are read back by position in this order: id, display name, file path, size.
        String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // A null cursor leaves the list empty, which the caller reports as no audio on the phone.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioEntity voice = new AudioEntity();
                voice.setAudioId(cursor.getString(0));
                voice.setAudioName(cursor.getString(1));
                voice.setAudioPath(cursor.getString(2));
                voice.setAudioSize(cursor.getString(3));
                list.add(voice);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Ticking a row flips the entity's check flag; OK rebuilds the chosen lists under the form.
     */
    private void showChoiceDialog(String title, final List<?> list, final BaseAdapter listAdapter) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // setContentView follows show because the dialog builds its own content when first shown,
        // which would replace a layout set before.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_mobile);
        ((TextView) window.findViewById(R.id.txt_mob)).setText(title);
        ListView lv_cvoice = (ListView) window.findViewById(R.id.lv_cvoice);
        lv_cvoice.setAdapter(listAdapter);
        lv_cvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list holds either AudioEntity or VideoEntity, so anything that is not audio is
                // cast as video.
                Object item = list.get(position);
                if (item instanceof AudioEntity) {
                    ((AudioEntity) item).setIscheck(!((AudioEntity) item).isIscheck());
                } else {
                    ((VideoEntity) item).setIschecked(!((VideoEntity) item).isIschecked());
                }
                // Flags flip immediately on the shared entities. Cancel only closes the dialog, so
                // ticks made before it still appear on the next refreshLists.
                listAdapter.notifyDataSetChanged();
            }
        });
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds all three selected lists, not only the one this dialog edited.
                refreshLists();
                dlg.dismiss();
            }
        });
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Example: templist holds three items with only the second ticked, so amSelectedList becomes
     * just that item. The other two lists are filled the same way.
     */
    private void refreshLists() {
        amSelectedList.clear();
        for (AudioEntity a : templist) {
            if (a.isIscheck()) {
                amSelectedList.add(a);
            }
        }
        ahSelectedList.clear();
        for (AudioEntity a : aList) {
            if (a.isIscheck()) {
                ahSelectedList.add(a);
            }
        }
        vSelectedList.clear();
        for (VideoEntity v : vlist) {
            if (v.isIschecked()) {
                vSelectedList.add(v);
            }
        }
        lv_mobile.setAdapter(new AudioItemAdapter(this, amSelectedList, this));
        // New adapters are built on every refresh, so each list view always shows the current
        // selection.
        lv_service.setAdapter(new HouTaiAudioItemAdapter(this, ahSelectedList, this, amSelectedList.size()));
        lv_video.setAdapter(new VideoItemAdapter(this, vSelectedList, this));
    }

    /**
     * A row's delete button, tagged "0_N" (phone audio), "1_N" (server audio) or "2_N" (video).
     */
    @Override
    public void click(View v) {
        // Example: tag "1_3" gives 3 after the underscore, and the leading 1 selects
        // ahSelectedList, so its fourth entry is unticked.
        String key = v.getTag().toString();
        int position = Integer.parseInt(key.substring(key.indexOf("_") + 1));
        if (key.startsWith("0")) {
            amSelectedList.get(position).setIscheck(false);
        } else if (key.startsWith("1")) {
            ahSelectedList.get(position).setIscheck(false);
        } else {
            vSelectedList.get(position).setIschecked(false);
        }
        // Rebuilding drops the unticked item from its selected list and its row disappears.
        refreshLists();
    }

    private void showLookDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        final Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_lookflag);
        final RadioGroup rg_look = (RadioGroup) window.findViewById(R.id.rg_look);
        // Pre-checks the current choice, so one button is always checked when OK reads it.
        rg_look.check(isOpen == 1 ? R.id.rdbtn_open : R.id.rdbtn_close);
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton checked = (RadioButton) window.findViewById(rg_look.getCheckedRadioButtonId());
                // Any checked button other than the open one maps to 2.
                isOpen = checked.getId() == R.id.rdbtn_open ? 1 : 2;
                txt_lookflag.setText(checked.getText());
                dlg.dismiss();
            }
        });
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    private void showPicturePopup() {
        View view = View.inflate(this, R.layout.item_popupwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_ins));
        view.findViewById(R.id.ll_popup).startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in_2));
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that the back key and touches outside can dismiss the
        // popup.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAtLocation(gv_image, Gravity.BOTTOM, 0, 0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button closes the popup first; the cancel button does nothing else.
                popup.dismiss();
                if (v.getId() == R.id.item_popupwindows_camera) {
                    photo();
                } else if (v.getId() == R.id.item_popupwindows_Photo) {
                    TestPicActivity.launch(AddCourseWareActivity.this, TestPicActivity.FLAG_PHOTO_RENZHENG);
                }
            }
        };
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(listener);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(listener);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(listener);
    }

    private void photo() {
        // The file is named by the current time in milliseconds under "myimage" on external
        // storage, and mkdirs creates that folder when missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        path = file.getPath();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture with fewer than 9 stored paths is kept. The path is decoded on
        // the next onResume.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && Bimp.drr.size() < 9) {
            Bimp.drr.add(path);
        }
    }

    private void save() {
        final String title = edt_name.getText().toString();
        String brief = edt_brief.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastView.showShort(this, "课件名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(brief)) {
            ToastView.showShort(this, "课件简介不能为空");
            return;
        }
        // The waiting dialog is closed in onFinished, which runs after both success and error.
        DialogTools.showWaittingDialog(this, 2);
        RequestParams param = new RequestParams(URLConstants.addcourseware);
        // Each picture path becomes one more "imagefile" part and each phone audio one more
        // "audiofile" part; server items are sent only as ids.
        for (String p : Bimp.drr) {
            param.addBodyParameter("imagefile", new File(p));
        }
        for (AudioEntity a : amSelectedList) {
            param.addBodyParameter("audiofile", new File(a.getAudioPath()));
        }
        String videos = "";
        for (VideoEntity v : vSelectedList) {
            // Example: selected video ids 4 and 7 give "4,7"; no selection sends an empty string.
            videos += (videos.length() == 0 ? "" : ",") + v.getId();
        }
        String audios = "";
        for (AudioEntity a : ahSelectedList) {
            audios += (audios.length() == 0 ? "" : ",") + a.getAudioId();
        }
        param.addBodyParameter("title", title);
        param.addBodyParameter("brief", brief);
        if (UserType.getInstance().getUserType() == 1) {
            param.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        } else {
            param.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
            param.addBodyParameter("organizationId", TeaCherInfo.getInstance().getOrgId());
        }
        param.addBodyParameter("lookFlag", isOpen + "");
        param.addBodyParameter("courseEntity.courseId", courseId);
        param.addBodyParameter("videos", videos);
        param.addBodyParameter("audios", audios);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("code") == 1) {
                        ToastView.showShort(AddCourseWareActivity.this, "添加成功");
                        clearPictures();
                        // Result code 100 carries the server's new courseWareId as "id" and the
                        // entered title.
                        setResult(100, new Intent().putExtra("id", json.getString("courseWareId")).putExtra("title", title));
                        finish();
                    } else {
                        ToastView.showShort(AddCourseWareActivity.this, "添加失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastView.showShort(AddCourseWareActivity.this, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                DialogTools.closeWaittingDialog();
            }
        });
    }

    /**
     * Bimp is static and shared with other screens; resetting max makes the next decode start from
     * the first path.
     */
    private void clearPictures() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
    }

    @Override
    public void onBackPressed() {
        // Pictures are discarded on every way out, so they do not carry over to the next form.
        clearPictures();
        super.onBackPressed();
    }

    public void backClick(View v) {
        clearPictures();
        finish();
    }

    /**
     * The chosen pictures and, while fewer than 9, an add cell; update decodes the paths added to
     * Bimp.drr since the last call.
     */
    private class GridAdapter extends BaseAdapter {

        public void update() {
            // Decoding runs on a worker thread; only the adapter refresh goes back to the UI
            // thread.
            new Thread(new Runnable() {
                public void run() {
                    // Bimp.max is the index of the next undecoded path. Example: 3 paths with max
                    // 1 decode paths 1 and 2 and leave max at 3.
                    while (Bimp.max < Bimp.drr.size()) {
                        try {
                            Bimp.bmp.add(Bimp.revitionImageSize(Bimp.drr.get(Bimp.max)));
                            Bimp.max += 1;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A path that fails to decode is removed instead of skipped, so the
                            // next path moves into the same index and the loop still ends.
                            Bimp.drr.remove(Bimp.max);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }

        @Override
        public int getCount() {
            // Pictures plus one add cell, capped at 9. Example: 3 pictures give 4 cells; 9
            // pictures give 9 cells and no add cell.
            return Bimp.bmp.size() < 9 ? Bimp.bmp.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AddCourseWareActivity.this, R.layout.item_published_grida, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            // The cell just past the last picture shows the add icon.
            if (position == Bimp.bmp.size()) {
                image.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {
                image.setImageBitmap(Bimp.bmp.get(position));
            }
            return convertView;
        }
    }
}
