/*
 * Lets a teacher pick ungrouped students and assign them to one group. launch stores the test
 * level, subject, grade, group name, group list and position in static fields and then starts the
 * activity; onCreate and both requests read them from there, so launch must run first. The screen
 * loads the not-yet-grouped enrollments, and the adapter reports each checkbox change through
 * onCheckedChanged, which keeps a comma-joined string of checked enrollment ids. The confirm
 * button posts that string with the group details and closes the screen on success.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.StudentCheckAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentEnrollListForOrgEntity;
import com.torlanex.jgimaiqu.entitys.StudentGroupListEntity;
import com.torlanex.jgimaiqu.utils.StringUtils;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyStudentCheckActivity extends BaseActivity implements StudentCheckAdapter.CKCallback{
	private MyStudentCheckActivity mContext;

	private ImageView img_back050 = null;
	private TextView txt_studentcheck_groupname = null;
	private TextView txt_studentcheck_ok = null;
	private ListViewForScrollView lv_studentcheck = null;
	private StudentCheckAdapter mStudentCheckAdapter = null;

	/**
	 * These are static so launch can hand values to the new instance without intent extras; they
	 * keep the last launch's values until launch runs again.
	 */
	private static String mTestLevel = null;
	//科目
	private static int mSubjectId = 0;
	//年级
	private static int mGradeBodyId = 0;
	//班别
	private static String mGroupName  = null;
	//学生组列表
	private static List<StudentGroupListEntity> mStudenGrouptList = new ArrayList<>();
	/**
	 * Index into mStudenGrouptList of the group being filled; the size of that group's enroll list
	 * is sent as groupNumber.
	 */
	private static int mPosition = 0;

	private List<StudentEnrollListForOrgEntity> mStudentList = null;
	//分组选中学生Id字符串
	private String mCheckIdsStr = "";
	private String mNoCheckIdsStr = "";


	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.img_back050://返回
					finish();
					break;
				case R.id.txt_studentcheck_ok://确定
					groupForStudentEnroll();
					break;
				case R.id.txt_studentcheck_groupname://分组名称
					break;
				default:
					break;
			}
		}
	};


	public static void launch(Context activity, String testLevel, int subjectId, int gradeBodyId, String groupName, List<StudentGroupListEntity> studentgroupList, int postion) {
		Intent intent = new Intent(activity, MyStudentCheckActivity.class);
		mTestLevel = testLevel;
		mSubjectId = subjectId;
		mGradeBodyId = gradeBodyId;
		mGroupName = groupName;
		mStudenGrouptList = studentgroupList;
		mPosition = postion;
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the system recreates this screen in a fresh process, the static fields set by
		// launch are back to their defaults (mGroupName is null), so the screen closes instead of
		// querying with empty values.
		if (savedInstanceState != null && mGroupName == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_studentcheck);
		mContext=this;
		App.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		img_back050 = (ImageView)findViewById(R.id.img_back050);
		txt_studentcheck_groupname = (TextView)findViewById(R.id.txt_studentcheck_groupname);
		txt_studentcheck_ok = (TextView)findViewById(R.id.txt_studentcheck_ok);
		lv_studentcheck = (ListViewForScrollView)findViewById(R.id.lv_studentcheck);

		img_back050.setOnClickListener(MyOnClickListener);
		txt_studentcheck_ok.setOnClickListener(MyOnClickListener);
		txt_studentcheck_groupname.setOnClickListener(MyOnClickListener);

		getNoGroupStudentEnrollList();

	}

	@Override protected void onResume() {
		super.onResume();

	}

	//获取待分组的学生列表
	private void getNoGroupStudentEnrollList() {
        RequestParams paramsmsg = new RequestParams(URLConstants.getNoGroupStudentEnrollList);
		paramsmsg.addBodyParameter("teacherId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
		paramsmsg.addBodyParameter("testLevel", mTestLevel+"");
		paramsmsg.addBodyParameter("subjectId", mSubjectId+"");
		paramsmsg.addBodyParameter("gradeBodyId", mGradeBodyId+"");

        x.http().post(paramsmsg, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					Type type = new TypeToken<List<StudentEnrollListForOrgEntity>>(){}.getType();
					mStudentList = gson.fromJson(jsonObject.getString("noGroupStudentEnrollList"),type);

					// Code 2 is accepted like code 1, so the list is shown for either one; any
					// other code shows a toast.
					if(jsonObject.getInt("code") == 1 || jsonObject.getInt("code") == 2 ){
							mStudentCheckAdapter = new StudentCheckAdapter(mContext, mStudentList,MyStudentCheckActivity.this);
							lv_studentcheck.setAdapter(mStudentCheckAdapter);
					}else{
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {

			}
			
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastView.showShort(mContext, "网络连接异常");
			}
			
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}
		});
	}




	//手动分配学生组
	private void groupForStudentEnroll() {
		// mGroupName is split on underscores. Part 0 is sent as the class name and part 3 as
		// gradeGroupId, so it needs at least four parts, e.g. "A_x_y_7" gives "A" and "7".
		String[] groupArr = mGroupName.split("_");
		RequestParams paramsmsg = new RequestParams(URLConstants.groupForStudentEnroll);
		paramsmsg.addBodyParameter("teacherId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
		paramsmsg.addBodyParameter("testLevel", mTestLevel+"");
		paramsmsg.addBodyParameter("subjectId", mSubjectId+"");
		paramsmsg.addBodyParameter("gradeBodyId", mGradeBodyId+"");
		paramsmsg.addBodyParameter("organizationId", TeaCherInfo.getInstance().getTeacherData().getOrganizationId()+"");

		paramsmsg.addBodyParameter("groupName", groupArr[0]+"");//班别

		paramsmsg.addBodyParameter("gradeGroupId",groupArr[3]+"");
		// groupNumber is the size of the target group's current enroll list, sent as 0 when that
		// list is null or empty.
		if(mStudenGrouptList.get(mPosition).getStudentEnrollList() == null || mStudenGrouptList.get(mPosition).getStudentEnrollList().size()==0){
			paramsmsg.addBodyParameter("groupNumber",0+"");//人数
		}else{
			paramsmsg.addBodyParameter("groupNumber",mStudenGrouptList.get(mPosition).getStudentEnrollList().size()+"");//人数
		}

		// Every check appends an id plus ",", and unchecking takes it out again.
		paramsmsg.addBodyParameter("studentEnrollIds",StringUtils.removeSameString(mCheckIdsStr)+"");//学生组id之间以“，”分隔
		String parentSubId = TeaCherInfo.getInstance().getTeacherData().getTeachProjectIds();
		// Sends the characters between the first one and the first underscore, e.g. "p12_3" gives
		// "12"; the value needs an underscore after its first character or substring throws.
		paramsmsg.addBodyParameter("parentSubjectId",parentSubId.substring(1,parentSubId.indexOf("_"))+"");//科目归类
        x.http().post(paramsmsg, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					if(jsonObject.getInt("code") == 1 ){
						ToastView.showShort(mContext,"分组成功");
						finish();
					}else{
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
				
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastView.showShort(mContext, "网络连接异常");
			}
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}
		});
	}

	/**
	 * Each checkbox carries its row position as its tag, and that position picks the enrollment
	 * from mStudentList.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(true == isChecked){
			//添加
			mCheckIdsStr = mCheckIdsStr + mStudentList.get(Integer.parseInt(buttonView.getTag().toString())).getStudentEnrollId()+",";
		}else{
			//移除
			mNoCheckIdsStr = mNoCheckIdsStr + mStudentList.get(Integer.parseInt(buttonView.getTag().toString())).getStudentEnrollId()+",";
			// Prefixing a comma makes every id start with one, the lookahead matches only a whole
			// id followed by a comma, Pattern.quote keeps the id literal, and substring(1) drops
			// the prefix again. For example, unchecking 12 in "12,5,125," gives "5,125," and
			// leaves 125 untouched; replaceAll removes every copy of the id.
			mCheckIdsStr = (","+mCheckIdsStr).replaceAll(","+Pattern.quote(mStudentList.get(Integer.parseInt(buttonView.getTag().toString())).getStudentEnrollId())+"(?=,)", "").substring(1);
		}

	}
}
