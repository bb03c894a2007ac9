package com.torlanex.jgimaiqu.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's prompt dialog: a message with a positive and a negative button.
 */
public class CustomDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
