/*
 * Shows one course ware item. It reads the id from the launching Intent, posts it to the course
 * ware info endpoint with xUtils, and fills a title, a brief text, an image grid, a video list and
 * an audio list from the reply. onCreate must store the id before initLayout runs, because
 * initLayout binds the views and at once starts the request. The reply is parsed in two steps:
 * org.json reads the numeric code, then Gson maps the courseWareEntity field into
 * CourseWareEntity. A waiting dialog opens before the post and is closed on success, parse
 * failure, error or cancel, and rows in the video and audio lists open the matching player screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.AudioCWItemAdapter;
import com.torlanex.jgimaiqu.adapter.GridViewAdapter;
import com.torlanex.jgimaiqu.adapter.VideoCWItemAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.CourseWareEntity;
import com.torlanex.jgimaiqu.lecloud.PlayActivity;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.GridViewForScrollView;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CourseWareInfoActivity extends BaseActivity {

    /**
     * Same object as this, kept so the anonymous listeners and callbacks can pass the activity as
     * a Context.
     */
    private CourseWareInfoActivity mContext=null;
    private TextView txt_cw_title=null,txt_cw_content=null;
    private GridViewForScrollView gv_cw_img=null;
    private ListViewForScrollView lv_cw_video=null;
    private ListViewForScrollView lv_cw_audio=null;

    /**
     * Read from the "cwid" extra in onCreate, so each instance keeps its own id. If it is null,
     * ""+mCwid posts the text "null".
     */
    private String mCwid=null;
    private ImageView img_back014=null;
    private GridViewAdapter mImgAdapter=null;
    private VideoCWItemAdapter mVcwAdapter=null;
    private AudioCWItemAdapter mAcwAdapter=null;

    private boolean IS_SAAS = false;
    /**
     * Wrapping sections for the image, video and audio lists; each is hidden when the reply
     * carries no matching data.
     */
    private RelativeLayout     rlayout_cw_img=null,rlayout_cw_video=null,rlayout_cw_audio=null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursewareinfo);

        mContext=this;
        App.getInstance().addActivity(this);
        // Must run before initLayout, since the request started there sends this id.
        mCwid=getIntent().getStringExtra("cwid");
        initLayout();
    }

    /**
     * The course ware id travels in the Intent as the "cwid" extra.
     */
    public static void launch(Context activity, String cwid) {
        Intent intent = new Intent(activity, CourseWareInfoActivity.class);
        intent.putExtra("cwid", cwid);
        activity.startActivity(intent);
    }


    /**
     * Binds every view and wires the back arrow to finish; the fetch starts last, so that every
     * field the callback writes into is already set.
     */
    private void initLayout(){
        txt_cw_title=(TextView) findViewById(R.id.txt_cw_title);
        txt_cw_content=(TextView) findViewById(R.id.txt_cw_content);
        gv_cw_img=(GridViewForScrollView) findViewById(R.id.gv_cw_img);
        lv_cw_video=(ListViewForScrollView) findViewById(R.id.lv_cw_video);
        lv_cw_audio=(ListViewForScrollView) findViewById(R.id.lv_cw_audio);
        rlayout_cw_audio=(RelativeLayout) findViewById(R.id.rlayout_cw_audio);
        rlayout_cw_img=(RelativeLayout) findViewById(R.id.rlayout_cw_img);
        rlayout_cw_video=(RelativeLayout) findViewById(R.id.rlayout_cw_video);
        img_back014=(ImageView) findViewById(R.id.img_back014);

        img_back014.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        getCourserWareInfo();
    }

    private void getCourserWareInfo(){
        // Opened here and closed by onSuccess, onError and onCancelled; onFinished does not close
        // it, so each of those paths closes it itself.
        DialogTools.showWaittingDialog(mContext,1);


        RequestParams param=new RequestParams(URLConstants.courseWareInfo);
        param.addBodyParameter("courseWareId",""+mCwid);
        x.http().post(param, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // getInt throws JSONException if code is missing or not numeric, which lands
                    // in the catch below; only 1 counts as success, and any other value shows the
                    // failure toast.
                    int code=jsonObject.getInt("code");
                    if(1==code){
                        Gson gosn=new Gson();
                        // The entity sits under courseWareEntity and is parsed separately by Gson;
                        // it is final so the click listeners below can read its lists when a row
                        // is tapped.
                        final CourseWareEntity cware=gosn.fromJson(jsonObject.getString("courseWareEntity"),CourseWareEntity.class);

                        txt_cw_title.setText(cware.getTitle().toString());
                        txt_cw_content.setText(cware.getBrief());

                        // A null video list hides the whole section; an empty but non-null list
                        // keeps it visible with no rows.
                        if(cware.getVideoList()==null){
                            rlayout_cw_video.setVisibility(View.GONE);
                        }else {
                            rlayout_cw_video.setVisibility(View.VISIBLE);
                            mVcwAdapter=new VideoCWItemAdapter(mContext, cware.getVideoList());
                            lv_cw_video.setAdapter(mVcwAdapter);
                        // The row position indexes straight into the entity's video list, which
                        // lines up with the rows because the adapter was built from that same
                        // list.
                        lv_cw_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                                // PlayActivity receives all its settings in one Bundle under the
                                // "data" extra; uuid, userkey and pu come from constants on App,
                                // and vuid is the tapped video's unique id.
                                Intent intent = new Intent(mContext, PlayActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putInt("playMode", 10000);
                                mBundle.putString("uuid", App.KEY_PLAY_UUID);
                                mBundle.putString("vuid", cware.getVideoList().get(position).getVideoUnique());
                                mBundle.putString("checkCode", "");
                                mBundle.putString("payname", "0");
                                mBundle.putString("userkey", App.KEY_PLAY_USERKEY);
                                mBundle.putString("pu", App.KEY_PLAY_PU);
                                mBundle.putBoolean("pano", false);
                                mBundle.putBoolean("hasSkin", true);
                                intent.putExtra("data", mBundle);
                                CourseWareInfoActivity.this.startActivity(intent);
                            }
                        });
                        }

                        if(cware.getAudioList()==null){
                            rlayout_cw_audio.setVisibility(View.GONE);
                        }else {
                            rlayout_cw_audio.setVisibility(View.VISIBLE);
                            mAcwAdapter=new AudioCWItemAdapter(mContext, cware.getAudioList());
                            lv_cw_audio.setAdapter(mAcwAdapter);
                        }
                        // Set whether or not an audio list exists; without an adapter the list has
                        // no rows to tap. A tap passes the tapped audio item itself to
                        // MusicActivity.
                        lv_cw_audio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int position, long arg3) {
                                MusicActivity.launch(mContext, cware.getAudioList().get(position));
                            }
                        });


                        // getImages holds entries joined by semicolons. For example, "a;b" splits
                        // into two grid cells, and "a;b;" also gives two, because split drops
                        // trailing empty parts. An empty string hides the image section.
                        if(!TextUtils.isEmpty(cware.getImages().toString())){
                            rlayout_cw_img.setVisibility(View.VISIBLE);
                            String[] image= cware.getImages().toString().split(";");
                            List<String> mlist=new ArrayList<>();
                            for (int i=0;i<image.length;i++){
                                mlist.add(image[i]);
                            }
                            mImgAdapter=new GridViewAdapter(mContext, mlist);
                            gv_cw_img.setAdapter(mImgAdapter);
                        }else {
                            rlayout_cw_img.setVisibility(View.GONE);
                        }
                        DialogTools.closeWaittingDialog();
                    }else {
                        ToastView.showShort(mContext,"获取课件信息失败，请重试");
                    }
                    // Runs after both branches, so the dialog also closes when code is not 1.
                    DialogTools.closeWaittingDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogTools.closeWaittingDialog();
                    ToastView.showShort(mContext,"获取课件信息失败，请重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server failures only close the dialog, with no message, leaving the
                // fields as the layout set them.
                DialogTools.closeWaittingDialog();
            }

            @Override
            public void onCancelled(CancelledException e) {
                DialogTools.closeWaittingDialog();
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 返回
     * @param view
     */
    public void backClick(View view){finish();}
}
