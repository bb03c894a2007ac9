/*
 * Shows the students enrolled for one subject, grade level and start date, split into three tabs:
 * paid, unpaid (with a name search) and group enrollments. onCreate copies the launch extras into
 * fields, and findviewbyid binds the views, picks the first visible list and starts the first
 * requests. Each tab tap restyles the tab headers, shows one list and reposts that tab's query
 * through xUtils, whose onSuccess parses the JSON with Gson, updates the count label and rebuilds
 * the adapter. A student leaves the unpaid list by one of two paths: the adapter callback opens a
 * confirm dialog and calls setPayStatus, or StudentInfoActivity returns RETURN_FALG. Both paths
 * adjust the labels and then remove the row by its position.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.GroupExpandableListViewAdapter;
import com.torlanex.jgimaiqu.adapter.NoPayAdapter;
import com.torlanex.jgimaiqu.adapter.PayAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.NoPayEnrollListForOrgEntity;
import com.torlanex.jgimaiqu.entitys.StudentEnrollListForOrgEntity;
import com.torlanex.jgimaiqu.entitys.StudentGroupListEntity;
import com.torlanex.jgimaiqu.utils.LevelUtil;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.GroupExpandableListView;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implementing NoPayAdapter.Callback lets the unpaid adapter send clicks on its row buttons to
 * click(View).
 */
public class IsPayMethodActivity extends BaseActivity implements NoPayAdapter.Callback {
	/**
	 * Holds this same activity; it is used as the Context for adapters and dialogs and as the
	 * NoPayAdapter callback.
	 */
	private IsPayMethodActivity mContext = null;

	private TextView txt_look_title = null; // 课程等级

	private ImageView img_back024 = null; // 返回

	private RelativeLayout rlayout_pay_true = null; // 已缴费按钮布局
	private RelativeLayout rlayout_pay_false = null; // 未缴费按钮布局
	private RelativeLayout rlayout_pay_group = null; // 小组报名按钮布局

	private TextView txt_pay_group = null; // 小组报名文本信息
	private ImageView img_pay_group = null; // 小组报名

	private TextView txt_pay_true = null; // 已缴费文本信息
	private TextView txt_pay_false = null; // 未缴费文本信息

	private ImageView img_pay_true = null; // 显示已缴费
	private ImageView img_pay_false = null; // 显示未缴费

	private EditText edt_pay = null; // 姓名

	private ListViewForScrollView lv_nopay = null; // 未缴费学生列表
	private ListViewForScrollView lv_pay = null; // 已缴费学生列表
	/**
	 * Stays null until the first unpaid-list response with code 1 and a non-null list;
	 * setPayStatus and onActivityResult delete rows through it.
	 */
	private NoPayAdapter mNopayAdapter = null;

	private PayAdapter mPayAdapter = null;

	private RelativeLayout rlayout_pay_search = null; // 姓名搜索

	private GroupExpandableListView explv_group = null;// 小组报名学生列表
	private GroupExpandableListViewAdapter mGroupExpandableListAdapter = null; // adapter
	/**
	 * Replaced on each group-list response; the child click listener reads this field at click
	 * time, so it indexes the latest list.
	 */
	private List<StudentGroupListEntity> groupList = null; // 小组报名学生实体类

	/**
	 * Read from the launch extras in onCreate, so each instance keeps its own values.
	 */
	private String mGradeNum = null; // 年级等级ID
	private String mDateTime = null; // 入学日期
	private String mSubid = null; // 科目id
	private int mBodyId = 0; // 班类型
	private String mPareId = null; // 学生档案id
	private String mSubName = null; // 科目名称
	/**
	 * Read by findviewbyid: 1 shows the group list first and 2 shows the paid list; any other
	 * value leaves both lists at their layout visibility.
	 */
	private int mApplayFlag = 0; // 小组缴费flag
	/**
	 * Sent as enrollMethod in all three list queries, and passed as a string to
	 * StudentInfoActivity from paid and unpaid rows.
	 */
	private int mMethodType;

	/**
	 * Used both as the request code for StudentInfoActivity and as the result code that
	 * onActivityResult matches; only the result code is checked.
	 */
	public static final int RETURN_FALG = 1;

	/**
	 * click() indexes this list by the row tag, and the unpaid label after a payment is computed
	 * from its size.
	 */
	private List<NoPayEnrollListForOrgEntity> nopayList;
	private List<StudentEnrollListForOrgEntity> payList;
	/**
	 * Set from the size of each paid-list response and raised by one on each local payment, so the
	 * label updates without a refetch, e.g. 5 paid plus one confirmed gives "已缴费/6人".
	 */
	private int payCount = 0;

	/**
	 * One listener serves the back button and the three tabs. Each tab turns its text #f79646 and
	 * shows its marker, greys the others to #666666 and shows only its own list. The name search
	 * bar is visible only on the unpaid tab. Each tap refetches, so returning to a tab reloads it
	 * from the server.
	 */
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlayout_pay_true: // 已缴费
				txt_pay_true.setTextColor(Color.parseColor("#f79646"));
				img_pay_true.setVisibility(View.VISIBLE);
				txt_pay_false.setTextColor(Color.parseColor("#666666"));
				img_pay_false.setVisibility(View.GONE);
				txt_pay_group.setTextColor(Color.parseColor("#666666"));
				img_pay_group.setVisibility(View.GONE);
				lv_pay.setVisibility(View.VISIBLE);
				explv_group.setVisibility(View.GONE);
				lv_nopay.setVisibility(View.GONE);
				rlayout_pay_search.setVisibility(View.GONE);
				getPayList();
				break;
			case R.id.rlayout_pay_false: // 未缴费
				txt_pay_true.setTextColor(Color.parseColor("#666666"));
				img_pay_true.setVisibility(View.GONE);
				txt_pay_false.setTextColor(Color.parseColor("#f79646"));
				img_pay_false.setVisibility(View.VISIBLE);
				txt_pay_group.setTextColor(Color.parseColor("#666666"));
				img_pay_group.setVisibility(View.GONE);
				lv_pay.setVisibility(View.GONE);
				explv_group.setVisibility(View.GONE);
				lv_nopay.setVisibility(View.VISIBLE);
				rlayout_pay_search.setVisibility(View.VISIBLE);
				// A null name sends no realName filter, so tapping the tab shows all unpaid
				// students even if the search box still holds text.
				getNoPayList(null);
				break;
			case R.id.img_back024: // 返回
				finish();
				break;

			case R.id.rlayout_pay_group: // 小组缴费
				txt_pay_true.setTextColor(Color.parseColor("#666666"));
				img_pay_true.setVisibility(View.GONE);
				txt_pay_false.setTextColor(Color.parseColor("#666666"));
				img_pay_false.setVisibility(View.GONE);
				txt_pay_group.setTextColor(Color.parseColor("#f79646"));
				img_pay_group.setVisibility(View.VISIBLE);
				explv_group.setVisibility(View.VISIBLE);
				lv_pay.setVisibility(View.GONE);
				lv_nopay.setVisibility(View.GONE);
				rlayout_pay_search.setVisibility(View.GONE);
				getApplayList();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ispaymethod);
		App.getInstance().addActivity(this);
		// Assigned before findviewbyid, which starts requests whose callbacks build adapters and
		// toasts from mContext.
		mContext = this;
		Intent intent = getIntent();
		// Missing extras become 0 for the ints and null for the strings; findviewbyid calls
		// contains on mGradeNum directly.
		mBodyId = intent.getIntExtra("bodyId", 0);
		mDateTime = intent.getStringExtra("datetime");
		mGradeNum = intent.getStringExtra("gradeNum");
		mSubid = intent.getStringExtra("subid");
		mPareId = intent.getStringExtra("pareId");
		mSubName = intent.getStringExtra("subName");
		mApplayFlag = intent.getIntExtra("applayFlag", 0);
		mMethodType = intent.getIntExtra("methodType", 0);
		    // Must run after setContentView and after the extras are read, because it looks up
		    // views and sends the fields as query parameters.
		    findviewbyid();
	}

	/**
	 * Puts the arguments in Intent extras, so this is the only supported way to open the screen.
	 */
	public static void launch(Context activity, int mBodyId, String mGradeNum,
							  String mDateTime, String mSubid, String mPareId, String mSubName,
							  int mApplayFlag, int mMethodType) {
		// The extra keys here must match the ones onCreate reads; the parameter order differs from
		// the key order, so callers should pass values by their names.
		Intent intent = new Intent(activity, IsPayMethodActivity.class);
		intent.putExtra("bodyId", mBodyId);
		intent.putExtra("datetime", mDateTime);
		intent.putExtra("gradeNum", mGradeNum);
		intent.putExtra("subid", mSubid);
		intent.putExtra("pareId", mPareId);
		intent.putExtra("subName", mSubName);
		intent.putExtra("applayFlag", mApplayFlag);
		intent.putExtra("methodType", mMethodType);
		activity.startActivity(intent);
	}


	/**
	 * Binds the views, sets the title and the first tab state, attaches the listeners and sends
	 * the first list requests.
	 */
	private void findviewbyid() {

		txt_look_title = (TextView) findViewById(R.id.txt_look_title);
		img_back024 = (ImageView) findViewById(R.id.img_back024);
		rlayout_pay_true = (RelativeLayout) findViewById(R.id.rlayout_pay_true);
		rlayout_pay_false = (RelativeLayout) findViewById(R.id.rlayout_pay_false);
		txt_pay_true = (TextView) findViewById(R.id.txt_pay_true);
		txt_pay_false = (TextView) findViewById(R.id.txt_pay_false);
		img_pay_true = (ImageView) findViewById(R.id.img_pay_true);
		img_pay_false = (ImageView) findViewById(R.id.img_pay_false);
		img_pay_group = (ImageView) findViewById(R.id.img_pay_group);
		rlayout_pay_group = (RelativeLayout) findViewById(R.id.rlayout_pay_group);
		txt_pay_group = (TextView) findViewById(R.id.txt_pay_group);
		edt_pay = (EditText) findViewById(R.id.edt_pay);
		rlayout_pay_search = (RelativeLayout) findViewById(R.id.rlayout_pay_search);
		lv_nopay = (ListViewForScrollView) findViewById(R.id.lv_nopay);
		lv_pay = (ListViewForScrollView) findViewById(R.id.lv_pay);
		explv_group = (GroupExpandableListView) findViewById(R.id.explv_group);
		// A null indicator removes the default expand arrow from the group rows.
		explv_group.setGroupIndicator(null);

		// A grade string with commas holds several levels, e.g. "3,4" goes to getMoreLevel, while
		// "3" goes to getOneLevel.
		if (mGradeNum.contains(",")) {
			txt_look_title.setText(LevelUtil.getMoreLevel(mGradeNum));
		} else {
			txt_look_title.setText(LevelUtil.getOneLevel(mGradeNum));
		}

		// The paid tab header is always highlighted at start, even when mApplayFlag is 1 and the
		// group list is the one shown.
		txt_pay_true.setTextColor(Color.parseColor("#f79646"));
		img_pay_true.setVisibility(View.VISIBLE);
		txt_pay_false.setTextColor(Color.parseColor("#666666"));
		img_pay_false.setVisibility(View.GONE);
		txt_pay_group.setTextColor(Color.parseColor("#666666"));
		img_pay_group.setVisibility(View.GONE);
		if(mApplayFlag==1){
			lv_pay.setVisibility(View.GONE);
			explv_group.setVisibility(View.VISIBLE); // 显示小组
			getApplayList(); // 小组
		}else if(mApplayFlag == 2){
			lv_pay.setVisibility(View.VISIBLE); // 显示已缴费
			explv_group.setVisibility(View.GONE);
			getPayList();
		}
		lv_nopay.setVisibility(View.GONE);
		rlayout_pay_search.setVisibility(View.GONE);

		img_back024.setOnClickListener(MyOnClickListener);
		rlayout_pay_true.setOnClickListener(MyOnClickListener);
		rlayout_pay_false.setOnClickListener(MyOnClickListener);
		rlayout_pay_group.setOnClickListener(MyOnClickListener);

		// Runs whatever the flag is, so the paid count label is filled even when the group list is
		// shown first.
		getPayList();

		// The search action hides the soft keyboard and reloads the unpaid list filtered by the
		// typed name; other IME actions return false so the default handling still runs.
		edt_pay.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 搜索按钮
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 强制隐藏键盘
					((InputMethodManager) edt_pay.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// An empty box reaches getNoPayList as "", which it treats the same as null,
					// so no filter is sent.
					getNoPayList(edt_pay.getText().toString());
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * 已缴费list
	 */
	private void getPayList() {
		// Posts the organization and course filters; the response must hold an "enrollList" array
		// and an integer "code".
		RequestParams paramsmsg = new RequestParams(URLConstants.studentEnrollSuccess);
		paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
		paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
		paramsmsg.addBodyParameter("subjectId", mSubid);
		paramsmsg.addBodyParameter("testLevel", mGradeNum);
		paramsmsg.addBodyParameter("gradeBodyId", mBodyId+"");
		paramsmsg.addBodyParameter("enrollMethod", mMethodType+"");
		// The error, cancel and finish callbacks are empty, so a failed request leaves the list
		// and labels as they were and shows no message.
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String s) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(s.toString());
					Type type = new TypeToken<List<StudentEnrollListForOrgEntity>>() {
					}.getType();
					// The list is parsed before code is checked, so the count label updates even
					// when code is not 1; a missing key throws JSONException, which is caught
					// below, and nothing changes.
					payList = gson.fromJson(jsonObject.getString("enrollList"), type);
					// A null list counts as 0, e.g. "已缴费/0人".
					payCount = payList == null ? 0 : payList.size();
					txt_pay_true.setText("已缴费/" + payCount + "人");
					if (jsonObject.getInt("code") == 1) {
						if (payList != null) {
							// The adapter and the click listener are rebuilt on every response;
							// the listener reads payList when the row is clicked.
							mPayAdapter = new PayAdapter(mContext, payList, 1);
							lv_pay.setAdapter(mPayAdapter);
							mPayAdapter.notifyDataSetChanged();
							lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent();
									intent.putExtra("mStudentId", payList.get(position).getStudentEnrollId());
									intent.putExtra("mPareId", mPareId);
									intent.putExtra("mDateTime", mDateTime);
									intent.putExtra("mSubid", mSubid);
									intent.putExtra("mSubName", mSubName);
									intent.putExtra("mGradeNum", mGradeNum);
									// Sends a fixed text, not a row index; only unpaid rows send
									// the numeric position that onActivityResult parses back.
									intent.putExtra("mPosition", "positon"); // 已缴费没有修改
									intent.putExtra("mMethodType", mMethodType+"");
									intent.setClass(mContext, StudentInfoActivity.class);
									IsPayMethodActivity.this.startActivityForResult(intent, RETURN_FALG);
								}
							});
						}
					} else {
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 小组缴费list
	 */
	private void getApplayList() {
		// Uses the same filters as the paid query, but reads "studentGroupList" and updates no
		// count label.
		RequestParams paramsmsg = new RequestParams(URLConstants.studentGroupList);
		paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
		paramsmsg.addBodyParameter("subjectId", mSubid);
		paramsmsg.addBodyParameter("testLevel", mGradeNum);
		paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
		paramsmsg.addBodyParameter("gradeBodyId", mBodyId+"");
		paramsmsg.addBodyParameter("enrollMethod", mMethodType+"");
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String s) {
				System.out.println("s===" + s.toString());
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(s.toString());
					Type type = new TypeToken<List<StudentGroupListEntity>>() {
					}.getType();
					groupList = gson.fromJson(jsonObject.getString("studentGroupList"), type);
					if (jsonObject.getInt("code") == 1) {
						if (groupList != null) {
							mGroupExpandableListAdapter = new GroupExpandableListViewAdapter(mContext, groupList);
							explv_group.setAdapter(mGroupExpandableListAdapter);
							mGroupExpandableListAdapter.notifyDataSetChanged();
							// The group index picks a StudentGroupListEntity and the child index
							// picks an enrollment inside it; returning true consumes the click.
							// Unlike the other two lists, no mMethodType extra is sent.
							explv_group.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
								@Override
								public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
									Intent intent = new Intent();
									intent.putExtra("mStudentId", groupList.get(groupPosition).getStudentEnrollList().get(childPosition).getStudentEnrollId());
									intent.putExtra("mPareId", mPareId);
									intent.putExtra("mDateTime", mDateTime);
									intent.putExtra("mSubid", mSubid);
									intent.putExtra("mSubName", mSubName);
									intent.putExtra("mGradeNum", mGradeNum);
									intent.putExtra("mBodyId", mBodyId+"");
									intent.putExtra("mPosition", "positon"); // 小组缴费没有修改
									intent.setClass(mContext, StudentInfoActivity.class);
									IsPayMethodActivity.this.startActivityForResult(intent, RETURN_FALG);
									return true;
								}
							});
						}
					} else {
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 未缴费list
	 * 
	 * @param stuName
	 */
	private void getNoPayList(String stuName) {
		// Same filters as the paid query, plus an optional realName filter.
		RequestParams paramsmsg = new RequestParams(URLConstants.noPayStudentEnrollList);
		paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
		paramsmsg.addBodyParameter("gradeStartDate", mDateTime);
		paramsmsg.addBodyParameter("subjectId", mSubid);
		paramsmsg.addBodyParameter("testLevel", mGradeNum);
		paramsmsg.addBodyParameter("gradeBodyId", mBodyId+"");
		paramsmsg.addBodyParameter("enrollMethod", mMethodType+"");
		// TextUtils.isEmpty is true for both null and "", so either one requests the unfiltered
		// list.
		if (!TextUtils.isEmpty(stuName)) {
			paramsmsg.addBodyParameter("realName", stuName);
		}
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String s) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(s.toString());
					Type type = new TypeToken<List<NoPayEnrollListForOrgEntity>>() {
					}.getType();
					nopayList = gson.fromJson(jsonObject.getString("enrollList"), type);
					txt_pay_false.setText("未缴费/" + (nopayList == null ? 0 : nopayList.size()) + "人");
					if (jsonObject.getInt("code") == 1) {
						if (nopayList != null) {
							// mContext is passed twice: once as the Context and once as the
							// Callback, so the row buttons reach click(View).
							mNopayAdapter = new NoPayAdapter(mContext, nopayList, mContext);
							lv_nopay.setAdapter(mNopayAdapter);
							mNopayAdapter.notifyDataSetChanged();
							lv_nopay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent();
									intent.putExtra("mStudentId", nopayList.get(position).getStudentEnrollId());
									intent.putExtra("mPareId", mPareId);
									intent.putExtra("mDateTime", mDateTime);
									intent.putExtra("mSubid", mSubid);
									intent.putExtra("mSubName", mSubName);
									intent.putExtra("mGradeNum", mGradeNum);
									intent.putExtra("mBodyId", mBodyId+"");
									// The row index goes as a string; if StudentInfoActivity
									// returns it in mPosition, onActivityResult removes that row.
									intent.putExtra("mPosition", position + "");
									intent.putExtra("mMethodType", mMethodType+"");
									intent.setClass(mContext, StudentInfoActivity.class);
									IsPayMethodActivity.this.startActivityForResult(intent, RETURN_FALG);
								}
							});
						}
					} else {
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 缴费成功
	 * 
	 * @param position
	 * @param enrollid
	 */
	private void setPayStatus(final int position, String enrollid) {
		// Sends only the enrollment id; on code 1 it updates both labels and removes the row
		// locally instead of refetching either list.
		RequestParams paramsmsg = new RequestParams(URLConstants.confirmPaySuccess);
		paramsmsg.addBodyParameter("studentEnrollId", enrollid);
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String s) {
				try {
					JSONObject json = new JSONObject(s.toString());
					if (json.getInt("code") == 1) {
						ToastView.showShort(mContext, "收费成功");
						// The new count is the list size minus one, e.g. 4 unpaid gives "未缴费/3人".
						txt_pay_false.setText("未缴费/" + (nopayList.size()-1) + "人");
						// When no paid list has been parsed there is no base count, so the label
						// drops its number.
						if (payList != null) {
							txt_pay_true.setText("已缴费/" + (++payCount) + "人");
						}else{
							txt_pay_true.setText("已缴费");
						}
						// position is the row index that click() read from the view tag.
						mNopayAdapter.deleteItem(position);
					} else {
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void click(View v) {
		if (v.getTag() != null) {
			showDialog(Integer.parseInt(String.valueOf(v.getTag())),
					nopayList.get(((Integer) v.getTag()).intValue()).getStudentEnrollId());
		}
	}

	private void showDialog(final int position, final String enrollid) {
		// The custom layout is set on the window after show(), since AlertDialog installs its own
		// content when it is first shown and would replace a view set earlier.
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		final Window window = dlg.getWindow();
		window.setContentView(R.layout.dlg_okpay);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes straight after the request is posted, without waiting for the
				// response; the labels change only when the server answers with code 1.
				setPayStatus(position, enrollid);
				dlg.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is matched: a RETURN_FALG result with data counts as one unpaid student
		// becoming paid, and the labels change as in setPayStatus.
		switch (resultCode) {
		case RETURN_FALG:
			if (data != null) {
				txt_pay_false.setText("未缴费/" + (nopayList.size()-1) + "人");
				if (payList != null) {
					txt_pay_true.setText("已缴费/" + (++payCount) + "人");
				}else{
					txt_pay_true.setText("已缴费");
				}
				// mPosition must be a decimal row index; Integer.valueOf throws
				// NumberFormatException for any other text.
				String pos = data.getExtras().getString("mPosition");
				mNopayAdapter.deleteItem(Integer.valueOf(pos));
			}
			break;
		default:
			break;
		}
		// Calls super after local handling, so the base class still receives the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
