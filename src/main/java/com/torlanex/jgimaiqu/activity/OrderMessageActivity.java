/*
 * Lists an organization's cancel-order applications in two tabbed lists, fetched by apply status 1
 * (the "not" tab) or 2 (the "yet" tab). Tapping a tab header recolors both headers, swaps which
 * list is visible and calls getOrderMessage; the "yet" tab also installs a one-item swipe menu.
 * getOrderMessage posts the organization id and status, turns the JSON "list" into entities with
 * Gson, and binds a new OrderMessageAdapter to the list for that status. Only the status-2 list
 * wires the swipe item to deleteOrder. Rows open OrderInfoActivity for a result, and a returned
 * result code 2 reloads the tab chosen by the "iOrder" extra.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.OrderMessageAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.ApplyCancelOrderEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenu;
import com.torlanex.jgimaiqu.menu.SwipeMenuCreator;
import com.torlanex.jgimaiqu.menu.SwipeMenuItem;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderMessageActivity extends BaseActivity {

    /**
     * Set to this in onCreate and used inside the HTTP and click callbacks for toasts, adapters,
     * intents and swipe items.
     */
    private Context mContext;
    private RelativeLayout rlayout_order_not = null;
    private TextView txt_order_not = null;
    private ImageView img_order_not = null;

    private RelativeLayout rlayout_order_yet = null;
    private TextView txt_order_yet = null;
    private ImageView img_order_yet = null;

    private SwipeMenuListView lv_ordermsg_not;
    private SwipeMenuListView lv_ordermsg_yes;

    /**
     * Replaced by a new list on each successful non-empty fetch; an empty result leaves it as it
     * was.
     */
    private ArrayList<ApplyCancelOrderEntity> orderEntitieLists;
    /**
     * Holds the adapter from the most recent non-empty load, whichever tab that was.
     */
    private OrderMessageAdapter adapter;

    /**
     * Toggled opposite to txt_msg: an empty list shows txt_msg and hides this scroll view.
     */
    private ScrollView sv_001 = null;
    private TextView txt_msg = null;

    private int index;
    /**
     * Holds the "iOrder" extra from the last result that came back with result code 2.
     */
    private int isOrder = 0;
    @Override
    protected void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        setContentView(R.layout.activity_ordermessage);
        App.getInstance().addActivity(this);
        mContext = this;
        initView();
    }

    /**
     * MyOnClickListener is already set here, because field initializers run before onCreate.
     */
    private void initView() {
        lv_ordermsg_not = (SwipeMenuListView) findViewById(R.id.lv_ordermsg_not);
        txt_msg = (TextView) findViewById(R.id.txt_msg);

        rlayout_order_not = (RelativeLayout) findViewById(R.id.rlayout_order_not);
        txt_order_not = (TextView) findViewById(R.id.txt_order_not);
        img_order_not = (ImageView) findViewById(R.id.img_order_not);
        sv_001 = (ScrollView) findViewById(R.id.sv_001);

        rlayout_order_yet = (RelativeLayout) findViewById(R.id.rlayout_order_yet);
        txt_order_yet = (TextView) findViewById(R.id.txt_order_yet);
        img_order_yet = (ImageView) findViewById(R.id.img_order_yet);
        lv_ordermsg_yes = (SwipeMenuListView) findViewById(R.id.lv_ordermsg_yes);


        rlayout_order_not.setOnClickListener(MyOnClickListener);
        rlayout_order_yet.setOnClickListener(MyOnClickListener);

        // Loads status 1 at start, so the "not" list is filled without a header click.
        getOrderMessage(1);

    }

    /**
     * Runs asynchronously; the list is bound only when the reply arrives. A status of 2 fills
     * lv_ordermsg_yes with delete support, and any other value fills lv_ordermsg_not.
     */
    private void getOrderMessage(final int status){
        RequestParams paramsmsg = new RequestParams(URLConstants.applyCancelOrderListForOrg);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        paramsmsg.addBodyParameter("pageFlag", "false");
        // The int status is sent as text, so 2 becomes "2".
        paramsmsg.addBodyParameter("applyStatus", status+"");
        x.http().post(paramsmsg , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonobj = null;
                Gson gson = new Gson();
                try {
                    jsonobj = new JSONObject(s);
                    // Reading "code" through toString() lets both a number 1 and a string "1"
                    // become "1".
                    String ret = jsonobj.get("code").toString();
                    // Maps "1" to 1, "0" to 0 and any other code to -1, which shows nothing.
                    int reson = 0;
                    switch (ret) {
                        case "1":
                            reson = 1;
                            break;
                        case "0":
                            reson = 0;
                            break;
                        default:
                            reson = -1;
                            break;
                    }
                    switch (reson) {
                        case -1:  //未知的错误
                            break;
                        case 0:
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case 1: //消息拉取成功
                            // A missing "list" key makes get throw a JSONException, which is
                            // caught below with no message to the user.
                            JSONArray jsonArray = new JSONArray(jsonobj.get("list").toString());
                            // With an empty list the bound adapter is left untouched and only the
                            // views switch to txt_msg.
                            if (jsonArray.length() > 0) {
                                // rows is final so the row and menu listeners capture this exact
                                // list; orderEntitieLists refers to the same object.
                                final ArrayList<ApplyCancelOrderEntity> rows = new ArrayList<ApplyCancelOrderEntity>();
                                orderEntitieLists = rows;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ApplyCancelOrderEntity cancelOrderEntity = gson.fromJson(jsonArray.getString(i), ApplyCancelOrderEntity.class);
                                    orderEntitieLists.add(cancelOrderEntity);
                                }

                                // Read after the rows are parsed, so a missing "COURSE_PERCENT"
                                // throws after orderEntitieLists was replaced but before any
                                // adapter is bound.
                                final double dPercent = jsonobj.getDouble("COURSE_PERCENT");

                                if (status == 2) {
                                    // Kept in a final local so the delete handler works on the
                                    // adapter bound in this load.
                                    final OrderMessageAdapter listAdapter = new OrderMessageAdapter(mContext, rows, dPercent);
                                    adapter = listAdapter;
                                    lv_ordermsg_yes.setAdapter(adapter);
                                    txt_msg.setVisibility(View.GONE);
                                    sv_001.setVisibility(View.VISIBLE);

                                    // position indexes rows, the list this adapter was built from.
                                    lv_ordermsg_yes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, OrderInfoActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("isOrder", status);
                                            bundle.putString("orderId", rows.get(position).getApplyCancelOrderId());
                                            bundle.putDouble("percent", dPercent);
                                            intent.putExtras(bundle);
                                            // onActivityResult checks only the result code, never
                                            // this request code 1.
                                            startActivityForResult(intent,1);
                                        }
                                    });
                                    // Menu index 0 is the single delete item that the creator
                                    // adds.
                                    lv_ordermsg_yes.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                        @Override
                                        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                                            // Indices other than 0 do nothing.
                                            switch (index) {
                                                case 0:
                                                    deleteOrder(position, rows.get(position).getApplyCancelOrderId(), listAdapter);
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    // Non-2 path: rows get a tap handler but no swipe-menu
                                    // handler.
                                    adapter = new OrderMessageAdapter(mContext, orderEntitieLists, dPercent);
                                    lv_ordermsg_not.setAdapter(adapter);
                                    txt_msg.setVisibility(View.GONE);
                                    sv_001.setVisibility(View.VISIBLE);
                                    lv_ordermsg_not.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, OrderInfoActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("isOrder", status);
                                            bundle.putString("orderId", rows.get(position).getApplyCancelOrderId());
                                            bundle.putDouble("percent", dPercent);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent,1);
                                        }
                                    });
                                }
                            } else {
                                txt_msg.setVisibility(View.VISIBLE);
                                sv_001.setVisibility(View.GONE);
                            }

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures show nothing and leave both lists as they were.
            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * On a reply with code 1 it removes the row at position from pad and shows a toast. Any other
     * code shows the connection-error toast.
     */
    private void deleteOrder(final int position, String sid, final OrderMessageAdapter pad) {
        RequestParams param = new RequestParams(URLConstants.deleteApplyCancelOrderForOrg);
        // The id is wrapped in single quotes, so id abc is sent as 'abc'.
        param.addBodyParameter("applyCancelOrderIds", "'" + sid + "'");
        x.http().post(param, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            if(jsonObject.getInt("code") == 1){
                                pad.deleteItem(position);
                                ToastView.showShort(mContext, "删除成功");
                            }else {
                                ToastView.showShort(mContext, "网络连接异常");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable throwable, boolean b) {
                    }
                    @Override
                    public void onCancelled(CancelledException e) {
                    }
                    @Override
                    public void onFinished() {
                    }
                });
    }
    /*响应函数*/
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlayout_order_not:
                    // The orange text and visible indicator mark the active tab; grey and a hidden
                    // indicator mark the other.
                    txt_order_not.setTextColor(Color.parseColor("#ff8201"));
                    img_order_not.setVisibility(View.VISIBLE);
                    txt_order_yet.setTextColor(Color.parseColor("#666666"));
                    img_order_yet.setVisibility(View.GONE);
                    // The visibility swap below still runs before the reply, because the fetch is
                    // asynchronous.
                    getOrderMessage(1);
                    lv_ordermsg_not.setVisibility(View.VISIBLE);
                    lv_ordermsg_yes.setVisibility(View.GONE);
                    break;
                case R.id.rlayout_order_yet:
                    txt_order_yet.setTextColor(Color.parseColor("#ff8201"));
                    img_order_yet.setVisibility(View.VISIBLE);
                    txt_order_not.setTextColor(Color.parseColor("#666666"));
                    img_order_not.setVisibility(View.GONE);
                    lv_ordermsg_not.setVisibility(View.GONE);
                    lv_ordermsg_yes.setVisibility(View.VISIBLE);
                    // A new creator is built on every click of this tab.
                    SwipeMenuCreator creator = new SwipeMenuCreator() {
                        @Override
                        public void create(SwipeMenu menu) {
                            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f36959")));
                            // With a display density of 2.0, 70 dp gives 140 px.
                            deleteItem.setWidth(dp2px(70));
                            deleteItem.setTitle("删除");
                            deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                            deleteItem.setTitleSize(18);
                            menu.addMenuItem(deleteItem);
                        }
                    };
                    // The creator is set before the fetch, so rows bound by the reply get the
                    // menu.
                    lv_ordermsg_yes.setMenuCreator(creator);
                    getOrderMessage(2);
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            // A missing "iOrder" extra yields 0, which falls into the default branch and reloads
            // status 1.
            isOrder = data.getIntExtra("iOrder", 0);
            switch (isOrder) {
                // The default branch is written first but still catches every value except 2, so
                // 1, 0 or 5 all select the "not" tab.
                default:
                    getOrderMessage(1);
                    txt_order_not.setTextColor(Color.parseColor("#ff8201"));
                    img_order_not.setVisibility(View.VISIBLE);
                    txt_order_yet.setTextColor(Color.parseColor("#666666"));
                    img_order_yet.setVisibility(View.GONE);
                    lv_ordermsg_not.setVisibility(View.VISIBLE);
                    lv_ordermsg_yes.setVisibility(View.GONE);
                    break;
                case 2:
                    // Unlike a header click, here the fetch is started before the swipe menu
                    // creator is set.
                    getOrderMessage(2);
                    txt_order_yet.setTextColor(Color.parseColor("#ff8201"));
                    img_order_yet.setVisibility(View.VISIBLE);
                    txt_order_not.setTextColor(Color.parseColor("#666666"));
                    img_order_not.setVisibility(View.GONE);
                    lv_ordermsg_not.setVisibility(View.GONE);
                    lv_ordermsg_yes.setVisibility(View.VISIBLE);
                    SwipeMenuCreator creator = new SwipeMenuCreator() {
                        @Override
                        public void create(SwipeMenu menu) {
                            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f36959")));
                            deleteItem.setWidth(dp2px(70));
                            deleteItem.setTitle("删除");
                            deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                            deleteItem.setTitleSize(18);
                            menu.addMenuItem(deleteItem);
                        }
                    };
                    lv_ordermsg_yes.setMenuCreator(creator);
                    break;
            }
        }
    }

    /**
     * The public method taking a View matches the signature Android uses for a click handler named
     * in a layout.
     */
    public void backClick(View view) {
        this.finish();
    }

    /**
     * Converts dp to pixels with the current display metrics and drops the fraction when casting
     * to int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Only calls super; the lists are not refreshed on resume, only by initView, tab clicks and
     * onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
