/*
 * Popup whose take-photo and pick-photo buttons both call the caller's listener, which can tell
 * them apart by the clicked view. The cancel button only closes the popup. It fills the screen
 * width and takes focus.
 */
package com.torlanex.jgimaiqu.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torlanex.jgimaiqu.R;

/**
 * Bottom sheet offering "take photo" (takePhotoBtn) and "choose from album" (pickPhotoBtn); both go
 * to the caller's listener, cancel only closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
		view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A half-transparent black background for the popup.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
