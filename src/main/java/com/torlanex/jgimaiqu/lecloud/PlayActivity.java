package com.torlanex.jgimaiqu.lecloud;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.constant.URLConstants;

/**
 * Plays a course ware video on the LeCloud player stand-in. The LeCloud player is not rebuilt: the
 * video that the "data" Bundle names by "vuid" is played from the backend with a VideoView.
 */
public class PlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(URLConstants.URL + data.getString("vuid")));
        videoView.start();
    }
}
