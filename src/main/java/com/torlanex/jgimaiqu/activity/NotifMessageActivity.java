/*
 * Lets an organization user type an enrolment notice and publish it with one POST carrying the
 * organization id and the text. The send button checks that the text is non-empty before posting.
 * A reply code of 1 reports success and closes the screen, while 0 shows a network-error toast.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NotifMessageActivity extends BaseActivity {
    private EditText edt_message;
    private ImageView imageView_back_message;
    private TextView txt_look_title = null;
    private Button btn_send;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifmessage);
        App.getInstance().addActivity(this);
        edt_message = (EditText)findViewById(R.id.edt_message);
        imageView_back_message = (ImageView)findViewById(R.id.imageView_back_message);
        btn_send = (Button)findViewById(R.id.btn_send);
        imageView_back_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is blocked; a message made of spaces counts as text and is
                // sent.
                if(TextUtils.isEmpty(edt_message.getText().toString())) {
                    ToastView.showShort(NotifMessageActivity.this,"请输入通知消息");
                } else {
                    publishEnrollNotify();
                }
            }
        });

    }


    /**
     * 发布报名通知
     */
    private void publishEnrollNotify() {

        RequestParams params = new RequestParams(URLConstants.publishEnrollNotify);
        // The organization id is read through OrganizationInfo.getInstance() at send time, so the
        // stored user data must already be present.
        params.addBodyParameter("organizationId", "" + OrganizationInfo.getInstance().getUserData().getOrganizationId());
        // The text is read again here, at request time, rather than passed in from the click
        // handler.
        params.addBodyParameter("enrollNotify", ""+edt_message.getText().toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Codes other than 0 and 1 leave the screen open with no message.
                    if(jsonObject.getInt("code") == 0) {
                        ToastView.showShort(NotifMessageActivity.this, "网络连接异常");
                    } else if(jsonObject.getInt("code") == 1) {
                        ToastView.showShort(NotifMessageActivity.this, "通知消息发送成功");
                        // The screen closes only after the server reports success, so after any
                        // other reply the typed text stays for another try.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Transport errors and cancellation show nothing; the screen stays as it was and send
            // can be pressed again.
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }
}
