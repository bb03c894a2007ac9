/*
 * Collects a coupon's face amount, minimum spend, issue count and a start and end date, then posts
 * them with the organization id to the publish-coupon endpoint. Dates are picked in two
 * bottom-anchored dialogs, each with year, month and day wheels. Scroll listeners record each
 * wheel's index and swap the day list to 28, 29, 30 or 31 entries as the month and year change.
 * Each Done button turns the recorded indices back into text and compares the dates as integers
 * built from the concatenated strings, so the shown end date is kept from preceding the start. The
 * add control checks the fields in order and sends the request only when all five are filled; a
 * reply code of "1" closes the screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.whell.OnWheelScrollListener;
import com.torlanex.jgimaiqu.whell.WheelView;
import com.torlanex.jgimaiqu.whell.adapter.DayAdapter;
import com.torlanex.jgimaiqu.whell.adapter.MonthAdapter;
import com.torlanex.jgimaiqu.whell.adapter.YearAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddCouponActivity extends BaseActivity{
	/**
	 * Holds the activity itself so the anonymous listeners can pass it as a context to adapters
	 * and toasts.
	 */
	private AddCouponActivity mContext = null;
	private ImageView img_back03 = null;
	private TextView txt_add = null;
	private EditText edt_coupon_money = null;
	private EditText edt_coupon_origin = null;
	private EditText edt_coupon_num = null;
	private TextView txt_coupon_stime = null;
	private TextView txt_coupon_etime = null;
	private TextView txt_coupon_scope = null;
	/**
	 * Captured once, when the activity is constructed; every default date used for a freshly
	 * opened dialog comes from this instant.
	 */
	private Date date = new Date();
	/**
	 * An empty string means that side has no picked date yet. The click handler tests startYear
	 * and endYear against "" to decide whether to seed the wheels with today's date.
	 */
	private String startYear = "", startMonth = "", startDay = "", endYear = "", endMonth = "", endDay = "";
	/**
	 * Lowest year offered on both year wheels.
	 */
	private final int MIN_YEAR = 1970;
	/**
	 * Highest year offered: the current year plus 34, set in initLayout.
	 */
	private int max_Year;
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

	private View startView;
	/**
	 * Start-side wheel positions. They are written when a wheel stops scrolling and when the
	 * dialog opens; Done reads these indices, not the wheels.
	 */
	private int startYearIndex;
	private int startMonthIndex;
	private int startDayIndex;
	/**
	 * Start-side item lists. The end-side lists begin as these same objects, and only the day
	 * lists are later replaced.
	 */
	private List<String> startYearList;
	private List<String> startMonthList;
	private List<String> startDayList;
	private YearAdapter startYearAdapter;
	private MonthAdapter startMonthAdapter;
	private DayAdapter startDayAdapter;
	private Dialog startDialog;
	private Button startDone;
	private WheelView startYearView;
	private WheelView startMonthView;
	private WheelView startDayView;

	private View endView;
	private int endYearIndex;
	private int endMonthIndex;
	private int endDayIndex;
	private List<String> endYearList;
	private List<String> endMonthList;
	private List<String> endDayList;
	private YearAdapter endYearAdapter;
	private MonthAdapter endMonthAdapter;
	private DayAdapter endDayAdapter;
	private Dialog endDialog;
	private Button endDone;
	private WheelView endYearView;
	private WheelView endMonthView;
	private WheelView endDayView;
	/**
	 * Concatenated digits of the confirmed start date, set only by the start Done button. It stays
	 * null until then, which the end Done button checks before comparing.
	 */
	private String startTimeStr;
	private String endTimeStr;
	private Resources res;
	private String[] months;
	private String[] days;
	private String[] years;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_addcoupon);
		App.getInstance().addActivity(this);
		initLayout();
	}

	private void initLayout() {
		img_back03 = (ImageView) findViewById(R.id.img_back03);
		txt_add = (TextView) findViewById(R.id.txt_add);
		edt_coupon_money = (EditText) findViewById(R.id.edt_coupon_money);
		edt_coupon_origin = (EditText) findViewById(R.id.edt_coupon_origin);
		edt_coupon_num = (EditText) findViewById(R.id.edt_coupon_num);
		txt_coupon_stime = (TextView) findViewById(R.id.txt_coupon_stime);
		txt_coupon_etime = (TextView) findViewById(R.id.txt_coupon_etime);
		txt_coupon_scope = (TextView) findViewById(R.id.txt_coupon_scope);

		img_back03.setOnClickListener(MyOnClickListener);
		txt_coupon_stime.setOnClickListener(MyOnClickListener);
		txt_coupon_etime.setOnClickListener(MyOnClickListener);
		txt_add.setOnClickListener(MyOnClickListener);
		
		// Each dialog inflates its own copy of the wheel layout, so the start and end wheels keep
		// separate positions.
		startView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
		startYearView = (WheelView) startView.findViewById(R.id.year);
		startMonthView = (WheelView) startView.findViewById(R.id.month);
		startDayView = (WheelView) startView.findViewById(R.id.day);
		startDone = (Button) startView.findViewById(R.id.done);
		((TextView)startView.findViewById(R.id.whell_view_textview)).setText("开始时间：");
		
		endView = LayoutInflater.from(this).inflate(R.layout.wheel_view,null);
		endYearView = (WheelView) endView.findViewById(R.id.year);
		endMonthView = (WheelView) endView.findViewById(R.id.month);
		endDayView = (WheelView) endView.findViewById(R.id.day);
		endDone = (Button) endView.findViewById(R.id.done);
		((TextView)endView.findViewById(R.id.whell_view_textview)).setText("截止时间：");
		
		res = getResources();
		
		months = res.getStringArray(R.array.months);
		days = res.getStringArray(R.array.days_31);
		String year = yearFormat.format(date);
		// If the current year formats as Y, the year list holds every year from 1970 to Y+34
		// inclusive.
		max_Year = Integer.parseInt(year) + 34;
		startYearList = new ArrayList<String>();
		for (int i = MIN_YEAR; i <= max_Year; i++) {
			startYearList.add("" + i);
		}
		// Fixed-size list views over the resource arrays; the click handler later finds the
		// remembered month and day strings in them by indexOf.
		startMonthList = Arrays.asList(months);
		startDayList = Arrays.asList(days);
		
		// The end wheels share the start lists, which are only read, so both dialogs offer the
		// same years and months.
		endYearList = startYearList;
		endMonthList = startMonthList;
		endDayList = startDayList;
		
		startYearAdapter = new YearAdapter(this, startYearList);
		startMonthAdapter = new MonthAdapter(this, startMonthList);
		startDayAdapter = new DayAdapter(this, startDayList);
		startYearView.setViewAdapter(startYearAdapter);
		startMonthView.setViewAdapter(startMonthAdapter);
		startDayView.setViewAdapter(startDayAdapter);
		
		// A title-less dialog stretched to full width and anchored to the bottom of the screen, so
		// it slides up like a sheet.
		startDialog = new Dialog(this);
		startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		startDialog.setContentView(startView);
		Window startWindow = startDialog.getWindow();
		startWindow.setGravity(Gravity.BOTTOM);
		startWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		startWindow.setWindowAnimations(R.style.view_animation);
		
		// Only February's length depends on the year, so a year change rebuilds the day list only
		// when the remembered month is 2.
		startYearView.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				startYearIndex = wheel.getCurrentItem();
				String year = (String) startYearAdapter.getItemText(startYearIndex);
				String month = (String) startMonthAdapter.getItemText(startMonthIndex);
				// The month index here is the one last recorded, from a month scroll or from
				// opening the dialog, not read from the month wheel.
				if (Integer.parseInt(month) == 2) {
					if (isLeapYear(year)) {
						// The size check skips rebuilding when the day list already has the right
						// length, which keeps the current day position.
						if (startDayAdapter.list.size() != 29) {
							startDayList = Arrays.asList(res.getStringArray(R.array.days_29));
							startDayAdapter = new DayAdapter(mContext, startDayList);
							startDayView.setViewAdapter(startDayAdapter);
							// Clamping: on the 29th, index 28, moving to a year whose February has
							// 28 days finds 28 > 27, so the day wheel jumps back to the first
							// entry.
							if (startDayIndex > 28) {
								startDayView.setCurrentItem(0);
								startDayIndex = 0;
							} else {
								startDayView.setCurrentItem(startDayIndex);
							}
						}
					} else {
						if (startDayAdapter.list.size() != 28) {
							startDayList = Arrays.asList(res.getStringArray(R.array.days_28));
							startDayAdapter = new DayAdapter(mContext, startDayList);
							startDayView.setViewAdapter(startDayAdapter);
							if (startDayIndex > 27) {
								startDayView.setCurrentItem(0);
								startDayIndex = 0;
							} else {
								startDayView.setCurrentItem(startDayIndex);
							}
						}
					}
				}
			}
		});
		
		startMonthView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Months fall into three groups: seven 31-day months, February, and the rest with
				// 30. Each group installs its matching day array only when the length differs.
				startMonthIndex = wheel.getCurrentItem();
				String year = (String) startYearAdapter.getItemText(startYearIndex);
				String month = (String) startMonthAdapter.getItemText(startMonthIndex);
				int m = Integer.parseInt(month);
				// Any earlier index fits in a 31-entry list, so this branch restores it without
				// clamping.
				if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
					if (startDayAdapter.list.size() != 31) {
						startDayList = Arrays.asList(res.getStringArray(R.array.days_31));
						startDayAdapter = new DayAdapter(mContext, startDayList);
						startDayView.setViewAdapter(startDayAdapter);
						startDayView.setCurrentItem(startDayIndex);
					}
				} else if (m == 2) {
					if (isLeapYear(year)) {
						if (startDayAdapter.list.size() != 29) {
							startDayList = Arrays
									.asList(res.getStringArray(R.array.days_29));
							startDayAdapter = new DayAdapter(mContext, startDayList);
							startDayView.setViewAdapter(startDayAdapter);
							if (startDayIndex > 28) {
								startDayView.setCurrentItem(0);
								startDayIndex = 0;
							} else {
								startDayView.setCurrentItem(startDayIndex);
							}
						}
					} else {
						if (startDayAdapter.list.size() != 28) {
							startDayList = Arrays
									.asList(res.getStringArray(R.array.days_28));
							startDayAdapter = new DayAdapter(mContext, startDayList);
							startDayView.setViewAdapter(startDayAdapter);
							if (startDayIndex > 27) {
								startDayView.setCurrentItem(0);
								startDayIndex = 0;
							} else {
								startDayView.setCurrentItem(startDayIndex);
							}
						}
					}
				} else {
					// Example: with index 30 selected in a 31-day month, switching to a 30-day
					// month finds 30 > 29 and resets the day to index 0.
					if (startDayAdapter.list.size() != 30) {
						startDayList = Arrays
								.asList(res.getStringArray(R.array.days_30));
						startDayAdapter = new DayAdapter(mContext, startDayList);
						startDayView.setViewAdapter(startDayAdapter);
						if (startDayIndex > 29) {
							startDayView.setCurrentItem(0);
							startDayIndex = 0;
						} else {
							startDayView.setCurrentItem(startDayIndex);
						}
					}
				}
			}
		});
		startDayView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The day wheel only records its position; its list length is managed by the year
				// and month listeners.
				startDayIndex = wheel.getCurrentItem();
			}
		});
		startDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startDialog.dismiss();
				// Converts the three stored indices back into the adapters' item text. Each
				// adapter is the current one, so a rebuilt day list is read correctly.
				startYear = (String) startYearAdapter.getItemText(startYearIndex);
				startMonth = (String) startMonthAdapter.getItemText(startMonthIndex);
				startDay = (String) startDayAdapter.getItemText(startDayIndex);
				txt_coupon_stime.setText(startYear + "-" + startMonth + "-" + startDay);
				createtime = startYear + "-" + startMonth + "-" + startDay;
				// Joins the parts without separators so dates compare as integers: with two-digit
				// parts, 1999, 12, 31 gives 19991231, which is less than 20000101.
				startTimeStr = startYear + startMonth + startDay;
				// Strips the dashes from the displayed end date to get the same digit form. An
				// empty display means no end date is shown, so there is nothing to compare.
				String endShown = txt_coupon_etime.getText().toString().replace("-", "");
				// A new start later than the shown end clears the end display, forcing the end
				// date to be picked again.
				if(!TextUtils.isEmpty(endShown) && Integer.valueOf(startTimeStr) > Integer.valueOf(endShown)){
					txt_coupon_etime.setText("");
					ToastView.showShort(mContext, "截止时间不能小于开始时间");
				}
			}
		});
		
		// The end adapters are new objects over the shared lists, so the end day adapter can be
		// replaced without touching the start side.
		endYearAdapter = new YearAdapter(this, endYearList);
		endMonthAdapter = new MonthAdapter(this, endMonthList);
		endDayAdapter = new DayAdapter(this, endDayList);
		endYearView.setViewAdapter(endYearAdapter);
		endMonthView.setViewAdapter(endMonthAdapter);
		endDayView.setViewAdapter(endDayAdapter);
		
		endDialog = new Dialog(this);
		endDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		endDialog.setContentView(endView);
		Window endWindow = endDialog.getWindow();
		endWindow.setGravity(Gravity.BOTTOM);
		endWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		endWindow.setWindowAnimations(R.style.view_animation);
		
		// Mirrors the start-side year listener, using the end indices, adapters and wheel.
		endYearView.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				endYearIndex = wheel.getCurrentItem();
				String year = (String) endYearAdapter.getItemText(endYearIndex);
				String month = (String) endMonthAdapter.getItemText(endMonthIndex);
				if (Integer.parseInt(month) == 2) {
					if (isLeapYear(year)) {
						if (endDayAdapter.list.size() != 29) {
							endDayList = Arrays.asList(res.getStringArray(R.array.days_29));
							endDayAdapter = new DayAdapter(mContext, endDayList);
							endDayView.setViewAdapter(endDayAdapter);
							if (endDayIndex > 28) {
								endDayView.setCurrentItem(0);
								endDayIndex = 0;
							} else {
								endDayView.setCurrentItem(endDayIndex);
							}
						}
					} else {
						if (endDayAdapter.list.size() != 28) {
							endDayList = Arrays.asList(res.getStringArray(R.array.days_28));
							endDayAdapter = new DayAdapter(mContext, endDayList);
							endDayView.setViewAdapter(endDayAdapter);
							if (endDayIndex > 27) {
								endDayView.setCurrentItem(0);
								endDayIndex = 0;
							} else {
								endDayView.setCurrentItem(endDayIndex);
							}
						}
					}
				}
			}
		});
		// Mirrors the start-side month listener: 31-day months keep the index, and February or
		// 30-day months clamp an out-of-range day to index 0.
		endMonthView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				endMonthIndex = wheel.getCurrentItem();
				String year = (String) endYearAdapter.getItemText(endYearIndex);
				String month = (String) endMonthAdapter.getItemText(endMonthIndex);
				int m = Integer.parseInt(month);
				if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
					if (endDayAdapter.list.size() != 31) {
						endDayList = Arrays.asList(res.getStringArray(R.array.days_31));
						endDayAdapter = new DayAdapter(mContext, endDayList);
						endDayView.setViewAdapter(endDayAdapter);
						endDayView.setCurrentItem(endDayIndex);
					}
				} else if (m == 2) {
					if (isLeapYear(year)) {
						if (endDayAdapter.list.size() != 29) {
							endDayList = Arrays
									.asList(res.getStringArray(R.array.days_29));
							endDayAdapter = new DayAdapter(mContext, endDayList);
							endDayView.setViewAdapter(endDayAdapter);
							if (endDayIndex > 28) {
								endDayView.setCurrentItem(0);
								endDayIndex = 0;
							} else {
								endDayView.setCurrentItem(endDayIndex);
							}
						}
					} else {
						if (endDayAdapter.list.size() != 28) {
							endDayList = Arrays
									.asList(res.getStringArray(R.array.days_28));
							endDayAdapter = new DayAdapter(mContext, endDayList);
							endDayView.setViewAdapter(endDayAdapter);
							if (endDayIndex > 27) {
								endDayView.setCurrentItem(0);
								endDayIndex = 0;
							} else {
								endDayView.setCurrentItem(endDayIndex);
							}
						}
					}
				} else {
					if (endDayAdapter.list.size() != 30) {
						endDayList = Arrays
								.asList(res.getStringArray(R.array.days_30));
						endDayAdapter = new DayAdapter(mContext, endDayList);
						endDayView.setViewAdapter(endDayAdapter);
						if (endDayIndex > 29) {
							endDayView.setCurrentItem(0);
							endDayIndex = 0;
						} else {
							endDayView.setCurrentItem(endDayIndex);
						}
					}
				}
			}
		});
		endDayView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				endDayIndex = wheel.getCurrentItem();
			}
		});
		endDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				endDialog.dismiss();
				// The end fields are updated before validation, so a rejected end date is still
				// what the wheels show the next time the dialog opens.
				endYear = (String) endYearAdapter.getItemText(endYearIndex);
				endMonth = (String) endMonthAdapter.getItemText(endMonthIndex);
				endDay = (String) endDayAdapter.getItemText(endDayIndex);
				endTimeStr = endYear + endMonth + endDay;
				// TextUtils.isEmpty is true for null, so this branch runs when no start date has
				// been confirmed yet.
				if(TextUtils.isEmpty(startTimeStr)){
					ToastView.showShort(mContext, "请选择开始时间");
				}else if(Integer.valueOf(startTimeStr) > Integer.valueOf(endTimeStr)){
					ToastView.showShort(mContext, "截止时间不能小于开始时间");
				}else{
					txt_coupon_etime.setText(endYear + "-" + endMonth + "-" + endDay);
				}
			}
		});
	}

	/** 判断是否闰年 */
	public static boolean isLeapYear(String str) {
		// Throws NumberFormatException on non-digit text. The listeners only pass year-list
		// entries, which are built from integers.
		int year = Integer.parseInt(str);

		// Gregorian rule: 2000 is a leap year (divisible by 400), 1900 is not (divisible by 100
		// but not 400), and 1996 is (divisible by 4 only).
		if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
			return true;
		} else {
			return false;
		}
	}
	private String createtime = "";
	private void addCoupon(){
		// The organization id is added first, whatever the validation result; params are then
		// added field by field as each check passes.
		RequestParams paramsmsg = new RequestParams(URLConstants.publishCoupon);
		paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
		// Nested checks stop at the first empty input in the order amount, minimum spend, count,
		// start date, end date, with one toast for that field. Only non-emptiness is checked here.
		if(TextUtils.isEmpty(edt_coupon_money.getText().toString())){
			ToastView.showShort(mContext, "请输入券面金额");
		}else{
			paramsmsg.addBodyParameter("couponMoney", edt_coupon_money.getText().toString());
			
			if(TextUtils.isEmpty(edt_coupon_origin.getText().toString())){
				ToastView.showShort(mContext, "请输入使用起点");
			}else{
				paramsmsg.addBodyParameter("useStartWithMoney", edt_coupon_origin.getText().toString());
				
				if(TextUtils.isEmpty(edt_coupon_num.getText().toString())){
					ToastView.showShort(mContext, "请输入发券数量");
				}else{
					paramsmsg.addBodyParameter("allCount", edt_coupon_num.getText().toString());
					
					if(TextUtils.isEmpty(txt_coupon_stime.getText().toString())){
						ToastView.showShort(mContext, "请选择开始时间");
					}else{
						// Sends the displayed strings, so the server receives the dashed
						// year-month-day form built by the Done buttons.
						paramsmsg.addBodyParameter("startDate", txt_coupon_stime.getText().toString());
						
						if(TextUtils.isEmpty(txt_coupon_etime.getText().toString())){
							ToastView.showShort(mContext, "请选择结束时间");
						}else{
							paramsmsg.addBodyParameter("endDate", txt_coupon_etime.getText().toString());
							
							// The post runs asynchronously; the callbacks below report the
							// outcome.
							x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

								@Override
								public void onCancelled(CancelledException arg0) {
									System.out.println("AddCouponActivity===onCancelled=" + arg0.toString());
								}

								@Override
								public void onError(Throwable arg0, boolean arg1) {
									// A failed request closes the waiting dialog and shows a
									// generic connection toast; the screen stays open so the user
									// can retry.
									System.out.println("AddCouponActivity===onError=" + arg0.toString());
									DialogTools.closeWaittingDialog();
									ToastView.showShort(mContext, "网络连接异常");
								}

								@Override
								public void onFinished() {
									System.out.println("AddCouponActivity===onFinished=");
								}

								@Override
								public void onSuccess(String s) {
									System.out.println("AddCouponActivity===" + s.toString());
									Gson gson = new Gson();
									try {
										// The reply must be a JSON object with a code field; its
										// string form selects the outcome.
										JSONObject jo = new JSONObject(s);
										switch (jo.get("code").toString()) {
										// Success confirms the publication and closes this screen.
										case "1":
											ToastView.showShort(mContext, "优惠券发布成功");
											AddCouponActivity.this.finish();
											break;
										// A code of "0" gets the same connection toast as a
										// transport error; any other code shows nothing.
										case "0":
											ToastView.showShort(mContext, "网络连接异常");
											break;
										}
										// Runs for every parsed code, but a JSONException skips
										// it, leaving the waiting dialog up.
										DialogTools.closeWaittingDialog();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
				}
			}
		}
	}
	
	
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// One listener serves the back arrow, the two date fields and the add control,
			// dispatching on the clicked view's id.
			switch (arg0.getId()) {
			case R.id.img_back03:
				AddCouponActivity.this.finish();
				break;
			case R.id.txt_coupon_stime:
				// On first opening, the wheels start at today's date; after that they start at the
				// date last chosen or last tried with Done.
				if ("".equals(startYear)) {
					startYear = yearFormat.format(date);
					startMonth = monthFormat.format(date);
					startDay = dayFormat.format(date);
				}
				// The day wheel is given the remembered month's days. Each value that cannot be
				// found in its list falls back to the first entry.
				startYearIndex = startYearList.indexOf(startYear);
				startMonthIndex = startMonthList.indexOf(startMonth);
				startDayAdapter = new DayAdapter(mContext, DayAdapter.daysOf(mContext, startYear, startMonth));
				startDayView.setViewAdapter(startDayAdapter);
				startDayIndex = startDayAdapter.list.indexOf(startDay);
				// A -1 from indexOf means the remembered text is not in the list. Position 0 then
				// becomes both the stored index and the wheel position.
				if (startYearIndex == -1) {
					startYearIndex = 0;
				}
				if (startMonthIndex == -1) {
					startMonthIndex = 0;
				}
				if (startDayIndex == -1) {
					startDayIndex = 0;
				}
				// The wheels are positioned before the dialog is shown, so the stored indices and
				// the visible selection agree when scrolling starts.
				startYearView.setCurrentItem(startYearIndex);
				startMonthView.setCurrentItem(startMonthIndex);
				startDayView.setCurrentItem(startDayIndex);
				startDialog.show();
				break;
			case R.id.txt_coupon_etime:
				// Mirrors the start-date branch: defaults the end fields to today on first opening
				// and repositions the end wheels the same way.
				if ("".equals(endYear)) {
					endYear = yearFormat.format(date);
					endMonth = monthFormat.format(date);
					endDay = dayFormat.format(date);
				}
				endYearIndex = endYearList.indexOf(endYear);
				endMonthIndex = endMonthList.indexOf(endMonth);
				endDayAdapter = new DayAdapter(mContext, DayAdapter.daysOf(mContext, endYear, endMonth));
				endDayView.setViewAdapter(endDayAdapter);
				endDayIndex = endDayAdapter.list.indexOf(endDay);
				if (endYearIndex == -1) {
					endYearIndex = 0;
				}
				if (endMonthIndex == -1) {
					endMonthIndex = 0;
				}
				if (endDayIndex == -1) {
					endDayIndex = 0;
				}
				endYearView.setCurrentItem(endYearIndex);
				endMonthView.setCurrentItem(endMonthIndex);
				endDayView.setCurrentItem(endDayIndex);
				endDialog.show();
				break;
			case R.id.txt_add:
				// Validation and the network request both happen inside addCoupon; this branch
				// only starts them.
				addCoupon();
				break;

			default:
				break;
			}
		}
	};
}
