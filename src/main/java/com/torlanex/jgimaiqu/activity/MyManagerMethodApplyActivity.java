/*
 * Runs a form screen for applying for a test in one subject, with a start and an end date picked
 * from two bottom dialogs of year, month and day wheels, then posts the form to the server. Grade
 * and subject values come in as intent extras. They are read in onCreate, shown in a locked field,
 * and sent again with the request. Each dialog keeps its own wheel indexes and day adapter. Scroll
 * listeners rebuild the day wheel when the month or year changes its day count. The two confirm
 * buttons check that start is not after end before writing the dates into the text views. The
 * commit button reads those texts in applyTest and sends them.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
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

public class MyManagerMethodApplyActivity extends BaseActivity {

    /**
     * Holds the activity itself, so the anonymous listeners below can pass it as a Context, where
     * this would mean the listener.
     */
    private MyManagerMethodApplyActivity mContext = null;
    private ImageView img_back043 = null;
    private TextView btn_apply_commit = null;
    private EditText edt_apply_artsort = null;
    private EditText edt_apply_address = null;
    private EditText edt_apply_remark = null;
    private TextView txt_apply_stime = null;
    private TextView txt_apply_etime = null;
    /**
     * Captured once when the activity is built, so "today" for the year range and the default
     * wheel positions is that moment, not the time a dialog opens.
     */
    private Date date = new Date();

    /**
     * Filled from the launch extras in onCreate. The grade id defaults to 0 when the extra is
     * absent.
     */
    private int mGradeBodyId = 0;
    private String mParentSubjectId = null;
    private String mParentSubjcetName = null;

    // 开始日期
    private View startView;
    // 开始日期-年
    private WheelView startYearView;
    private YearAdapter startYearAdapter;
    /**
     * Wheel position of the start year. It is updated when a scroll finishes and reset each time
     * the start dialog opens. The confirm button reads it instead of asking the wheel.
     */
    private int startYearIndex;
    private List<String> startYearList;
    private String startYear = "";
    // 开始日期-月
    private WheelView startMonthView;
    private MonthAdapter startMonthAdapter;
    private List<String> startMonthList;
    private int startMonthIndex;
    private String startMonth = "";
    // 开始日期-日
    private WheelView startDayView;
    private DayAdapter startDayAdapter;
    private List<String> startDayList;
    private int startDayIndex;
    private String startDay = "";
    // 开始确定按钮
    private Button startDone;
    private Dialog startDialog;
    /**
     * Start date as year, month and day texts joined with no separator. It is null until a start
     * date is accepted. The end confirm button needs it and compares it as an integer.
     */
    private String startTimeStr;

    // 结束日期
    private View endView;
    // 结束日期-年
    private WheelView endYearView;
    private YearAdapter endYearAdapter;
    private int endYearIndex;
    private List<String> endYearList;
    private String endYear = "";
    // 结束日期-月
    private WheelView endMonthView;
    private MonthAdapter endMonthAdapter;
    private List<String> endMonthList;
    private int endMonthIndex;
    private String endMonth = "";
    // 结束日期-日
    private WheelView endDayView;
    private DayAdapter endDayAdapter;
    private List<String> endDayList;
    private int endDayIndex;
    private String endDay = "";
    // 结束确定按钮
    private Button endDone;
    private Dialog endDialog;
    /**
     * Same digit-only form as startTimeStr, for the last end date picked, whether or not it was
     * accepted.
     */
    private String endTimeStr;

    private Resources res;
    // 初始化一年月份天数
    private String[] months;
    private String[] days;
    private int max_Year;
    /**
     * Replaced in initLayout by the current year, so the year wheels begin at this year, not at
     * the value here.
     */
    private int MIN_YEAR = 1970;
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

    private String createtime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initLayout, because initLayout copies the subject name
        // into the locked field.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mymanagermethodapply);
        App.getInstance().addActivity(this);
        Intent intent = getIntent();
        mGradeBodyId = intent.getIntExtra("gradeBodyId", 0);
        mParentSubjectId = intent.getStringExtra("parentSubjectId");
        mParentSubjcetName = intent.getStringExtra("parentSubjcetName");
        initLayout();
    }

    /**
     * The arguments travel as intent extras; onCreate reads them before initLayout, and
     * applyTest reads them later.
     */
    public static void launch(Context activity, int gradeBodyId, String parentSubjectId, String parentSubjcetName) {
        Intent intent = new Intent(activity, MyManagerMethodApplyActivity.class);
        intent.putExtra("gradeBodyId", gradeBodyId);
        intent.putExtra("parentSubjectId", parentSubjectId);
        intent.putExtra("parentSubjcetName", parentSubjcetName);
        activity.startActivity(intent);
    }

    /**
     * Binds the form views, then builds two separate date dialogs that share one pattern. Each has
     * its own inflated wheel layout, adapters, scroll listeners and confirm button. Wheel
     * positions live in the index fields, not in the views.
     */
    private void initLayout() {
        img_back043 = (ImageView) findViewById(R.id.img_back043);
        btn_apply_commit = (TextView) findViewById(R.id.btn_apply_commit);
        edt_apply_artsort = (EditText) findViewById(R.id.edt_apply_artsort);
        edt_apply_address = (EditText) findViewById(R.id.edt_apply_address);
        edt_apply_remark = (EditText) findViewById(R.id.edt_apply_remark);
        txt_apply_stime = (TextView) findViewById(R.id.txt_apply_stime);
        txt_apply_etime = (TextView) findViewById(R.id.txt_apply_etime);
        // The subject comes from the launcher, so the field is filled and disabled, not typed.
        edt_apply_artsort.setText(mParentSubjcetName);
        edt_apply_artsort.setEnabled(false);
        // One listener serves all four views and tells them apart by view id.
        img_back043.setOnClickListener(MyOnClickListener);
        txt_apply_stime.setOnClickListener(MyOnClickListener);
        txt_apply_etime.setOnClickListener(MyOnClickListener);
        btn_apply_commit.setOnClickListener(MyOnClickListener);

        // 预约开始时间
        // 生成滚动日期控件
        // 设置View
        startView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);// 将view加载到视图中
        startYearView = (WheelView) startView.findViewById(R.id.year);
        startMonthView = (WheelView) startView.findViewById(R.id.month);
        startDayView = (WheelView) startView.findViewById(R.id.day);
        startDone = (Button) startView.findViewById(R.id.done);
        TextView startTextView = (TextView) startView.findViewById(R.id.whell_view_textview);
        startTextView.setText("开始时间：");
        // 设置View
        endView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);// 将view加载到视图中
        endYearView = (WheelView) endView.findViewById(R.id.year);
        endMonthView = (WheelView) endView.findViewById(R.id.month);
        endDayView = (WheelView) endView.findViewById(R.id.day);
        endDone = (Button) endView.findViewById(R.id.done);
        TextView endTextView = (TextView) endView.findViewById(R.id.whell_view_textview);
        endTextView.setText("截止时间：");
        // 获取资源
        res = getResources();
        // 初始化一年月份天数
        months = res.getStringArray(R.array.months);
        days = res.getStringArray(R.array.days_31);
        // 年限：从今年起 34 年
        String year = yearFormat.format(date);
        max_Year = Integer.parseInt(year) + 34;
        MIN_YEAR = Integer.parseInt(yearFormat.format(date));
        startYearList = new ArrayList<String>();
        for (int i = MIN_YEAR; i <= max_Year; i++) {
            startYearList.add("" + i);
        }
        // Arrays.asList gives a fixed-size list view over the resource array. The lists are only
        // read, for items and indexOf.
        startMonthList = Arrays.asList(months);
        startDayList = Arrays.asList(days);

        // 结束时间
        endYearList = startYearList;
        endMonthList = startMonthList;
        endDayList = startDayList;

        // 设置startYearView适配器
        startYearAdapter = new YearAdapter(this, startYearList);
        startMonthAdapter = new MonthAdapter(this, startMonthList);
        startDayAdapter = new DayAdapter(this, startDayList);
        startYearView.setViewAdapter(startYearAdapter);
        startMonthView.setViewAdapter(startMonthAdapter);
        startDayView.setViewAdapter(startDayAdapter);
        // 设置dialog
        startDialog = new Dialog(this);
        startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        startDialog.setContentView(startView);
        Window startWindow = startDialog.getWindow();
        startWindow.setGravity(Gravity.BOTTOM); // dialog显示在底部
        // Bottom gravity with full width and wrap height makes the dialog sit as a sheet along the
        // bottom edge.
        startWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        startWindow.setWindowAnimations(R.style.view_animation); // 添加动画

        startYearView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The month comes from the stored startMonthIndex, not from the month wheel, so
                // the index must always match what the wheel shows.
                startYearIndex = wheel.getCurrentItem();
                String year = (String) startYearAdapter.getItemText(startYearIndex);// 获取年份
                String month = (String) startMonthAdapter.getItemText(startMonthIndex);// 获取月份
                // Only February depends on the year. For any other month a year change keeps the
                // day count, so nothing is rebuilt.
                if (Integer.parseInt(month) == 2) {
                    if (isLeapYear(year)) {
                        // The adapter is replaced only when the day count differs. This avoids
                        // resetting the day wheel when the year changes between two leap years or
                        // two common years.
                        if (startDayAdapter.list.size() != 29) {
                            startDayList = Arrays.asList(res.getStringArray(R.array.days_29));
                            startDayAdapter = new DayAdapter(mContext, startDayList);
                            startDayView.setViewAdapter(startDayAdapter);
                            // A day past the new end resets to the first day, not the last. For
                            // example, index 28, the 29th, falls to index 0 when moving from a
                            // leap-year February to 28 days.
                            if (startDayIndex > startDayList.size() - 1) {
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
                            if (startDayIndex > startDayList.size() - 1) {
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
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Picks the day list size from the new month. The 31, 30, 28 and 29 cases each
                // swap the adapter only when the current size differs.
                startMonthIndex = wheel.getCurrentItem();
                String year = (String) startYearAdapter.getItemText(startYearIndex);// 获取年份
                String month = (String) startMonthAdapter.getItemText(startMonthIndex);// 获取月份
                int m = Integer.parseInt(month);
                if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
                    if (startDayAdapter.list.size() != 31) {
                        startDayList = Arrays.asList(res.getStringArray(R.array.days_31));
                        startDayAdapter = new DayAdapter(mContext, startDayList);
                        startDayView.setViewAdapter(startDayAdapter);
                        // No bounds check is needed here: every list has at most 31 entries, so an
                        // index valid in a shorter list is still valid in the 31-day list.
                        startDayView.setCurrentItem(startDayIndex);
                    }
                } else if (Integer.parseInt(month) == 2) {
                    if (isLeapYear(year)) {
                        if (startDayAdapter.list.size() != 29) {
                            startDayList = Arrays.asList(res.getStringArray(R.array.days_29));
                            startDayAdapter = new DayAdapter(mContext, startDayList);
                            startDayView.setViewAdapter(startDayAdapter);
                            if (startDayIndex > startDayList.size() - 1) {
                                startDayView.setCurrentItem(0);
                                startDayIndex = 0;
                            } else {
                                startDayView.setCurrentItem(startDayIndex);
                            }
                        }
                    } else {
                        // The February branches match the year listener, using the year at
                        // startYearIndex to choose 29 or 28 days.
                        if (startDayAdapter.list.size() != 28) {
                            startDayList = Arrays.asList(res.getStringArray(R.array.days_28));
                            startDayAdapter = new DayAdapter(mContext, startDayList);
                            startDayView.setViewAdapter(startDayAdapter);
                            if (startDayIndex > startDayList.size() - 1) {
                                startDayView.setCurrentItem(0);
                                startDayIndex = 0;
                            } else {
                                startDayView.setCurrentItem(startDayIndex);
                            }
                        }
                    }
                } else {
                    if (startDayAdapter.list.size() != 30) {
                        startDayList = Arrays.asList(res.getStringArray(R.array.days_30));
                        startDayAdapter = new DayAdapter(mContext, startDayList);
                        startDayView.setViewAdapter(startDayAdapter);
                        // Example: index 30, the 31st of a 31-day month, with a scroll to a 30-day
                        // month. The new size is 30, 30 > 29, so the day wheel and index go back
                        // to 0.
                        if (startDayIndex > startDayList.size() - 1) {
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
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The day wheel never changes other wheels. It only records where it stopped, for
                // the confirm button to read.
                startDayIndex = wheel.getCurrentItem();
            }
        });

        startDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before validation, so a rejected date still closes the picker
                // and only shows a toast.
                startDialog.dismiss();
                // These fields are set before the check. A rejected choice is still where the
                // wheels start the next time this dialog opens, even though the shown text keeps
                // the older date.
                startYear = (String) startYearAdapter.getItemText(startYearIndex);// 年份
                startMonth = (String) startMonthAdapter.getItemText(startMonthIndex);// 月份
                startDay = (String) startDayAdapter.getItemText(startDayIndex);// 日期
                // Only compared when an end date is already shown. Removing the dashes turns
                // "2024-05-01" into 20240501. A start of 2024, 05 and 10 gives 20240510, which is
                // larger, so it is rejected and nothing below runs.
                String etimeShown = txt_apply_etime.getText().toString().replace("-", "");
                if (!TextUtils.isEmpty(etimeShown)
                        && Integer.valueOf(startYear + startMonth + startDay) > Integer.valueOf(etimeShown)) {
                    ToastView.showShort(mContext, "截止时间不能小于开始时间");
                    return;
                }

                // 设置文本框信息
                txt_apply_stime.setText(startYear + "-" + startMonth + "-" + startDay);
                createtime = startYear + "-" + startMonth + "-" + startDay;
                startTimeStr = startYear + startMonth + startDay;
            }
        });

        // 预约结束时间
        // 设置endYearView适配器
        endYearAdapter = new YearAdapter(this, endYearList);
        endMonthAdapter = new MonthAdapter(this, endMonthList);
        endDayAdapter = new DayAdapter(this, endDayList);
        endYearView.setViewAdapter(endYearAdapter);
        endMonthView.setViewAdapter(endMonthAdapter);
        endDayView.setViewAdapter(endDayAdapter);
        // 设置dialog
        endDialog = new Dialog(this);
        endDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        endDialog.setContentView(endView);
        Window endWindow = endDialog.getWindow();
        endWindow.setGravity(Gravity.BOTTOM); // dialog显示在底部
        endWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        endWindow.setWindowAnimations(R.style.view_animation); // 添加动画

        endYearView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Mirrors the start year listener using the end indexes and adapter. February day
                // counts follow the end year.
                endYearIndex = wheel.getCurrentItem();
                String year = (String) endYearAdapter.getItemText(endYearIndex);// 获取年份
                String month = (String) endMonthAdapter.getItemText(endMonthIndex);// 获取月份
                if (Integer.parseInt(month) == 2) {
                    if (isLeapYear(year)) {
                        if (endDayAdapter.list.size() != 29) {
                            endDayList = Arrays.asList(res.getStringArray(R.array.days_29));
                            endDayAdapter = new DayAdapter(mContext, endDayList);
                            endDayView.setViewAdapter(endDayAdapter);
                            if (endDayIndex > endDayList.size() - 1) {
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
                            if (endDayIndex > endDayList.size() - 1) {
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
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Mirrors the start month listener with the end fields. The 31-day case again
                // keeps the index unchecked, because the list only grows.
                endMonthIndex = wheel.getCurrentItem();
                String year = (String) endYearAdapter.getItemText(endYearIndex);// 获取年份
                String month = (String) endMonthAdapter.getItemText(endMonthIndex);// 获取月份
                int m = Integer.parseInt(month);
                if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
                    if (endDayAdapter.list.size() != 31) {
                        endDayList = Arrays.asList(res.getStringArray(R.array.days_31));
                        endDayAdapter = new DayAdapter(mContext, endDayList);
                        endDayView.setViewAdapter(endDayAdapter);
                        endDayView.setCurrentItem(endDayIndex);
                    }
                } else if (Integer.parseInt(month) == 2) {
                    if (isLeapYear(year)) {
                        if (endDayAdapter.list.size() != 29) {
                            endDayList = Arrays.asList(res.getStringArray(R.array.days_29));
                            endDayAdapter = new DayAdapter(mContext, endDayList);
                            endDayView.setViewAdapter(endDayAdapter);
                            if (endDayIndex > endDayList.size() - 1) {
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
                            if (endDayIndex > endDayList.size() - 1) {
                                endDayView.setCurrentItem(0);
                                endDayIndex = 0;
                            } else {
                                endDayView.setCurrentItem(endDayIndex);
                            }
                        }
                    }
                } else {
                    if (endDayAdapter.list.size() != 30) {
                        endDayList = Arrays.asList(res.getStringArray(R.array.days_30));
                        endDayAdapter = new DayAdapter(mContext, endDayList);
                        endDayView.setViewAdapter(endDayAdapter);
                        if (endDayIndex > endDayList.size() - 1) {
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
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Records the end day position for the confirm button.
                endDayIndex = wheel.getCurrentItem();
            }
        });

        endDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes first, as the start dialog does. The end fields below are kept even when
                // the date is rejected.
                endDialog.dismiss();
                endYear = (String) endYearAdapter.getItemText(endYearIndex);// 年份
                endMonth = (String) endMonthAdapter.getItemText(endMonthIndex);// 月份
                endDay = (String) endDayAdapter.getItemText(endDayIndex);// 日期

                // Built before any check, so endTimeStr always holds the last picked end date,
                // accepted or not.
                endTimeStr = endYear + endMonth + endDay;

                // 设置文本框信息
                if (TextUtils.isEmpty(startTimeStr)) {
                    ToastView.showShort(mContext, "请选择开始时间");
                } else {
                    // Example: a start of 20240510 and an end of 2024, 05, 01 give 20240501.
                    // 20240510 > 20240501, so the toast shows and the end text stays as it was.
                    // Equal dates pass.
                    int sTime = Integer.valueOf(startTimeStr);
                    int eTime = Integer.valueOf(endTimeStr);
                    if (sTime > eTime) {
                        ToastView.showShort(mContext, "截止时间不能小于开始时间");
                    } else {
                        txt_apply_etime.setText(endYear + "-" + endMonth + "-" + endDay);
                    }
                }
            }
        });
    }

    /**
     * Parses the year text and applies the Gregorian rule. For example, 2000 divides by 400 and is
     * leap. 1900 divides by 4 and by 100 and is not. 2024 divides by 4 but not by 100 and is leap.
     * A text that is not a number throws NumberFormatException.
     */
    public static boolean isLeapYear(String date) {
        /**
         * 详细设计： 1.被400整除是闰年，否则： 2.不能被4整除则不是闰年 3.能被4整除同时不能被100整除则是闰年
         * 3.能被4整除同时能被100整除则不是闰年
         */
        int year = Integer.parseInt(date);
        if ((year % 400) == 0)
            return true;
        else if ((year % 4) == 0) {
            if ((year % 100) == 0)
                return false;
            else
                return true;
        } else
            return false;
    }

    /**
     * Builds and posts the application. The subject and grade values come from the launch
     * extras. The times are the texts shown on screen, in year-month-day form joined by
     * "-".
     */
    private void applyTest() {
        // Parameters are added before the time checks. An early return simply drops this object.
        RequestParams paramsmsg = new RequestParams(URLConstants.applyTest);
        // The organization id comes from the shared OrganizationInfo user data, not from the
        // launch extras.
        paramsmsg.addBodyParameter("organizationId", "" + OrganizationInfo.getInstance().getUserData().getOrganizationId());
        // Joining with "" turns a null extra into the text "null" in the request body.
        paramsmsg.addBodyParameter("parentSubjectId", "" + mParentSubjectId);
        paramsmsg.addBodyParameter("gradeBodyId", "" + mGradeBodyId);
        paramsmsg.addBodyParameter("parentSubjectName", "" + mParentSubjcetName);
        String stimeStr = txt_apply_stime.getText().toString();
        String etimeStr = txt_apply_etime.getText().toString();
        // No request is sent when either time text view is empty.
        if (TextUtils.isEmpty(stimeStr)) {
            ToastView.showShort(mContext, "开始时间不能为空");
            return;
        } else {
            paramsmsg.addBodyParameter("applyTestStartTime", "" + stimeStr);
        }
        if (TextUtils.isEmpty(etimeStr)) {
            ToastView.showShort(mContext, "截止时间不能为空");
            return;
        } else {
            paramsmsg.addBodyParameter("applyTestEndTime", "" + etimeStr);
        }

        // Address and remark are optional and are sent only when the user typed something.
        if (!TextUtils.isEmpty(edt_apply_address.getText().toString())) {
            paramsmsg.addBodyParameter("applyTestAddress", "" + edt_apply_address.getText().toString());
        }
        if (!TextUtils.isEmpty(edt_apply_remark.getText().toString())) {
            paramsmsg.addBodyParameter("remark", "" + edt_apply_remark.getText().toString());
        }
        // The post is asynchronous. The method returns at once, and the outcome is handled only in
        // the callbacks below.
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A code of 1 means success: the screen closes with finish. Any other code
                    // shows the same toast as a transport error.
                    JSONObject jsonobject = new JSONObject(result.toString());
                    int code = jsonobject.getInt("code");
                    if (code == 1) {
                        ToastView.showShort(mContext, "申请成功，请耐心等待");
                        finish();
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures of the request itself show a generic network toast. The form stays
                // filled so the user can submit again.
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 点击事件
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back043:
                    finish();
                    break;
                case R.id.txt_apply_stime:
                    // An empty startYear means no start date has been confirmed yet, so the wheels
                    // open on today's year, month and day.
                    if ("".equals(startYear)) {
                        startYear = yearFormat.format(date);
                        startMonth = monthFormat.format(date);
                        startDay = dayFormat.format(date);
                    }
                    // The day wheel is given the remembered month's days. A value not in the
                    // resource arrays gives -1 and falls back to the first entry.
                    startYearIndex = startYearList.indexOf(startYear);// 年份
                    startMonthIndex = startMonthList.indexOf(startMonth);// 月份
                    // The adapter is replaced before the indexOf on its list, so the day index is
                    // looked up in the list the wheel will show.
                    startDayAdapter = new DayAdapter(mContext, DayAdapter.daysOf(mContext, startYear, startMonth));
                    startDayView.setViewAdapter(startDayAdapter);
                    startDayIndex = startDayAdapter.list.indexOf(startDay);// 日期
                    if (startYearIndex == -1)
                        startYearIndex = 0;
                    if (startMonthIndex == -1)
                        startMonthIndex = 0;
                    if (startDayIndex == -1)
                        startDayIndex = 0;
                    // 设置
                    startYearView.setCurrentItem(startYearIndex);
                    startMonthView.setCurrentItem(startMonthIndex);
                    startDayView.setCurrentItem(startDayIndex);
                    startDialog.show();
                    break;
                case R.id.txt_apply_etime:
                    // Same steps as the start case, using the end fields and defaulting to today
                    // when no end date has been picked.
                    if ("".equals(endYear)) {
                        endYear = yearFormat.format(date);
                        endMonth = monthFormat.format(date);
                        endDay = dayFormat.format(date);
                    }
                    endYearIndex = endYearList.indexOf(endYear);// 年份
                    endMonthIndex = endMonthList.indexOf(endMonth);// 月份
                    endDayAdapter = new DayAdapter(mContext, DayAdapter.daysOf(mContext, endYear, endMonth));
                    endDayView.setViewAdapter(endDayAdapter);
                    endDayIndex = endDayAdapter.list.indexOf(endDay);// 日期
                    if (endYearIndex == -1)
                        endYearIndex = 0;
                    if (endMonthIndex == -1)
                        endMonthIndex = 0;
                    if (endDayIndex == -1)
                        endDayIndex = 0;
                    // 设置
                    endYearView.setCurrentItem(endYearIndex);
                    endMonthView.setCurrentItem(endMonthIndex);
                    endDayView.setCurrentItem(endDayIndex);
                    endDialog.show();
                    break;
                case R.id.btn_apply_commit:
                    // Validation of the dates happens inside applyTest. Clicking with an empty
                    // date shows a toast and sends nothing.
                    applyTest();
                    break;
            }
        }
    };
}
