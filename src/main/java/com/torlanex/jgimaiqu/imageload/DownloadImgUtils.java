/*
 * Two static helpers fetch an image over HTTP. One copies the response bytes into a file and
 * reports success as a boolean. The other decodes the response into a Bitmap scaled down for an
 * ImageView, reading the stream twice: a bounds-only decode, then a sample size from
 * ImageSizeUtil, then a reset and the real decode. Both catch every exception, print its trace,
 * signal failure by false or null, and close streams in finally.
 */
package com.torlanex.jgimaiqu.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {
	/**
	 * 根据图片的url路径下载图片并保存到文件
	 * 
	 * @param urlStr
	 * @param file
	 * @return boolean
	 */
	public static boolean downloadImgByUrl(String urlStr, File file) {
		// Declared outside the try so finally can close whichever stream was opened; null means it
		// never was.
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();

			fos = new FileOutputStream(file);

			byte[] buf = new byte[512];
			int len = 0;
			// read returns how many bytes it filled, so only that many are written; a final read
			// of 100 bytes writes 100, not 512.
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Separate try blocks, so a failure closing the input still lets the output be closed.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}

			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}

		return false;
	}

	/**
	 * 加载图片,同时对图片进行压缩
	 * 
	 * @param urlStr
	 * @param imageview
	 * @return Bitmap
	 */
	public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			is = new BufferedInputStream(conn.getInputStream());
			// No practical read limit, so reset() below still works however far the bounds pass
			// reads past the mark.
			is.mark(Integer.MAX_VALUE);
			// decode
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, decodeStream returns no bitmap but fills outWidth and
			// outHeight, consuming bytes, which is why the stream was marked first.
			BitmapFactory.decodeStream(is, null, opts);
			// get image view's size
			ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil.getImageViewSize(imageview);
			// caculate image scale sample
			opts.inSampleSize = ImageSizeUtil.caculateInSampleSize(opts,
					imageViewSize.width, imageViewSize.height);
			// get bitmap
			opts.inJustDecodeBounds = false;
			// Rewinds to the mark, so the full decode starts again at the image's first byte.
			is.reset();
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);


			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}

			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
		// Reached only after a caught exception; decodeStream can also return null on its own for
		// undecodable data.
		return null;
	}
}
