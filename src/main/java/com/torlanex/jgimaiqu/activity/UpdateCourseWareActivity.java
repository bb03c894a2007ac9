/*
 * Edits an existing course ware. It loads the record whose id arrives in the launching intent and
 * fills the title, brief, old images, old audio and old videos. The user can then drop old items,
 * add phone audio, server audio, server videos and new pictures, and all of it is posted back in
 * one multipart request. Loading chains two requests: the info reply starts getReleaseCourse,
 * which fills aList and vlist, the server pools that the pick dialogs offer. The dialogs toggle
 * check flags on shared entity objects and then post to mHandler, which rebuilds the matching
 * selected list. Row buttons reach click with a tag such as "v_2", and new pictures live in the
 * static Bimp lists that both exit paths clear.
 */
package com.torlanex.jgimaiqu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.torlanex.jgimaiqu.adapter.AudioCWItemAdapter;
import com.torlanex.jgimaiqu.adapter.AudioItemAdapter;
import com.torlanex.jgimaiqu.adapter.AudioxItemAdapter;
import com.torlanex.jgimaiqu.adapter.BusinessCulturexGridViewAdapter;
import com.torlanex.jgimaiqu.adapter.HouTaiAudioAdapter;
import com.torlanex.jgimaiqu.adapter.HouTaiAudioItemAdapter;
import com.torlanex.jgimaiqu.adapter.VideoAdapter;
import com.torlanex.jgimaiqu.adapter.VideoCWItemAdapter;
import com.torlanex.jgimaiqu.adapter.VideoItemAdapter;
import com.torlanex.jgimaiqu.adapter.VideoxItemAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.AudioEntity;
import com.torlanex.jgimaiqu.entitys.CourseWareEntity;
import com.torlanex.jgimaiqu.entitys.VideoEntity;
import com.torlanex.jgimaiqu.lecloud.PlayActivity;
import com.torlanex.jgimaiqu.utils.Bimp;
import com.torlanex.jgimaiqu.utils.FileUtils;
import com.torlanex.jgimaiqu.utils.ImageCount;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The only interface method implemented here is click(View), so every adapter callback arrives in
 * that one method, which tells the sources apart by the tag prefix.
 */
public class UpdateCourseWareActivity extends BaseActivity implements BusinessCulturexGridViewAdapter.Callbacki,
        VideoxItemAdapter.Callbackv, AudioxItemAdapter.Callbacka, AudioItemAdapter.Callback, HouTaiAudioItemAdapter.Callback1, VideoItemAdapter.Callback2 {
    private LinearLayout layout_updatecourseware_oldimage,ayout_updatecourseware_videos;
    private LinearLayout layout_updatecourseware_oldvoice;
    private GridView gv_updatecoursewareold;
    private ListViewForScrollView lv_courseware_voicelist,lv_udaptercourse_oldvoicelist,lv_udaptercourse_oldaudiuslist,lv_voicelisthoutai,lv_updatecourseware_videolist;
    private EditText edt_audatecourseware_name;
    private EditText edt_audatecourseware_brief;
    private TextView txt_updatecourse_lookflag;
    private Button btn_updatecourseware_moblie;//手机列表
    private Button btn_updatecourseware_service;//服务器列表
    private Button btn_updatecourseware_checkvideo;
    private Button btn_updatecourseware;
    /**
     * Read once in initView. The phone pick dialog toggles check flags on these same entities, and
     * case 1 of mHandler reads those flags back.
     */
    private List<AudioEntity> templist;//通过获取手机本地的Sd卡的音频mp3的文件信息
    /**
     * Audio already attached to the course ware, taken from the info reply. Rows are removed
     * through click "a", and the remaining ids lead the audios field on save.
     */
    private List<AudioEntity> audlist;
    /**
     * Videos already attached to the course ware, from the info reply. Rows are removed through
     * click "v", and the remaining ids lead the videos field on save.
     */
    private List<VideoEntity> vdlist;
    private BusinessCulturexGridViewAdapter bcga;
    private AudioxItemAdapter axid;
    private VideoxItemAdapter vxid;
    private Context mContext;
    private Intent intent;
    /**
     * Course ware id from the "courseid" extra. Being static, it is shared by every instance of
     * this activity.
     */
    private static String mCwid;
    private CourseWareEntity cware;// 课件的基本信息
    /**
     * Chooses the businessline value handed to the player. It stays false in this class, so "101"
     * is always sent.
     */
    private boolean IS_SAAS = false;
    private VideoCWItemAdapter mVcwAdapter = null;
    private AudioCWItemAdapter mAcwAdapter = null;
    /**
     * Replaced wholesale by getReleaseCourse. It starts empty, so the server audio button only
     * toasts until that reply has been parsed.
     */
    private List<AudioEntity> aList = new ArrayList<>();//后台的音频mp3文件数据
    private List<VideoEntity> vlist = new ArrayList<>();//后台的视频数据
    /**
     * Checked phone audio. These are uploaded as file parts under "audiofile", not as ids.
     */
    private List<AudioEntity> amSelectedList = new ArrayList<>();//选中的手机音频
    /**
     * Checked server audio. Their ids are appended after the old audio ids in the audios field.
     */
    private List<AudioEntity> ahSelectedList = new ArrayList<>();
    /**
     * Checked server videos. Their ids are appended after the old video ids in the videos field.
     */
    private List<VideoEntity> vSelectedList = new ArrayList<>();
    private AudioItemAdapter mAudioAdapter = null;
    private VideoItemAdapter mVideoAdapter = null;
    private GridAdapter adapter;
    private ArrayList<String> strimage = null;
    private GridView noScrollgridview;
    /**
     * Semicolon-joined paths of old images the user removed, sent as byDeleteImages. It is never
     * reset while the activity lives.
     */
    private String delectimg = "";
    /**
     * This field and the next two are reset and rebuilt on every save press, so a failed save
     * followed by a retry does not duplicate entries.
     */
    private String tempstrimg = "";
    private String tempstrv = "";
    private String tempstrau = "";
    /**
     * Text of the last radio button picked in the visibility dialog. It stays null until a radio
     * actually changes.
     */
    private String rdbStr = null;
    /**
     * lookFlag sent on save: 1 when the open option is picked, 2 for close, and 1 by default.
     */
    private int isOpen = 1;
    private AudioAdapter mAUAdapter;
    private HouTaiAudioAdapter hutaiAdapter;
    /**
     * Set to 1 when the phone audio dialog opens and to 2 for the server one.
     */
    private int isMob;
    private HouTaiAudioItemAdapter mhoutaiAudioAdapter = null;
    VideoAdapter mVIAdapter;
    /**
     * Created on the main thread with the activity, so its messages run there. what 1, 2 and 3
     * rebuild the phone audio, server audio and server video selections. Each case clears the
     * selected list and refills it from the check flags of its source list, so an item unchecked
     * in the dialog drops out too.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("过来的信息", msg.toString());
            switch (msg.what) {
                case 1:
                    amSelectedList.clear();
                    for (int i = 0; i < templist.size(); i++) {
                        if (templist.get(i).isIscheck()) {
                            amSelectedList.add(templist.get(i));
                        }
                    }
                    mAudioAdapter = new AudioItemAdapter(mContext, amSelectedList, UpdateCourseWareActivity.this);
                    lv_courseware_voicelist.setAdapter(mAudioAdapter);
                    // The server audio adapter takes the phone selection count as its fourth
                    // argument, so it is rebuilt whenever that count changes. If the count is zero
                    // the old adapter is kept.
                    if (amSelectedList.size()!=0) {
                        mhoutaiAudioAdapter = new HouTaiAudioItemAdapter(mContext, ahSelectedList, UpdateCourseWareActivity.this, amSelectedList.size());
                        lv_voicelisthoutai.setAdapter(mhoutaiAudioAdapter);
                    }
                    break;
                case 2:
                    ahSelectedList.clear();
                    for (int i = 0; i < aList.size(); i++) {
                        if (aList.get(i).isIscheck()) {
                            ahSelectedList.add(aList.get(i));
                        }
                    }
                    // Always rebuilt here, passing the current phone selection count alongside the
                    // server picks.
                    mhoutaiAudioAdapter = new HouTaiAudioItemAdapter(mContext,ahSelectedList,UpdateCourseWareActivity.this,amSelectedList.size());
                    lv_voicelisthoutai.setAdapter(mhoutaiAudioAdapter);
                    break;
                case 3:
                    vSelectedList.clear();
                    for (int i = 0;i<vlist.size();i++){
                       if (vlist.get(i).isIschecked()){
                           vSelectedList.add(vlist.get(i));
                       }
                    }
                    mVideoAdapter = new VideoItemAdapter(mContext,vSelectedList,UpdateCourseWareActivity.this);
                    lv_updatecourseware_videolist.setAdapter(mVideoAdapter);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 拍照结果
     */
    private static final int TAKE_PICTURE = 0;
    /**
     * Target file of the pending camera capture. photo() sets it, and onActivityResult adds it to
     * Bimp.drr when the capture returns OK.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apdatecouserware);
        App.getInstance().addActivity(this);
        mContext = this;
        // Must run before initDate. initDate attaches listeners to the buttons found here, and its
        // reply writes into these views.
        initView();
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a loader thread that decodes any Bimp.drr paths past Bimp.max. onActivityResult
        // runs before onResume, so a fresh camera shot is picked up here.
        adapter.update();
    }

    private void initView() {
        intent = getIntent();
        mCwid = intent.getStringExtra("courseid");
        // A single MediaStore query. The phone pick dialog lists exactly these entities for the
        // whole life of the activity.
        templist = getVoiceList();
        edt_audatecourseware_name = (EditText) findViewById(R.id.edt_audatecourseware_name);
        edt_audatecourseware_brief = (EditText) findViewById(R.id.edt_audatecourseware_brief);
        layout_updatecourseware_oldimage = (LinearLayout) findViewById(R.id.layout_updatecourseware_oldimage);
        ayout_updatecourseware_videos = (LinearLayout) findViewById(R.id.ayout_updatecourseware_videos);
        layout_updatecourseware_oldvoice = (LinearLayout) findViewById(R.id.layout_updatecourseware_oldvoice);
        gv_updatecoursewareold = (GridView) findViewById(R.id.gv_updatecoursewareold);
        noScrollgridview = (GridView) findViewById(R.id.gv_updatecourseware_uploadimage);
        lv_udaptercourse_oldvoicelist = (ListViewForScrollView) findViewById(R.id.lv_udaptercourse_oldvoicelist);
        lv_courseware_voicelist = (ListViewForScrollView) findViewById(R.id.lv_courseware_voicelist111);
        lv_voicelisthoutai = (ListViewForScrollView) findViewById(R.id.lv_courseware_houtaivoicelist);
        lv_updatecourseware_videolist = (ListViewForScrollView) findViewById(R.id.lv_updatecourseware_videolist);
        lv_udaptercourse_oldaudiuslist = (ListViewForScrollView) findViewById(R.id.lv_udaptercourse_oldaudiuslist);
        txt_updatecourse_lookflag = (TextView) findViewById(R.id.txt_updatecourse_lookflag);
        btn_updatecourseware_moblie = (Button) findViewById(R.id.btn_updatecourseware_moblie);
        btn_updatecourseware_service = (Button) findViewById(R.id.btn_updatecourseware_service);
        btn_updatecourseware_checkvideo = (Button) findViewById(R.id.btn_updatecourseware_checkvideo);
        btn_updatecourseware = (Button) findViewById(R.id.btn_updatecourseware);
        // A transparent selector removes the pressed highlight from the picture cells.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(mContext);
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The grid has one extra cell after the last bitmap, which acts as the add button.
                // With 3 bitmaps, positions 0 to 2 open PhotoActivity with that index and position
                // 3 opens the picture source popup.
                if (position == Bimp.bmp.size()) {
                    // The popup shows itself from its constructor, so no reference to it is kept.
                    new UpdateCourseWareActivity.PopupWindows(UpdateCourseWareActivity.this, noScrollgridview);
                } else {
                    Intent intent = new Intent(UpdateCourseWareActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the info request, then wires the buttons right away without waiting for the reply.
     * That is why the save handler checks cware and the pick buttons check for empty pools.
     */
    private void initDate() {
        RequestParams param = new RequestParams(URLConstants.courseWareInfo);
        // String concatenation turns a missing id into the text "null" rather than failing here.
        param.addBodyParameter("courseWareId", "" + mCwid);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cancelledException) {
                System.out.println("课件信息==onCancelled--" + cancelledException.toString());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("课件信息==onError--" + throwable.toString());
            }

            @Override
            public void onFinished() {
                System.out.println("课件信息==onFinished--");
            }

            @Override
            public void onSuccess(String s) {
                System.out.println("课件信息==onSuccess--" + s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A code of 1 marks success. Any other code only toasts, and a JSON parse
                    // failure is only printed.
                    if (jsonObject.getInt("code") == 1) {//返回成功了
                        Gson gosn = new Gson();
                        cware = gosn.fromJson(jsonObject.getString("courseWareEntity"), CourseWareEntity.class);
                        // Requests the server audio and video pools as soon as the course id is
                        // known. Until that reply lands, the pick buttons find empty lists and
                        // toast.
                        getReleaseCourse(cware.getCourseId());
                        edt_audatecourseware_name.setText(cware.getTitle().toString());
                        edt_audatecourseware_brief.setText(cware.getBrief());
                        // Images arrive as one semicolon-separated string, for example
                        // "a.jpg;b.jpg", which gives two grid entries. An empty string hides the
                        // old image panel instead.
                        if (TextUtils.isEmpty(cware.getImages().toString())) {
                            layout_updatecourseware_oldimage.setVisibility(View.GONE);
                        } else {
                            layout_updatecourseware_oldimage.setVisibility(View.VISIBLE);
                            String[] image = cware.getImages().toString().split(";");
                            strimage = new ArrayList<>();
                            for (int i = 0; i < image.length; i++) {
                                strimage.add(image[i]);
                            }
                            bcga = new BusinessCulturexGridViewAdapter(mContext, strimage, UpdateCourseWareActivity.this);
                            gv_updatecoursewareold.setAdapter(bcga);
                            // Records how many old images remain. click "i" updates it after each
                            // removal, and both exit paths reset it to 0.
                            ImageCount.getInstance().saveImageCount(strimage.size());
                        }
                        audlist = cware.getAudioList();
                        // Only a null list hides the old audio panel. An empty, non-null list
                        // shows the panel with no rows.
                        if (audlist == null) {
                            layout_updatecourseware_oldvoice.setVisibility(View.GONE);
                        } else {
                            layout_updatecourseware_oldvoice.setVisibility(View.VISIBLE);
                            axid = new AudioxItemAdapter(mContext, audlist, UpdateCourseWareActivity.this);
                            lv_udaptercourse_oldvoicelist.setAdapter(axid);
                        }
                        lv_udaptercourse_oldvoicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Plays the entry at the tapped position of cware's audio list in
                                // MusicActivity.
                                MusicActivity.launch(mContext,cware.getAudioList().get(position));
                            }
                        });
                        // The panel is made visible in both branches. Only a non-null list gets an
                        // adapter and a tap handler.
                        if (cware.getVideoList() == null) {
                            ayout_updatecourseware_videos.setVisibility(View.VISIBLE);
                        } else {
                            ayout_updatecourseware_videos.setVisibility(View.VISIBLE);
                            vdlist = cware.getVideoList();
                            vxid = new VideoxItemAdapter(mContext, vdlist, UpdateCourseWareActivity.this);
                            lv_udaptercourse_oldaudiuslist.setAdapter(vxid);
                            lv_udaptercourse_oldaudiuslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Builds the player arguments as one Bundle stored under the
                                    // "data" extra. The identifying keys come from App constants
                                    // and the tapped video's unique id.
                                    Intent intent = new Intent(mContext, PlayActivity.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putInt("playMode", 10000);
                                    mBundle.putString("uuid", App.KEY_PLAY_UUID);
                                    mBundle.putString("vuid", cware.getVideoList().get(position).getVideoUnique());// 视频id
                                    mBundle.putString("checkCode", "");
                                    mBundle.putString("payname", "0");
                                    mBundle.putString("userkey", App.KEY_PLAY_USERKEY);
                                    mBundle.putString("businessline", IS_SAAS ? "120" : "101");
                                    mBundle.putBoolean("hasSkin", true);
                                    intent.putExtra("data", mBundle);
                                    startActivity(intent);
                                }
                            });

                        }
                    } else {
                        ToastView.showShort(mContext, "获取课件信息失败，请重试");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        btn_updatecourseware_moblie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The emptiness check runs a fresh MediaStore query, but the dialog shows templist
               // from initView.
               if (getVoiceList()==null||getVoiceList().size()==0){
                   ToastView.showShort(mContext,"手机上暂时没有音频文件");
               }else {
                   isMob=1;
                   showAudioDialog(templist,1);
               }
            }
        });
        btn_updatecourseware_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filled by getReleaseCourse. The null check also covers a reply whose list parsed
                // to null.
                if (aList==null||aList.size()==0){
                    ToastView.showShort(mContext,"暂时没有音频文件，请到后台上传");
                }else {
                    isMob=2;
                    showAudioDialog(aList,2);
                }
            }
        });
        btn_updatecourseware_checkvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vlist==null||vlist.size()==0){
                    ToastView.showShort(mContext,"暂时没有视频文件，请到后台上传");
                }else {
                    showVideoDialog(vlist);
                }
            }
        });
        txt_updatecourse_lookflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLookDialog();
            }
        });
        btn_updatecourseware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting dialog opens first and is closed again on each validation exit
                // below.
                DialogTools.showWaittingDialog(mContext, 5);
                if (TextUtils.isEmpty(edt_audatecourseware_name.getText().toString())) {
                    ToastView.showShort(getApplicationContext(), "课件名称不能为空");
                    DialogTools.closeWaittingDialog();
                } else if (TextUtils.isEmpty(edt_audatecourseware_brief.getText().toString())) {
                    ToastView.showShort(getApplicationContext(), "课件简介不能为空");
                    DialogTools.closeWaittingDialog();
                } else if (cware == null) {
                    ToastView.showShort(getApplicationContext(), "获取课件信息失败，请重试");
                    DialogTools.closeWaittingDialog();
                } else {
                    RequestParams param = new RequestParams(URLConstants.updateCourseWare);
                    // 每次提交重新拼接
                    tempstrimg = "";
                    tempstrv = "";
                    tempstrau = "";
                    String Str;
                    // New pictures are sent as files. Each Bimp.drr path is cut to its base name,
                    // and FileUtils.SDPATH + name + ".JPEG" is uploaded. For example,
                    // ".../myimage/123.jpg" gives Str "123". Each path needs a dot after its last
                    // slash, or substring throws.
                    for (int i = 0; i < Bimp.drr.size(); i++) {
                        Str = Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1, Bimp.drr.get(i).lastIndexOf("."));
                        param.addBodyParameter("imagefile", new File(FileUtils.SDPATH + Str + ".JPEG"));
                    }
                    // The remaining old images are joined back in the format the info reply used,
                    // so [a, b] becomes "a;b".
                    if (strimage != null) {
                        for (int i = 0; i < strimage.size(); i++) {
                            if (i == 0) {
                                tempstrimg += strimage.get(i);
                            } else {
                                tempstrimg = tempstrimg + ";" + strimage.get(i);
                            }
                        }
                    }
                    // Video ids are comma-joined, old ones first and then new picks. Old [7, 9]
                    // plus picked [12] gives "7,9,12".
                    if (vdlist!=null){
                        for (int m = 0;m<vdlist.size();m++){
                            if (m==0){
                                tempstrv+= vdlist.get(m).getId();
                            }else {
                                tempstrv = tempstrv+","+vdlist.get(m).getId();
                            }
                        }
                    }
                    if (vSelectedList != null) {
                        for (int n = 0; n < vSelectedList.size(); n++) {
                            // This checks the length rather than the index, so with no old videos
                            // left the first pick starts the string without a leading comma.
                            if (tempstrv.length() == 0) {
                                tempstrv += vSelectedList.get(n).getId();
                            } else {
                                tempstrv = tempstrv + ","+vSelectedList.get(n).getId();
                            }
                        }
                    }
                    // Audio ids are built the same way as the video ids: old ones first, then the
                    // server picks, comma-joined.
                    if (audlist!=null){
                        for (int b = 0;b<audlist.size();b++){
                            if (b==0){
                                tempstrau+= audlist.get(b).getAudioId();
                            }else {
                                tempstrau = "" + tempstrau+","+audlist.get(b).getAudioId();
                            }
                        }
                    }
                    if (ahSelectedList != null) {
                        for (int n = 0; n < ahSelectedList.size(); n++) {
                            if (tempstrau.length() == 0) {
                                tempstrau += ahSelectedList.get(n).getAudioId();
                            } else {
                                tempstrau = tempstrau + ","+ahSelectedList.get(n).getAudioId();
                            }
                        }
                    }
                    // Phone audio is uploaded as file parts rather than ids, one part per selected
                    // file.
                    for (int i = 0; i < amSelectedList.size(); i++) {
                        param.addBodyParameter("audiofile", new File(amSelectedList.get(i).getAudioPath()));
                    }
                    param.addBodyParameter("title", edt_audatecourseware_name.getText().toString());
                    param.addBodyParameter("brief", edt_audatecourseware_brief.getText().toString());
                    param.addBodyParameter("courseWareId", "" + mCwid);
                    param.addBodyParameter("images", tempstrimg);
                    param.addBodyParameter("byDeleteImages", delectimg);
                    // User type 1 sends only its organization id. Any other type sends the teacher
                    // id and that teacher's organization id.
                    if (UserType.getInstance().getUserType() == 1) {
                        param.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
                    } else {
                        param.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
                        param.addBodyParameter("organizationId", TeaCherInfo.getInstance().getOrgId());
                    }
                    param.addBodyParameter("lookFlag", isOpen + "");
                    // cware is only assigned once the info request returns code 1. Saving is
                    // refused above until then.
                    param.addBodyParameter("courseEntity.courseId", cware.getCourseId());
                    param.addBodyParameter("videos", tempstrv);
                    param.addBodyParameter("audios",tempstrau);
                    x.http().post(param, new Callback.CommonCallback<String>() {
                        @Override
                        public void onCancelled(CancelledException cancelledException) {
                            DialogTools.closeWaittingDialog();
                            ToastView.showShort(mContext, "修改失败，请重试");
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            DialogTools.closeWaittingDialog();
                            ToastView.showShort(mContext, "修改失败，请重试");
                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject json = new JSONObject(s);
                                if (json.getInt("code") == 1) {
                                    ToastView.showShort(mContext, "修改成功了");
                                    // On success, backClick clears the static picture state and
                                    // finishes. It ignores its View argument, so null is fine.
                                    backClick(null);
                                } else {
                                    ToastView.showShort(mContext, "修改失败，请重试");
                                }
                                DialogTools.closeWaittingDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the server video pool in a dialog. Taps toggle isIschecked directly on the pool's
     * entities, so the flags survive a cancel and are read again by case 3 on a later OK.
     */
    public void showVideoDialog(final List<VideoEntity> videoList) {
        mVIAdapter = new VideoAdapter(mContext, videoList);
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_mobile);
        ListView lv_cvoice = (ListView) window.findViewById(R.id.lv_cvoice);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        TextView txt_mob = (TextView) window.findViewById(R.id.txt_mob);//对话框标题
        txt_mob.setText("请选择视频频课件");
        lv_cvoice.setAdapter(mVIAdapter);
        // Several rows can still end up checked, because the toggle below works on entity flags,
        // not on the list's choice state.
        lv_cvoice.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_cvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (videoList.get(position).isIschecked()) {
                    videoList.get(position).setIschecked(false);
                } else {
                    videoList.get(position).setIschecked(true);
                }
                mVIAdapter.notifyDataSetChanged();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK rebuilds the selection. Cancel just closes, leaving any toggled flags on
                // vlist.
                mHandler.sendEmptyMessage(3);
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
     * Columns 0 to 3 follow the projection order: id, display name, file path and size. A null
     * cursor yields an empty list, and the cursor is closed once it has been read.
     */
    private List<AudioEntity> getVoiceList() {
        List<AudioEntity> aList = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE};
        Cursor cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            AudioEntity voice = new AudioEntity();
            voice.setAudioId(cursor.getString(0));
            voice.setAudioName(cursor.getString(1));
            voice.setAudioPath(cursor.getString(2));
            voice.setAudioSize(cursor.getString(3));
            aList.add(voice);
        }
        if (cursor != null) {
            cursor.close();
        }
        return aList;
    }
    /**
     * Fetches the server video and audio pools for the course and replaces vlist and aList
     * wholesale. Selections made before a reply refer to the old objects.
     */
    private void getReleaseCourse(String cid) {
        RequestParams param = new RequestParams(URLConstants.toReleaseCourseWarePage);
        param.addBodyParameter("courseId", cid);
        // This uses the same user type split as the save request.
        if (UserType.getInstance().getUserType() == 1) {
            param.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        } else {
            param.addBodyParameter("organizationId", TeaCherInfo.getInstance().getOrgId());
            param.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
        }
        x.http().post(param, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cancelledException) {
                System.out.println("获取音视频列表==onCancelled--" + cancelledException.toString());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("获取音视频列表==onError--" + throwable.toString());
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onFinished() {
                System.out.println("获取音视频列表==onFinished--");
            }

            @Override
            public void onSuccess(String s) {
                System.out.println("获取音视频列表==onSuccess--" + s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 1) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<VideoEntity>>() {
                        }.getType();
                        List<VideoEntity> videoList = gson.fromJson(jsonObject.getString("videoList"), type);
                        vlist = videoList;
                        Type type2 = new TypeToken<List<AudioEntity>>() {
                        }.getType();
                        List<AudioEntity> audioList = gson.fromJson(jsonObject.getString("audioList"), type2);
                        aList = audioList;
                    } else {
                        ToastView.showShort(mContext, "获取获取音视频列表失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * type 1 lists phone audio with AudioAdapter, and any other value lists server audio with
     * HouTaiAudioAdapter. Both toggle isIscheck on the passed list, and OK posts what 1 or 2 to
     * mHandler. Cancel leaves the toggled flags in place.
     */
    private void showAudioDialog(final List<AudioEntity> audioList, final int type) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_mobile);
        ListView lv_cvoice = (ListView) window.findViewById(R.id.lv_cvoice);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        TextView txt_mob = (TextView) window.findViewById(R.id.txt_mob);
        txt_mob.setText("请选择音频频课件");
        if (type == 1) {
            mAUAdapter = new AudioAdapter(mContext, audioList);
            lv_cvoice.setAdapter(mAUAdapter);
            lv_cvoice.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv_cvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (audioList.get(position).isIscheck()) {
                        audioList.get(position).setIscheck(false);
                    } else {
                        audioList.get(position).setIscheck(true);
                    }
                    mAUAdapter.notifyDataSetChanged();
                }
            });
        } else {
            hutaiAdapter = new HouTaiAudioAdapter(mContext, audioList);
            lv_cvoice.setAdapter(hutaiAdapter);
            lv_cvoice.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv_cvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (audioList.get(position).isIscheck()) {
                        audioList.get(position).setIscheck(false);
                    } else {
                        audioList.get(position).setIscheck(true);
                    }
                    hutaiAdapter.notifyDataSetChanged();
                }
            });
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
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
     * isOpen changes through the radio listener. If nothing was picked, OK writes the close
     * option's text to the label and sets isOpen to 2 to match it.
     */
    private void showLookDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_lookflag);
        RadioGroup rg_look = (RadioGroup) window.findViewById(R.id.rg_look);
        final RadioButton rdbtn_close = (RadioButton) window.findViewById(R.id.rdbtn_close);
        final RadioButton rdbtn_open = (RadioButton) window.findViewById(R.id.rdbtn_open);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        rg_look.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkid) {
                // The close option maps to isOpen 2 and the open option to 1.
                if (checkid == rdbtn_close.getId()) {
                    rdbStr = rdbtn_close.getText().toString();
                    isOpen = 2;
                } else if (checkid == rdbtn_open.getId()) {
                    rdbStr = rdbtn_open.getText().toString();
                    isOpen = 1;
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rdbStr is a field, so reopening the dialog and pressing OK without a change
                // keeps the earlier choice for the label.
                if (TextUtils.isEmpty(rdbStr)) {
                    txt_updatecourse_lookflag.setText("" + rdbtn_close.getText().toString());
                    isOpen = 2;
                } else {
                    txt_updatecourse_lookflag.setText("" + rdbStr);
                }

                dlg.dismiss();
            }
        });
        // Cancel does not undo isOpen, which the radio listener has already changed.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }
    /**
     * Tags have the form prefix_position, split at the first underscore, so "v_2" gives tage "v"
     * and position 2. The prefixes are: i old image, v old video, a old audio, 0 picked phone
     * audio, 1 picked server audio, 2 picked server video.
     */
    @Override
    public void click(View v) {
        String key = v.getTag().toString();
        int i = key.indexOf("_");
        String tage = key.substring(0, i);
        int position = Integer.parseInt(key.substring(i+1));
        Log.e("接收到接口回调的结果",tage+"====="+position);
        switch (tage){
            case "i":
                // The removed path is appended to delectimg. Deleting "a" and then "c" gives
                // "a;c".
                if (delectimg.equals("")) {
                    delectimg += strimage.get(position);
                } else {
                    delectimg = delectimg + ";" + strimage.get(position);
                }
                strimage.remove(position);
                bcga.notifyDataSetChanged();
                ImageCount.getInstance().saveImageCount(strimage.size());
                break;
            case "v":
                vdlist.remove(position);
                vxid.notifyDataSetChanged();
                break;
            case "a":
                audlist.remove(position);
                axid.notifyDataSetChanged();
                break;
            case "0":
                // The entity is unchecked before removal, so the pick dialog shows it unchecked
                // and the next OK does not add it back. Cases 1 and 2 do the same.
                amSelectedList.get(position).setIscheck(false);
                amSelectedList.remove(amSelectedList.get(position));
                mAudioAdapter.notifyDataSetChanged();
                // The server audio adapter is rebuilt with the new phone count, except when that
                // count has fallen to 0.
                if (amSelectedList.size()!=0) {
                    mhoutaiAudioAdapter = new HouTaiAudioItemAdapter(mContext, ahSelectedList, UpdateCourseWareActivity.this,amSelectedList.size());
                    lv_voicelisthoutai.setAdapter(mhoutaiAudioAdapter);
                }
                break;
            case "1":
                ahSelectedList.get(position).setIscheck(false);
                ahSelectedList.remove(ahSelectedList.get(position));
                mhoutaiAudioAdapter.notifyDataSetChanged();
                break;
            case "2":
                vSelectedList.get(position).setIschecked(false);
                vSelectedList.remove(vSelectedList.get(position));
                mVideoAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    /**
     * 拍照
     */
    public void photo() {
        // The capture is written to external storage under /myimage/, named by the current
        // millisecond count. path is stored before launching so onActivityResult can add it, and
        // request code 0 matches TAKE_PICTURE.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A cancelled capture adds nothing. New paths are capped at 9. The path is only
                // decoded when onResume calls adapter.update().
                if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
                    Bimp.drr.add(path);
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;
        public boolean isShape() {
            return shape;
        }
        public void setShape(boolean shape) {
            this.shape = shape;
        }
        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        public void update() {
            loading();
        }
        @Override
        public int getCount() {
            // The extra cell is the add button.
            return (Bimp.bmp.size() + 1);
        }
        @Override
        public Object getItem(int arg0) {
            return null;
        }
        @Override
        public long getItemId(int arg0) {
            return 0;
        }
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        public int getSelectedPosition() {
            return selectedPosition;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused));
                // With 9 bitmaps the add cell sits at position 9 and is hidden. This matches the
                // 9-path cap in onActivityResult.
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.bmp.get(position));
            }
            return convertView;
        }
        public class ViewHolder {
            public ImageView image;
        }
        /**
         * Created along with the adapter on the main thread, so the loader thread's messages
         * refresh the grid there.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * The worker thread decodes each Bimp.drr path from index Bimp.max onward. For each path
         * it adds the bitmap to Bimp.bmp, saves it under its base name, advances max and posts a
         * refresh. For example, 3 paths with max 1 decode indices 1 and 2, then a final refresh is
         * sent and the loop exits.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.drr.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                String path = Bimp.drr.get(Bimp.max);
                                System.out.println(path);
                                Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.bmp.add(bm);
                                String newStr = path.substring(
                                        path.lastIndexOf("/") + 1,
                                        path.lastIndexOf("."));
                                FileUtils.saveBitmap(bm, "" + newStr);
                                Bimp.max += 1;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (IOException e) {

                                e.printStackTrace();
                                Bimp.max += 1;
                            }
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same cleanup as backClick: it empties the static picture lists, resets
        // max, deletes the FileUtils directory and zeroes ImageCount, so later screens start with
        // no pictures.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Bimp.bmp.clear();
            Bimp.drr.clear();
            Bimp.max = 0;
            FileUtils.deleteDir();
            finish();
            ImageCount.getInstance().saveImageCount(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public void backClick(View v) {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        FileUtils.deleteDir();
        ImageCount.getInstance().saveImageCount(0);
        finish();
    }

    /**
     * A full-screen popup anchored at the bottom with camera, album and cancel buttons. It shows
     * itself as soon as it is constructed.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View .inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable together with focusable and outside-touchable lets a tap
            // outside the content dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each choice closes the popup after starting its action. The camera path
                    // later comes back through onActivityResult.
                    photo();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TestPicActivity.launch(UpdateCourseWareActivity.this, TestPicActivity.FLAG_PHOTO_RENZHENG);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }
}
