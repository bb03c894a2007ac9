package com.torlanex.jgimaiqu.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "send code" button: it is disabled and shows the seconds left, then gets its
 * text back, is enabled again and the finish listener is called.
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final TextView button;
    private final String defaultText;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    /** max and interval in seconds. */
    public CountDownButtonHelper(final TextView button, String defaultText, int max, int interval) {
        this.button = button;
        this.defaultText = defaultText;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(CountDownButtonHelper.this.defaultText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}
