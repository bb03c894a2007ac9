/*
 * Shows the organization's total amount waiting to be unlocked and the list of those orders; each
 * order opens a detail screen. onCreate inflates the layout, then initView binds the views and
 * calls getBeLockList. That method posts the organization id and fills everything in onSuccess:
 * the total text, the adapter and the item listener. The listener is attached only when the order
 * list is non-empty; an empty list shows txt_msg and hides the scroll view holding the list.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.BeLockAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.OrderInfoEntity;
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

public class BeLockActivity extends BaseActivity {
	private Context mContext;
	private BeLockAdapter adapter;
	private SwipeMenuListView lv_belock;
	private ScrollView sv_001 = null;
	private TextView txt_belock = null;
	private TextView txt_msg = null;
	private ArrayList<OrderInfoEntity> orderEntitieLists;
	private ImageView imageView_back07 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_belock);
		App.getInstance().addActivity(this);
		mContext = this;
		initView();
	}

	private void initView() {
		lv_belock = (SwipeMenuListView) findViewById(R.id.lv_belock);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		sv_001 = (ScrollView) findViewById(R.id.sv_001);
		txt_belock = (TextView) findViewById(R.id.txt_belock);
		imageView_back07 = (ImageView) findViewById(R.id.imageView_back07);
		imageView_back07.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getBeLockList();
	}

	/**
	 * @Title: getBeLockList
	 * @Description: 获取待解锁订单列表
	 */
	private void getBeLockList() {
		RequestParams paramsmsg = new RequestParams(URLConstants.beLockOrderList);
		paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onSuccess(String s) {
				Gson gson = new Gson();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(s);
					// As with other server replies here, the code is compared as a string, so a
					// numeric or string 1 both reach case "1".
					String code = jsonObject.get("code").toString();
					switch (code) {
					case "0":
						ToastView.showShort(mContext, "网络连接异常");
						break;
					case "1":
						String beLockMoney = jsonObject.getString("beLockMoney");
						// The amount string is shown with a yuan suffix, so "12.5" is displayed as
						// "12.5元".
						txt_belock.setText(beLockMoney + "元");
						JSONArray jarray1 = new JSONArray(jsonObject.get("beLockOrderList").toString());
						if (jarray1.length() > 0) {
							orderEntitieLists = new ArrayList<OrderInfoEntity>();
							for (int j = 0; j < jarray1.length(); j++) {
								OrderInfoEntity orderEntity = gson.fromJson(jarray1.getString(j), OrderInfoEntity.class);
								orderEntitieLists.add(orderEntity);
							}
							
							// Read only when there are orders; it is final so the click listener
							// can capture it, and the adapter and every detail screen get this
							// same value. If the field is missing, getDouble throws and the catch
							// only logs, leaving the total shown but the list unbound.
							final double dPercent = jsonObject.getDouble("COURSE_PERCENT");
					        adapter = new BeLockAdapter(mContext, orderEntitieLists,dPercent);
				            lv_belock.setAdapter(adapter);
							txt_msg.setVisibility(View.GONE);
							sv_001.setVisibility(View.VISIBLE);
							//订单点击
							lv_belock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									Intent intent = new Intent();
									intent.setClass(mContext, BeLockInfoActivity.class);
									//订单详情跳转携带数据
									Bundle bundle = new Bundle();
									// The tapped position is used directly as an index into
									// orderEntitieLists, the list the adapter was built from.
									bundle.putString("orderId", orderEntitieLists.get(position).getOrderInfoId());
									bundle.putDouble("percent", dPercent);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}else {
							txt_msg.setVisibility(View.VISIBLE);
							sv_001.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Only delegates to super; the list is fetched once through initView, not again when the
	 * screen resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
