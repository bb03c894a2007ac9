/*
 * getInstance keeps one loader per process; the first call fixes the thread count and the queue
 * order, and later arguments are ignored. loadImage records which path each view wants, then
 * either serves a cached bitmap at once or queues a task and submits a pool job. That job pulls
 * one queued task from the front or the back, depending on the type. The worker decodes or
 * downloads the picture, caches it and posts it to the main thread, where it is set only if the
 * view still wants that path, so a recycled list view does not show the picture of an earlier row.
 */
package com.torlanex.jgimaiqu.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews on a pool of worker threads, keeping decoded bitmaps in a memory cache.
 * Network pictures go through DownloadImgUtils, local ones are decoded from their file path.
 */
public class ImageLoader {
	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader mInstance;

	private final LruCache<String, Bitmap> mCache;
	private final ExecutorService mPool;
	private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	private final Type mType;
	private final Handler mUiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let views that are no longer in use be collected without being removed here.
	 */
	private final Map<ImageView, String> mWanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private ImageLoader(int threadCount, Type type) {
		mType = type;
		mPool = Executors.newFixedThreadPool(threadCount);
		// The cache holds up to an eighth of the heap limit, counted in bytes: with a 256 MB limit
		// that is 32 MB, and sizeOf charges each bitmap row bytes times height.
		mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new ImageLoader(threadCount, type);
		}
		return mInstance;
	}

	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
		// Recorded before the cache check, so that a cache hit also cancels any pending result for
		// an earlier path on this view.
		mWanted.put(imageView, path);
		Bitmap bm = mCache.get(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		synchronized (mTasks) {
			mTasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap b = isFromNet ? DownloadImgUtils.downloadImgByUrl(path, imageView)
							: decodeSampled(path, imageView);
					// A failed load leaves the view unchanged and caches nothing.
					if (b == null) {
						return;
					}
					mCache.put(path, b);
					mUiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(mWanted.get(imageView))) {
								imageView.setImageBitmap(b);
							}
						}
					});
				}
			});
		}
		// There is one pool job per request, but each job runs whichever task is at the chosen end
		// when it starts, not necessarily the one queued here. With LIFO this lets the newest
		// requests load first.
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (mTasks) {
					task = mType == Type.LIFO ? mTasks.pollLast() : mTasks.pollFirst();
				}
				if (task != null) {
					task.run();
				}
			}
		});
	}

	/** Decodes a local picture sampled down to the view's size, as DownloadImgUtils does for network ones. */
	private static Bitmap decodeSampled(String path, ImageView imageView) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil.getImageViewSize(imageView);
		opts.inSampleSize = ImageSizeUtil.caculateInSampleSize(opts, imageViewSize.width, imageViewSize.height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
