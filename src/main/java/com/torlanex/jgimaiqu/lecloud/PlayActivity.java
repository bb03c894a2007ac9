package com.torlanex.jgimaiqu.lecloud;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.utils.ToastView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Plays a course ware video on the LeCloud player stand-in. The LeCloud player is not rebuilt: the
 * video that the "data" Bundle names by "vuid" is looked up on URLConstants.videoInfo and its
 * videoPath is played from the backend with a VideoView.
 */
public class PlayActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        RequestParams param = new RequestParams(URLConstants.videoInfo);
        param.addBodyParameter("videoUnique", getIntent().getBundleExtra("data").getString("vuid"));
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("code") == 1) {
                        videoView.setVideoURI(Uri.parse(URLConstants.URL + json.getString("videoPath")));
                        videoView.start();
                    } else {
                        ToastView.showShort(PlayActivity.this, "获取视频失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastView.showShort(PlayActivity.this, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
