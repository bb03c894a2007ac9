/*
 * Loads the picture once in onCreate and makes the view square after layout. On 确定 it cuts the
 * centred square out of the loaded bitmap and saves it to the cache directory. Back and cancel
 * finish without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.torlanex.jgimaiqu.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.utils.BitmapUtil;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.io.File;

/**
 * Crop screen: shows the picture given as extra "path" in a square frame and, on 确定, answers RESULT_OK with
 * extra "path" naming a file that holds the square part shown.
 */
public class CutPictureAty extends Activity implements View.OnClickListener {
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_picture);
		String path = getIntent().getStringExtra("path");
		bitmap = path == null ? null : BitmapUtil.getimage(path);
		// A missing extra or an unreadable picture ends the screen before any listener is set, so
		// onClick never runs with a null bitmap.
		if (bitmap == null) {
			ToastView.showShort(this, "图片没找到");
			finish();
			return;
		}
		final ImageView img_cut = (ImageView) findViewById(R.id.img_cut);
		img_cut.setImageBitmap(bitmap);
		// Posting waits for the first layout; before it, getWidth returns 0 and the view would
		// collapse to no height.
		img_cut.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams lp = img_cut.getLayoutParams();
				lp.height = img_cut.getWidth();
				img_cut.setLayoutParams(lp);
			}
		});
		findViewById(R.id.img_back_cut).setOnClickListener(this);
		findViewById(R.id.btn_cut_cancel).setOnClickListener(this);
		findViewById(R.id.btn_cut_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cut_ok) {
			// Takes the largest centred square: for an 800x600 bitmap, side is 600 and the offsets
			// are (100, 0).
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
					(bitmap.getHeight() - side) / 2, side, side);
			// A timestamped name puts each crop in a new file, so the path returned by an earlier
			// crop still points to its own picture.
			File file = new File(getCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
			BitmapUtil.saveBitmapFile(square, file.getPath());
			setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
		}
		finish();
	}
}
