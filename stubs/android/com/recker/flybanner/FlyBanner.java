// Stand-in for the FlyBanner view library (not served by any registry): a small working replacement that
// shows the image URLs it is given, turns to the next one every few seconds and reports a tap by position.
package com.recker.flybanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class FlyBanner extends FrameLayout {
	private static final long TURN_DELAY_MS = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ImageView> imageViews = new ArrayList<>();
	private int currentPosition;
	private OnItemClickListener onItemClickListener;
	private boolean attached;

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 1) {
				show((currentPosition + 1) % imageViews.size());
				handler.postDelayed(this, TURN_DELAY_MS);
			}
		}
	};

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public FlyBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null && !imageViews.isEmpty()) {
					onItemClickListener.onItemClick(currentPosition);
				}
			}
		});
	}

	public void setImagesUrl(List<String> urls) {
		handler.removeCallbacks(turnTask);
		removeAllViews();
		imageViews.clear();
		for (String url : urls) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			x.image().bind(imageView, url);
			imageViews.add(imageView);
		}
		show(0);
		startTurning();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	private void show(int position) {
		currentPosition = position;
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
		}
	}

	private void startTurning() {
		handler.removeCallbacks(turnTask);
		if (imageViews.size() > 1 && attached) {
			handler.postDelayed(turnTask, TURN_DELAY_MS);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		startTurning();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		handler.removeCallbacks(turnTask);
		super.onDetachedFromWindow();
	}
}
