/*
 * Wraps one MediaPlayer that a screen drives with playUrl, pause and stop. playUrl prepares the
 * URL and onPrepared starts playback. A timer ticking every second then has the main-thread
 * handler copy position and duration onto the seek bar and labels. Buffering moves the bar's
 * secondary progress, and completion resets the play button's background. stop ends the timer and
 * releases the player, after which mediaPlayer is null and ticks already queued do nothing.
 */
package com.torlanex.jgimaiqu.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Streams an audio URL and keeps the seek bar and the elapsed and total time labels in step with
 * it. Built on the main thread, so the player's callbacks and the label updates run there.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener {
	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private TextView txtStart;
	private TextView txtEnd;
	private Button btnPlay;
	private Timer mTimer = new Timer();

	/**
	 * Scales the position to the bar's range, e.g. max 100 and 30000 ms of 120000 gives 25;
	 * skipped while the duration is 0 or less.
	 */
	private Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				return;
			}
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			if (duration > 0) {
				skbProgress.setProgress(skbProgress.getMax() * position / duration);
				txtStart.setText(FormatHelper.formatDuration(position));
				txtEnd.setText(FormatHelper.formatDuration(duration));
			}
		}
	};

	public Player(SeekBar skbProgress, TextView txtStart, TextView txtEnd, Button btnPlay) {
		this.skbProgress = skbProgress;
		this.txtStart = txtStart;
		this.txtEnd = txtEnd;
		this.btnPlay = btnPlay;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		// Runs on the timer's thread, so it only posts a message. No tick is sent while paused or
		// while the seek bar is held, so the user's drag is not overwritten.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mediaPlayer != null && mediaPlayer.isPlaying() && !Player.this.skbProgress.isPressed()) {
					handleProgress.sendEmptyMessage(0);
				}
			}
		}, 0, 1000);
	}

	public void playUrl(String url) {
		try {
			// reset lets the same player take a new URL; prepare blocks until the stream can play,
			// and a failure is only logged.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void stop() {
		// The timer is cancelled first so no new ticks come for a released player.
		mTimer.cancel();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		// Fills the labels at once instead of waiting up to a second for the next tick.
		handleProgress.sendEmptyMessage(0);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		btnPlay.setBackgroundResource(R.drawable.play_bg);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		// bufferingProgress is a percentage, so with max 1000 a value of 40 marks 400.
		skbProgress.setSecondaryProgress(skbProgress.getMax() * bufferingProgress / 100);
	}
}
