/*
 * Shows an organization's students as list rows that each carry a course id, an enroll count and a
 * course title, and lets the user narrow the list by parent subject. initLayout wires the back and
 * filter buttons and loads the list once. The filter button fetches the parent subjects and opens
 * a drop-down. Picking one stores its id in subIdStr and reloads the list with that id. Tapping a
 * row opens MyStudentListActivity for that row. Both requests post the organization id from
 * OrganizationInfo through xUtils.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.AbstractSpinerAdapter;
import com.torlanex.jgimaiqu.adapter.MyStudentAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.StudentForOrgEntity;
import com.torlanex.jgimaiqu.entitys.SubjectEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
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

public class MyStudentActivity extends BaseActivity {
	private MyStudentActivity mContext = null;
	private ListView lv_mystudent = null;
	private ImageView img_back049 = null;
	private Button btn_screen = null;
	private RelativeLayout rlayout_allstudent = null;
	private TextView txt_student_num = null;
	private MyPopWindow mPopWindow = null;
	private MyStudentAdapter myStudentAdapter;
	private ArrayList<StudentForOrgEntity> teacherlist;
	/**
	 * Parent subject id used to filter the student list; it stays null until a subject is picked
	 * in the drop-down, so the first load is unfiltered.
	 */
	private String subIdStr = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_mystudent);
		App.getInstance().addActivity(this);
		initLayout();
	}

	private void initLayout() {
		lv_mystudent = (ListView)findViewById(R.id.lv_mystudent);
		img_back049 = (ImageView)findViewById(R.id.img_back049);
		txt_student_num = (TextView)findViewById(R.id.txt_student_num);
		rlayout_allstudent = (RelativeLayout)findViewById(R.id.rlayout_allstudent);
        txt_student_num = (TextView)findViewById(R.id.txt_student_num);
        btn_screen = (Button)findViewById(R.id.btn_screen);

        img_back049.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyStudentActivity.this.finish();
			}
		});
        
        btn_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSubjectList();
			}
		});

        getStudentList();

	}

	
	/**
	 * Posts the organization id, and on code 1 turns parentSubjectList into names shown in a new
	 * MyPopWindow under the filter button; each tap builds a fresh popup from the latest response.
	 */
	private void getSubjectList() {
		RequestParams paramsmsg = new RequestParams(URLConstants.getParentSubjectList);
		paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        x.http().post(paramsmsg, new org.xutils.common.Callback.CommonCallback<String>() {
           
			@Override
			public void onSuccess(String result) {
				System.out.println("获取父类==="+result.toString());
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					Type type = new TypeToken<List<SubjectEntity>>(){}.getType();
					// A missing parentSubjectList or code key throws JSONException, which lands in
					// the catch below and shows the same toast as a non-1 code.
					List<SubjectEntity> subList = gson.fromJson(jsonObject.getString("parentSubjectList"),type);
					List<String> nameList = new ArrayList<String>();

					if(jsonObject.getInt("code") == 1){
						for(int i = 0;i<subList.size();i++){
							nameList.add(subList.get(i).getSubjectName());
						}
						
						mPopWindow = new MyPopWindow(mContext);
						mPopWindow.refreshData(nameList, 0);
						// The popup position maps straight back to subList because nameList was
						// filled in the same order, e.g. position 2 gives the id of the third
						// subject.
						mPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
							@Override
							public void onItemClick(int pos) {
								subIdStr = subList.get(pos).getSubjectId() + "";
								getStudentList();
							}
						});
						// The drop-down is four times the button width, e.g. a 90px button gives a
						// 360px popup.
						mPopWindow.setWidth(btn_screen.getWidth()*4);
						mPopWindow.showAsDropDown(btn_screen);
					}else{
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastView.showShort(mContext, "网络连接异常");
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				
			}
			
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}
		});
	}



	

	/**
	 * Each call replaces the adapter and the row listener, so the rows and their click targets
	 * always match the last response.
	 */
	private void getStudentList() {
		RequestParams paramsmsg = new RequestParams(URLConstants.myStudent);
		paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
		// Without a picked subject, the subjectParentId parameter is left out entirely rather than
		// sent empty.
		if(!TextUtils.isEmpty(subIdStr)){
			paramsmsg.addBodyParameter("subjectParentId", subIdStr);
		}
        x.http().post(paramsmsg, new org.xutils.common.Callback.CommonCallback<String>() {
           
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					Type type = new TypeToken<List<StudentForOrgEntity>>(){}.getType();
					int numStu = jsonObject.getInt("studentAllCount");
					// The total comes from studentAllCount and is read before the code check, so
					// it is shown even when the code is not 1.
					txt_student_num.setText(numStu+"人");
					final List<StudentForOrgEntity> stuList = gson.fromJson(jsonObject.getString("studentList"),type);
					if(jsonObject.getInt("code") == 1){
						myStudentAdapter = new MyStudentAdapter(mContext, stuList);
						lv_mystudent.setAdapter(myStudentAdapter);
						lv_mystudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The row position indexes the stuList captured for this response
								// and passes that entry's course id, enroll number and title on.
								MyStudentListActivity.launch(mContext, stuList.get(position).getCourseId(),stuList.get(position).getEnrollNumber(),stuList.get(position).getCourseTitle());
							}
						});

					}else{
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastView.showShort(mContext, "网络连接异常");
				}
			}

			@Override
			public void onError(Throwable ex, boolean arg1) {
				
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
