/*
 * Checks a server for a newer APK, asks the user, downloads it and hands it to the system
 * installer. checkUpdate posts the request; a success reply is parsed and passed to
 * mGetVersionHandler, which fills the version fields and shows the notice dialog when the server's
 * version code is higher. Choosing update opens the progress dialog and starts a background thread
 * that streams the file while posting progress to mUpdateProgressHandler. On completion installAPK
 * installs only if the package name and signature set match the running app.
 */
package com.torlanex.jgimaiqu.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.ApkUpdateInfoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateManager {
	/* 下载中 */
	private static final int DOWNLOADING = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;

	private String mVersion;
	private Integer mVersion_code;
	private String mVersion_name;
	private String mVersion_path;
	private String mVersion_desc;
	private String mVersion_size;

	/* 进度条与下载对话框 */
	private ProgressBar mProgressBar;
	private Dialog mDownloadDialog;

	/**
	 * Set by the progress dialog's cancel button and checked by the download loop before each
	 * read; reset to false before every download.
	 */
	private boolean mIsCancel = false;
	private String mSavePath;
	/* 记录进度条数量 */
	private int mProgress;
	private Context mContext;
	/**
	 * 1 makes a check with no newer version show an "already up to date" toast; other values stay
	 * silent.
	 */
	private int mType = 0;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Request errors, cancellation and any reply code other than "1" end the check with nothing
	 * shown.
	 */
	public void checkUpdate(int type) {
		mType = type;
		RequestParams rgistparam = new RequestParams(URLConstants.getApkUpdateInfo);
		rgistparam.addBodyParameter("apkType", "1");  //apk的类型
		x.http().post(rgistparam, new Callback.CommonCallback<String>() {

			public void onCancelled(CancelledException arg0) {
			}

			public void onError(Throwable arg0, boolean arg1) {
			}

			public void onFinished() {
			}

			public void onSuccess(String resultStr) {
				try {
					Gson gson = new Gson();
					JSONObject resultJson = new JSONObject(resultStr);
					// The code is compared as a string, so a numeric 1 and a string "1" both
					// match.
					switch (resultJson.get("code").toString()) {
						case "1":
							ApkUpdateInfoEntity cme = gson.fromJson(resultJson.get("apkUpdateInfoEntity").toString(), ApkUpdateInfoEntity.class);
							Message msg = Message.obtain();
							msg.obj = cme;
							// The handler was created on the thread that built this object, so the
							// dialogs are shown on that thread rather than in the callback.
							mGetVersionHandler.sendMessage(msg);
							break;
						default:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 获取新版本信息的handler
	private Handler mGetVersionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ApkUpdateInfoEntity bean = (ApkUpdateInfoEntity) msg.obj;
			// A null entity or null version code throws inside this block (unboxing in isUpdate)
			// and is caught here, so the check ends silently.
			try {
				mVersion = bean.getVersion();// 版本名称
				mVersion_code = bean.getVersionCode();// 新版本
				mVersion_name = bean.getApkName();// APK名称
				mVersion_desc = bean.getDisplayMessage();
				mVersion_path = bean.getDownloadURL();
				mVersion_size = bean.getApkSize();
				if (isUpdate()) {
					showNoticeDialog();
				} else if (mType == 1) {
					ToastView.showShort(mContext, "当前版本已是最新版本");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 比较版本
	protected boolean isUpdate() {
		int serverVersion = mVersion_code;
		// Falls back to 1 if the package lookup fails, so a server code of 2 or more still
		// prompts.
		int versionCode = 1;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		// Strictly greater: a server code equal to the installed one does not prompt.
		return serverVersion > versionCode ? true : false;
	}

	// 提示用户更新
	private void showNoticeDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		// The dialog is shown first and its window content then replaced with the custom layout,
		// so the views below are found in that layout.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_update);
		// button动作
		Button btn_update = (Button) window.findViewById(R.id.btn_update);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		TextView txt_update_new = (TextView) window.findViewById(R.id.txt_update_new);
		TextView txt_update_size = (TextView) window.findViewById(R.id.txt_update_size);
		TextView txt_update_content = (TextView) window.findViewById(R.id.txt_update_content);
		txt_update_new.setText("新版本号：V" + mVersion);
		txt_update_size.setText("版本大小：" + mVersion_size);
		// The description is rendered as HTML.
		txt_update_content.setText(Html.fromHtml(mVersion_desc));
		btn_update.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				showDownloadDialog();// 显示下载对话框
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	// 显示正在下载对话框
	private void showDownloadDialog() {
		mDownloadDialog = new AlertDialog.Builder(mContext).create();
		mDownloadDialog.show();
		Window window = mDownloadDialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		// button动作
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		mProgressBar = (ProgressBar) window.findViewById(R.id.id_progress);
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 设置取消状态
				mDownloadDialog.dismiss();
				mIsCancel = true;
			}
		});
		// Cleared before starting so a cancel from an earlier download does not stop this one.
		mIsCancel = false;
		downloadAPK();// 下载文件
	}

	// 下载APK
	private void downloadAPK() {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					File path = mContext.getExternalFilesDir(null);
					// The APK path is stored in a field because installAPK reads it later on the
					// UI thread.
					mSavePath = path + "/myDonwnload/" + "jgimaiqu.apk";
					File file = new File(path + "/myDonwnload");
					if (!file.exists()) {
						file.mkdirs();
					}
					URL url = new URL(mVersion_path);
					conn = (HttpURLConnection) url.openConnection();// 创建网络请求
					conn.connect();
					is = conn.getInputStream();
					// Used only for the progress percentage, e.g. 512 bytes read of 2048 gives 25.
					int length = conn.getContentLength();// 文件大小
					fos = new FileOutputStream(mSavePath);

					int count = 0;
					byte[] buffer = new byte[1024];
					while (!mIsCancel) {
						int numread = is.read(buffer);
						count += numread;
						// 计算进度条位置
						mProgress = (int) (((float) count / length) * 100);
						// 更新进度
						mUpdateProgressHandler.sendEmptyMessage(DOWNLOADING);
						// read returns -1 at end of stream; the loop then sends DOWNLOAD_FINISH
						// and exits without writing. A cancel exits at the loop test instead,
						// leaving a partial file and sending no finish message.
						if (numread < 0) {
							// 下载完成
							mUpdateProgressHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buffer, 0, numread);
					}
					// Closed here and again in finally, where a second close's exception is
					// ignored.
					fos.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Posted to the UI handler because the dialog and toast must be touched from
					// that thread.
					mUpdateProgressHandler.post(new Runnable() {
						public void run() {
							mDownloadDialog.dismiss();
							ToastView.showShort(mContext, "下载失败");
						}
					});
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (Exception ignored) {
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception ignored) {
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * 更新进度的handler
	 */
	private Handler mUpdateProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOADING:
					// mProgressBar is set in showDownloadDialog before the thread starts.
					mProgressBar.setProgress(mProgress);
					break;
				case DOWNLOAD_FINISH:
					mDownloadDialog.dismiss();
					installAPK();
					break;
				default:
					break;
			}
		}
	};

	// 安装APK
	protected void installAPK() {
		// A missing file ends the install with no message.
		File file = new File(mSavePath);
		if (!file.exists()) {
			return;
		}
		// A package name or signature mismatch deletes the file and returns silently.
		if (!hasSameSignature(file)) {
			file.delete();
			return;
		}
		// From API 24, file URIs cannot be passed to another app, so a content URI from
		// FileProvider is granted for reading; the authority must match a provider declared for
		// the app.
		if (Build.VERSION.SDK_INT >= 24) {
			Uri apkUri = FileProvider.getUriForFile(mContext, "com.torlanex.jgimaiqu.fileProvider", file);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(apkUri, "application/vnd.android.package-archive");
			mContext.startActivity(install);
		} else {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(install);
		}
	}

	// 校验APK的包名与签名是否与当前应用一致
	private boolean hasSameSignature(File file) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing or empty signature data on either side counts as a mismatch.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			if (!mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Compared as sets, so order is ignored: archive {A,B} against installed {B,A}
			// matches, while {A} against {A,B} does not.
			return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
			// Any lookup failure is treated as a mismatch.
			return false;
		}
	}
}
