/*
 * Shows the details of one order. It reads an order id and a price multiplier from the launching
 * Intent's extras, posts the id to the order-info endpoint and fills a set of labels from the JSON
 * reply. Views are bound in initView before the request starts, because the asynchronous callback
 * writes straight into those fields. The reply's nested object is mapped to OrderInfoEntity with
 * Gson, and the numeric codes for coupon method, pay method and order status are turned into
 * display text. The back image is the only control with a handler, and it just finishes the
 * activity.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.OrderInfoEntity;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BeLockInfoActivity extends BaseActivity {
    /**
     * Kept so the callback can pass this activity as the Context for toasts, since inside the
     * anonymous callback `this` means the callback object.
     */
    private BeLockInfoActivity mContext = null;        //上下文
    /**
     * Multiplier applied to the server price before it is shown. Bundle.getDouble returns 0.0 when
     * the "percent" key is absent, so every price would then show as 0.00.
     */
    private double dPercent;                           //价格百分比

    private LinearLayout rlayout_btn = null;
    private ImageView img_back08 = null;           //返回按钮

    private TextView txt_belock_price = null;        //价格
    private TextView txt_belock_subject = null;      //商品名称
    private TextView txt_belock_couponmoney = null;  //优惠金额
    private TextView txt_belock_couponmethod = null; //优惠方式
    private TextView txt_belock_paymethod = null;    //支付方式
    private TextView txt_belock_paynumber = null;    //支付交易号
    private TextView txt_belock_ordernumber = null;  //商品订单号
    private TextView txt_belock_createtime = null;   //创建时间
    private TextView txt_belock_paytime = null;      //付款时间
    private TextView txt_belock_body = null;         //描述
    private TextView txt_belock_status = null;       //订单状态
    private TextView txt_belock_remark = null;       //信息备注

    /**
     * Filled only when the reply has code 1, and it stays null otherwise.
     */
    private OrderInfoEntity orderEntity = null;  //订单实体
    private String orderId = null;                     //订单ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belockinfo);
        // Registers this activity with the App singleton.
        App.getInstance().addActivity(this);
        mContext = this;
        initView();
    }

    private void initView() {
        rlayout_btn = (LinearLayout) findViewById(R.id.rlayout_btn);
        img_back08 = (ImageView) findViewById(R.id.img_back08);

        txt_belock_price = (TextView) findViewById(R.id.txt_belock_price);
        txt_belock_subject = (TextView) findViewById(R.id.txt_belock_subject);
        txt_belock_couponmoney = (TextView) findViewById(R.id.txt_belock_couponmoney);
        txt_belock_couponmethod = (TextView) findViewById(R.id.txt_belock_couponmethod);
        txt_belock_paymethod = (TextView) findViewById(R.id.txt_belock_paymethod);
        txt_belock_paynumber = (TextView) findViewById(R.id.txt_belock_paynumber);
        txt_belock_ordernumber = (TextView) findViewById(R.id.txt_belock_ordernumber);
        txt_belock_createtime = (TextView) findViewById(R.id.txt_belock_createtime);
        txt_belock_paytime = (TextView) findViewById(R.id.txt_belock_paytime);
        txt_belock_body = (TextView) findViewById(R.id.txt_belock_body);
        txt_belock_status = (TextView) findViewById(R.id.txt_belock_status);
        txt_belock_remark = (TextView) findViewById(R.id.txt_belock_remark);

        // With no extras at all, no request is sent and every label keeps its layout text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            dPercent = bundle.getDouble("percent");
            // Runs after every label is bound, so the callback never sees a null view.
            getBelockInfo(orderId, dPercent);
        }

        img_back08.setOnClickListener(MyOnClickListener);
    }

    /**
     * The handler switches on the view id, so other views could share it; only the back image is
     * handled.
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back08:
                    finish();
                    break;
            }
        }
    };

    /**
     * 获取报名订单详情
     *
     * @param orderid
     */
    private void getBelockInfo(String orderid, final double percent) {
        RequestParams paramsmsg = new RequestParams(URLConstants.beLockOrderInfo);
        // String concatenation turns a null id into the text "null" rather than skipping the
        // parameter.
        paramsmsg.addBodyParameter("orderInfoId", "" + orderid);

        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException if "code" is missing or not numeric, and the
                    // catch below handles that. Any code other than 1 leads to the toast in the
                    // else branch.
                    if (jsonObject.getInt("code") == 1) {
                        Gson gosn = new Gson();
                        // The nested object is read back as a JSON string and then parsed into the
                        // entity.
                        orderEntity = gosn.fromJson(jsonObject.getString("beLockOrderInfoVO"), OrderInfoEntity.class);

                        // The pattern always gives two decimals and at least one integer digit.
                        // For example, a price of "12.5" with a percent of 0.8 gives 10.0, shown
                        // as "10.00", and 0.05 would show as "0.05".
                        DecimalFormat df = new DecimalFormat("######0.00");
                        double money = Double.parseDouble(orderEntity.getPrice()) * percent;
                        txt_belock_price.setText("" + df.format(money));              //金额
                        txt_belock_subject.setText("" + orderEntity.getSubject());     //商品名称
                        // Concatenating with "" shows a null field as the literal text "null". The
                        // same applies to every plain field below.
                        txt_belock_couponmoney.setText("" + orderEntity.getCouponMoney());   //优惠金额
                        // The coupon method is a nullable object, so it is checked for null before
                        // unboxing. Code 1 maps to coupon and 2 to voucher, while null or any
                        // other value shows no discount.
                        if (orderEntity.getCouponMethod() != null) {
                            int couponType = orderEntity.getCouponMethod();
                            if (couponType == 1) {
                                txt_belock_couponmethod.setText("优惠券");  //优惠方式
                            } else if (couponType == 2) {
                                txt_belock_couponmethod.setText("代金券");  //优惠方式
                            } else {
                                txt_belock_couponmethod.setText("无优惠");  //优惠方式
                            }
                        } else {
                            txt_belock_couponmethod.setText("无优惠");  //优惠方式
                        }

                        // Only codes 1, 2 and 3 set text. Null or any other value leaves the label
                        // with its layout text.
                        if (orderEntity.getPayMethod() != null) {
                            int payType = orderEntity.getPayMethod();
                            if (payType == 1) {
                                txt_belock_paymethod.setText("支付宝");      //支付方式
                            } else if (payType == 2) {
                                txt_belock_paymethod.setText("微信");      //支付方式
                            } else if (payType == 3) {
                                txt_belock_paymethod.setText("余额");      //支付方式
                            }
                        }
                        txt_belock_paynumber.setText("" + orderEntity.getPayNumber());    //支付交易号
                        txt_belock_ordernumber.setText("" + orderEntity.getOrderNumber());  //商品订单号
                        txt_belock_createtime.setText("" + orderEntity.getCreateTime());   //创建时间
                        txt_belock_paytime.setText("" + orderEntity.getPayTime());      //付款时间
                        txt_belock_body.setText("" + orderEntity.getBody());         //描述
                        txt_belock_remark.setText("" + orderEntity.getRemark());      //信息备注

                        // Codes 1 to 6 map to pending, success, failure, timeout cancel, refund
                        // and user cancel. Other values or null leave the label unchanged.
                        if (orderEntity.getOrderStatus() != null) {
                            int status = orderEntity.getOrderStatus();
                            if (status == 1) {
                                txt_belock_status.setText("待支付");       //订单状态
                            } else if (status == 2) {
                                txt_belock_status.setText("支付成功");       //订单状态
                            } else if (status == 3) {
                                txt_belock_status.setText("支付失败");       //订单状态
                            } else if (status == 4) {
                                txt_belock_status.setText("超时取消未付款订单");       //订单状态
                            } else if (status == 5) {
                                txt_belock_status.setText("退款的订单");       //订单状态
                            } else if (status == 6) {
                                txt_belock_status.setText("主动取消未付款订单");       //订单状态
                            }
                        }
                    } else {
                        // The same network-error toast covers every non-1 code, whatever the
                        // server meant by it.
                        ToastView.showShort(mContext, "网络连接异常");
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the labels keep whatever was already set.
                    e.printStackTrace();
                }
            }

            // Transport failures, cancellation and completion have empty bodies, so the screen
            // just keeps its layout text.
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
}
