/*
 * Lets the signed-in user send a feedback text. The submit button checks that the text is not
 * empty, then posts it with xUtils to the feedback endpoint. The sender id and role code come from
 * UserType: type 1 sends the organization id with numberModel 3, and any other type sends the
 * teacher id with numberModel 2. The reply's code decides the outcome: 1 thanks the user and
 * closes the screen, and 0 shows a network error toast. Other codes and replies that fail to parse
 * leave the screen open without a message.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//反馈
public class FeedBackActivity extends BaseActivity {
    private TextView but_feedback_tijiao;//提交
    private EditText tv_feedback_countext;//反馈内容
    private Context mContext;
    private ImageView       imageView_back17;//返回


    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        App.getInstance().addActivity(this);
        mContext=this;
        init();
    }

    private void init() {
        imageView_back17= (ImageView) findViewById(R.id.imageView_back17);
        tv_feedback_countext= (EditText) findViewById(R.id.tv_feedback_countext);
        but_feedback_tijiao= (TextView) findViewById(R.id.but_feedback_tijiao);
        but_feedback_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only an exactly empty string is rejected; text made only of spaces passes and is
                // sent as is.
                String str = tv_feedback_countext.getText().toString();
                if ("".equals(str)||str ==null) {
                    ToastView.showShort(mContext, "反馈内容不能为空");
                } else {
                    addQuestionBack(str);


                }

            }
        });

        imageView_back17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The singleton getters are read at submit time, so the id sent is whichever organization or
     * teacher data those singletons hold at that moment.
     */
    private void addQuestionBack( String str) {
        RequestParams params=new RequestParams(URLConstants.addQuestionBack);
        if(UserType.getInstance().getUserType()==1){
            params.addBodyParameter("numberId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
            params.addBodyParameter("numberModel","3");
        }else{
            params.addBodyParameter("numberId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
            params.addBodyParameter("numberModel","2");
        }
        params.addBodyParameter("context", str);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println("addQuestionBack==="+s.toString());
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // The code is turned into a string before the switch, so a numeric 1 and a
                    // string "1" both match; get throws JSONException if code is missing, and that
                    // is only printed.
                    switch (jsonObject.get("code").toString()){
                        case "0":
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "1":
                            ToastView.showShort(mContext, "感谢您的宝贵意见");
                            // Finishing on success stops the same feedback from being sent twice
                            // from this screen.
                            finish();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors show a message and cancellations show nothing; both keep the screen open, so
            // the user can tap submit again.
            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastView.showShort(mContext, "网络连接异常");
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
