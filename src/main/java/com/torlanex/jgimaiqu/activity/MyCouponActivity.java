/*
 * Shows the organization's coupons in a swipe-menu list and opens AddCouponActivity to add one.
 * getCouponList posts the organization id and, when the response code is 1, builds a new
 * MycouponAdapter from courseList and sets it on the list. It runs from initLayout during onCreate
 * and again from onResume, so each return to the screen replaces the adapter with fresh data.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.MycouponAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.CouponEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCouponActivity extends BaseActivity {
    private MyCouponActivity mContext=null;
    private ImageView img_back036 = null;///返回按钮
    private TextView img_addcoupon =null;
    private SwipeMenuListView lv_mycoupon=null;
    private MycouponAdapter mycouponAdapter=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mycoupon);
        App.getInstance().addActivity(this);
         initLayout();
    }

    private void initLayout() {
        img_back036 =(ImageView) findViewById(R.id.img_back036);
        img_addcoupon =(TextView) findViewById(R.id.img_addcoupon);
        lv_mycoupon=(SwipeMenuListView) findViewById(R.id.lv_mycoupon);
        // The request is asynchronous, so the list is filled later from the callback, after the
        // click listeners below are attached.
        getCouponList();
        img_back036.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_addcoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, AddCouponActivity.class);
                startActivity(intent);
            }
        });
    }
    // 获取优惠券列表
    private void getCouponList() {
        RequestParams  paramsmsg = new RequestParams(URLConstants.couponList);
        // The organization id from OrganizationInfo selects whose coupons the server returns.
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());

        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String re) {
                Gson gson = new Gson();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(re.toString());
                    // courseList is decoded as a list of CouponEntity before the code is checked,
                    // so a response without courseList throws JSONException and is only logged.
                    Type typeCouponentity = new TypeToken<List<CouponEntity>>() {
                    }.getType();
                    List<CouponEntity> couponentityList = gson.fromJson(obj.getString("courseList"), typeCouponentity);
                    // Any code other than 1 shows the network error toast and keeps whatever
                    // adapter is already set.
                    if (obj.getInt("code") == 1) {
                        // A new adapter is created on each successful response instead of updating
                        // the old one.
                        mycouponAdapter =new MycouponAdapter(mContext ,couponentityList);
                        lv_mycoupon.setAdapter(mycouponAdapter);
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever this screen becomes visible again, such as after AddCouponActivity
        // finishes.
        getCouponList();
    }

}
