/*
 * Shows the students enrolled in one course. launch stores the course id, student count and title
 * in static fields and starts the activity. initLayout then shows the count and title from those
 * fields and posts the course id to fetch the student list, which fills the swipe-menu list on
 * code 1.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.MyStudentListAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentForCourseEntity;
import com.torlanex.jgimaiqu.entitys.StudentForOrgEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.MyPopWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyStudentListActivity extends BaseActivity {
	private MyStudentListActivity mContext = null;
	private SwipeMenuListView lv_mystudent = null;
	private TextView txt_look_title = null;
	private ImageView img_back051 = null;
	private Button btn_screen = null;
	private RelativeLayout rlayout_allstudent = null;
	private TextView txt_student_num = null;
	private MyPopWindow mPopWindow = null;
	private MyStudentListAdapter myStudentListAdapter = null;
	private ArrayList<StudentForOrgEntity> teacherlist;
	private String subIdStr = null;

	/**
	 * These are static so launch can pass values to the new instance without intent extras; each
	 * launch overwrites them.
	 */
	private static String mCourseid = null;
	private static String mTitle = null;
	private static int mNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_mystudentlist);
		App.getInstance().addActivity(this);
		initLayout();
	}


	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity, and
	 * FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the new task out of the recents screen.
	 */
	public static void launch(Context activity, String courseid, int num, String title) {
		Intent intent = new Intent(activity, MyStudentListActivity.class);
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		mCourseid = courseid;
		mNum = num;
		mTitle = title;
		activity.startActivity(intent);
	}


	private void initLayout() {
		lv_mystudent = (SwipeMenuListView)findViewById(R.id.lv_mystudent);
		img_back051 = (ImageView)findViewById(R.id.img_back051);
		txt_look_title = (TextView)findViewById(R.id.txt_look_title);
		txt_student_num = (TextView)findViewById(R.id.txt_student_num);
		rlayout_allstudent = (RelativeLayout)findViewById(R.id.rlayout_allstudent);
        txt_student_num = (TextView)findViewById(R.id.txt_student_num);
        btn_screen = (Button)findViewById(R.id.btn_screen);

		// The count shown is the number passed to launch, not the size of the list fetched below.
		txt_student_num.setText(mNum+" 人");
		txt_look_title.setText(mTitle+"");


        img_back051.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyStudentListActivity.this.finish();
			}
		});

        getStudentList(mCourseid);

	}


	/**
	 * Posts only the course id, and a fresh adapter replaces the list contents on each response
	 * with code 1. A non-1 code or a failed request shows a toast and leaves the list as it was.
	 */
	private void getStudentList(String courseid) {
		RequestParams paramsmsg = new RequestParams(URLConstants.myStudentForOrgOrCourse);
		paramsmsg.addBodyParameter("courseId", courseid);
        System.out.println("courseid==="+courseid);
        x.http().post(paramsmsg, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					Type type = new TypeToken<List<StudentForCourseEntity>>(){}.getType();
					// A missing studentList or code key throws JSONException, which is only
					// printed, so no toast appears in that case.
					List<StudentForCourseEntity> stuList = gson.fromJson(jsonObject.getString("studentList"),type);
					if(jsonObject.getInt("code") == 1){
						myStudentListAdapter = new MyStudentListAdapter(mContext, stuList);
						lv_mystudent.setAdapter(myStudentListAdapter);
					}else{
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean arg1) {
				ToastView.showShort(mContext, "网络连接异常");
			}
			
			@Override
			public void onFinished() {
				
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
	}
}
