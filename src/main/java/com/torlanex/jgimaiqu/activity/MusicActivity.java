/*
 * Plays one audio item that the caller hands over through a static field, which launch() sets
 * before it starts the activity. onCreate closes the screen at once if no item was set. Otherwise
 * it builds the controls and creates a Player bound to them. It then starts streaming on a
 * background thread from the base server URL joined with the item's path. The play/pause button
 * and the seek bar act directly on the player's mediaPlayer, and onDestroy stops the player.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.AudioEntity;
import com.torlanex.jgimaiqu.music.Player;

/**
 * 音频播放Activity
 */
public class MusicActivity extends BaseActivity {
	private TextView txt_mname = null;
	private ImageView img_back032 = null;
	private Button btn_playorpause = null;
	private SeekBar music_progress = null;
	private TextView txt_end = null;
	private TextView txt_start = null;
	private Player player;
	/**
	 * Static, so it carries the item from launch() into onCreate. It keeps its value after the
	 * screen closes, so a later start that does not go through launch() reuses the last item.
	 */
	private static AudioEntity mAudio = null;

	public static void launch(Context activity, AudioEntity audio) {
		Intent intent = new Intent(activity, MusicActivity.class);
		// NEW_TASK lets launch() start the screen from a context that is not an activity.
		// EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Must be assigned before startActivity so the new instance's onCreate finds it.
		mAudio = audio;
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A start without an item has nothing to play, so the screen closes before any layout or
		// player is created.
		if (mAudio == null) {
			finish();
			return;
		}
		overridePendingTransition(R.anim.push_right_in, R.anim.hold);
		setContentView(R.layout.detail_layout);
		App.getInstance().addActivity(this);
		initLayout();
	}

	private void initLayout() {
		txt_mname = (TextView) findViewById(R.id.txt_mname);
		img_back032 = (ImageView) findViewById(R.id.img_back032);
		btn_playorpause = (Button) findViewById(R.id.btn_playorpause);
		music_progress = (SeekBar) findViewById(R.id.music_progress);
		txt_end = (TextView) findViewById(R.id.txt_end);
		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_mname.setText(mAudio.getAudioName());
		img_back032.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Starts with the pause icon because playback begins automatically at the end of
		// initLayout.
		btn_playorpause.setBackgroundResource(R.drawable.pause_bg);
		btn_playorpause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The player is already assigned when this runs, because clicks are only delivered
				// after initLayout has returned.
				if (player.mediaPlayer.isPlaying()) {
					btn_playorpause.setBackgroundResource(R.drawable.play_bg);
					player.pause();
				} else {
					btn_playorpause.setBackgroundResource(R.drawable.pause_bg);
					new Thread(new Runnable() {
						@Override
						public void run() {
							player.mediaPlayer.start();
						}
					}).start();
				}
			}
		});
		// The player is given the seek bar, both time labels and the button.
		player = new Player(music_progress, txt_start, txt_end, btn_playorpause);
		music_progress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// The stream is opened off the main thread so that setting up the network source does not
		// block the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				player.playUrl(URLConstants.URL+mAudio.getAudioPath());
			}
		}).start();
	}

	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.hold, R.anim.push_right_out);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player = null;
		}
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Turns the bar position into a position within the track. For example, a duration of
			// 200000, a progress of 50 and a max of 100 give 200000*50/100 = 100000. Multiplying
			// before dividing keeps integer precision. This runs for every change, including ones
			// not made by the user, but the value is only applied when a touch ends.
			this.progress = player.mediaPlayer.getDuration() * progress
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks once, when the user lifts the finger, to the last position computed in
			// onProgressChanged.
			player.mediaPlayer.seekTo(progress);
		}
	}

}
