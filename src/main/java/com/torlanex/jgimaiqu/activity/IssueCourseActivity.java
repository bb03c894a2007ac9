/*
 * Lets an organization fill in and publish a course: subject, teachers, class hours, prices, four
 * dates, weekly time slots and a cover image. Each date comes from its own bottom dialog of year,
 * month and day wheels, and the dates are chained, so start, end, first teaching and course end
 * must each be confirmed after the one before it. Picking a subject returns result code 10, which
 * loads that subject's teachers, and a teacher dialog marks entries whose names and ids a handler
 * joins into strings. The publish button checks the fields in a fixed order and then posts
 * everything, cover file included, through xUtils, finishing with result 20 or 30.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.MyTeachdrAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.SubjectEntity;
import com.torlanex.jgimaiqu.entitys.TeacherBaseEntity;
import com.torlanex.jgimaiqu.image.CutPictureAty;
import com.torlanex.jgimaiqu.image.SelectDialog;
import com.torlanex.jgimaiqu.utils.BitmapUtil;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.whell.OnWheelScrollListener;
import com.torlanex.jgimaiqu.whell.WheelView;
import com.torlanex.jgimaiqu.whell.adapter.DayAdapter;
import com.torlanex.jgimaiqu.whell.adapter.MonthAdapter;
import com.torlanex.jgimaiqu.whell.adapter.YearAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener only for the cover image; every other clickable view is wired to the
 * MyOnClickListener field instead.
 */
public class IssueCourseActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Request code used to open the subject picker; the subject result itself is recognised in
	 * onActivityResult by result code 10, not by this request code.
	 */
	public static final int CHECK_FALG = 10;
	/**
	 * Values compared with mCtype when labelling the form, choosing which fields to validate,
	 * picking groupFlag and choosing result code 20 or 30 after publishing.
	 */
	public static int FLAG_ISSUE_PINTUAN = 1;
	public static int FLAG_ISSUE_PUTONG = 2;
	/**
	 * File name of the camera's output, created in the root of external storage and handed to the
	 * cropper when the camera returns.
	 */
	public static final String TMP_PATH = "temp.jpg";
	public static List<SubjectEntity> mlist = new ArrayList<SubjectEntity>();
	/**
	 * Static, so it is shared by every instance of this screen; launch writes it before the
	 * activity exists and initLayout may then replace it from the intent.
	 */
	private static int mCtype;
	/**
	 * Request code for the gallery pick; its result is forwarded to the cropper.
	 */
	private static final int FLAG_CHOOSE_IMG = 2;
	/**
	 * Request code for the cropper; its result carries the path of the cropped cover image.
	 */
	private static final int FLAG_MODIFY_FINISH = 3;
	private TextView txt_issue = null;
	private ImageView img_back15 = null;
	private Button btn_issue = null;
	private Button btn_update = null;
	private TextView txt_subject_name = null;
	private TextView edt_teacher_name = null;
	private EditText edt_class_num = null;
	private EditText edt_price_no = null;
	private EditText edt_price_pintuan = null;
	private EditText edt_people_num = null;
	private TextView txt_pintuan_start = null;
	private TextView txt_pintuan_end = null;
	private TextView txt_teacher_first = null;
	private TextView txt_course_endtime = null;
	private EditText edt_course_state = null;
	private EditText edt_course_content = null;
	private EditText edt_subject_title;
	private TextView txt_people_num;
	private RelativeLayout rlayout_price_pintuan;
	private RelativeLayout rlayout_people_num;
	private TextView txt_pintuan_start1;
	private TextView txt_pintuan_end1;
	/**
	 * Time-slot checkboxes; each one, while checked, has an entry in mMap keyed by its view id
	 * with its label as value.
	 */
	private CheckBox chb_002, chb_003, chb_004, chb_005, chb_006, chb_007,
			chb_008, chb_009, chb_010, chb_011, chb_012, chb_013, chb_014,
			chb_015, chb_016, chb_017, chb_018, chb_019, chb_020, chb_021,
			chb_022;
	/**
	 * Ids of the chosen parent subject and subject, read from the subject picker's result and
	 * posted as subjectParentId and subjectId; both stay 0 until a subject is picked.
	 */
	private int parentId;
	private int childId;
	/**
	 * Full subject string from the picker; the part after its first dash is what the form shows
	 * and what the teacher query sends.
	 */
	private String subjectStr = null;
	private String logoStr = null;
	/**
	 * Organization data whose getId value is posted as organizationId when publishing.
	 */
	private OrganizationInfo info = null;
	/**
	 * The activity itself, kept so anonymous listeners can pass it as a Context to toasts,
	 * adapters and dialogs.
	 */
	private IssueCourseActivity mContext;

	/** 开始配置时间 **/
	private WheelView startYearView, startMonthView, startDayView;
	private Button startDone;
	private Dialog startDialog;
	private View startView;
	private String startYear = "";
	private String startMonth = "";
	private String startDay = "";
	/**
	 * Wheel positions of the start picker, updated only when a wheel finishes scrolling; the Done
	 * button reads the adapters at these indexes, not at the wheels' current items.
	 */
	private int startYearIndex, startMonthIndex, startDayIndex;
	private List<String> startYearList, startMonthList, startDayList;
	private YearAdapter startYearAdapter;
	private MonthAdapter startMonthAdapter;
	private DayAdapter startDayAdapter;
	/**
	 * Year, month and day strings of the confirmed start date joined without separators, compared
	 * as an int with the end date; empty until the start Done button runs.
	 */
	private String startTimeStr;
	/** 结束配置时间 **/
	private WheelView endYearView, endMonthView, endDayView;
	private Button endDone;
	private Dialog endDialog;
	private View endView;
	private String endYear = "";
	private String endMonth = "";
	private String endDay = "";
	private int endYearIndex, endMonthIndex, endDayIndex;
	private List<String> endYearList, endMonthList, endDayList;
	private YearAdapter endYearAdapter;
	private MonthAdapter endMonthAdapter;
	private DayAdapter endDayAdapter;
	/**
	 * Joined digits of the confirmed end date, set only when it is not earlier than startTimeStr;
	 * the first-teaching Done button compares against it.
	 */
	private String endTimeStr;
	/** 首次授课配置时间 **/
	private WheelView firstYearView, firstMonthView, firstDayView;
	private Button firstDone;
	private Dialog firstDialog;
	private View firstView;
	private String firstYear = "";
	private String firstMonth = "";
	private String firstDay = "";
	private int firstYearIndex, firstMonthIndex, firstDayIndex;
	private YearAdapter firstYearAdapter;
	private MonthAdapter firstMonthAdapter;
	private DayAdapter firstDayAdapter;
	/**
	 * Joined digits of the confirmed first-teaching date, set only when it is not earlier than
	 * endTimeStr; the course-end Done button compares against it.
	 */
	private String firstTimeStr;
	/** 课程结束时间 **/
	private WheelView cendYearView, cendMonthView, cendDayView;
	private Button cendDone;
	private Dialog cendDialog;
	private View cendView;
	private String cendYear = "";
	private String cendMonth = "";
	private String cendDay = "";
	/**
	 * The course-end picker keeps no joined date string; its confirmed value lives only in
	 * txt_course_endtime.
	 */
	private int cendYearIndex, cendMonthIndex, cendDayIndex;
	private YearAdapter cendYearAdapter;
	private MonthAdapter cendMonthAdapter;
	private DayAdapter cendDayAdapter;
	private Resources res;
	private String[] months;
	private String[] days;
	/**
	 * Last year offered by every year wheel: the current year plus 34.
	 */
	private int max_Year;
	/**
	 * First year offered by every year wheel, so the list runs from here to max_Year inclusive.
	 */
	private final int MIN_YEAR = 2012;
	/**
	 * These formats render the default year, month and day shown when a picker opens before any
	 * value is stored; MM and dd give two-digit, zero-padded text.
	 */
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
	/**
	 * Captured once when the activity object is built, so every "today" default refers to that
	 * moment for the life of the screen.
	 */
	private Date date = new Date();
	/**
	 * Comma-joined labels of the checked time slots, rebuilt on each publish press and posted as
	 * teacherTime.
	 */
	private String subStr;
	/** 课程封面 **/
	private ImageView img_course_cover = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mContext is set before initLayout because the wheel layouts are inflated from it at the
		// start of that method.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issuecourse);
		// Registers this activity with App.getInstance() before the layout is built.
		App.getInstance().addActivity(this);
		mContext = this;
		initLayout();
	}

	/** 发布课程 */
	public static void launch(Context activity, int ctype) {
		// The intent carries no extra; the type travels through the static mCtype, so a later
		// launch overwrites it for any instance still open.
		Intent intent = new Intent(activity, IssueCourseActivity.class);
		mCtype = ctype;
		activity.startActivity(intent);
	}

	/** 初始化界面 **/
	private void initLayout() {
		// Organization data is fetched first because the publish request reads it later.
		info = OrganizationInfo.getInstance();
		// The course type comes from the "flag" extra, or stays as set by launch when the extra is
		// absent. 1 is a group course and 2 an ordinary one; any other value matches neither
		// branch at the end of this method.
		mCtype = getIntent().getIntExtra("flag", mCtype);
		// The mMap field is declared further down with a null initializer; field initializers run
		// when the object is built, before onCreate, so this assignment is the map the checkbox
		// listener and publish step use.
		mMap = new HashMap<Integer, String>();
		txt_issue = (TextView) findViewById(R.id.txt_issue);
		img_back15 = (ImageView) findViewById(R.id.img_back15);
		btn_issue = (Button) findViewById(R.id.btn_issue);
		btn_update = (Button) findViewById(R.id.btn_update);
		img_course_cover = (ImageView) findViewById(R.id.img_course_cover);
		txt_people_num = (TextView) findViewById(R.id.txt_people_num);
		img_course_cover.setOnClickListener(this);
		txt_course_endtime = (TextView) findViewById(R.id.txt_course_endtime);
		txt_subject_name = (TextView) findViewById(R.id.txt_subject_name);
		edt_teacher_name = (TextView) findViewById(R.id.edt_teacher_name1);
		edt_class_num = (EditText) findViewById(R.id.edt_class_num);
		edt_price_no = (EditText) findViewById(R.id.edt_price_no);
		edt_price_pintuan = (EditText) findViewById(R.id.edt_price_pintuan);
		edt_people_num = (EditText) findViewById(R.id.edt_people_num);
		txt_pintuan_start = (TextView) findViewById(R.id.txt_pintuan_start);
		txt_pintuan_end = (TextView) findViewById(R.id.txt_pintuan_end);
		txt_teacher_first = (TextView) findViewById(R.id.txt_teacher_first);
		edt_course_content = (EditText) findViewById(R.id.edt_course_content);
		edt_course_state = (EditText) findViewById(R.id.edt_course_state);
		edt_subject_title = (EditText) findViewById(R.id.edt_subject_title);
		rlayout_price_pintuan = (RelativeLayout) findViewById(R.id.rlayout_price_pintuan);
		rlayout_people_num = (RelativeLayout) findViewById(R.id.rlayout_people_num);
		txt_pintuan_start1 = (TextView) findViewById(R.id.txt_pintuan_start1);
		txt_pintuan_end1 = (TextView) findViewById(R.id.txt_pintuan_end1);
		// The update button is hidden; this screen only publishes new courses.
		btn_update.setVisibility(View.GONE);
		/** 开始配置时间 **/
		startView = LayoutInflater.from(mContext).inflate(
				R.layout.wheel_view, null);
		// Each of the four pickers inflates its own copy of wheel_view, so the four wheel sets and
		// Done buttons are separate views that only differ by their title text.
		startYearView = (WheelView) startView.findViewById(R.id.year);
		startMonthView = (WheelView) startView.findViewById(R.id.month);
		startDayView = (WheelView) startView.findViewById(R.id.day);
		startDone = (Button) startView.findViewById(R.id.done);
		((TextView)startView.findViewById(R.id.whell_view_textview)).setText("开始时间：");

		// The 21 time-slot checkboxes, chb_002 to chb_022, are looked up here and get their
		// listener at the end of this method.
		chb_002 = (CheckBox) findViewById(R.id.chb_002);
		chb_003 = (CheckBox) findViewById(R.id.chb_003);
		chb_004 = (CheckBox) findViewById(R.id.chb_004);
		chb_005 = (CheckBox) findViewById(R.id.chb_005);
		chb_006 = (CheckBox) findViewById(R.id.chb_006);
		chb_007 = (CheckBox) findViewById(R.id.chb_007);
		chb_008 = (CheckBox) findViewById(R.id.chb_008);
		chb_009 = (CheckBox) findViewById(R.id.chb_009);
		chb_010 = (CheckBox) findViewById(R.id.chb_010);
		chb_011 = (CheckBox) findViewById(R.id.chb_011);
		chb_012 = (CheckBox) findViewById(R.id.chb_012);
		chb_013 = (CheckBox) findViewById(R.id.chb_013);
		chb_014 = (CheckBox) findViewById(R.id.chb_014);
		chb_015 = (CheckBox) findViewById(R.id.chb_015);
		chb_016 = (CheckBox) findViewById(R.id.chb_016);
		chb_017 = (CheckBox) findViewById(R.id.chb_017);
		chb_018 = (CheckBox) findViewById(R.id.chb_018);
		chb_019 = (CheckBox) findViewById(R.id.chb_019);
		chb_020 = (CheckBox) findViewById(R.id.chb_020);
		chb_021 = (CheckBox) findViewById(R.id.chb_021);
		chb_022 = (CheckBox) findViewById(R.id.chb_022);
	

		/** 结束配置时间 **/
		endView = LayoutInflater.from(this).inflate(
				R.layout.wheel_view, null);
		endYearView = (WheelView) endView.findViewById(R.id.year);
		endMonthView = (WheelView) endView.findViewById(R.id.month);
		endDayView = (WheelView) endView.findViewById(R.id.day);
		endDone = (Button) endView.findViewById(R.id.done);
		((TextView)endView.findViewById(R.id.whell_view_textview)).setText("截止时间：");

		/** 首次授课配置时间 **/
		firstView = LayoutInflater.from(this).inflate(
				R.layout.wheel_view, null);
		firstYearView = (WheelView) firstView.findViewById(R.id.year);
		firstMonthView = (WheelView) firstView.findViewById(R.id.month);
		firstDayView = (WheelView) firstView.findViewById(R.id.day);
		firstDone = (Button) firstView.findViewById(R.id.done);
		((TextView)firstView.findViewById(R.id.whell_view_textview)).setText("首次授课时间：");

		/** 课程结束时间 **/
		cendView = LayoutInflater.from(this).inflate(
				R.layout.wheel_view, null);
		cendYearView = (WheelView) cendView.findViewById(R.id.year);
		cendMonthView = (WheelView) cendView.findViewById(R.id.month);
		cendDayView = (WheelView) cendView.findViewById(R.id.day);
		cendDone = (Button) cendView.findViewById(R.id.done);
		((TextView)cendView.findViewById(R.id.whell_view_textview)).setText("课程结束时间：");

		/** 时间配置 **/
		res = this.getResources();
		// Every day wheel starts on the 31-day list; the scroll listeners swap in a 28-, 29- or
		// 30-day list when the chosen month needs it.
		months = res.getStringArray(R.array.months);
		days = res.getStringArray(R.array.days_31);
		String year = yearFormat.format(date);
		// The year string is parsed to compute the top of the year range; MIN_YEAR through
		// max_Year gives max_Year minus 2012 plus 1 entries.
		max_Year = Integer.parseInt(year) + 34;
		startYearList = new ArrayList<String>();
		for (int i = MIN_YEAR; i <= max_Year; i++) {
			startYearList.add(i + "");
		}
		// Arrays.asList gives fixed-size lists backed by the resource arrays; they are only read
		// and searched with indexOf, never resized.
		startMonthList = Arrays.asList(months);
		startDayList = Arrays.asList(days);
		// The end lists refer to the same list objects as the start lists; later reassigning
		// startDayList or endDayList points that field elsewhere without touching the other.
		endYearList = startYearList;
		endMonthList = startMonthList;
		endDayList = startDayList;
		// Each wheel gets its own adapter even where the backing lists are shared, so replacing
		// one picker's day adapter leaves the others unchanged.
		startYearAdapter = new YearAdapter(this, startYearList);
		startMonthAdapter = new MonthAdapter(this, startMonthList);
		startDayAdapter = new DayAdapter(this, startDayList);
		startYearView.setViewAdapter(startYearAdapter);
		startMonthView.setViewAdapter(startMonthAdapter);
		startDayView.setViewAdapter(startDayAdapter);
		endYearAdapter = new YearAdapter(this, endYearList);
		endMonthAdapter = new MonthAdapter(this, endMonthList);
		endDayAdapter = new DayAdapter(this, endDayList);
		endYearView.setViewAdapter(endYearAdapter);
		endMonthView.setViewAdapter(endMonthAdapter);
		endDayView.setViewAdapter(endDayAdapter);
		// The first-teaching and course-end wheels are built from the end lists, which are the
		// same lists as the start ones.
		firstYearAdapter = new YearAdapter(this, endYearList);
		firstMonthAdapter = new MonthAdapter(this, endMonthList);
		firstDayAdapter = new DayAdapter(this, endDayList);
		firstYearView.setViewAdapter(firstYearAdapter);
		firstMonthView.setViewAdapter(firstMonthAdapter);
		firstDayView.setViewAdapter(firstDayAdapter);
		cendYearAdapter = new YearAdapter(this, endYearList);
		cendMonthAdapter = new MonthAdapter(this, endMonthList);
		cendDayAdapter = new DayAdapter(this, endDayList);
		cendYearView.setViewAdapter(cendYearAdapter);
		cendMonthView.setViewAdapter(cendMonthAdapter);
		cendDayView.setViewAdapter(cendDayAdapter);

		/** 开始配置时间 **/
		startDialog = new Dialog(this);
		// requestWindowFeature must be called before setContentView, or the platform throws; the
		// same order is repeated for all four dialogs.
		startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		startDialog.setContentView(startView);
		Window startWindow = startDialog.getWindow();
		// Each picker dialog sits at the bottom of the screen, spans the full width and uses the
		// view_animation style.
		startWindow.setGravity(Gravity.BOTTOM);
		startWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		startWindow.setWindowAnimations(R.style.view_animation);
		/** 结束配置时间 **/
		endDialog = new Dialog(this);
		endDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		endDialog.setContentView(endView);
		Window endWindow = endDialog.getWindow();
		endWindow.setGravity(Gravity.BOTTOM);
		endWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		endWindow.setWindowAnimations(R.style.view_animation);
		/** 首次授课配置时间 **/
		firstDialog = new Dialog(this);
		firstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		firstDialog.setContentView(firstView);
		Window firstWindow = firstDialog.getWindow();
		firstWindow.setGravity(Gravity.BOTTOM);
		firstWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		firstWindow.setWindowAnimations(R.style.view_animation);
		/** 课程结束时间 **/
		cendDialog = new Dialog(this);
		cendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cendDialog.setContentView(cendView);
		Window cendWindow = cendDialog.getWindow();
		cendWindow.setGravity(Gravity.BOTTOM);
		cendWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		cendWindow.setWindowAnimations(R.style.view_animation);
		/** 开始配置时间滚动条 **/
		startYearView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Only February's length depends on the year, so a year change re-checks the day
				// list just when the selected month is 2. For example, with day 29 selected (index
				// 28) in a leap year, moving to a non-leap year swaps in 28 days; index 28 is
				// above 27, so the day jumps to the first rather than the 28th.
				startYearIndex = wheel.getCurrentItem();
				String year = (String) startYearAdapter
						.getItemText(startYearIndex);
				String month = (String) startMonthAdapter
						.getItemText(startMonthIndex);
				// The month label is parsed as an int, so the months array must hold numeric
				// strings.
				if (Integer.parseInt(month) == 2) {
					if (isLeapYear(year)) {
						// Comparing list sizes avoids rebuilding the adapter when the wheel
						// already shows the right number of days.
						if (startDayAdapter.list.size() != 29) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_29));
							startDayAdapter = new DayAdapter(mContext,
									startDayList);
							startDayView.setViewAdapter(startDayAdapter);
							// An index above 28 would point past the 29th, the last entry of the
							// new list, so the selection resets to the first day.
							if (startDayIndex > 28) {
								startDayView.setCurrentItem(0);
								startDayIndex = 0;
							} else {
								startDayView.setCurrentItem(startDayIndex);
							}
						}
					} else {
						if (startDayAdapter.list.size() != 28) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_28));
							startDayAdapter = new DayAdapter(mContext,
									startDayList);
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
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// A month change picks the day list by month: 31 days for 1, 3, 5, 7, 8, 10 and
				// 12, 28 or 29 for February by isLeapYear, and 30 for the rest.
				startMonthIndex = wheel.getCurrentItem();
				String year = (String) startYearAdapter
						.getItemText(startYearIndex);
				String month = (String) startMonthAdapter
						.getItemText(startMonthIndex);
				switch (Integer.parseInt(month)) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					if (startDayAdapter.list.size() != 31) {
						startDayList = Arrays.asList(res
								.getStringArray(R.array.days_31));
						startDayAdapter = new DayAdapter(mContext, startDayList);
						startDayView.setViewAdapter(startDayAdapter);
						// No index check is needed here because every index from a shorter list
						// still fits in 31 days.
						startDayView.setCurrentItem(startDayIndex);
					}
					break;
				case 2:
					if (isLeapYear(year)) {
						if (startDayAdapter.list.size() != 29) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_29));
							startDayAdapter = new DayAdapter(mContext,
									startDayList);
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
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_28));
							startDayAdapter = new DayAdapter(mContext,
									startDayList);
							startDayView.setViewAdapter(startDayAdapter);
							if (startDayIndex > 27) {
								startDayView.setCurrentItem(0);
								startDayIndex = 0;
							} else {
								startDayView.setCurrentItem(startDayIndex);
							}
						}
					}
					break;
				default:
					// For the 30-day months, a selection of the 31st (index 30) is above 29, so it
					// resets to the first day instead of moving to the 30th.
					if (startDayAdapter.list.size() != 30) {
						startDayList = Arrays.asList(res
								.getStringArray(R.array.days_30));
						startDayAdapter = new DayAdapter(mContext, startDayList);
						startDayView.setViewAdapter(startDayAdapter);
						if (startDayIndex > 29) {
							startDayView.setCurrentItem(0);
							startDayIndex = 0;
						} else {
							startDayView.setCurrentItem(startDayIndex);
						}
					}
					break;
				}
			}
		});
		startDayView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Only the index is stored; the day text is read from the current adapter when
				// Done is pressed.
				startDayIndex = wheel.getCurrentItem();
			}
		});
		/** 结束配置时间滚动条 **/
		endYearView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Same February rule as the start year wheel, applied to the end picker's own
				// adapters and indexes.
				endYearIndex = wheel.getCurrentItem();
				String year = (String) endYearAdapter.getItemText(endYearIndex);
				String month = (String) endMonthAdapter
						.getItemText(endMonthIndex);
				if (Integer.parseInt(month) == 2) {
					if (isLeapYear(year)) {
						if (endDayAdapter.list.size() != 29) {
							endDayList = Arrays.asList(res
									.getStringArray(R.array.days_29));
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
							endDayList = Arrays.asList(res
									.getStringArray(R.array.days_28));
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
		endMonthView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Same month-length rule as the start month wheel, applied to the end picker.
				endMonthIndex = wheel.getCurrentItem();
				String year = (String) endYearAdapter.getItemText(endYearIndex);
				String month = (String) endMonthAdapter
						.getItemText(endMonthIndex);
				switch (Integer.parseInt(month)) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					if (endDayAdapter.list.size() != 31) {
						endDayList = Arrays.asList(res
								.getStringArray(R.array.days_31));
						endDayAdapter = new DayAdapter(mContext, endDayList);
						endDayView.setViewAdapter(endDayAdapter);
						endDayView.setCurrentItem(endDayIndex);
					}
					break;
				case 2:
					if (isLeapYear(year)) {
						if (endDayAdapter.list.size() != 29) {
							endDayList = Arrays.asList(res
									.getStringArray(R.array.days_29));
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
							endDayList = Arrays.asList(res
									.getStringArray(R.array.days_28));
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
					break;
				default:
					if (endDayAdapter.list.size() != 30) {
						endDayList = Arrays.asList(res
								.getStringArray(R.array.days_30));
						endDayAdapter = new DayAdapter(mContext, endDayList);
						endDayView.setViewAdapter(endDayAdapter);
						if (endDayIndex > 29) {
							endDayView.setCurrentItem(0);
							endDayIndex = 0;
						} else {
							endDayView.setCurrentItem(endDayIndex);
						}
					}
					break;
				}
			}
		});
		endDayView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Stores the end day position for the end Done button.
				endDayIndex = wheel.getCurrentItem();
			}
		});
		/** 开始时间确定 **/
		startDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first; the date is then read through the stored indexes,
				// so a wheel still moving when Done is pressed contributes its last finished
				// position.
				startDialog.dismiss();
				startYear = (String) startYearAdapter
						.getItemText(startYearIndex);
				startMonth = (String) startMonthAdapter
						.getItemText(startMonthIndex);
				startDay = (String) startDayAdapter.getItemText(startDayIndex);
				// The field shows year-month-day with dashes, while startTimeStr keeps the same
				// parts with no separator for numeric comparison.
				txt_pintuan_start.setText(startYear + "-" + startMonth + "-"
						+ startDay);
				startTimeStr = startYear + startMonth + startDay;
				// A new start date clears the shown end, first-teaching and course-end dates, so
				// the later dates have to be picked again after it.
				txt_pintuan_end.setText("");
				txt_teacher_first.setText("");
				txt_course_endtime.setText("");
			}
		});
		/** 截止时间确定 **/
		endDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				endDialog.dismiss();
				endYear = (String) endYearAdapter.getItemText(endYearIndex);
				endMonth = (String) endMonthAdapter.getItemText(endMonthIndex);
				endDay = (String) endDayAdapter.getItemText(endDayIndex);
				// Joined digits of the picked end date; it becomes endTimeStr only if the checks
				// below pass.
				String endStr = endYear + endMonth + endDay;
				// The end date cannot be confirmed before a start date exists.
				if (TextUtils.isEmpty(startTimeStr)) {
					ToastView.showShort(mContext, "请选择开始时间");
				} else {
					// The joined digits compare as integers; in the same year, a start ending 0307
					// and an end ending 0306 gives a larger start, so the end is rejected. Equal
					// dates pass because only a strictly larger start is refused.
					if (Integer.valueOf(startTimeStr) > Integer
							.valueOf(endStr)) {
						ToastView.showShort(mContext, "截止时间不能小于开始时间");
					} else {
						// On rejection the dialog has already closed and the earlier endTimeStr
						// and text stay as they were.
						endTimeStr = endStr;
						txt_pintuan_end.setText(endYear + "-" + endMonth + "-"
								+ endDay);
						// Confirming a new end date clears the shown first-teaching and course-end
						// dates.
						txt_teacher_first.setText("");
						txt_course_endtime.setText("");
					}
				}
			}
		});
		/** 首次授课滚动条 **/
		firstYearView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Same February rule as the start year wheel, but the size check and the resets
				// use the first-teaching adapter and index.
				firstYearIndex = wheel.getCurrentItem();
				String year = (String) firstYearAdapter
						.getItemText(firstYearIndex);
				String month = (String) firstMonthAdapter
						.getItemText(firstMonthIndex);
				if (Integer.parseInt(month) == 2) {
					if (isLeapYear(year)) {
						if (firstDayAdapter.list.size() != 29) {
							// The first-teaching wheel repeats the February rule, but stores the
							// new list in startDayList. The start picker looks up its day index
							// in its own adapter's list instead when opened.
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_29));
							firstDayAdapter = new DayAdapter(mContext,
									startDayList);
							firstDayView.setViewAdapter(firstDayAdapter);
							if (firstDayIndex > 28) {
								firstDayView.setCurrentItem(0);
								firstDayIndex = 0;
							} else {
								firstDayView.setCurrentItem(firstDayIndex);
							}
						}
					} else {
						if (firstDayAdapter.list.size() != 28) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_28));
							firstDayAdapter = new DayAdapter(mContext,
									startDayList);
							firstDayView.setViewAdapter(firstDayAdapter);
							if (firstDayIndex > 27) {
								firstDayView.setCurrentItem(0);
								firstDayIndex = 0;
							} else {
								firstDayView.setCurrentItem(firstDayIndex);
							}
						}
					}
				}
			}
		});
		firstMonthView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Same month-length rule as the start month wheel, applied to the first-teaching
				// wheels, with the new list stored in startDayList.
				firstMonthIndex = wheel.getCurrentItem();
				String year = (String) firstYearAdapter
						.getItemText(firstYearIndex);
				String month = (String) firstMonthAdapter
						.getItemText(firstMonthIndex);
				switch (Integer.parseInt(month)) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					if (firstDayAdapter.list.size() != 31) {
						startDayList = Arrays.asList(res
								.getStringArray(R.array.days_31));
						firstDayAdapter = new DayAdapter(mContext, startDayList);
						firstDayView.setViewAdapter(firstDayAdapter);
						firstDayView.setCurrentItem(firstDayIndex);
					}
					break;
				case 2:
					if (isLeapYear(year)) {
						if (firstDayAdapter.list.size() != 29) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_29));
							firstDayAdapter = new DayAdapter(mContext,
									startDayList);
							firstDayView.setViewAdapter(firstDayAdapter);
							if (firstDayIndex > 28) {
								firstDayView.setCurrentItem(0);
								firstDayIndex = 0;
							} else {
								firstDayView.setCurrentItem(firstDayIndex);
							}
						}
					} else {
						if (firstDayAdapter.list.size() != 28) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_28));
							firstDayAdapter = new DayAdapter(mContext,
									startDayList);
							firstDayView.setViewAdapter(firstDayAdapter);
							if (firstDayIndex > 27) {
								firstDayView.setCurrentItem(0);
								firstDayIndex = 0;
							} else {
								firstDayView.setCurrentItem(firstDayIndex);
							}
						}
					}
					break;
				default:
					if (firstDayAdapter.list.size() != 30) {
						startDayList = Arrays.asList(res
								.getStringArray(R.array.days_30));
						firstDayAdapter = new DayAdapter(mContext, startDayList);
						firstDayView.setViewAdapter(firstDayAdapter);
						if (firstDayIndex > 29) {
							firstDayView.setCurrentItem(0);
							firstDayIndex = 0;
						} else {
							firstDayView.setCurrentItem(firstDayIndex);
						}
					}
					break;
				}
			}
		});
		firstDayView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Stores the first-teaching day position for its Done button.
				firstDayIndex = wheel.getCurrentItem();
			}
		});
		/** 首次授课时间确定 **/
		firstDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses, reads the first-teaching date through the stored indexes and requires
				// a confirmed end date before comparing.
				firstDialog.dismiss();
				firstYear = (String) firstYearAdapter
						.getItemText(firstYearIndex);
				firstMonth = (String) firstMonthAdapter
						.getItemText(firstMonthIndex);
				firstDay = (String) firstDayAdapter.getItemText(firstDayIndex);
				String firstStr = firstYear + firstMonth + firstDay;
				if (TextUtils.isEmpty(endTimeStr)) {
					ToastView.showShort(mContext, "请选择结束时间");
				} else {
					// The first teaching day may equal the end date but not fall before it.
					if (Integer.valueOf(endTimeStr) > Integer
							.valueOf(firstStr)) {
						ToastView.showShort(mContext, "首次授课时间不能小于截止时间");
					} else {
						// Only a passing date becomes firstTimeStr; the course-end text is cleared
						// so it must be re-picked after it.
						firstTimeStr = firstStr;
						txt_teacher_first.setText(firstYear + "-" + firstMonth
								+ "-" + firstDay);
						txt_course_endtime.setText("");
					}
				}
			}
		});
		/** 课程结束滚动条 **/
		cendYearView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Same February rule as the start year wheel, applied to the course-end wheels,
				// with the new list stored in startDayList.
				cendYearIndex = wheel.getCurrentItem();
				String year = (String) cendYearAdapter.getItemText(cendYearIndex);
				String month = (String) cendMonthAdapter
						.getItemText(cendMonthIndex);
				if (Integer.parseInt(month) == 2) {
					if (isLeapYear(year)) {
						if (cendDayAdapter.list.size() != 29) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_29));
							cendDayAdapter = new DayAdapter(mContext,
									startDayList);
							cendDayView.setViewAdapter(cendDayAdapter);
							if (cendDayIndex > 28) {
								cendDayView.setCurrentItem(0);
								cendDayIndex = 0;
							} else {
								cendDayView.setCurrentItem(cendDayIndex);
							}
						}
					} else {
						if (cendDayAdapter.list.size() != 28) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_28));
							cendDayAdapter = new DayAdapter(mContext,
									startDayList);
							cendDayView.setViewAdapter(cendDayAdapter);
							if (cendDayIndex > 27) {
								cendDayView.setCurrentItem(0);
								cendDayIndex = 0;
							} else {
								cendDayView.setCurrentItem(cendDayIndex);
							}
						}
					}
				}
			}
		});
		cendMonthView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Same month-length rule as the start month wheel, applied to the course-end
				// wheels.
				cendMonthIndex = wheel.getCurrentItem();
				String year = (String) cendYearAdapter.getItemText(cendYearIndex);
				String month = (String) cendMonthAdapter
						.getItemText(cendMonthIndex);
				switch (Integer.parseInt(month)) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					if (cendDayAdapter.list.size() != 31) {
						startDayList = Arrays.asList(res
								.getStringArray(R.array.days_31));
						cendDayAdapter = new DayAdapter(mContext, startDayList);
						cendDayView.setViewAdapter(cendDayAdapter);
						cendDayView.setCurrentItem(cendDayIndex);
					}
					break;
				case 2:
					if (isLeapYear(year)) {
						if (cendDayAdapter.list.size() != 29) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_29));
							cendDayAdapter = new DayAdapter(mContext,
									startDayList);
							cendDayView.setViewAdapter(cendDayAdapter);
							if (cendDayIndex > 28) {
								cendDayView.setCurrentItem(0);
								cendDayIndex = 0;
							} else {
								cendDayView.setCurrentItem(cendDayIndex);
							}
						}
					} else {
						if (cendDayAdapter.list.size() != 28) {
							startDayList = Arrays.asList(res
									.getStringArray(R.array.days_28));
							cendDayAdapter = new DayAdapter(mContext,
									startDayList);
							cendDayView.setViewAdapter(cendDayAdapter);
							if (cendDayIndex > 27) {
								cendDayView.setCurrentItem(0);
								cendDayIndex = 0;
							} else {
								cendDayView.setCurrentItem(cendDayIndex);
							}
						}
					}
					break;
				default:
					if (cendDayAdapter.list.size() != 30) {
						startDayList = Arrays.asList(res
								.getStringArray(R.array.days_30));
						cendDayAdapter = new DayAdapter(mContext, startDayList);
						cendDayView.setViewAdapter(cendDayAdapter);
						if (cendDayIndex > 29) {
							cendDayView.setCurrentItem(0);
							cendDayIndex = 0;
						} else {
							cendDayView.setCurrentItem(cendDayIndex);
						}
					}
					break;
				}
			}
		});
		cendDayView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(final WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(final WheelView wheel) {
				// Stores the course-end day position for its Done button.
				cendDayIndex = wheel.getCurrentItem();
			}
		});
		/** 课程结束时间确定 **/
		cendDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The course-end date is compared with firstTimeStr, equal values passing, and is
				// kept only as the field text that publish sends as courseEndTime.
				cendDialog.dismiss();
				cendYear = (String) cendYearAdapter.getItemText(cendYearIndex);
				cendMonth = (String) cendMonthAdapter
						.getItemText(cendMonthIndex);
				cendDay = (String) cendDayAdapter.getItemText(cendDayIndex);
				String cendStr = cendYear + cendMonth + cendDay;
				if (TextUtils.isEmpty(firstTimeStr)) {
					ToastView.showShort(mContext, "请选择课程结束时间");
				} else {
					if (Integer.valueOf(firstTimeStr) > Integer
							.valueOf(cendStr)) {
						ToastView.showShort(mContext, "课程结束时间不能小于首次授课时间");
					} else {
						txt_course_endtime.setText(cendYear + "-" + cendMonth
								+ "-" + cendDay);
					}
				}
			}
		});
		/** 初始化拼团或者普通课程 **/
		if (mCtype == FLAG_ISSUE_PINTUAN) {
			txt_issue.setText("拼团课程");
			rlayout_price_pintuan.setVisibility(View.VISIBLE);
			txt_pintuan_start1.setText("拼团开始时间：");
			txt_pintuan_end1.setText("拼团截止时间：");
			txt_people_num.setText("团购人数：");
		} else if (mCtype == FLAG_ISSUE_PUTONG) {
			txt_issue.setText("普通课程");
			rlayout_price_pintuan.setVisibility(View.GONE);
			txt_pintuan_start1.setText("报名开始时间：");
			txt_pintuan_end1.setText("报名截止时间：");
			txt_people_num.setText("上课人数：");
		}
		// Back, publish, subject, the four date fields and the teacher field all route through
		// MyOnClickListener.
		img_back15.setOnClickListener(MyOnClickListener);
		btn_issue.setOnClickListener(MyOnClickListener);
		txt_subject_name.setOnClickListener(MyOnClickListener);
		txt_pintuan_start.setOnClickListener(MyOnClickListener);
		txt_pintuan_end.setOnClickListener(MyOnClickListener);
		txt_teacher_first.setOnClickListener(MyOnClickListener);
		edt_teacher_name.setOnClickListener(MyOnClickListener);
		txt_course_endtime.setOnClickListener(MyOnClickListener);
		// Every time-slot checkbox shares one listener that keeps mMap in step with its checked
		// state.
		chb_002.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_003.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_004.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_005.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_006.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_007.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_008.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_009.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_010.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_011.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_012.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_013.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_014.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_015.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_016.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_017.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_018.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_019.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_020.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_021.setOnCheckedChangeListener(MyOnCheckedChangeListener);
		chb_022.setOnCheckedChangeListener(MyOnCheckedChangeListener);
	}

	/**
	 * Checked time slots keyed by checkbox view id; a HashMap, so iteration at publish time does
	 * not follow the checkbox order.
	 */
	private Map<Integer, String> mMap = null;
	/**
	 * Checking a box puts its id and label into mMap and unchecking removes it, so at any moment
	 * the map holds exactly the checked boxes among the 21 listed.
	 */
	private CompoundButton.OnCheckedChangeListener MyOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton cbtn, boolean isb) {
			// The case order matches the checkboxes; an id outside these cases changes nothing.
			switch (cbtn.getId()) {
			case R.id.chb_002:
				if (isb) {
					mMap.put(chb_002.getId(), (String) chb_002.getText());
				} else {
					mMap.remove(chb_002.getId());
				}

				break;
			case R.id.chb_003:
				if (isb) {
					mMap.put(chb_003.getId(), (String) chb_003.getText());
				} else {
					mMap.remove(chb_003.getId());
				}

				break;
			case R.id.chb_004:
				if (isb) {
					mMap.put(chb_004.getId(), (String) chb_004.getText());
				} else {
					mMap.remove(chb_004.getId());
				}

				break;
			case R.id.chb_005:
				if (isb) {
					mMap.put(chb_005.getId(), (String) chb_005.getText());
				} else {
					mMap.remove(chb_005.getId());
				}

				break;
			case R.id.chb_006:
				if (isb) {
					mMap.put(chb_006.getId(), (String) chb_006.getText());
				} else {
					mMap.remove(chb_006.getId());
				}

				break;
			case R.id.chb_007:
				if (isb) {
					mMap.put(chb_007.getId(), (String) chb_007.getText());
				} else {
					mMap.remove(chb_007.getId());
				}

				break;
			case R.id.chb_008:
				if (isb) {
					mMap.put(chb_008.getId(), (String) chb_008.getText());
				} else {
					mMap.remove(chb_008.getId());
				}

				break;
			case R.id.chb_009:
				if (isb) {
					mMap.put(chb_009.getId(), (String) chb_009.getText());
				} else {
					mMap.remove(chb_009.getId());
				}

				break;
			case R.id.chb_010:
				if (isb) {
					mMap.put(chb_010.getId(), (String) chb_010.getText());
				} else {
					mMap.remove(chb_010.getId());
				}

				break;
			case R.id.chb_011:
				if (isb) {
					mMap.put(chb_011.getId(), (String) chb_011.getText());
				} else {
					mMap.remove(chb_011.getId());
				}

				break;
			case R.id.chb_012:
				if (isb) {
					mMap.put(chb_012.getId(), (String) chb_012.getText());
				} else {
					mMap.remove(chb_012.getId());
				}

				break;
			case R.id.chb_013:
				if (isb) {
					mMap.put(chb_013.getId(), (String) chb_013.getText());
				} else {
					mMap.remove(chb_013.getId());
				}

				break;
			case R.id.chb_014:
				if (isb) {
					mMap.put(chb_014.getId(), (String) chb_014.getText());
				} else {
					mMap.remove(chb_014.getId());
				}

				break;
			case R.id.chb_015:
				if (isb) {
					mMap.put(chb_015.getId(), (String) chb_015.getText());
				} else {
					mMap.remove(chb_015.getId());
				}

				break;
			case R.id.chb_016:
				if (isb) {
					mMap.put(chb_016.getId(), (String) chb_016.getText());
				} else {
					mMap.remove(chb_016.getId());
				}

				break;
			case R.id.chb_017:
				if (isb) {
					mMap.put(chb_017.getId(), (String) chb_017.getText());
				} else {
					mMap.remove(chb_017.getId());
				}

				break;
			case R.id.chb_018:
				if (isb) {
					mMap.put(chb_018.getId(), (String) chb_018.getText());
				} else {
					mMap.remove(chb_018.getId());
				}

				break;
			case R.id.chb_019:
				if (isb) {
					mMap.put(chb_019.getId(), (String) chb_019.getText());
				} else {
					mMap.remove(chb_019.getId());
				}

				break;
			case R.id.chb_020:
				if (isb) {
					mMap.put(chb_020.getId(), (String) chb_020.getText());
				} else {
					mMap.remove(chb_020.getId());
				}

				break;
			case R.id.chb_021:
				if (isb) {
					mMap.put(chb_021.getId(), (String) chb_021.getText());
				} else {
					mMap.remove(chb_021.getId());
				}

				break;
			case R.id.chb_022:
				if (isb) {
					mMap.put(chb_022.getId(), (String) chb_022.getText());
				} else {
					mMap.remove(chb_022.getId());
				}

				break;

			}
		}
	};

	/** 判断是否是闰年 **/
	public static boolean isLeapYear(String year) {
		// Gregorian rule: divisible by 4 and not by 100, or divisible by 400. So 1996 and 2000 are
		// leap years and 1900 is not; a non-numeric year throws NumberFormatException.
		int tempYear = Integer.parseInt(year);
		return (tempYear % 4 == 0 && tempYear % 100 != 0)
				|| (tempYear % 400 == 0);
	}

	/** 发布课程 */
	private void issueCourse() {
		// Builds a form request to URLConstants.releaseCourse from the form fields and posts it
		// asynchronously; the waiting dialog opened by the caller is closed in the callbacks.
		RequestParams param = new RequestParams(URLConstants.releaseCourse);
		param.addBodyParameter("subjectParentId", "" + parentId);
		param.addBodyParameter("subjectId", "" + childId);
		// Sends only the text after the first dash: "A-B" gives "B", and text without a dash is
		// sent whole because indexOf returns -1 and the substring starts at 0.
		if (!TextUtils.isEmpty(txt_subject_name.getText().toString())) {
			String subStr = txt_subject_name.getText().toString();
			subStr = subStr.substring(subStr.indexOf("-") + 1, subStr.length());
			param.addBodyParameter("subjectName", subStr);
		}
		param.addBodyParameter("subjectLogo", logoStr);
		param.addBodyParameter("courseTitle", edt_subject_title.getText()
				.toString().trim());
		// 去掉拼接时开头的 "null,"
		String teacherIds = null;
		// For example, a joined string of "null,3,7" becomes "3,7"; with no teacher picked the
		// field is null and teacherIds is omitted.
		if (teacherIdStr != null) {
			teacherIds = teacherIdStr.substring(5, teacherIdStr.length());
		}
		if (!TextUtils.isEmpty(teacherIds)) {
			param.addBodyParameter("teacherIds", teacherIds);
		}
		// The teacher names come from the text the teacher dialog's handler wrote.
		param.addBodyParameter("teacherName", edt_teacher_name.getText()
				.toString().trim());
		param.addBodyParameter("classHourCount", edt_class_num.getText()
				.toString().trim());
		param.addBodyParameter("oldTotalPrice", edt_price_no.getText()
				.toString().trim());
		param.addBodyParameter("groupNumber", edt_people_num.getText()
				.toString().trim());
		// The dates are sent as shown, year-month-day with dashes, not as the joined digit
		// strings.
		param.addBodyParameter("startTime", txt_pintuan_start.getText()
				.toString().trim());
		param.addBodyParameter("endTime", txt_pintuan_end.getText().toString()
				.trim());
		param.addBodyParameter("firstTeachTime", txt_teacher_first.getText()
				.toString().trim());
		param.addBodyParameter("courseBrief", edt_course_content.getText()
				.toString().trim());
		// Unlike the other text fields this value is not trimmed, and the publish checks never
		// require it, so it may be sent empty.
		param.addBodyParameter("courseEndTime", txt_course_endtime.getText()
				.toString());
		// subStr holds the comma-joined time-slot labels built by the publish button just before
		// this call.
		param.addBodyParameter("teacherTime", subStr);
		param.addBodyParameter("teachTimeDesc", edt_course_state.getText()
				.toString().trim());
		// 上传图片
		File file = BitmapUtil.saveBitmapFile(BitmapUtil.getimage(imgPath),
				imgPath);
		param.addBodyParameter("coverImageFile", file);

		// Group courses send flag 1 with the group price; every other type sends flag 2 and
		// repeats the original price as groupTotalPrice.
		if (mCtype == FLAG_ISSUE_PINTUAN) {
			param.addBodyParameter("groupFlag", "1");
			param.addBodyParameter("groupTotalPrice", edt_price_pintuan
					.getText().toString().trim());
		} else {
			param.addBodyParameter("groupFlag", "2");
			param.addBodyParameter("groupTotalPrice", edt_price_no.getText()
					.toString().trim());
		}
		// Every request from this screen publishes with status 1.
		param.addBodyParameter("courseStatus", "1");
		// The publish call takes the organization id from info.getId, while the teacher query
		// reads it from the user data.
		param.addBodyParameter("organizationId", info.getId());
		x.http().post(param, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jb = new JSONObject(result);
					int status = jb.getInt("code");
					// Code 1 means published: the time slots are cleared, a result is set for the
					// caller and the screen finishes; any other code only shows a retry toast.
					if (status == 1) {
						ToastView.showShort(mContext, "发布成功");
						mMap.clear();
						// The caller gets result 20 for a group course and 30 for an ordinary one,
						// with the type in the "type" extra; any other type finishes without
						// setting a result.
						if (mCtype == FLAG_ISSUE_PINTUAN) {
							Intent intent = new Intent();
							intent.putExtra("type", mCtype);
							setResult(20, intent);
						} else if (mCtype == FLAG_ISSUE_PUTONG) {
							Intent intent = new Intent();
							intent.putExtra("type", mCtype);
							setResult(30, intent);
						}
						finish();
					} else {
						ToastView.showShort(mContext, "发布失败，请重试");
					}
					// Closed after both outcomes; on success this runs after finish() was
					// requested, which does not stop the rest of the callback.
					DialogTools.closeWaittingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not JSON, or lacks the code field, is treated like a failed
					// publish.
					DialogTools.closeWaittingDialog();
					ToastView.showShort(mContext, "发布失败，请重试");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network or server errors close the waiting dialog and show the same retry toast.
				DialogTools.closeWaittingDialog();
				ToastView.showShort(mContext, "发布失败，请重试");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery pick is turned into a file path and sent to the cropper; the cropped result
		// comes back under FLAG_MODIFY_FINISH.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is looked up through the content resolver's DATA column;
				// one without is taken as a plain file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						ToastView.showShort(mContext, "图片没找到");
						return;
					}
					// 光标移动至开头 获取图片路径
					cursor.moveToFirst();
					// The path is read from the first row of the query; the cursor is closed
					// before the crop activity starts.
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					// 发送选择图片路径，以便裁剪
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", path);
					// The cropper returns its result to this method under FLAG_MODIFY_FINISH.
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					// 发送选择图片路径，以便裁剪
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				// 返回裁剪后图片的路径
				String path = data.getStringExtra("path");
				// Storing the cropped path here is what satisfies the cover check before
				// publishing.
				imgPath = path;
				// BitmapFactory.decodeFile returns null when the file cannot be decoded, which
				// leaves the cover view empty.
				Bitmap b = BitmapFactory.decodeFile(path);
				img_course_cover.setImageBitmap(b);
			}
		} else if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK) {
			// 裁剪拍照保存的图片
			startCropImageActivity(Environment.getExternalStorageDirectory()
					+ "/" + TMP_PATH);
		}
		// This switch runs for every returning activity, after the request-code branches above,
		// and reacts only to result code 10 from the subject picker.
		switch (resultCode) {
		case 10:
			if (data != null) {
				Bundle b = data.getExtras();
				// The picker returns the full subject string, its logo, and the parent and child
				// subject ids.
				subjectStr = b.getString("subStr");
				logoStr = b.getString("subLogo");
				parentId = b.getInt("parentId");
				childId = b.getInt("childId");
				// Shows only the part after the first dash, as the publish request does.
				String subNameStr = subjectStr.substring(
						subjectStr.indexOf("-") + 1, subjectStr.length());
				txt_subject_name.setText(subNameStr);
				// The full string is passed on; getTeacherList strips the part before the dash
				// itself.
				getTeacherList(subjectStr);
				// A new subject clears the shown teacher names, since the teacher list is being
				// reloaded for it.
				edt_teacher_name.setText("");
			}
			break;
		default:
			break;
		}
		// The superclass still receives every result after this screen's handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Path of the cropped cover; set only by the cropper's result and required before publishing.
	 */
	private String imgPath = null;
	/**
	 * Request code for the camera capture; its result sends the temporary photo to the cropper.
	 */
	private final int CAMERA_WITH_DATA = 1;

	/** 选择课程封面 */
	public void showSelectPictureMenu() {

		// Offers two choices, camera or gallery; both end in the cropper, whose path becomes the
		// cover.
		new SelectDialog(mContext)
				.builder()
				.setCancelable(true)
				.setTitle("请选择操作")
				.setCanceledOnTouchOutside(true)
				.addSelectItem("拍照", SelectDialog.SelectItemColor.Orange,
						new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								startCamera();

							}
						})
				.addSelectItem("从相册中选取",
						SelectDialog.SelectItemColor.Orange,
						new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								startAlbum();
							}
						}).show();

	}

	/**
	 * 启动裁剪
	 *
	 * @param path
	 *            裁剪图片的路径
	 */
	private void startCropImageActivity(String path) {
		// Crops the image at the given path; the cropper's result returns under
		// FLAG_MODIFY_FINISH.
		Intent intent = new Intent(this, CutPictureAty.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, FLAG_MODIFY_FINISH);
	}

	/** 相册形式启动intent */
	private void startAlbum() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.PICK");
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
	}

	/** 相机形式启动intent **/
	private void startCamera() {
		// The camera writes to TMP_PATH in external storage, the same file the CAMERA_WITH_DATA
		// result sends to the cropper.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 照片保存到外部存储根目录下的临时文件
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(), TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/**
	 * 根据Uri获取文件路径
	 */
	public String getFilePath(Uri mUri) {
		String filePath = null;
		try {
			if (mUri.getScheme().equals("file")) {
				filePath = mUri.getPath();
			} else {
				filePath = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException e) {
		}
		return filePath;
	}

	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String path = null;
		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver
				.query(mUri, null, null, null, null);
		c.moveToFirst();
		path = c.getString(1);
		c.close();
		return path;
	}

	@Override
	public void onClick(View v) {
		// Only the cover image uses the activity as its listener; all other ids fall through.
		switch (v.getId()) {
		case R.id.img_course_cover:
			showSelectPictureMenu();
			break;
		default:
			break;
		}
	}

	/** 界面点击事件 **/
	private OnClickListener MyOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			// Opens the subject picker; its result arrives in onActivityResult with result code
			// 10.
			case R.id.txt_subject_name:
				Intent intent = new Intent();
				intent.setClass(mContext, CheckSubjectActivity.class);
				startActivityForResult(intent, CHECK_FALG);
				break;
			case R.id.txt_pintuan_start:
				// With no stored start date the picker opens on today's date; these defaults are
				// stored, so later openings start from them even if the dialog was closed without
				// confirming.
				if ("".equals(startYear)) {
					startYear = yearFormat.format(date);
					startMonth = monthFormat.format(date);
					startDay = dayFormat.format(date);
				}
				startYearIndex = startYearList.indexOf(startYear);
				startMonthIndex = startMonthList.indexOf(startMonth);
				// The day adapter is rebuilt for the stored year and month before the day is
				// looked up, so the day index refers to the list now on the wheel.
				startDayAdapter = new DayAdapter(mContext, DayAdapter.daysOf(mContext, startYear, startMonth));
				startDayView.setViewAdapter(startDayAdapter);
				startDayIndex = startDayAdapter.list.indexOf(startDay);
				// A value missing from its list gives -1 and falls back to the first entry; a
				// stored year outside MIN_YEAR to max_Year, for example, opens on MIN_YEAR.
				if (startYearIndex == -1)
					startYearIndex = 0;
				if (startMonthIndex == -1)
					startMonthIndex = 0;
				if (startDayIndex == -1)
					startDayIndex = 0;
				// The wheels are positioned and the indexes stored before the dialog shows, so
				// Done without any scrolling confirms the shown date.
				startYearView.setCurrentItem(startYearIndex);
				startMonthView.setCurrentItem(startMonthIndex);
				startDayView.setCurrentItem(startDayIndex);
				startDialog.show();
				break;
			case R.id.txt_pintuan_end:
				if ("".equals(endYear)) {
					endYear = yearFormat.format(date);
					endMonth = monthFormat.format(date);
					endDay = dayFormat.format(date);
				}
				// Same preparation as the start picker, for the end picker and its stored end
				// date.
				endYearIndex = endYearList.indexOf(endYear);
				endMonthIndex = endMonthList.indexOf(endMonth);
				endDayAdapter = new DayAdapter(mContext, DayAdapter.daysOf(mContext, endYear, endMonth));
				endDayView.setViewAdapter(endDayAdapter);
				endDayIndex = endDayAdapter.list.indexOf(endDay);
				if (endYearIndex == -1)
					endYearIndex = 0;
				if (endMonthIndex == -1)
					endMonthIndex = 0;
				if (endDayIndex == -1)
					endDayIndex = 0;
				endYearView.setCurrentItem(endYearIndex);
				endMonthView.setCurrentItem(endMonthIndex);
				endDayView.setCurrentItem(endDayIndex);
				endDialog.show();
				break;
			case R.id.txt_teacher_first:
				if ("".equals(firstYear)) {
					firstYear = yearFormat.format(date);
					firstMonth = monthFormat.format(date);
					firstDay = dayFormat.format(date);
				}
				// Same preparation for the first-teaching picker; its year and month are looked up
				// in the end lists, which are the same lists as the start ones.
				firstYearIndex = endYearList.indexOf(firstYear);
				firstMonthIndex = endMonthList.indexOf(firstMonth);
				firstDayAdapter = new DayAdapter(mContext, DayAdapter.daysOf(mContext, firstYear, firstMonth));
				firstDayView.setViewAdapter(firstDayAdapter);
				firstDayIndex = firstDayAdapter.list.indexOf(firstDay);
				if (firstYearIndex == -1)
					firstYearIndex = 0;
				if (firstMonthIndex == -1)
					firstMonthIndex = 0;
				if (firstDayIndex == -1)
					firstDayIndex = 0;
				firstYearView.setCurrentItem(firstYearIndex);
				firstMonthView.setCurrentItem(firstMonthIndex);
				firstDayView.setCurrentItem(firstDayIndex);
				firstDialog.show();
				break;
			case R.id.txt_course_endtime:
				if ("".equals(cendYear)) {
					cendYear = yearFormat.format(date);
					cendMonth = monthFormat.format(date);
					cendDay = dayFormat.format(date);
				}
				// Same preparation for the course-end picker.
				cendYearIndex = endYearList.indexOf(cendYear);
				cendMonthIndex = endMonthList.indexOf(cendMonth);
				cendDayAdapter = new DayAdapter(mContext, DayAdapter.daysOf(mContext, cendYear, cendMonth));
				cendDayView.setViewAdapter(cendDayAdapter);
				cendDayIndex = cendDayAdapter.list.indexOf(cendDay);
				if (cendYearIndex == -1)
					cendYearIndex = 0;
				if (cendMonthIndex == -1)
					cendMonthIndex = 0;
				if (cendDayIndex == -1)
					cendDayIndex = 0;
				cendYearView.setCurrentItem(cendYearIndex);
				cendMonthView.setCurrentItem(cendMonthIndex);
				cendDayView.setCurrentItem(cendDayIndex);
				cendDialog.show();
				break;
			case R.id.btn_issue:
				// subStr is rebuilt from mMap on every press. Joining onto null makes the first
				// piece "null,", which the substring below removes: labels A and B give
				// "null,A,B", then "A,B". With nothing checked it stays null and the time-slot
				// check fails.
				subStr = null;
				for (Entry<Integer, String> entry : mMap.entrySet()) {
					 subStr = subStr + ","+entry.getValue();
				}
				if(subStr!=null){
					subStr =subStr.substring(5,subStr.length());
				}
				// Each check below shows one toast and returns, in the order title, subject,
				// teacher, class hours and original price.
				if (TextUtils.isEmpty(edt_subject_title.getText().toString()
						.trim())) {
					ToastView.showShort(mContext, "课程名称不能为空");
					return;
				}
				if (TextUtils.isEmpty(txt_subject_name.getText().toString()
						.trim())) {
					ToastView.showShort(mContext, "所属科目不能为空");
					return;
				}
				if (TextUtils.isEmpty(edt_teacher_name.getText().toString()
						.trim())) {
					ToastView.showShort(mContext, "授课教师不能为空");
					return;
				}
				if (TextUtils.isEmpty(edt_class_num.getText().toString().trim())) {
					ToastView.showShort(mContext, "课时数不能为空");
					return;
				}
				if (TextUtils.isEmpty(edt_price_no.getText().toString().trim())) {
					ToastView.showShort(mContext, "原课程总价格不能为空");
					return;
				}
				// Group courses also need a group price, a head count and both group dates;
				// ordinary courses need only the two enrollment dates; any other type skips these
				// date checks.
				if (mCtype == FLAG_ISSUE_PINTUAN) {
					if (TextUtils.isEmpty(edt_price_pintuan.getText()
							.toString().trim())) {
						ToastView.showShort(mContext, "拼团总价格不能为空");
						return;
					}
					if (TextUtils.isEmpty(edt_people_num.getText().toString()
							.trim())) {
						ToastView.showShort(mContext, "团购人数不能为空");
						return;
					}
					if (TextUtils.isEmpty(txt_pintuan_start.getText()
							.toString().trim())) {
						ToastView.showShort(mContext, "拼团开始时间不能为空");
						return;
					}
					if (TextUtils.isEmpty(txt_pintuan_end.getText().toString()
							.trim())) {
						ToastView.showShort(mContext, "拼团截止时间不能为空");
						return;
					}
				} else if (mCtype == FLAG_ISSUE_PUTONG) {
					if (TextUtils.isEmpty(txt_pintuan_start.getText()
							.toString().trim())) {
						ToastView.showShort(mContext, "报名开始时间不能为空");
						return;
					}
					if (TextUtils.isEmpty(txt_pintuan_end.getText().toString()
							.trim())) {
						ToastView.showShort(mContext, "报名截止时间不能为空");
						return;
					}
				}

				// The first-teaching date is checked for both course types, while the course-end
				// date is never checked.
				if (TextUtils.isEmpty(txt_teacher_first.getText().toString()
						.trim())) {
					ToastView.showShort(mContext, "首次授课时间不能为空");
					return;
				}
				if (TextUtils.isEmpty(edt_course_state.getText().toString()
						.trim())) {
					ToastView.showShort(mContext, "课程授课描述不能为空");
					return;
				}

				if (TextUtils.isEmpty(edt_course_content.getText().toString()
						.trim())) {
					ToastView.showShort(mContext, "课程简介不能为空");
					return;
				}
				// Empty when no time-slot checkbox is checked.
				if (TextUtils.isEmpty(subStr)) {
					ToastView.showShort(mContext, "请选择授课时间");
					return;
				}
				if (TextUtils.isEmpty(imgPath)) {
					ToastView.showShort(mContext, "请添加课程封面");
					return;
				}
				// Submission is reached only after every required check above has passed. Each
				// failed check shows one toast and returns, so only the first missing field is
				// reported. The waiting dialog is closed in issueCourse's callbacks.
				DialogTools.showWaittingDialog(mContext, FLAG_MODIFY_FINISH);
				issueCourse();
				// The map is cleared in issueCourse's onSuccess only once the course has been
				// published, so a retry keeps the checked times.
				break;
			case R.id.img_back15:
				// Going back finishes without setting a result.
				finish();
				break;
			case R.id.edt_teacher_name1:
				Log.e("===",""+mTeacherList.size());
				// A subject must be chosen first. The list is cleared whenever a new subject is
				// picked and refilled only when the teacher query returns, so until then it
				// reports no teachers.
				if(!TextUtils.isEmpty(txt_subject_name.getText().toString())){
					if (mTeacherList.size() == 0) {
						ToastView.showShort(mContext, "暂无授课老师");
						return;
					}
					showCheckTeacherDialog(mTeacherList);
				}else{
					ToastView.showShort(mContext, "请先选择所属科目");
				}
				break;
			default:
				break;
			}
		}
	};

	/********************************* 选择老师 ***************************************/
	private MyTeachdrAdapter myTeachdrAdapter = null;
	/**
	 * Teachers for the chosen subject, filled by getTeacherList; each entity also carries the
	 * checked flag the dialog toggles.
	 */
	private List<TeacherBaseEntity> mTeacherList = new ArrayList<TeacherBaseEntity>();
	private List<TeacherBaseEntity> tSelectedList = new ArrayList<TeacherBaseEntity>();
	/**
	 * Comma-joined ids of the checked teachers, starting with "null," as built by the handler;
	 * issueCourse strips those first five characters.
	 */
	private String teacherIdStr=null;
	/**
	 * Shows a list of the given teachers, which is mTeacherList here, where tapping a row flips
	 * its entity's checked flag; OK hands the result to mHandler and Cancel only closes the
	 * dialog.
	 */
	private void showCheckTeacherDialog(final List<TeacherBaseEntity> teacherList) {

		AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		// The custom layout is installed after show(), replacing the window content the dialog
		// created when it was shown.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dlg_check_teacher);
		ListView lv_teacher = (ListView) window.findViewById(R.id.lv_teacher);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		// 获得所属科目的名称
		TextView txt_teacher = (TextView) window.findViewById(R.id.txt_teacher);
		// The dialog header repeats the subject name shown in the form.
		txt_teacher.setText(txt_subject_name.getText().toString());
		myTeachdrAdapter = new MyTeachdrAdapter(mContext, teacherList);
		lv_teacher.setAdapter(myTeachdrAdapter);
		// The selected state shown comes from each entity's checked flag, redrawn by the adapter
		// after every tap, so several teachers can end up checked.
		lv_teacher.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag is stored on the shared entity, so it stays set after the dialog
				// closes, including when it closes through Cancel.
				if (teacherList.get(position).isIscheck()) {
					teacherList.get(position).setIscheck(false);
				} else {
					teacherList.get(position).setIscheck(true);
				}
				myTeachdrAdapter.notifyDataSetChanged();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message 1 is handled later on the handler's thread, after this click returns,
				// and rebuilds the teacher names and ids from the checked flags.
				mHandler.sendEmptyMessage(1);
				dlg.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}
		});
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so its messages
	 * run on that thread's looper; only what 1 does anything.
	 */
	private Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String tNameStr=null;
				// An empty teacher list shows a toast and leaves the earlier names and ids
				// untouched.
				if (mTeacherList.size() == 0) {
					ToastView.showShort(mContext, "没有选择教师");
					return;
				} else {
					// The ids are rebuilt from scratch, while tNameStr starts at null; both join
					// onto null, so each begins with "null," when at least one teacher is checked.
					teacherIdStr = null;
					for (int i = 0; i < mTeacherList.size(); i++) {
						if (mTeacherList.get(i).isIscheck()) {
							tNameStr = tNameStr + ","
									+ mTeacherList.get(i).getName();
							teacherIdStr = teacherIdStr + ","+mTeacherList.get(i).getTeacherId();
						}
					}
				}
				
				/** 处理格式有问题的字符串 **/
				if (tNameStr != null) {
					// Drops the leading "null,": checked teachers A and B give "null,A,B", then
					// "A,B". When none is checked tNameStr stays null and the shown names are
					// kept.
					tNameStr = tNameStr.substring(5, tNameStr.length());
					edt_teacher_name.setText(tNameStr);
				}

			}
		}
	};

	// 根据所属科目和机构从服务端获取老师
	private void getTeacherList(String proName) {
		// Cleared before the request so the list never mixes teachers from the previous subject;
		// it stays empty if the request fails.
		mTeacherList.clear();
		// Sends only the part of the subject string after its first dash, the same as the name
		// shown in the form.
		String proStr = proName.substring(proName.indexOf("-") + 1,
				proName.length());
		RequestParams param = new RequestParams(URLConstants.myteacher);
		param.addBodyParameter("projectName", proStr);
		// The organization id here comes from the stored user data.
		param.addBodyParameter("organizationId", OrganizationInfo.getInstance()
				.getUserData().getOrganizationId());
		x.http().post(param, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("请求的教师的数据", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("code");
					// On code 1 the teacherList field is parsed with Gson into TeacherBaseEntity
					// objects and appended; any other code shows a retry toast.
					if (status == 1) {
						Gson gson = new Gson();
						Type type = new TypeToken<List<TeacherBaseEntity>>() {
						}.getType();
						List<TeacherBaseEntity> teacherList = gson.fromJson(
								jsonObject.getString("teacherList"), type);
						// A null or empty parsed list leaves mTeacherList empty, which the teacher
						// field later reports as no teachers.
						if (teacherList != null && teacherList.size() > 0) {
							mTeacherList.addAll(teacherList);
						}
					} else {
						ToastView.showShort(mContext, "获取我的教师失败，请重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply, or one without the code or teacherList fields, gets the
					// same retry toast as a failed code.
					ToastView.showShort(mContext, "获取我的教师失败，请重试");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors leave the teacher list empty and show the retry toast.
				ToastView.showShort(mContext, "获取我的教师失败，请重试");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
