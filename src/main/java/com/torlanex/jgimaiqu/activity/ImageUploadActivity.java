/*
 * Lets an organization view and resubmit its three qualification images: a business licence and
 * the front and back of the legal representative's ID card. The status passed to launch, or the
 * "flag" extra, decides whether the image slots are editable and whether the submit button shows.
 * getOrgAuthInfo then fetches each image's review state from the server, locks approved slots and
 * remembers the old paths of the others. Tapping a slot records it in isPhoto and opens a
 * camera-or-album popup; the picture goes through the system crop activity, and setPicToView saves
 * it and stores its path in a urlpath_* field. Submitting posts either a first upload
 * (addOrgAuthPicture) or a replacement (updateOrgInfo) through xUtils, and leaving the screen
 * clears the shared Bimp state.
 */
package com.torlanex.jgimaiqu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.OrganizationPictureAuthEntity;
import com.torlanex.jgimaiqu.imageload.ImageLoader;
import com.torlanex.jgimaiqu.utils.Bimp;
import com.torlanex.jgimaiqu.utils.BitmapUtil;
import com.torlanex.jgimaiqu.utils.FileUtils;
import com.torlanex.jgimaiqu.utils.ImageCount;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 机构资质认证/身份证本地图片
 */
public class ImageUploadActivity extends BaseActivity {

	private TextView txt_look_title,txt_content = null;
	private Button activity_selectimg_send;		// 机构资质认证------确定修改按钮
	private ImageView imageView_back019;		// 机构资质认证------返回按钮
	private ImageView img_orgid = null;			// 机构资质认证------营业执照
	private ImageView img_cardid_zheng = null;	// 机构资质认证  -----身份证正面
	private ImageView img_cardid_fan = null;	// 机构资质认证------身份证反面
	private ImageView img_orgid_status = null;	// 营业执照认证状态显示
	private ImageView img_caridzheng_status = null;// 法人身份证正面认证状态显示
	private ImageView img_caridfan_status = null;// 法人身份反面认证状态显示
	private TextView txt_orgid = null;			// 机构资质认证------申请机构资质文字
	private TextView txt_cardid_zheng = null;	// 机构资质认证------申请法人身份证正面
	private TextView txt_cardid_fan = null;		// 机构资质认证------申请法人身份证反面
	/**
	 * Set by getOrgAuthInfo only for images whose server status is not 1; in updateOrgInfo a
	 * non-empty value means that image is sent as the old picture and a new local file is required
	 * for it.
	 */
	private String noUrlPath_bus = null;			// 原营业执照图片地址
	private String noUrlpath_zheng = null;		// 原身份证正面图片地址
	private String noUrlpath_fan = null;			// 原身份证反面图片地址
	/**
	 * Each is filled only by setPicToView after a successful crop for that slot and stays null
	 * until then; addOrgAuthPicture needs all three, updateOrgInfo only those with an old path.
	 */
	private String urlpath_bus, urlpath_zheng, urlpath_fan;			// 获取上传本地图片
	private List<String> filePathList = null;		// 图片上传	
	/**
	 * Kept across the popup, camera, album and crop round trips, so every later result is written
	 * to the slot the user tapped.
	 */
	private int isPhoto;							// 当前选择的图片：1身份证反面 2身份证正面 3营业执照
	private SelectPicPopupWindow menuWindow;		// 选择拍照或相册的弹窗
	private RelativeLayout rlayout_orgapt = null;		// 资质认证申请说明
	private LinearLayout liear_warn = null;				// 资质认证申请说
	private RelativeLayout rlayout_warn_look = null;	// 资质认证申请说明-查看大图按钮
	private boolean isb=true;
	/**
	 * Static so the static launch method can set it before any instance exists; initLayout may
	 * overwrite it from the "flag" extra, and the submit button reads it to choose add or update.
	 */
	private static int isStatus;		// 机构认证状态
	/**
	 * Request code used only by photo() and the TAKE_PICTURE case, which feeds Bimp.drr instead of
	 * the crop flow.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * The three request codes below tag camera, crop and album results so onActivityResult can
	 * route them.
	 */
	private static final int REQUESTCODE_TAKE = 1;		// 拍照
	private static final int REQUESTCODE_CUTTING = 2; 	// 图片裁切 
	private static final int REQUESTCODE_PICK = 3; 		// 系统相册
	/**
	 * Fixed file names under the external storage root; the camera writes to them,
	 * onActivityResult reads the same names back for cropping, and setPicToView saves the cropped
	 * result under them too.
	 */
	private static final String IMAGE_FILE_CARD_ZHENG = "org_card_zheng.png";
	private static final String IMAGE_FILE_CARD_FAN = "org_care_fan.png";
	private static final String IMAGE_FILE_BUS = "org_bus.png";
	private ArrayList<String> strList = null;
	private static String photoFlagtype ;
	private ImageLoader mImageLoader; 
	/**
	 * -1 means no override from the launch intent.
	 */
	private int mFlag = -1;
	/**
	 * 监听事件
	 */
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView_back019: 				 	// 机构资质认证-----返回按钮 
				// Bimp lists and the FileUtils directory are shared across screens, so they are
				// emptied before leaving to avoid carrying picked images into the next visit.
				Bimp.bmp.clear();
				Bimp.drr.clear();
				Bimp.max = 0;
				FileUtils.deleteDir();
				finish();
				break;
			case R.id.img_orgid: 							// 上传营业执照本地图片
				isPhoto = 3;
				menuWindow = new SelectPicPopupWindow(ImageUploadActivity.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View)
						ImageUploadActivity.this.findViewById(R.id.liear_001),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				// Set after showAtLocation, so it applies to the window already on screen.
				menuWindow.setOutsideTouchable(true);
				break;
			case R.id.img_cardid_zheng: 					// 上传身份证正面本地图片
				isPhoto = 2;
				menuWindow = new SelectPicPopupWindow(ImageUploadActivity.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View)
						ImageUploadActivity.this.findViewById(R.id.liear_001),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				menuWindow.setOutsideTouchable(true);
				break;
			case R.id.img_cardid_fan: 						// 上传身份证反面本地图片
				isPhoto = 1;
				menuWindow = new SelectPicPopupWindow(ImageUploadActivity.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View)
						ImageUploadActivity.this.findViewById(R.id.liear_001),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				menuWindow.setOutsideTouchable(true);
				break;
			case R.id.rlayout_warn_look: 					//申请资质说明查看
                // Only shows the explanation panel; no code here hides it again.
                liear_warn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 选择拍照或者相册图库获取图片
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is closed first so it is not left over the camera or gallery screen when
			// the user returns.
			menuWindow.dismiss();  // 关闭当前选择框
			switch (v.getId()) {
			case R.id.takePhotoBtn: 									// 拍照获取图片

				// EXTRA_OUTPUT makes the camera write the full image to the slot's fixed file
				// instead of returning a thumbnail; if isPhoto is not 1 to 3 no output file is
				// set.
				Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (isPhoto == 1) {
					takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_CARD_FAN)));
				}else if (isPhoto == 2) {
					takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_CARD_ZHENG)));
				}else if (isPhoto == 3) {
					takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_BUS)));
				}
				startActivityForResult(takeIntent, REQUESTCODE_TAKE);

				break;
			case R.id.pickPhotoBtn: 									// 选择原有图片
				// The album returns a content URI in the result data, which onActivityResult
				// passes straight to the crop step.
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				startActivityForResult(pickIntent, REQUESTCODE_PICK);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageupload);

		// Registers this screen with the App instance and resets the shared image count to 0
		// before the layout is built.
		App.getInstance().addActivity(this);
		ImageCount.getInstance().saveImageCount(0);

		initLayout();
	}

	/**
	 * 启动本页面
	 *
	 * @param activity
	 * @param status 机构认证状态
	 */
	public static void launch(Context activity,int status) {     // 图片上传
		Intent intent = new Intent(activity, ImageUploadActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		isStatus =status;
		activity.startActivity(intent);
	}
	/**
	 * 初始化界面内容
	 */
	public void initLayout() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			// Bundle.getInt returns 0 when the key is absent, so extras without "flag" give mFlag
			// 0 and isStatus becomes 0, not unchanged.
			mFlag = bundle.getInt("flag");
			if(mFlag != -1){
				isStatus = mFlag;
                System.out.println("ImageUploadActivity===getOrganizationStatus="+ OrganizationInfo.getInstance().getOrganizationStatus());
			}
		} 
		imageView_back019 = (ImageView) findViewById(R.id.imageView_back019); // 返回ImageView
		// Obtained once here and used only by getOrgAuthInfo to draw approved images fetched from
		// the server.
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		filePathList = new ArrayList<String>();                                // 集合图片上传地址
		img_orgid = (ImageView) findViewById(R.id.img_orgid);              	   // 应当上传、审核机构营业执照
		img_cardid_zheng = (ImageView) findViewById(R.id.img_cardid_zheng);    // 应当上传、审核身份证正面
		img_cardid_fan = (ImageView) findViewById(R.id.img_cardid_fan);    	   // 应当上传、审核身份证反面
		rlayout_warn_look = (RelativeLayout) findViewById(R.id.rlayout_warn_look);	 // 申请机构资质说明查看大图
		liear_warn = (LinearLayout) findViewById(R.id.liear_warn);			   // 申请机构资质说明查看大图 
			
		rlayout_orgapt = (RelativeLayout) findViewById(R.id.rlayout_orgapt);   // 申请机构资质说明
		txt_orgid = (TextView) findViewById(R.id.txt_orgid);                   // 申请机构资质说明请给机构申请资质
		txt_cardid_zheng = (TextView) findViewById(R.id.txt_cardid_zheng);     // 申请法人身份证
		txt_cardid_fan = (TextView) findViewById(R.id.txt_cardid_fan);         // 申请法人身份证
		activity_selectimg_send = (Button) findViewById(R.id.activity_selectimg_send); // 确定上传照片
		txt_look_title = (TextView)findViewById(R.id.txt_look_title);         // 资质认证申请说明
		txt_content = (TextView)findViewById(R.id.txt_content);               // 资质认证申请说明-文字内容

		img_orgid_status = (ImageView) findViewById(R.id.img_orgid_status); // 营业执照认证状态显示
		img_caridzheng_status = (ImageView) findViewById(R.id.img_caridzheng_status);// 法人身份证正面认证状态显示
		img_caridfan_status = (ImageView) findViewById(R.id.img_caridfan_status);// 法人身份反面认证状态显示

		img_orgid.setOnClickListener(MyOnClickListener);           // 应当上传机构营业执照
		img_cardid_zheng.setOnClickListener(MyOnClickListener);    // 应当上传、审核身份证正面
		img_cardid_fan.setOnClickListener(MyOnClickListener);      // 应当上传、审核身份证反面
		rlayout_warn_look.setOnClickListener(MyOnClickListener);   // 申请机构资质说明-查看大图
		imageView_back019.setOnClickListener(MyOnClickListener);   // 页面返回
		
		System.out.println("isStatus==="+isStatus);
		// NOAUTH and NOPASS both show the submit button and unlock all slots, differing only in
		// the prompt text; SUCCESS hides it and locks every slot; any other status keeps the
		// layout defaults.
		if (isStatus == MyOptimisedSetActivity.ORG_STATUS_NOAUTH) {       // 待认证机构资质显示
			txt_orgid.setText("请上传机构营业执照");
			txt_cardid_fan.setText("请上传法人身份证背面照片");
			txt_cardid_zheng.setText("请上传法人身份证正面照片");
			rlayout_warn_look.setVisibility(View.VISIBLE);
			activity_selectimg_send.setVisibility(View.VISIBLE);
			img_orgid.setClickable(true);
			img_cardid_fan.setClickable(true);
			img_cardid_zheng.setClickable(true);
		}else if (isStatus == MyOptimisedSetActivity.ORG_STATUS_NOPASS) { // 驳回机构资质显示
			txt_orgid.setText("机构营业执照");
			txt_cardid_fan.setText("法人身份证背面照片");
			txt_cardid_zheng.setText("法人身份证正面照片");
			rlayout_warn_look.setVisibility(View.VISIBLE);
			activity_selectimg_send.setVisibility(View.VISIBLE);
			img_orgid.setClickable(true);
			img_cardid_fan.setClickable(true);
			img_cardid_zheng.setClickable(true);
		}else if (isStatus == MyOptimisedSetActivity.ORG_STATUS_SUCCESS) { // 机构资质认证通过
			txt_orgid.setText("机构营业执照");
			txt_cardid_fan.setText("法人身份证背面照片");
			txt_cardid_zheng.setText("法人身份证正面照片");
			rlayout_warn_look.setVisibility(View.GONE);
			activity_selectimg_send.setVisibility(View.GONE);
			img_orgid.setClickable(false);
			img_cardid_fan.setClickable(false);
			img_cardid_zheng.setClickable(false);
		}
		// The request is asynchronous, so its callback runs after this method and can relock or
		// unlock individual slots set above.
		getOrgAuthInfo();              // 获取机构认证信息
		// 是否更新本地图片数据资质认证或者上传本地图片提交数据
		activity_selectimg_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The waiting dialog is shown before dispatch; addOrgAuthPicture and updateOrgInfo
				// close it on each early validation return and in their request callbacks.
				DialogTools.showWaittingDialog(ImageUploadActivity.this,0);
				if (isStatus == MyOptimisedSetActivity.ORG_STATUS_NOAUTH) {   // 机构资质认证
					addOrgAuthPicture();
				}else if (isStatus == MyOptimisedSetActivity.ORG_STATUS_NOPASS) {     // 驳回机构资质更新
					updateOrgInfo();			
				}

			}
		});


	}
	/**
	 * 上传 机构、教师认证图片
	 */
	@SuppressWarnings("deprecation")
	private void addOrgAuthPicture() {

		// For user type 1 the three images are checked in order licence, ID front, ID back; the
		// first missing one shows a toast, closes the dialog and aborts, so no partial request is
		// sent.
		RequestParams params = new RequestParams(URLConstants.insertOrgAuthPicture);
		if (UserType.getInstance().getUserType() == 1) {
			// 机构
			params.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
			System.out.println("urlpath_bus==="+urlpath_bus+"  urlpath_zheng==="+urlpath_zheng+"  urlpath_fan==="+urlpath_fan);
			if (!TextUtils.isEmpty(urlpath_bus)) {
				// The picked file is reloaded through BitmapUtil.getimage and written back to the
				// same path before it is attached, so the uploaded file is the re-encoded one.
				File file = BitmapUtil.saveBitmapFile(BitmapUtil.getimage(urlpath_bus),urlpath_bus);
				params.addBodyParameter("businessfile", file);
			}else {
				ToastView.showShort(this, "营业执照未上传");
				DialogTools.closeWaittingDialog();			// 关闭对话框
				return;
			}
			if (!TextUtils.isEmpty(urlpath_zheng)) {
				File file = BitmapUtil.saveBitmapFile(BitmapUtil.getimage(urlpath_zheng),urlpath_zheng);	
				params.addBodyParameter("idcardFacefile", file);
			}else {
				ToastView.showShort(this, "身份证正面未上传");
				DialogTools.closeWaittingDialog();			// 关闭对话框
				return;
			}
			if (!TextUtils.isEmpty(urlpath_fan)) {
				File file = BitmapUtil.saveBitmapFile(BitmapUtil.getimage(urlpath_fan),urlpath_fan);	
				params.addBodyParameter("idcardInversefile", file);
			}else {
				ToastView.showShort(this, "身份证反面未上传");
				DialogTools.closeWaittingDialog();			// 关闭对话框
				return;
			} 
		}else {
			// 老师
			params.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
			params.addBodyParameter("photoFlag", "2");
			if (TeaCherInfo.getInstance().getAuthPictureStatus() == 0) {
				params.addBodyParameter("handeleFlag", "1");
			}else if (TeaCherInfo.getInstance().getAuthPictureStatus() == 0) {
				params.addBodyParameter("handeleFlag", "1");
			}else {
				params.addBodyParameter("handeleFlag", "2");
			}
		}
		// xUtils calls onFinished after success, error or cancel, so the dialog is closed there
		// even when onSuccess throws or is skipped.
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException ex) {
				DialogTools.closeWaittingDialog();    			// 关闭对话框
				System.out.println("机构资质认证ImageUploadActivity===onCancelled--"+ex.toString());
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				DialogTools.closeWaittingDialog();    			// 关闭对话框
				System.out.println("机构资质认证ImageUploadActivity===onError--"+throwable.toString());
			}

			@Override
			public void onFinished() {
				DialogTools.closeWaittingDialog();    			// 关闭对话框
				System.out.println("机构资质认证ImageUploadActivity===onFinished--");
			}

			@Override
			public void onSuccess(String s) {
				System.out.println("机构资质认证ImageUploadActivity===onSuccess--"+s.toString());
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(s);
					// Only code 1 counts as success and finishes the screen; any other code keeps
					// the user here to retry, and a body that is not JSON or lacks "code" is just
					// printed.
					if (jsonObject.getInt("code")== 1) {
						ToastView.showShort(ImageUploadActivity.this, "上传成功，等待审核");
						ImageUploadActivity.this.finish();		
					}else {
						ToastView.showShort(ImageUploadActivity.this, "上传失败，请重试");
					}
					DialogTools.closeWaittingDialog();    			// 关闭对话框
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}) ;
	}

	/**
	 * 获取机构认证更新的信息
	 */
	private void getOrgAuthInfo() {

		// Posts the organization id and, on code 1, maps the "organizationPictureAuth" object with
		// Gson into per-image statuses and paths.
		RequestParams params = new RequestParams(URLConstants.organizationPictureAuth);
		params.addBodyParameter("organizationId",OrganizationInfo.getInstance().getId());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException ex) {
				DialogTools.closeWaittingDialog();    			// 关闭对话框
				System.out.println("获取机构认证信息 ImageUploadActivity===onCancelled--"+ex.toString());
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				DialogTools.closeWaittingDialog();    			// 关闭对话框
				System.out.println("获取机构认证信息 ImageUploadActivity===onError--"+throwable.toString());
			}

			@Override
			public void onFinished() {
				DialogTools.closeWaittingDialog();    			// 关闭对话框
				System.out.println("获取机构认证信息 ImageUploadActivity===onFinished--");
			}

			@Override
			public void onSuccess(String s) {
				System.out.println("获取机构认证信息 ImageUploadActivity===onSuccess--"+s.toString());
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(s);
					Gson gson = new Gson();
					if (jsonObject.getInt("code")== 1) {
						OrganizationPictureAuthEntity orgauth = gson.fromJson(jsonObject.getString("organizationPictureAuth"), 
								OrganizationPictureAuthEntity.class);

						int orgidStatus = orgauth.getBusinessPictureStatus();     // 获取申请营业执照信息状态
						int idcardZhengStatus = orgauth.getIdcardFacePictureStatus();     // 获取申请法人身份证正面信息状态
						int idcardFanStatus = orgauth.getIdcardInversePictureStatus();    // 获取申请法人身份证反面信息状态
						orgauth.getFacilityStatus();                //  获取申请机构周边设施
						
						// Status 1 loads the server image (URLConstants.URL plus the returned
						// relative path), shows the pass badge and locks the slot; 2 keeps the old
						// path, shows the reject badge and unlocks it; any other value keeps the
						// old path and hides the badge.
						if (orgidStatus == 1) {         // 资质认证申请成功显示状态     // 申请资质认证通过
							mImageLoader.loadImage(URLConstants.URL+orgauth.getBusinessPicture(), img_orgid, true);
							img_orgid_status.setBackgroundResource(R.drawable.status_pass);
							img_orgid_status.setVisibility(View.VISIBLE);
							img_orgid.setClickable(false);

						}else if (orgidStatus == 2) {                  // 申请营业资质认证不通过
							noUrlPath_bus = orgauth.getBusinessPicture();
							img_orgid_status.setBackgroundResource(R.drawable.status_no);
							img_orgid_status.setVisibility(View.VISIBLE);
							img_orgid.setClickable(true);
						}else {                       // 申请营业执照等待审核效果
							noUrlPath_bus = orgauth.getBusinessPicture();
							img_orgid.setClickable(true);
							img_orgid_status.setVisibility(View.GONE);
						}

						if (idcardZhengStatus == 1) {   // 法人身份证正面
							mImageLoader.loadImage(URLConstants.URL+orgauth.getIdcardFacePicture(), img_cardid_zheng, true);
							img_caridzheng_status.setBackgroundResource(R.drawable.status_pass);
							img_caridzheng_status.setVisibility(View.VISIBLE);
							img_cardid_zheng.setClickable(false);
						}else if (idcardZhengStatus == 2) {
							noUrlpath_zheng = orgauth.getIdcardFacePicture();
							img_cardid_zheng.setClickable(true);
							img_caridzheng_status.setBackgroundResource(R.drawable.status_no);
							img_caridzheng_status.setVisibility(View.VISIBLE);
						}else {
							noUrlpath_zheng = orgauth.getIdcardFacePicture();
							img_cardid_zheng.setClickable(true);
							img_caridzheng_status.setVisibility(View.GONE);
						}

						if (idcardFanStatus == 1) {    // 法人身份证反面
							mImageLoader.loadImage(URLConstants.URL+orgauth.getIdcardInversePicture(), img_cardid_fan, true);
							img_caridfan_status.setBackgroundResource(R.drawable.status_pass);
							img_caridfan_status.setVisibility(View.VISIBLE);
							img_cardid_fan.setClickable(false);
						}else if (idcardFanStatus == 2) {
							noUrlpath_fan = orgauth.getIdcardInversePicture();
							img_cardid_fan.setClickable(true);
							img_caridfan_status.setBackgroundResource(R.drawable.status_no);
							img_caridfan_status.setVisibility(View.VISIBLE);
						}else {
							noUrlpath_fan = orgauth.getIdcardInversePicture();
							img_cardid_fan.setClickable(true);
							img_caridfan_status.setVisibility(View.GONE);
						}
						// Facility text is split on ';', e.g. "a;b;" gives ["a","b"] because
						// Java's split drops trailing empty strings, while "a;;b" keeps an empty
						// middle entry.
						strList = new ArrayList<String>();
						for (int i = 0; i < orgauth.getFacility().split(";").length; i++) {
							strList.add(orgauth.getFacility().split(";")[i]);
						}
					}else {
						// Any non-1 code is reported as a connection problem, and the slots keep
						// their initialLayout state.
						ToastView.showShort(ImageUploadActivity.this, "网络连接异常");
					}
					DialogTools.closeWaittingDialog();    			// 关闭对话框
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}) ;
	}

	/**
	 * 对资质认证信息更改
	 */
	private void updateOrgInfo() {

		// For organizations only images with an old server path take part: each sends its old path
		// plus a new local file, and a missing new file aborts with a toast. Example: licence
		// approved, front rejected gives noUrlPath_bus null (skipped) and noUrlpath_zheng set, so
		// urlpath_zheng must exist.
		RequestParams params = new RequestParams(URLConstants.updateOrgAuthPicture);
		if (UserType.getInstance().getUserType() == 1) {
			// 机构
			params.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
			if(!TextUtils.isEmpty(noUrlPath_bus)){
				params.addBodyParameter("oldBusinessPicture", noUrlPath_bus);
				if (!TextUtils.isEmpty(urlpath_bus)) {
					// Unlike addOrgAuthPicture, the cropped file is attached as saved, without the
					// BitmapUtil re-encoding step.
					params.addBodyParameter("businessfile", new File(urlpath_bus));
				}else {
					ToastView.showShort(this, "营业执照未上传");
					DialogTools.closeWaittingDialog();			// 关闭对话框
					return;
				}
			}
			if (!TextUtils.isEmpty(noUrlpath_zheng)) {
				params.addBodyParameter("oldIdcardFacePicture", noUrlpath_zheng);
				if (!TextUtils.isEmpty(urlpath_zheng)) {
					params.addBodyParameter("idcardFacefile", new File(urlpath_zheng));
				}else {
					ToastView.showShort(this, "身份证正面未上传");
					DialogTools.closeWaittingDialog();			// 关闭对话框
					return;
				}
			}
			if (!TextUtils.isEmpty(noUrlpath_fan)) {
				params.addBodyParameter("oldIdcardInversePicture", noUrlpath_fan);
				if (!TextUtils.isEmpty(urlpath_fan)) {
					params.addBodyParameter("idcardInversefile", new File(urlpath_fan));
				}else {
					ToastView.showShort(this, "身份证反面未上传");
					DialogTools.closeWaittingDialog();			// 关闭对话框
					return;
				}
			} 
			// Organization updates always send handeleFlag "2".
			params.addBodyParameter("handeleFlag", "2");
		}else {
			// 老师
			params.addBodyParameter("teacherId", TeaCherInfo.getInstance().getId());
			params.addBodyParameter("photoFlag", "2");
			if (TeaCherInfo.getInstance().getAuthPictureStatus() == 0) {
				params.addBodyParameter("handeleFlag", "1");
			}else if (TeaCherInfo.getInstance().getAuthPictureStatus() == 0) {
				params.addBodyParameter("handeleFlag", "1");
			}else {
				params.addBodyParameter("handeleFlag", "2");
			}
		}
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException ex) {
				DialogTools.closeWaittingDialog();    			// 关闭对话框
				System.out.println("修改机构资质认证ImageUploadActivity===onCancelled--"+ex.toString());
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				DialogTools.closeWaittingDialog();    			// 关闭对话框
				System.out.println("修改机构资质认证ImageUploadActivity===onError--"+throwable.toString());
			}

			@Override
			public void onFinished() {
				DialogTools.closeWaittingDialog();    			// 关闭对话框
				System.out.println("修改机构资质认证ImageUploadActivity===onFinished--");
			}

			@Override
			public void onSuccess(String s) {
				System.out.println("修改机构资质认证ImageUploadActivity===onSuccess--"+s.toString());
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(s);
					// Same result handling as addOrgAuthPicture: code 1 finishes the screen,
					// anything else asks the user to retry.
					if (jsonObject.getInt("code")== 1) {
						ToastView.showShort(ImageUploadActivity.this, "上传成功，等待审核");
						ImageUploadActivity.this.finish();		
					}else {
						ToastView.showShort(ImageUploadActivity.this, "上传失败，请重试");
					}
					DialogTools.closeWaittingDialog();    			// 关闭对话框
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}) ;
	}
	/**
	 * 路径为 null 时返回空字符串，否则返回 null
	 */
	public String getString(String path) {

		// The result depends only on whether path is null; the loop reads characters without
		// keeping them, so "a.png" yields null.
		if (path == null) {
			return "";
		} else {
			int i = path.length() - 1;
			for (; i > 0; i--) {
				path.charAt(i);
			}
			return null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Set by photo() to the file the camera will write, and read back when the TAKE_PICTURE result
	 * arrives.
	 */
	private String path = "";
	/**
	 * 拍照
	 */
	public void photo() {
		// Each shot gets a new "<millis>.jpg" name under /myimage/, so earlier shots are not
		// overwritten.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Environment.getExternalStorageDirectory() + "/myimage/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes each result by request code; cancelled or empty results fall through without
		// changing any slot.
		switch (requestCode) {
		case TAKE_PICTURE:
			// The shared Bimp.drr list holds at most 9 paths, and later shots are dropped.
			if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
				Bimp.drr.add(path); 
			}
			break;
		case REQUESTCODE_TAKE: // 拍照
			if(requestCode == TAKE_PICTURE){
				finish();
			}else if (resultCode == RESULT_OK) {
				if (isPhoto == 1) {
					File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_CARD_FAN);
					startPhotoZoom(Uri.fromFile(temp));
				}else if (isPhoto == 2) {
					File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_CARD_ZHENG);
					startPhotoZoom(Uri.fromFile(temp));
				}else if (isPhoto == 3) {
					File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_BUS);
					startPhotoZoom(Uri.fromFile(temp));
				}
			}
			break;
		case REQUESTCODE_PICK: // 直接调入手机图库相册
			// A cancelled album pick gives null data; the resulting NullPointerException is caught
			// and printed, leaving every slot unchanged.
			try {
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			break;
		case REQUESTCODE_CUTTING: // 取得裁剪后的图片
			// Crop returns null data when the user cancels, in which case the slot keeps its
			// previous picture.
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存裁剪后的图片并显示
	 */
	private void setPicToView(Intent picdata) {
		// The crop activity returns the bitmap in the "data" extra because startPhotoZoom sets
		// return-data; it is saved under the slot's file name, its path stored, and the image
		// shown.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			if (isPhoto == 1) {
				urlpath_fan = FileUtils.saveFile(this, IMAGE_FILE_CARD_FAN, photo);
				img_cardid_fan.setImageDrawable(drawable);
				// Appended on every crop, so cropping the same slot twice adds two entries with
				// the same file name.
				filePathList.add(urlpath_fan); 
				System.out.println("urlpath_fan==="+urlpath_fan);
			}else if (isPhoto == 2) {
				urlpath_zheng = FileUtils.saveFile(this, IMAGE_FILE_CARD_ZHENG, photo);
				img_cardid_zheng.setImageDrawable(drawable);
				filePathList.add(urlpath_zheng); 
				System.out.println("urlpath_zheng==="+urlpath_zheng);
			}else if (isPhoto == 3) {
				urlpath_bus = FileUtils.saveFile(this, IMAGE_FILE_BUS, photo);
				System.out.println("urlpath_bus==="+urlpath_bus);
				filePathList.add(urlpath_bus); 
				img_orgid.setImageDrawable(drawable);
			}


		}
	}

	/**
	 * Bitmap convert to Bytes
	 * 
	 * @param bm
	 * @return
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		// Quality 100 is given, but PNG is lossless and ignores the quality value.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 使图片裁剪
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// ID card slots (1 and 2) are cropped at 4:3 to 400×300; the licence and any other value
		// get 3:4 at 300×400.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		System.out.print("isphoto==="+isPhoto);
		// aspectX aspectY 是宽高的比例

		if (isPhoto==1||isPhoto==2) {
			intent.putExtra("aspectX", 4);	intent.putExtra("aspectY", 3);
			intent.putExtra("outputX", 400);intent.putExtra("outputY", 300);
		}else {
			intent.putExtra("aspectX", 3);	intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 300);intent.putExtra("outputY", 400);
		}
		// outputX,outputY 是剪裁图片的宽高
		// 返回裁剪后的图片数据
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * Full-screen popup that shows itself as soon as it is built: camera goes through photo() and
	 * the TAKE_PICTURE path, album opens TestPicActivity with FLAG_PHOTO_RENZHENG, and cancel only
	 * dismisses.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			// The whole view fades in while the button panel slides up from the bottom.
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					TestPicActivity.launch(ImageUploadActivity.this,
							TestPicActivity.FLAG_PHOTO_RENZHENG);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of the back key is handled, doing the same Bimp and directory
		// cleanup as the back icon; returning true consumes it so the default back handling does
		// not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
			FileUtils.deleteDir();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
