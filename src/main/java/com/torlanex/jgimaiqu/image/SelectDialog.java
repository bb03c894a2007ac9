/*
 * Builds the sheet in steps. builder must run first, because it inflates the view and creates the
 * Dialog that every other method uses. After that, the title, the cancel rules and the items may
 * be set in any order before show. Each item reports its index among the content rows, and a tap
 * on an item or on cancel dismisses the sheet.
 */
package com.torlanex.jgimaiqu.image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;

/**
 * A sheet at the bottom of the screen: a title, one row per added item and a cancel row.
 */
public class SelectDialog {
	/**
	 * Each constant carries a colour string that addSelectItem parses with Color.parseColor.
	 */
	public enum SelectItemColor {
		Orange("#f79646");

		private final String color;

		SelectItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSelectItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;

	public SelectDialog(Context context) {
		this.context = context;
	}

	/**
	 * Must run before any other method, or the fields are still null and the other calls throw.
	 * Calling it again creates a new dialog and drops the items added so far.
	 */
	public SelectDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_select_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.select_dialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full width, with the height following the content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public SelectDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public SelectDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public SelectDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public SelectDialog addSelectItem(String text, SelectItemColor color, final OnSelectItemClickListener listener) {
		// The index is the row count before the add, so items are numbered 0, 1, 2 in the order
		// added. It is captured here so each listener keeps its own index.
		final int which = lLayout_content.getChildCount();
		TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_select_dialog, lLayout_content, false);
		item.setText(text);
		item.setTextColor(Color.parseColor(color.color));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is dismissed first, so the listener runs with it already closed.
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		lLayout_content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
