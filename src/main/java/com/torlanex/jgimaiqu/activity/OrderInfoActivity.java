/*
 * Shows one refund application for an order and, when opened for an unhandled application, lets
 * the organization approve or reject it. The caller passes isOrder, orderId and percent as extras.
 * initView reads them, chooses between the action buttons and the status label, and requests the
 * details, which fill the views and are kept in orderEntity. Approve or reject posts the stored
 * entity's fields with the chosen status; on success it returns result code 2 carrying isOrder,
 * then closes.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.ApplyCancelOrderEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 订单详情
 */
public class OrderInfoActivity extends BaseActivity {


    private OrderInfoActivity mContext = null;
    private LinearLayout rlayout_btn = null;
    private Button btn_yes = null;
    private Button btn_no = null;
    private ImageView img_back053 = null;
    private TextView txt_order_price = null;
    private TextView txt_order_no = null;
    private TextView txt_order_name = null;
    private TextView txt_order_phone = null;
    private TextView txt_order_cause = null;
    private TextView txt_order_remark = null;
    private TextView txt_order_status = null;

    /**
     * Null until the details request succeeds; setOrderStatus reads its ids and remark, so taps
     * before then are ignored.
     */
    private ApplyCancelOrderEntity orderEntity = null;
    /**
     * 1 means an unhandled application with approve and reject buttons; any other value, including
     * the default 0 when the extra is missing, shows only the status text.
     */
    private int isOrder = 0;
    private String orderId = null;
    /**
     * Multiplier applied to the refund price before display; Bundle.getDouble gives 0.0 when the
     * extra is absent, so the price would show as 0.0.
     */
    private double dPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinfo);
        App.getInstance().addActivity(this);
        mContext = this;
        initView();
    }

    private void initView() {
        rlayout_btn = (LinearLayout) findViewById(R.id.rlayout_btn);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_no = (Button) findViewById(R.id.btn_no);
        img_back053 = (ImageView) findViewById(R.id.img_back053);
        txt_order_price = (TextView) findViewById(R.id.txt_order_price);
        txt_order_no = (TextView) findViewById(R.id.txt_order_no);
        txt_order_name = (TextView) findViewById(R.id.txt_order_name);
        txt_order_phone = (TextView) findViewById(R.id.txt_order_phone);
        txt_order_cause = (TextView) findViewById(R.id.txt_order_cause);
        txt_order_remark = (TextView) findViewById(R.id.txt_order_remark);
        txt_order_status = (TextView) findViewById(R.id.txt_order_status);

        // Without extras nothing is requested and only the click listeners are set; the buttons
        // then do nothing because orderEntity stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isOrder = bundle.getInt("isOrder");
            orderId = bundle.getString("orderId");
            dPercent = bundle.getDouble("percent");
            if (isOrder == 1) {// 状态 1 未处理订单
                rlayout_btn.setVisibility(View.VISIBLE);
                txt_order_status.setVisibility(View.GONE);
            } else {
                rlayout_btn.setVisibility(View.GONE);
                txt_order_status.setVisibility(View.VISIBLE);
            }
            // orderId is sent as applyCancelOrderId, so the extra must hold the refund
            // application's id.
            getOrderInfo(orderId);
        }
        // MyOnClickListener is a field initialised during construction, so it is already set here
        // even though it is declared at the end of the class.
        btn_yes.setOnClickListener(MyOnClickListener);
        btn_no.setOnClickListener(MyOnClickListener);
        img_back053.setOnClickListener(MyOnClickListener);


    }


    /**
     * 设置订单状态
     *
     * @param status
     */
    private void setOrderStatus(int status) {
        // Guards against a tap before the details load, since every body parameter but the
        // organization's publish id comes from orderEntity.
        if (orderEntity == null) {
            return;
        }
        RequestParams paramsmsg = new RequestParams(URLConstants.handleApplyCancelOrderForOrg);
        paramsmsg.addBodyParameter("applyCancelOrderId", "" + orderEntity.getApplyCancelOrderId());
        // The button handlers pass 3 to approve and 2 to reject, matching the refund-success and
        // review-failed status values listed in getOrderInfo.
        paramsmsg.addBodyParameter("applyStatus", "" + status);
        paramsmsg.addBodyParameter("orderInfoId", orderEntity.getOrderInfoId());
        paramsmsg.addBodyParameter("studentPublishid", orderEntity.getStudentPublishid());
        paramsmsg.addBodyParameter("remark", orderEntity.getRemark());
        // orgPublishid is read through OrganizationInfo.getInstance(), not taken from the order.
        paramsmsg.addBodyParameter("orgPublishid", OrganizationInfo.getInstance().getUserData().getPublishid());

        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
                System.out.println("setOrderStatus===onCancelled=" + cex.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("setOrderStatus===onError=" + ex.toString());
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onFinished() {
                System.out.println("setOrderStatus===onFinished=");
            }

            @Override
            public void onSuccess(String result) {
                System.out.println("setOrderStatus===onSuccess=" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Codes 1 and 2 both return result code 2 and close. Codes 3, 4 and 0 only
                    // show a toast and keep the screen open, and any other code does nothing.
                    if (jsonObject.getInt("code") == 1) {//// 成功
                        ToastView.showShort(mContext, "同意退款");
                        Intent intent1 = new Intent();
                        intent1.setClass(mContext, OrderMessageActivity.class);
                        // The intent's target class is not started; setResult only returns the
                        // intent to the activity that opened this one, carrying isOrder under the
                        // key iOrder.
                        intent1.putExtra("iOrder", isOrder);
                        setResult(2, intent1);
                        finish();
                    } else if (jsonObject.getInt("code") == 2) {//// 拒绝
                        ToastView.showShort(mContext, "拒绝退款");
                        Intent intent1 = new Intent();
                        intent1.setClass(mContext, OrderMessageActivity.class);
                        intent1.putExtra("iOrder", isOrder);
                        setResult(2, intent1);
                        finish();
                    } else if (jsonObject.getInt("code") == 3) {// id
                        ToastView.showShort(mContext, "订单号不能为空");
                    } else if (jsonObject.getInt("code") == 4) {// 退款
                        ToastView.showShort(mContext, "订单退款失败");
                    } else if (jsonObject.getInt("code") == 0) {// 网络连接异常
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取订单详情
     *
     * @param orderid
     */
    private void getOrderInfo(String orderid) {
        RequestParams paramsmsg = new RequestParams(URLConstants.applyCancelOrderInfoForCourse);
        paramsmsg.addBodyParameter("applyCancelOrderId", "" + orderid);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 1) {
                        Gson gosn = new Gson();
                        // The entity is stored before the views are filled so the buttons can act
                        // on it. The price shown is cancelPrice times percent, e.g. "200" with 0.5
                        // gives "100.0".
                        orderEntity = gosn.fromJson(jsonObject.getString("applyCancelOrderEntity"), ApplyCancelOrderEntity.class);
//                        1  待审核
//                        2  退款审核失败
//                        3  退款成功
//                        4  退款失败
                        txt_order_price.setText("" + (Double.parseDouble(orderEntity.getCancelPrice()) * dPercent));
                        txt_order_no.setText("" + orderEntity.getPayNumber());
                        txt_order_name.setText("" + orderEntity.getApplyStudentName());
                        txt_order_phone.setText("" + orderEntity.getApplyStudentMobile());
                        txt_order_cause.setText(orderEntity.getApplyReason());
                        txt_order_remark.setText("" + orderEntity.getRemark());


                        // Statuses 1 to 4 map to the labels noted above; any other value leaves
                        // the label's previous text.
                        if (orderEntity.getApplyStatus() == 1) {
                            txt_order_status.setText("待审核");
                        } else if (orderEntity.getApplyStatus() == 2) {
                            txt_order_status.setText("退款审核失败");
                        } else if (orderEntity.getApplyStatus() == 3) {
                            txt_order_status.setText("退款成功");
                        } else if (orderEntity.getApplyStatus() == 4) {
                            txt_order_status.setText("退款失败");
                        }

                    } else {
                        // A code other than 1 leaves orderEntity as it was, null on a first load,
                        // so the action buttons stay inert.
                        ToastView.showShort(mContext, "网络连接异常");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * One listener serves all three views, dispatching on view id, so a new clickable view needs
     * both a case here and a setOnClickListener call in initView.
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back053:
                    finish();
                    break;
                case R.id.btn_yes:
                    setOrderStatus(3);
                    break;
                case R.id.btn_no:
                    setOrderStatus(2);
                    break;
                default:
                    break;
            }
        }
    };
}
