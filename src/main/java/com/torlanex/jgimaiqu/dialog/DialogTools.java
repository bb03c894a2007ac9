/*
 * Keeps one app-wide blocking wait dialog in a static field. showWaittingDialog dismisses any
 * dialog still open, builds a new one whose layout and caption are picked by a type code, shows
 * it, and starts a timer that lets the back key cancel it after three seconds. closeWaittingDialog
 * dismisses the current dialog and clears the field. Because the field is shared, a second show
 * replaces the first dialog, and a close dismisses whichever dialog is current.
 */
package com.torlanex.jgimaiqu.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogTools {
    /**
     * The only dialog tracked here, or null when none is open; both methods replace it and the
     * timer task compares against it.
     */
    private static ProgressDialog mWaittingDialog;// 等待菊花圈
    private static Context context;
    private static Handler handler;

    /**
     * 加载等待菊花圈
     *
     * @param context
     * @param mType
     */
    public static void showWaittingDialog(Context context, int mType) {
        // Any exception while building or showing is caught and dropped, so the caller gets no
        // error.
        try {
            // 取消对话框
            if (mWaittingDialog != null) {
                mWaittingDialog.dismiss();
                // Cleared before the new dialog is built, so a throwing constructor leaves null
                // here rather than a dismissed dialog.
                mWaittingDialog = null;
            }
            mWaittingDialog = new ProgressDialog(context, R.style.waitting_dialog);
            // At first neither the back key nor a touch outside closes it; only the timer task
            // later enables back-key cancel, and outside touches stay off.
            mWaittingDialog.setCancelable(false);
            mWaittingDialog.setCanceledOnTouchOutside(false);

            LayoutInflater mInflater = mWaittingDialog.getLayoutInflater();
            View mView;
            // Type 0 inflates the login layout and every other value the generic one; both must
            // hold a TextView with id txt_fount.
            if (mType == 0) {
                mView = mInflater.inflate(R.layout.page_login_dialog, null);
            } else {
                mView = mInflater.inflate(R.layout.page_waitting_dialog, null);
            }

            final TextView txt_fount = (TextView) mView.findViewById(R.id.txt_fount);

            // Codes 0 to 7 each set a fixed caption; any other code keeps the text from the
            // layout.
            if (mType == 0) {
                txt_fount.setText("登录中...");
            } else if (mType == 1) {
                txt_fount.setText("努力加载中...");
            } else if (mType == 2) {
                txt_fount.setText("正在添加请稍后...");
            } else if (mType == 3) {
                txt_fount.setText("正在发布请稍后...");
            } else if (mType == 4) {
                txt_fount.setText("正在清空...");
            } else if (mType == 5) {
                txt_fount.setText("修改中,请稍后...");
            } else if (mType == 6) {
                txt_fount.setText("正在上传,请稍后...");
            } else if (mType == 7) {
                txt_fount.setText("正在提交,请稍后...");
            }

            // 显示对话框
            mWaittingDialog.show();
            mWaittingDialog.setContentView(mView);
            // 3秒后允许取消
            final ProgressDialog shownDialog = mWaittingDialog;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (mWaittingDialog == shownDialog) {
                        shownDialog.setCancelable(true);
                    }
                }
            };
            // A daemon timer, so it never keeps the process alive. After 3000 ms it makes this
            // dialog cancelable, but only if it is still the current one.
            Timer timer = new Timer(true);
            timer.schedule(task, 3000);
        } catch (Exception e) {
        }
    }


    /**
     * 关闭等待菊花圈页面
     */
    public static void closeWaittingDialog() {
        // With no dialog open, only the null assignment runs; clearing the field also keeps a
        // pending timer task from changing the closed dialog.
        try {
            if (mWaittingDialog != null)
                mWaittingDialog.dismiss();
            mWaittingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
