/*
 * Shows one student enrollment's details and lets the user confirm a payment for it. The caller
 * passes the enrollment id, subject and grade fields, a position tag and an operation type as
 * intent extras. initView stores these extras, binds the views and starts getStudentInfo, whose
 * callback fills the screen. The charge button opens a confirm dialog that sends one of two status
 * requests, chosen by the operation type. On success either request returns result code 1 with the
 * position tag and closes the activity.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.StudentEnrollEntity;
import com.torlanex.jgimaiqu.utils.LevelUtil;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学生信息详情
 *
 */
public class StudentInfoActivity extends BaseActivity {
	/**
	 * Kept so the listeners and network callbacks can pass the activity as the context for toasts
	 * and dialogs.
	 */
	private StudentInfoActivity mContext = null;	//上下文
	private Button btn_ok = null;	//收费
	private ImageView img_back055 = null;	//返回
	private ImageView img_student_photo = null;	//学生头像图片
	private TextView txt_student_name = null;	//学生信息姓名
	private TextView txt_student_sex = null;	//学生信息性别
	private TextView txt_student_datetime = null;	//学生信息出生日期
	private TextView txt_student_nation = null;	//学生信息民族
	private TextView txt_student_subject = null;	//学生信息学科
	private TextView txt_student_grade = null;	//学生信息等级
	private TextView txt_student_rawgrade = null;	//学生信息原始等级
	private TextView txt_student_teacher = null;	//学生信息老师
	private TextView txt_student_linkman = null;	//学生信息联系人
	private TextView txt_student_phone = null;	//学生信息手机号
	
	private String mStudentId = null;	//学生ID
	private String mPareId = null;	//父类ID
	private String mDateTime = null;	//开始时间
	private String mSubid = null;	//科目id
	private String mSubName = null;	//科目名称
	private String mGradeNum = null;	//等级数字
	/**
	 * Compared with the literal "positon" in initView to hide the charge button, and passed back
	 * unchanged in the result bundle after a successful charge.
	 */
	private String mPosition = null;	//点击的位置
	private String mBodyId = null;	//等级体系 id
	/**
	 * Selects the request sent on confirm: "1" calls setPayMethodStatus and "2" calls
	 * setPayStatus.
	 */
	private String mMethodType = null;	//操作状态
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentinfo);
		App.getInstance().addActivity(this);
		mContext = this;
		initView();
	}

	private void initView() {
		// Every extra is read as a String, so an extra put under one of these keys with another
		// type reads back as null.
		Intent intent=getIntent();
		if(null!=intent){
			mStudentId=intent.getStringExtra("mStudentId");
			mPareId=intent.getStringExtra("mPareId");
			mDateTime=intent.getStringExtra("mDateTime");
			mSubid=intent.getStringExtra("mSubid");
			mSubName=intent.getStringExtra("mSubName");
			mGradeNum=intent.getStringExtra("mGradeNum");
			mPosition=intent.getStringExtra("mPosition");
			mBodyId=intent.getStringExtra("mBodyId");
			mMethodType=intent.getStringExtra("mMethodType");
		}
		
		btn_ok = (Button)findViewById(R.id.btn_ok);
		img_back055 = (ImageView)findViewById(R.id.img_back055);
		img_student_photo = (ImageView)findViewById(R.id.img_student_photo);
		txt_student_name = (TextView)findViewById(R.id.txt_student_name);
		txt_student_sex = (TextView)findViewById(R.id.txt_student_sex);
		txt_student_datetime = (TextView)findViewById(R.id.txt_student_datetime);
		txt_student_nation = (TextView)findViewById(R.id.txt_student_nation);
		txt_student_subject = (TextView)findViewById(R.id.txt_student_subject);
		txt_student_grade = (TextView)findViewById(R.id.txt_student_grade);
		txt_student_rawgrade = (TextView)findViewById(R.id.txt_student_rawgrade);
		txt_student_teacher = (TextView)findViewById(R.id.txt_student_teacher);
		txt_student_linkman = (TextView)findViewById(R.id.txt_student_linkman);
		txt_student_phone = (TextView)findViewById(R.id.txt_student_phone);
		
		btn_ok.setOnClickListener(MyOnClickListener);
		img_back055.setOnClickListener(MyOnClickListener);
		
		// The charge button is visible unless the caller passed exactly "positon", so a
		// detail-only entry point shows no charge action.
		if(mPosition.equals("positon")){
			btn_ok.setVisibility(View.GONE);
		}else{
			btn_ok.setVisibility(View.VISIBLE);
		}
		
		// Runs after every view is bound, because the response callback writes straight into these
		// TextViews and the ImageView.
		getStudentInfo();
	}

	private View.OnClickListener MyOnClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_ok:	//收费处理
					showDialog(mStudentId,mMethodType);
					break;
				case R.id.img_back055:	//返回
					finish();
					break;
			}
			
		}
	};
	
	/**
	 * 自定义弹出框
	 * 
	 */
	private void showDialog(final String enrollid,final String methodType) {
		// show() is called before the window content is replaced, so the dialog's own layout setup
		// does not overwrite dlg_okpay. The buttons are then looked up in that replaced content.
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dlg_okpay);
		
		// This local button belongs to the dialog and hides the activity's btn_ok field within
		// this method.
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both branches send mStudentId, which is the value the charge button passes in as
				// enrollid. With any type other than "1" or "2", no request is sent and the dialog
				// just closes.
				if(methodType.equals("1")){	//修改学生缴费申请状态
					setPayMethodStatus(mStudentId);
				}else if(methodType.equals("2")){//修改学生报名状态
					setPayStatus(mStudentId);
				}
				// The dialog closes as soon as the request is started, so it does not wait for the
				// response. The outcome appears only as a toast and, on success, the activity
				// closing.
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

	/**
	 * 获取学生信息
	 */
	private void getStudentInfo(){
		RequestParams paramsmsg = new RequestParams(URLConstants.enrollInfo);
		// The request is keyed by the enrollment id alone; the other extras are used only by
		// setPayStatus.
		paramsmsg.addBodyParameter("studentEnrollId",mStudentId);
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
			 @Override
	         public void onSuccess(String s) {
				 Gson gson=new Gson();
				 try {
					JSONObject jsonObject=new JSONObject(s);
					// The entity is parsed only for code "1", so a response without
					// "studentEnrollEntity" still reaches the code check.
					// code is compared as text, so a numeric 1 and a string "1" both match. Codes
					// other than "0" and "1" change nothing on screen.
					switch (jsonObject.get("code").toString()) {
					case "0":
						ToastView.showShort(mContext, "网络连接异常");
						break;
					case "1":
						StudentEnrollEntity stuInfo = gson.fromJson(jsonObject.get("studentEnrollEntity").toString(), StudentEnrollEntity.class);
						// A null photo path shows the bundled default image. Otherwise the stored
						// path is appended to URLConstants.URL and loaded through the xUtils image
						// loader.
						if(stuInfo.getHeadPhoto()==null){
							img_student_photo.setImageResource(R.drawable.student_defult_bg);
						}else{
							x.image().bind(img_student_photo,URLConstants.URL+stuInfo.getHeadPhoto());
						}
						txt_student_name.setText(stuInfo.getRealName());
						// Only gender 1 shows 男; every other value, including 0 or an unexpected
						// code, shows 女.
						if(stuInfo.getGender()==1){
							txt_student_sex.setText("男");
						}else{
							txt_student_sex.setText("女");
						}
						txt_student_datetime.setText(stuInfo.getBirthday());
						txt_student_nation.setText(stuInfo.getNation());
						txt_student_subject.setText(stuInfo.getSubjectName());
						// A comma marks several levels. For example, "3,4" is formatted by
						// getMoreLevel, while "3" is formatted by getOneLevel.
						if(stuInfo.getTestLevel().contains(",")){
							txt_student_grade.setText(LevelUtil.getMoreLevel(stuInfo.getTestLevel()));
						}else{
							txt_student_grade.setText(LevelUtil.getOneLevel(stuInfo.getTestLevel()));
						}
						// Appending "" turns the original level into a String for getOneLevel,
						// whatever type getOriginalLevel returns.
						txt_student_rawgrade.setText(LevelUtil.getOneLevel(stuInfo.getOriginalLevel()+""));
						txt_student_teacher.setText(stuInfo.getTeacherName());
						txt_student_linkman.setText(stuInfo.getContactName());
						txt_student_phone.setText(stuInfo.getContactPhone());
						break;
					}
					// Reached for any code, but not when parsing throws or on the cancel
					// callback.
					DialogTools.closeWaittingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 }
			
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}
			
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// Network failure closes the waiting dialog here, because the success path that
				// would close it never runs.
				DialogTools.closeWaittingDialog();
				ToastView.showShort(mContext, "网络连接异常");
			}
			
			@Override
			public void onFinished() {
				
			}
		});
	}
	
	/**
	 * 修改学生报名状态
	 * @param enrollid
	 */
	private void setPayStatus(final String enrollid){
		RequestParams paramsmsg = new RequestParams(URLConstants.updateEnrollResult);
		paramsmsg.addBodyParameter("organizationId",OrganizationInfo.getInstance().getId());
		paramsmsg.addBodyParameter("studentEnrollId",enrollid);
		// The enrollment result is always sent as "2". The subject, grade and date fields come
		// from the intent extras read in initView.
		paramsmsg.addBodyParameter("enrollResult","2");
		paramsmsg.addBodyParameter("parentSubjectId",mPareId);
		paramsmsg.addBodyParameter("gradeStartDate",mDateTime);
		paramsmsg.addBodyParameter("subjectId",mSubid);
		paramsmsg.addBodyParameter("subjectName",mSubName);
		paramsmsg.addBodyParameter("testLevel",mGradeNum);
		// String concatenation sends the text "null" when the mBodyId extra was missing.
		paramsmsg.addBodyParameter("gradeBodyId",mBodyId+"");
		
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
			 @Override
	         public void onSuccess(String s) {
				 try {
					JSONObject jsonObject=new JSONObject(s.toString());
					// getInt requires a numeric code. Unlike getStudentInfo's text comparison, a
					// missing or non-numeric code throws JSONException and is only printed.
					if (jsonObject.getInt("code") == 1) {
						ToastView.showShort(mContext, "收费成功");
						Intent intent=new Intent();
						// setClass only names a component inside the result intent. setResult
						// still delivers the bundle to whichever activity started this one for a
						// result.
						intent.setClass(mContext, IsPayActivity.class);
				        Bundle bundle = new Bundle();
				        bundle.putString("mPosition", mPosition);
				        intent.putExtras(bundle);
			            // Result code 1 together with mPosition lets the caller tell which entry
			            // was charged.
			            setResult(1, intent);
						finish();
					}else{
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 }
			
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}
			
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastView.showShort(mContext, "网络连接异常");
			}
			
			@Override
			public void onFinished() {
				
			}
		});
	}
	
	/**
	 * 修改学生缴费申请状态
	 * @param enrollid
	 */
	private void setPayMethodStatus(final String enrollid){
		RequestParams paramsmsg = new RequestParams(URLConstants.confirmPaySuccess);
		// Only the enrollment id is sent here. The response handling below matches setPayStatus:
		// code 1 returns result 1 with mPosition and finishes, and any other code shows the
		// network error toast.
		paramsmsg.addBodyParameter("studentEnrollId",enrollid);
		
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
			 @Override
	         public void onSuccess(String s) {
				 try {
					JSONObject jsonObject=new JSONObject(s.toString());
					if (jsonObject.getInt("code") == 1) {
						ToastView.showShort(mContext, "收费成功");
						Intent intent=new Intent();
						intent.setClass(mContext, IsPayActivity.class);
				        Bundle bundle = new Bundle();
				        bundle.putString("mPosition", mPosition);
				        intent.putExtras(bundle);
			            setResult(1, intent);
						finish();
					}else{
						ToastView.showShort(mContext, "网络连接异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 }
			
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}
			
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastView.showShort(mContext, "网络连接异常");
			}
			
			@Override
			public void onFinished() {
				
			}
		});
	}

}
