/*
 * Lists the current organization's teachers that are waiting for authorization and opens a detail
 * screen for each. initView reads the organization from the OrganizationInfo singleton, and
 * initDate then uses its id in the request, so that order matters. Tapping a row stores its
 * position in index and starts TeacherAuthInfoActivity for a result. When that screen returns
 * result code 2, the row is removed; once the list is empty, the shared auth flag is set to "2"
 * and an empty message is sent to the App.uiupdate handler.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.TeacherAuthAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.entitys.TeacherBaseEntity;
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

public class AuthTeacherActivity extends BaseActivity {
	private Context mContext;
	private TeacherAuthAdapter adapter;
	private OrganizationEntity entity;
	private SwipeMenuListView lv_authteacher_item;
	/**
	 * Built only when the server returns a non-empty list; the adapter wraps this same list, so
	 * removing from it and notifying the adapter updates the rows.
	 */
	private ArrayList<TeacherBaseEntity> teacherlist;
	private ImageView imageView_back06;
	private TextView txt_msg = null;
	/**
	 * Position of the last tapped row, read back in onActivityResult to know which teacher to
	 * remove.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authteacher);
		App.getInstance().addActivity(this);
		mContext = this;
		initView();
		initDate();
	}

	private void initView() {
		imageView_back06 = (ImageView) findViewById(R.id.imageView_back06);
		entity = OrganizationInfo.getInstance().getUserData();
		lv_authteacher_item = (SwipeMenuListView) findViewById(R.id.lv_authteacher_item);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		imageView_back06.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AuthTeacherActivity.this.finish();
					}
				});
	}

	private void initDate() {
		RequestParams paramsmsg = new RequestParams(URLConstants.needauthteacherlist);
		// Appending "" turns the id into a string, as the form body requires.
		paramsmsg.addBodyParameter("organizationId", entity.getOrganizationId()+"");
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
					// Reading the code through toString makes a JSON number 1 and a JSON string
					// "1" both match case "1".
					String code = jsonObject.get("code").toString();
					switch (code) {
					case "0":
						ToastView.showShort(mContext, "网络连接异常");
						break;
					case "1":
						// The array is re-parsed from its string form; each element is then handed
						// to Gson as a JSON string to build one TeacherBaseEntity.
						JSONArray jarray1 = new JSONArray(jsonObject.get("teacherList").toString());
						if (jarray1.length() > 0) {
							teacherlist = new ArrayList<TeacherBaseEntity>();
							for (int j = 0; j < jarray1.length(); j++) {
								TeacherBaseEntity tbe = gson.fromJson(jarray1.getString(j), TeacherBaseEntity.class);
								teacherlist.add(tbe);
							}
					        adapter = new TeacherAuthAdapter(mContext, teacherlist);
				            lv_authteacher_item.setAdapter(adapter);
							txt_msg.setVisibility(View.GONE);
							lv_authteacher_item.setVisibility(View.VISIBLE);
						}else {
							txt_msg.setVisibility(View.VISIBLE);
							lv_authteacher_item.setVisibility(View.GONE);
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
		
		// The listener is attached right away, before the response arrives; until the adapter is
		// set the list has no rows to tap.
		lv_authteacher_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				index = position;
				Intent intent = new Intent(mContext,TeacherAuthInfoActivity.class);
				intent.putExtra("teacherid", teacherlist.get(position).getTeacherId());
				// The extra "type" of 1 is passed along with the teacher id for the detail screen
				// to read.
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the launch above, and result code 2 is the signal to drop the
		// row. For example, with 3 rows, tapping position 1 and getting 2 back leaves 2 rows; only
		// removing the last row brings the size to 0 and triggers the flag and message.
		if (requestCode == 1 && resultCode == 2) { 
			teacherlist.remove(index);
			adapter.notifyDataSetChanged();
			if (teacherlist.size() == 0) {
				OrganizationInfo.getInstance().setUpdateAuthFlag("2");
				// The message is obtained from the handler itself, so its target is set, and it
				// carries no data beyond its default what value of 0.
				Message msg  = App.uiupdate.obtainMessage();
				App.uiupdate.sendMessage(msg);
			}
		}
	}

}
