/*
 * Text field that takes digits only and hides them as a numeric password.
 */
package com.torlanex.jgimaiqu.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 提现密码输入框: 数字密码
 */
public class PasswordInputView extends EditText {

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
