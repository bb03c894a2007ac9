package com.torlanex.jgimaiqu.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogToolsTest {

	@Test
	public void waitingDialogShowsTheTextOfItsTypeAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		DialogTools.showWaittingDialog(activity, 0);
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		assertEquals("登录中...", ((TextView) login.findViewById(R.id.txt_fount)).getText().toString());

		DialogTools.showWaittingDialog(activity, 6);
		Dialog upload = ShadowDialog.getLatestDialog();
		assertFalse("a new dialog replaces the old one", login.isShowing());
		assertEquals("正在上传,请稍后...", ((TextView) upload.findViewById(R.id.txt_fount)).getText().toString());

		DialogTools.closeWaittingDialog();
		assertFalse(upload.isShowing());
	}
}
