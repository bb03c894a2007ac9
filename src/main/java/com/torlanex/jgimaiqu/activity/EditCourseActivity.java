/*
 * Loads one existing course from the server, fills an edit form with it, lets the user change it
 * and posts the result back. launch stores the course type and id in static fields; onCreate
 * builds the form; getCourseInfo fills it asynchronously. Four wheel date pickers follow one
 * pattern: scroll listeners track year, month and day positions and resize the day list for the
 * month, and each Done button checks its date against the field before it in the chain start, end,
 * first lesson, course end. The subject picker, teacher dialog, time-slot checkboxes and cover
 * cropper feed shared fields (subjectStr, parentId, childId, logoStr, tList, teacherIdStr, mMap,
 * imgPath), which updateCourse reads with the views once the update button's checks pass.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.torlanex.jgimaiqu.entitys.CourseEntity;
import com.torlanex.jgimaiqu.entitys.SubjectEntity;
import com.torlanex.jgimaiqu.entitys.TeacherBaseEntity;
import com.torlanex.jgimaiqu.image.CutPictureAty;
import com.torlanex.jgimaiqu.image.SelectDialog;
import com.torlanex.jgimaiqu.imageload.ImageLoader;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改课程
 *
 */
public class EditCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header title; initLayout sets it to the group-buy or ordinary course label according to
     * mCtype, and leaves the layout's own text for any other type value.
     */
    private TextView txt_issue = null;
    private ImageView img_back15 = null;
    /**
     * btn_issue is hidden in initLayout. On this screen only btn_update triggers validation and
     * the update request.
     */
    private Button btn_issue = null ;
    private Button btn_update = null ;

    /**
     * Course type written by launch before the activity starts. Because it is static rather than
     * an intent extra, it is shared by every instance, and each one reads whatever the most recent
     * launch call stored. It is compared with FLAG_COURSE_PINTUAN and FLAG_COURSE_PUTONG to choose
     * labels, required fields, groupFlag and the group price.
     */
    private static int mCtype;
    private TextView txt_subject_name = null;
    /**
     * Typed as a TextView and never edited by hand: a tap starts teacher selection, and mHandler
     * writes the comma-joined names of the checked teachers here. The loaded course's teacher name
     * is also placed here.
     */
    private TextView edt_teacher_name1 = null;
    private EditText edt_class_num = null;
    private EditText edt_price_no = null;
    private EditText edt_price_pintuan = null;
    private EditText edt_people_num = null;
    private EditText edt_subject_title = null;
    private TextView txt_pintuan_start = null;
    private TextView txt_pintuan_end = null;
    private TextView txt_teacher_first = null ;
    private EditText edt_course_state = null ;
    private EditText edt_course_content = null ;
    private TextView txt_people_num = null ;
    /**
     * Holds the group price row. It is visible only for group-buy courses, and getCourseInfo fills
     * its price only for that type.
     */
    private RelativeLayout rlayout_price_pintuan = null ;
    private RelativeLayout rlayout_people_num = null ;
    /**
     * Label views for the two signup date rows. initLayout sets their wording by course type, but
     * both types store their dates in txt_pintuan_start and txt_pintuan_end.
     */
    private TextView txt_pintuan_start1 = null ;
    private TextView txt_pintuan_end1 = null ;

    /**
     * Raw string from the subject picker result, with a prefix before the first "-". It stays null
     * while the subject shown is the one loaded from the server. The teacher-field click uses
     * exactly that difference to decide whether a teacher list still has to be fetched.
     */
    private String subjectStr = null ;
    /**
     * Subject logo sent as subjectLogo. getCourseInfo fills it from the loaded course, and a
     * subject picker result overwrites it.
     */
    private String logoStr = null ;
    /**
     * Subject parent and child ids sent with the update. Both start at the int default 0 until
     * getCourseInfo or a subject picker result sets them.
     */
    private int parentId;
    private int childId;
    /**
     * Course id that launch stores for getCourseInfo and updateCourse. Like mCtype, it is static,
     * so the last launch call decides which course any instance loads and saves.
     */
    private static String mCid;

    //开始时间选择器
    private View startView ;
    private WheelView startYearView ;
    private WheelView startMonthView ;
    private WheelView startDayView ;
    private Button startDone ;
    private Dialog startDialog ;
    private YearAdapter startYearAdapter ;
    private MonthAdapter startMonthAdapter ;
    private DayAdapter startDayAdapter ;
    private List<String> startYearList ;
    private List<String> startMonthList ;
    private List<String> startDayList ;
    /**
     * Month and 31-day name arrays from resources. Month entries must parse as integers, because
     * the month scroll listeners pass them to Integer.parseInt.
     */
    private String[] months ;
    private String[] days ;
    /**
     * Wheel positions for the start picker. Scroll-finished listeners update them, and so does the
     * click that opens the dialog. startDone reads the adapters at these positions, so a wheel the
     * user never scrolls contributes the position it was opened at.
     */
    private int startYearIndex ;
    private int startMonthIndex ;
    private int startDayIndex ;
    /**
     * Last year offered by every picker: the current year from yearFormat plus 34.
     */
    private int max_Year ;
    private OrganizationInfo info = null ;
    /**
     * Last committed start date parts. They are empty until the picker first opens, when they
     * default to today. After Done they hold the choice, so reopening the dialog starts from it.
     */
    private String startYear = "";
    private String startMonth = "";
    private String startDay = "";
    //結束時間選擇器
    private View endView ;
    private WheelView endYearView ;
    private WheelView endMonthView ;
    private WheelView endDayView ;
    private Button endDone ;
    private Dialog endDialog ;
    private YearAdapter endYearAdapter ;
    private MonthAdapter endMonthAdapter ;
    private DayAdapter endDayAdapter ;
    /**
     * After initLayout these are the same list objects as the start lists, and the first-lesson
     * and course-end pickers also build their year and month adapters from them. A change to one
     * picker's shared year or month list would appear in all four.
     */
    private List<String> endYearList ;
    private List<String> endMonthList ;
    private List<String> endDayList ;
    private int endYearIndex ;
    private int endMonthIndex ;
    private int endDayIndex ;
    private String endYear = "";
    private String endMonth = "";
    private String endDay = "";

    /**
     * The end date as yyyyMMdd, built by endDone and compared as an integer against the start
     * field.
     */
    private String endTimeStr ;

    //首次授课时间选择器
    private View firstView ;
    private WheelView firstYearView ;
    private WheelView firstMonthView ;
    private WheelView firstDayView ;
    private Button firstDone ;
    private Dialog firstDialog ;
    private YearAdapter firstYearAdapter ;
    private MonthAdapter firstMonthAdapter ;
    private DayAdapter firstDayAdapter ;
    private int firstYearIndex ;
    private int firstMonthIndex ;
    private int firstDayIndex ;
    private String firstYear = "";
    private String firstMonth = "";
    private String firstDay = "";

    /**
     * Set only when the first-lesson Done passes its check. While it is empty, cendDone falls back
     * to the first-lesson text field, which may hold the date loaded from the server.
     */
    private String firstTimeStr ;

    //课程结束时间选择器
    private View cendView ;
    private WheelView cendYearView ;
    private WheelView cendMonthView ;
    private WheelView cendDayView ;
    private Button cendDone ;
    private Dialog cendDialog ;
    private YearAdapter cendYearAdapter ;
    private MonthAdapter cendMonthAdapter ;
    private DayAdapter cendDayAdapter ;
    private int cendYearIndex ;
    private int cendMonthIndex ;
    private int cendDayIndex ;
    private String cendYear = "";
    private String cendMonth = "";
    private String cendDay = "";

    /**
     * The activity itself, kept for use as a Context inside anonymous listeners and callbacks.
     */
    private EditCourseActivity mContext ;
    private Resources res ;

    /**
     * Request codes for onActivityResult. FLAG_CHOOSE_IMG marks a gallery pick and
     * FLAG_MODIFY_FINISH a crop result. Together with CAMERA_WITH_DATA (1) and the subject
     * picker's 0 they are all distinct, so the requestCode checks cannot confuse them.
     */
    private static final int FLAG_CHOOSE_IMG = 2;
    private static final int FLAG_MODIFY_FINISH = 3;
    /**
     * First year in the year list, so year index 0 means 2012. Any year that indexOf cannot find
     * also falls back to index 0.
     */
    private final int MIN_YEAR = 2012;
    /**
     * These formats use the default locale. They supply today's year, month and day text when a
     * picker opens with no earlier choice.
     */
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    /**
     * Captured once when the activity object is constructed, so "today" defaults reflect the
     * creation time, not the moment a dialog opens.
     */
    private Date date = new Date();


    private ImageView img_course_cover = null ;
    private ImageLoader mImageLoader;

    /**
     * Name of the file under the external storage root where startCamera asks the camera to write.
     * The camera result branch then hands that same path to the cropper.
     */
    public static final String TMP_PATH = "temp.jpg";
    private final int CAMERA_WITH_DATA = 1;

    /**
     * Set only when the cropper returns a path. While it is empty, updateCourse sends no
     * coverImageFile and the server gets only oldCoverImage.
     */
    private String imgPath = null ;//图片路径
    /**
     * Relative cover path from the loaded course. It is sent as oldCoverImage on every update, and
     * URLConstants.URL is prefixed to it to load the preview.
     */
    private String oldImgPath = null ; //原来的图片路径

    /**
     * The start date as yyyyMMdd, written by startDone. The end check reads the start text field
     * instead of this value.
     */
    private String startTimeStr ;
    /**
     * Checked time slots, keyed by checkbox view id with the checkbox text as value. Re-checking a
     * box overwrites the same key, so each slot appears once. HashMap iteration order is
     * unspecified, so the joined teacherTime string need not follow on-screen order.
     */
    private Map<Integer , String> mMap ;

    //拼团课程
    public static int FLAG_COURSE_PINTUAN = 1  ;
    //普通课程
    public static int FLAG_COURSE_PUTONG = 2 ;
    /**
     * Comma-joined slot texts rebuilt from mMap on each update tap, then read by updateCourse as
     * teacherTime.
     */
    private String subStr ;
    private MyTeachdrAdapter myTeachdrAdapter = null ;
    /**
     * Teacher entities from the last getTeacherList success. Each carries its own check flag,
     * which the teacher dialog toggles in place, so checks persist between dialog openings until a
     * new fetch replaces the list.
     */
    private List<TeacherBaseEntity> tList = new ArrayList<TeacherBaseEntity>();
    private List<TeacherBaseEntity> tSelectedList = new ArrayList<TeacherBaseEntity>();
    /**
     * Result code (not a request code) that marks a subject picker result. onActivityResult checks
     * it in a switch on resultCode, separate from the requestCode chain.
     */
    public static final int CHECK_FALG = 10 ;
    /**
     * Teacher ids joined with a leading "null," (for example "null,3,7"). updateCourse drops the
     * first five characters. It is null when no teacher was checked at the last OK, or when no OK
     * has happened yet.
     */
    private String teacherIdStr = null ;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * activity. The teacher dialog's OK button sends what = 1, which rebuilds the teacher names
     * and ids from the check flags in tList.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 以 null 开头拼接，之后用 substring(5) 去掉 "null,"
            String str = null ;
            // Example: if teachers A (id 3) and B (id 7) are checked, str grows to "null,A,B" and
            // substring(5) leaves "A,B"; teacherIdStr becomes "null,3,7".
            switch (msg.what){
                case 1:
                    tSelectedList.clear();
                    teacherIdStr = null ;
                    for (int i = 0 ; i < tList.size() ; i++){
                        if (tList.get(i).isIscheck()){
                            str += "," + tList.get(i).getName() ;
                            teacherIdStr += "," + tList.get(i).getTeacherId() ;
                        }
                    }
                    // str is still null only when no teacher is checked. In that case the name
                    // field keeps its previous text, while teacherIdStr has already been reset to
                    // null.
                    if (str != null){
                        str =  str.substring(5, str.length());
                        edt_teacher_name1.setText(str);
                    }
                    break;
            }
        }
    };

    public static List<SubjectEntity> mlist = new ArrayList<>() ;
    /**
     * Writes ctype and cId into static fields instead of intent extras, then starts the activity.
     * initLayout reads them during onCreate, so this must run before the activity is created.
     */
    public static void launch(Context activity , int ctype , String cId){

        Intent intent = new Intent(activity, EditCourseActivity.class);
        mCtype = ctype ;
        mCid = cId ;
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initLayout, because initLayout looks up every view by id
        // in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issuecourse);
        App.getInstance().addActivity(this);
        mContext = this ;
        initLayout();
    }

    //初始化布局文件数据
    private void initLayout() {

        // initLayout first binds views and builds the four picker dialogs with their listeners,
        // then starts the course load, sets labels by type, and finally attaches the click and
        // checkbox listeners.
        info = OrganizationInfo.getInstance();
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        mMap = new HashMap<Integer, String>();

        // Course end date field. It is declared near the bottom of the class; Java allows a field
        // to be used before its declaration appears in the source.
        txt_course_endtime = (TextView) findViewById(R.id.txt_course_endtime);
        txt_issue = (TextView) findViewById(R.id.txt_issue);
        img_back15 = (ImageView) findViewById(R.id.img_back15);
        btn_issue = (Button) findViewById(R.id.btn_issue);
        btn_update = (Button) findViewById(R.id.btn_update);
        txt_people_num = (TextView) findViewById(R.id.txt_people_num);
        img_course_cover = (ImageView) findViewById(R.id.img_course_cover);
        txt_subject_name = (TextView) findViewById(R.id.txt_subject_name);
        edt_teacher_name1 = (TextView) findViewById(R.id.edt_teacher_name1);
        edt_class_num = (EditText) findViewById(R.id.edt_class_num);
        edt_price_no = (EditText) findViewById(R.id.edt_price_no);
        edt_price_pintuan = (EditText) findViewById(R.id.edt_price_pintuan);
        edt_people_num = (EditText) findViewById(R.id.edt_people_num);
        txt_pintuan_start = (TextView) findViewById(R.id.txt_pintuan_start);
        txt_pintuan_end = (TextView) findViewById(R.id.txt_pintuan_end);
        txt_teacher_first =  (TextView) findViewById(R.id.txt_teacher_first);
        edt_course_content = (EditText) findViewById(R.id.edt_course_content);
        edt_course_state = (EditText) findViewById(R.id.edt_course_state);
        edt_subject_title = (EditText) findViewById(R.id.edt_subject_title);
        rlayout_price_pintuan = (RelativeLayout) findViewById(R.id.rlayout_price_pintuan);
        rlayout_people_num = (RelativeLayout) findViewById(R.id.rlayout_people_num);
        txt_pintuan_start1 = (TextView) findViewById(R.id.txt_pintuan_start1);
        txt_pintuan_end1 = (TextView) findViewById(R.id.txt_pintuan_end1);

        // Hiding btn_issue leaves btn_update as the only submit control.
        btn_issue.setVisibility(View.GONE);

        // The cover image uses the activity's own onClick, which opens the camera/album menu. The
        // other views share MyOnClickListener.
        img_course_cover.setOnClickListener(this);

        //开始时间
        startView = LayoutInflater.from(mContext).inflate( R.layout.wheel_view , null );
        // Each of the four pickers inflates its own copy of wheel_view, so their wheels and Done
        // buttons are separate views even though the layout is the same.
        startYearView = (WheelView)startView.findViewById(R.id.year);
        startMonthView = (WheelView)startView.findViewById(R.id.month);
        startDayView = (WheelView)startView.findViewById(R.id.day);
        startDone = (Button) startView.findViewById(R.id.done);
        TextView start_txt = (TextView)startView.findViewById(R.id.whell_view_textview) ;
        start_txt.setText("开始时间：");

        //选择授课时间

        chb_002 = (CheckBox) findViewById(R.id.chb_002);
        // Twenty-one time-slot checkboxes, chb_002 through chb_022. Their text is what mMap
        // stores, what updateCourse sends as teacherTime, and what getCourseInfo matches the
        // loaded teacherTime pieces against.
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

        //結束時間

        endView = LayoutInflater.from(this).inflate( R.layout.wheel_view , null );
        // The end picker uses the same layout and ids as the start picker, but the ids are looked
        // up in endView, so these are different widgets.
        endYearView = (WheelView)endView.findViewById(R.id.year);
        endMonthView = (WheelView)endView.findViewById(R.id.month);
        endDayView = (WheelView)endView.findViewById(R.id.day);
        endDone = (Button) endView.findViewById(R.id.done);
        TextView end_txt = (TextView)endView.findViewById(R.id.whell_view_textview) ;
        end_txt.setText("截止时间：");

        //首次授课时间
        firstView = LayoutInflater.from(this).inflate( R.layout.wheel_view , null );
        firstYearView = (WheelView)firstView.findViewById(R.id.year);
        firstMonthView = (WheelView)firstView.findViewById(R.id.month);
        firstDayView = (WheelView)firstView.findViewById(R.id.day);
        firstDone = (Button) firstView.findViewById(R.id.done);
        TextView first_txt = (TextView)firstView.findViewById(R.id.whell_view_textview) ;
        first_txt.setText("首次授课时间：");


        //课程结束时间

        cendView = LayoutInflater.from(this).inflate( R.layout.wheel_view , null );
        cendYearView = (WheelView)cendView.findViewById(R.id.year);
        cendMonthView = (WheelView)cendView.findViewById(R.id.month);
        cendDayView = (WheelView)cendView.findViewById(R.id.day);
        cendDone = (Button) cendView.findViewById(R.id.done);
        TextView cend_txt = (TextView)cendView.findViewById(R.id.whell_view_textview) ;
        cend_txt.setText("课程结束时间：");


        // res is kept in a field because the scroll listeners reload the 28-, 29-, 30- and 31-day
        // arrays from it.
        res = getResources();
        months = res.getStringArray( R.array.months );
        // Every picker starts with the 31-day list. A month scroll, a February year scroll or the
        // opening click then replaces the day adapter with one of the right length.
        days = res.getStringArray( R.array.days_31 );

        // Example: if the current year formats as Y, max_Year is Y + 34 and the list holds 2012
        // through Y + 34, which is Y - 1977 entries with 2012 at index 0.
        String year = yearFormat.format( date );
        max_Year = Integer.parseInt( year ) + 34 ;
        startYearList = new ArrayList<String>() ;
        for ( int i = MIN_YEAR ; i <= max_Year ; ++i ) {
            startYearList.add( i + "" );
        }

        // Arrays.asList gives fixed-size lists backed by the resource arrays. They are only read
        // and looked up with indexOf, never resized.
        startMonthList = Arrays.asList( months );
        startDayList = Arrays.asList( days );

        // Aliases rather than copies, so start and end indices refer to the same year and month
        // entries.
        endYearList = startYearList ;
        endMonthList = startMonthList ;
        endDayList = startDayList ;

        // A picker's day adapter is never shared. Each listener replaces only its own picker's
        // adapter, so the four day lists change independently.
        startYearAdapter = new YearAdapter( this , startYearList );
        startMonthAdapter = new MonthAdapter( this , startMonthList );
        startDayAdapter = new DayAdapter( this , startDayList );

        startYearView.setViewAdapter( startYearAdapter );
        startMonthView.setViewAdapter( startMonthAdapter );
        startDayView.setViewAdapter( startDayAdapter );

        endYearAdapter = new YearAdapter( this , endYearList );
        endMonthAdapter = new MonthAdapter( this , endMonthList );
        endDayAdapter = new DayAdapter( this , endDayList );

        endYearView.setViewAdapter( endYearAdapter );

        endMonthView.setViewAdapter( endMonthAdapter );

        endDayView.setViewAdapter( endDayAdapter );
//首次授课
        firstYearAdapter = new YearAdapter( this , endYearList );
        firstMonthAdapter = new MonthAdapter( this , endMonthList );
        firstDayAdapter = new DayAdapter( this , endDayList );

        firstYearView.setViewAdapter( firstYearAdapter );

        firstMonthView.setViewAdapter( firstMonthAdapter );

        firstDayView.setViewAdapter( firstDayAdapter );
//课程结束时间
        cendYearAdapter = new YearAdapter( this , endYearList );
        cendMonthAdapter = new MonthAdapter( this , endMonthList );
        cendDayAdapter = new DayAdapter( this , endDayList );

        cendYearView.setViewAdapter( cendYearAdapter );

        cendMonthView.setViewAdapter( cendMonthAdapter );

        cendDayView.setViewAdapter( cendDayAdapter );


        // requestWindowFeature must be called before setContentView on an Android Dialog. The
        // window is then anchored to the bottom at full width with wrap-content height and the
        // view_animation style.
        startDialog = new Dialog( this );
        startDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        startDialog.setContentView( startView );

        Window startWindow = startDialog.getWindow();
        startWindow.setGravity( Gravity.BOTTOM );
        startWindow.setLayout( WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT );
        startWindow.setWindowAnimations( R.style.view_animation );

        // The end, first-lesson and course-end dialogs repeat the start dialog's window setup with
        // their own inflated views.
        endDialog = new Dialog( this );
        endDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        endDialog.setContentView( endView );

        Window endWindow = endDialog.getWindow();
        endWindow.setGravity( Gravity.BOTTOM );
        endWindow.setLayout( WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT );
        endWindow.setWindowAnimations( R.style.view_animation );
//首次授课
        firstDialog = new Dialog( this );
        firstDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        firstDialog.setContentView( firstView );

        Window firstWindow = firstDialog.getWindow();
        firstWindow.setGravity( Gravity.BOTTOM );
        firstWindow.setLayout( WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT );
        firstWindow.setWindowAnimations( R.style.view_animation );
//课程结束时间
        cendDialog = new Dialog( this );
        cendDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        cendDialog.setContentView( cendView );

        Window cendWindow = cendDialog.getWindow();
        cendWindow.setGravity( Gravity.BOTTOM );
        cendWindow.setLayout( WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT );
        cendWindow.setWindowAnimations( R.style.view_animation );


        //開始時間选择器

        startYearView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            // Only February's length depends on the year, so a year change rebuilds the day list
            // only when the stored month is 2. Example: with February chosen, moving the year from
            // 2023 to 2024 switches the day list from 28 to 29 entries.
            @Override
            public void onScrollingFinished( WheelView wheel ) {
                //开始时间
                startYearIndex = wheel.getCurrentItem();
                String year = ( String ) startYearAdapter.getItemText( startYearIndex );
                // The month comes from startMonthIndex as last stored, not from the month wheel,
                // so it matches what the opening click or the last month scroll set.
                String month = ( String ) startMonthAdapter.getItemText( startMonthIndex );

                //选择某年的 2 月的时候，判断是否是闰年
                int value = Integer.parseInt( month );
                if ( value == 2 ) {
                    boolean leapyear = isLeapYear( year );
                    if ( leapyear ) {
                        // The size check skips rebuilding when the list already has the right
                        // length, so the current day position is not disturbed needlessly.
                        if ( startDayAdapter.list.size() != 29 ) {
                            startDayList = Arrays.asList( res.getStringArray( R.array.days_29 ) );
                            startDayAdapter = new DayAdapter( mContext , startDayList );
                            startDayView.setViewAdapter( startDayAdapter );
                            // A 29-day list has indices 0 to 28. An index above 28 (for example
                            // 30, meaning day 31) jumps to 0, the first day, rather than to the
                            // last day of the month.
                            if ( startDayIndex > 28 ) {
                                startDayView.setCurrentItem( 0 );
                                startDayIndex = 0;
                            } else {
                                startDayView.setCurrentItem( startDayIndex );
                            }
                        }
                    } else {
                        // Common-year February has indices 0 to 27. Any higher index resets to 0
                        // the same way.
                        if ( startDayAdapter.list.size() != 28 ) {
                            startDayList = Arrays.asList( res.getStringArray( R.array.days_28 ) );
                            startDayAdapter = new DayAdapter( mContext , startDayList );
                            startDayView.setViewAdapter( startDayAdapter );
                            if ( startDayIndex > 27 ) {
                                startDayView.setCurrentItem( 0 );
                                startDayIndex = 0;
                            } else {
                                startDayView.setCurrentItem( startDayIndex );
                            }
                        }
                    }
                }

            }
        } );

        // Chooses the day list length from the month number: 31 for months 1, 3, 5, 7, 8, 10 and
        // 12; 29 or 28 for February depending on isLeapYear; and 30 for everything else through
        // the default branch.
        startMonthView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            @Override
            public void onScrollingFinished( WheelView wheel ) {
                //开始时间
                startMonthIndex = wheel.getCurrentItem();
                String year = ( String ) startYearAdapter.getItemText( startYearIndex );
                String month = ( String ) startMonthAdapter.getItemText( startMonthIndex );

                // The month text must parse as an integer. A non-numeric entry would throw
                // NumberFormatException here.
                int value = Integer.parseInt( month );
                switch ( value ) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        // Growing to 31 days needs no index check, because every index valid in a
                        // shorter list still exists.
                        if ( startDayAdapter.list.size() != 31 ) {
                            startDayList = Arrays.asList( res.getStringArray( R.array.days_31 ) );
                            startDayAdapter = new DayAdapter( mContext , startDayList );
                            startDayView.setViewAdapter( startDayAdapter );
                            startDayView.setCurrentItem( startDayIndex );
                        }
                        break;
                    case 2:
                        //选择某年的 2 月的时候，判断是否是闰年
                        boolean leapyear = isLeapYear( year );
                        if ( leapyear ) {
                            if ( startDayAdapter.list.size() != 29 ) {
                                startDayList = Arrays.asList( res.getStringArray( R.array.days_29 ) );
                                startDayAdapter = new DayAdapter( mContext , startDayList );
                                startDayView.setViewAdapter( startDayAdapter );
                                if ( startDayIndex > 28 ) {
                                    startDayView.setCurrentItem( 0 );
                                    startDayIndex = 0;
                                } else {
                                    startDayView.setCurrentItem( startDayIndex );
                                }
                            }
                        } else {
                            if ( startDayAdapter.list.size() != 28 ) {
                                startDayList = Arrays.asList( res.getStringArray( R.array.days_28 ) );
                                startDayAdapter = new DayAdapter( mContext , startDayList );
                                startDayView.setViewAdapter( startDayAdapter );
                                if ( startDayIndex > 27 ) {
                                    startDayView.setCurrentItem( 0 );
                                    startDayIndex = 0;
                                } else {
                                    startDayView.setCurrentItem( startDayIndex );
                                }
                            }
                        }
                        break;
                    // Reached by months 4, 6, 9 and 11, and by any other parsed value. A stored
                    // index above 29 (day 31) resets to 0.
                    default:
                        if ( startDayAdapter.list.size() != 30 ) {
                            startDayList = Arrays.asList( res.getStringArray( R.array.days_30 ) );
                            startDayAdapter = new DayAdapter( mContext , startDayList );
                            startDayView.setViewAdapter( startDayAdapter );
                            if ( startDayIndex > 29 ) {
                                startDayView.setCurrentItem( 0 );
                                startDayIndex = 0;
                            } else {
                                startDayView.setCurrentItem( startDayIndex );
                            }
                        }
                        break;
                }

            }
        } );

        // The day wheel only records its position. Month and year listeners may later reset it
        // when the list shrinks.
        startDayView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            @Override
            public void onScrollingFinished( WheelView wheel ) {
                startDayIndex = wheel.getCurrentItem();
            }
        } );


        //結束時間选择器

        endYearView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            // The end picker follows the same February-only rule as the start year wheel, but
            // changes only the end picker's day adapter and endDayIndex.
            @Override
            public void onScrollingFinished( WheelView wheel ) {

                //結束時間
                endYearIndex = wheel.getCurrentItem();

                String year = ( String ) endYearAdapter.getItemText( endYearIndex );
                String month = ( String ) endMonthAdapter.getItemText( endMonthIndex );

                //选择某年的 2 月的时候，判断是否是闰年
                int value = Integer.parseInt( month );
                if ( value == 2 ) {
                    boolean leapyear = isLeapYear( year );
                    if ( leapyear ) {
                        if ( endDayAdapter.list.size() != 29 ) {
                            endDayList = Arrays.asList( res.getStringArray( R.array.days_29 ) );
                            endDayAdapter = new DayAdapter( mContext , endDayList );
                            endDayView.setViewAdapter( endDayAdapter );
                            if ( endDayIndex > 28 ) {
                                endDayView.setCurrentItem( 0 );
                                endDayIndex = 0;
                            } else {
                                endDayView.setCurrentItem( endDayIndex );
                            }
                        }
                    } else {
                        if ( endDayAdapter.list.size() != 28 ) {
                            endDayList = Arrays.asList( res.getStringArray( R.array.days_28 ) );
                            endDayAdapter = new DayAdapter( mContext , endDayList );
                            endDayView.setViewAdapter( endDayAdapter );
                            if ( endDayIndex > 27 ) {
                                endDayView.setCurrentItem( 0 );
                                endDayIndex = 0;
                            } else {
                                endDayView.setCurrentItem( endDayIndex );
                            }
                        }
                    }
                }

            }
        } );

        // The end month wheel mirrors the start month wheel's 31/30/February choice, using the end
        // year from endYearIndex for the leap test.
        endMonthView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            @Override
            public void onScrollingFinished( WheelView wheel ) {
                //結束時間
                endMonthIndex = wheel.getCurrentItem();
                String year = ( String ) endYearAdapter.getItemText( endYearIndex );
                String month = ( String ) endMonthAdapter.getItemText( endMonthIndex );

                int value = Integer.parseInt( month );
                switch ( value ) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        if ( endDayAdapter.list.size() != 31 ) {
                            endDayList = Arrays.asList( res.getStringArray( R.array.days_31 ) );
                            endDayAdapter = new DayAdapter( mContext , endDayList );
                            endDayView.setViewAdapter( endDayAdapter );
                            endDayView.setCurrentItem( endDayIndex );
                        }
                        break;
                    case 2:
                        //选择某年的 2 月的时候，判断是否是闰年
                        boolean leapyear = isLeapYear( year );
                        if ( leapyear ) {
                            if ( endDayAdapter.list.size() != 29 ) {
                                endDayList = Arrays.asList( res.getStringArray( R.array.days_29 ) );
                                endDayAdapter = new DayAdapter( mContext , endDayList );
                                endDayView.setViewAdapter( endDayAdapter );
                                if ( endDayIndex > 28 ) {
                                    endDayView.setCurrentItem( 0 );
                                    endDayIndex = 0;
                                } else {
                                    endDayView.setCurrentItem( endDayIndex );
                                }
                            }
                        } else {
                            if ( endDayAdapter.list.size() != 28 ) {
                                endDayList = Arrays.asList( res.getStringArray( R.array.days_28 ) );
                                endDayAdapter = new DayAdapter( mContext , endDayList );
                                endDayView.setViewAdapter( endDayAdapter );
                                if ( endDayIndex > 27 ) {
                                    endDayView.setCurrentItem( 0 );
                                    endDayIndex = 0;
                                } else {
                                    endDayView.setCurrentItem( endDayIndex );
                                }
                            }
                        }
                        break;
                    default:
                        if ( endDayAdapter.list.size() != 30 ) {
                            endDayList = Arrays.asList( res.getStringArray( R.array.days_30 ) );
                            endDayAdapter = new DayAdapter( mContext , endDayList );
                            endDayView.setViewAdapter( endDayAdapter );
                            if ( endDayIndex > 29 ) {
                                endDayView.setCurrentItem( 0 );
                                endDayIndex = 0;
                            } else {
                                endDayView.setCurrentItem( endDayIndex );
                            }
                        }
                        break;
                }
            }
        } );

        // Records the end day position that endDone reads.
        endDayView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            @Override
            public void onScrollingFinished( WheelView wheel ) {
                endDayIndex = wheel.getCurrentItem();
            }
        } );


        // Dismisses the dialog, then commits the start wheels. A new start date clears the end,
        // first-lesson and course-end fields, because each of those was checked against the date
        // before it and could now be out of order.
        startDone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                startDialog.dismiss();

                //開始時間
                startYear = ( String ) startYearAdapter.getItemText( startYearIndex );
                startMonth = ( String ) startMonthAdapter.getItemText( startMonthIndex );
                startDay = ( String ) startDayAdapter.getItemText( startDayIndex );
                txt_pintuan_start.setText(startYear + "-" + startMonth + "-" + startDay);

                // Plain concatenation of the three wheel texts with no separators. Its yyyyMMdd
                // form depends on the resource month and day texts being two digits wide.
                startTimeStr = startYear + startMonth + startDay;
                txt_pintuan_end.setText("");
                txt_teacher_first.setText("");
                txt_course_endtime.setText("");
            }
        } );

        // The chosen parts are stored in endYear, endMonth and endDay before the check. A rejected
        // end date therefore still becomes the picker's starting point next time, while the text
        // field keeps its previous value.
        endDone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {

                endDialog.dismiss();
                //結束時間

                endYear = ( String ) endYearAdapter.getItemText( endYearIndex );
                endMonth = ( String ) endMonthAdapter.getItemText( endMonthIndex );
                endDay = ( String ) endDayAdapter.getItemText( endDayIndex );

                endTimeStr = endYear + endMonth + endDay;

                // Dates are compared as yyyyMMdd integers, so "2012-03-05" becomes 20120305. This
                // orders correctly only while month and day are two digits wide. The start field
                // must already hold a date; if it is empty, the start date is asked for first.
                // Equal dates are accepted.
                String startText = txt_pintuan_start.getText().toString().trim();
                if (TextUtils.isEmpty(startText)){
                    ToastView.showShort(mContext , "请选择开始时间");
                    return;
                }
                // Removing the dashes turns the displayed yyyy-MM-dd into the same yyyyMMdd
                // integer form as endTimeStr, so the two can be compared as numbers.
                int start = Integer.valueOf( startText.replace("-",""));

                int ev = Integer.valueOf(endTimeStr);
                // On rejection the end field and the later fields stay as they were. Only a toast
                // is shown.
                if (start > ev){
                    ToastView.showShort(mContext , "截止时间不能小于开始时间");
                }else{
                    // An accepted end date clears the first-lesson and course-end fields, because
                    // they were validated against the previous end date.
                    txt_pintuan_end.setText(endYear + "-" + endMonth + "-" + endDay);
                    txt_teacher_first.setText("");
                    txt_course_endtime.setText("");
                }
            }
        } );

        //首次授课
        firstYearView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            // The first-lesson year wheel uses the same February-only rebuild as the start year
            // wheel, applied to firstDayAdapter and firstDayIndex.
            @Override
            public void onScrollingFinished( WheelView wheel ) {

                //首次授课
                firstYearIndex = wheel.getCurrentItem();

                String year = ( String ) firstYearAdapter.getItemText( firstYearIndex );
                String month = ( String ) firstMonthAdapter.getItemText( firstMonthIndex );

                //选择某年的 2 月的时候，判断是否是闰年
                int value = Integer.parseInt( month );
                if ( value == 2 ) {
                    boolean leapyear = isLeapYear( year );
                    if ( leapyear ) {
                        if ( firstDayAdapter.list.size() != 29 ) {
                            // startDayList here is a local variable that shadows the field. Only
                            // the first-lesson picker's adapter changes; the start picker's list
                            // is untouched.
                            List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_29 ) );
                            firstDayAdapter = new DayAdapter( mContext , startDayList );
                            firstDayView.setViewAdapter( firstDayAdapter );
                            if ( firstDayIndex > 28 ) {
                                firstDayView.setCurrentItem( 0 );
                                firstDayIndex = 0;
                            } else {
                                firstDayView.setCurrentItem( firstDayIndex );
                            }
                        }
                    } else {
                        if ( firstDayAdapter.list.size() != 28 ) {
                            List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_28 ) );
                            firstDayAdapter = new DayAdapter( mContext , startDayList );
                            firstDayView.setViewAdapter( firstDayAdapter );
                            if ( firstDayIndex > 27 ) {
                                firstDayView.setCurrentItem( 0 );
                                firstDayIndex = 0;
                            } else {
                                firstDayView.setCurrentItem( firstDayIndex );
                            }
                        }
                    }
                }

            }
        } );

        // The first-lesson month wheel follows the same 31/30/February selection as the start
        // month wheel, using local lists, so no other picker's fields change.
        firstMonthView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            @Override
            public void onScrollingFinished( WheelView wheel ) {
                //首次授课
                firstMonthIndex = wheel.getCurrentItem();
                String year = ( String ) firstYearAdapter.getItemText( firstYearIndex );
                String month = ( String ) firstMonthAdapter.getItemText( firstMonthIndex );

                int value = Integer.parseInt( month );
                switch ( value ) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        if ( firstDayAdapter.list.size() != 31 ) {
                            List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_31 ) );
                            firstDayAdapter = new DayAdapter( mContext , startDayList );
                            firstDayView.setViewAdapter( firstDayAdapter );
                            firstDayView.setCurrentItem( firstDayIndex );
                        }
                        break;
                    case 2:
                        //选择某年的 2 月的时候，判断是否是闰年
                        boolean leapyear = isLeapYear( year );
                        if ( leapyear ) {
                            if ( firstDayAdapter.list.size() != 29 ) {
                                List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_29 ) );
                                firstDayAdapter = new DayAdapter( mContext , startDayList );
                                firstDayView.setViewAdapter( firstDayAdapter );
                                if ( firstDayIndex > 28 ) {
                                    firstDayView.setCurrentItem( 0 );
                                    firstDayIndex = 0;
                                } else {
                                    firstDayView.setCurrentItem( firstDayIndex );
                                }
                            }
                        } else {
                            if ( firstDayAdapter.list.size() != 28 ) {
                                List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_28 ) );
                                firstDayAdapter = new DayAdapter( mContext , startDayList );
                                firstDayView.setViewAdapter( firstDayAdapter );
                                if ( firstDayIndex > 27 ) {
                                    firstDayView.setCurrentItem( 0 );
                                    firstDayIndex = 0;
                                } else {
                                    firstDayView.setCurrentItem( firstDayIndex );
                                }
                            }
                        }
                        break;
                    default:
                        if ( firstDayAdapter.list.size() != 30 ) {
                            List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_30 ) );
                            firstDayAdapter = new DayAdapter( mContext , startDayList );
                            firstDayView.setViewAdapter( firstDayAdapter );
                            if ( firstDayIndex > 29 ) {
                                firstDayView.setCurrentItem( 0 );
                                firstDayIndex = 0;
                            } else {
                                firstDayView.setCurrentItem( firstDayIndex );
                            }
                        }
                        break;
                }
            }
        } );

        // Records the first-lesson day position that firstDone reads.
        firstDayView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            @Override
            public void onScrollingFinished( WheelView wheel ) {
                firstDayIndex = wheel.getCurrentItem();
            }
        } );

        // Commits the first-lesson wheels to firstYear, firstMonth and firstDay before validating,
        // so even a rejected choice becomes the starting point for the next opening.
        firstDone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                firstDialog.dismiss();
                //首次授课時間

                firstYear = ( String ) firstYearAdapter.getItemText( firstYearIndex );
                firstMonth = ( String ) firstMonthAdapter.getItemText( firstMonthIndex );
                firstDay = ( String ) firstDayAdapter.getItemText( firstDayIndex );

                String firstStr = firstYear + firstMonth + firstDay;

                // The first lesson is checked against the end field, not the start. Equal dates
                // pass. An empty end field asks for the end date first.
                String endText = txt_pintuan_end.getText().toString().trim();
                if (TextUtils.isEmpty(endText)){
                    ToastView.showShort(mContext , "请先选择截止时间");
                    return;
                }
                // Despite its name, start holds the end date from txt_pintuan_end as a yyyyMMdd
                // integer. The comparison rejects any first-lesson date numerically below it.
                int start = Integer.valueOf(endText.replace("-", ""));

                int ev = Integer.valueOf(firstStr);
                if (start > ev){
                    ToastView.showShort(mContext , "首次授课时间不能小于截止时间");
                }else {
                    // firstTimeStr is updated only on success. After a rejection, cendDone keeps
                    // using the last accepted value or the text field.
                    firstTimeStr = firstStr;
                    txt_teacher_first.setText(firstYear + "-" + firstMonth + "-" + firstDay);
                    txt_course_endtime.setText("");
                }
            }
        } );

        //課程結束時間

        cendYearView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            // The course-end year wheel uses the same February-only rebuild, applied to
            // cendDayAdapter and cendDayIndex.
            @Override
            public void onScrollingFinished( WheelView wheel ) {

                //課程結束時間
                cendYearIndex = wheel.getCurrentItem();

                String year = ( String ) cendYearAdapter.getItemText( cendYearIndex );
                String month = ( String ) cendMonthAdapter.getItemText( cendMonthIndex );

                //选择某年的 2 月的时候，判断是否是闰年
                int value = Integer.parseInt( month );
                if ( value == 2 ) {
                    boolean leapyear = isLeapYear( year );
                    if ( leapyear ) {
                        if ( cendDayAdapter.list.size() != 29 ) {
                            List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_29 ) );
                            cendDayAdapter = new DayAdapter( mContext , startDayList );
                            cendDayView.setViewAdapter( cendDayAdapter );
                            if ( cendDayIndex > 28 ) {
                                cendDayView.setCurrentItem( 0 );
                                cendDayIndex = 0;
                            } else {
                                cendDayView.setCurrentItem( cendDayIndex );
                            }
                        }
                    } else {
                        if ( cendDayAdapter.list.size() != 28 ) {
                            List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_28 ) );
                            cendDayAdapter = new DayAdapter( mContext , startDayList );
                            cendDayView.setViewAdapter( cendDayAdapter );
                            if ( cendDayIndex > 27 ) {
                                cendDayView.setCurrentItem( 0 );
                                cendDayIndex = 0;
                            } else {
                                cendDayView.setCurrentItem( cendDayIndex );
                            }
                        }
                    }
                }

            }
        } );

        // The course-end month wheel follows the same month-length rules as the start month wheel,
        // with local lists that shadow the start field name.
        cendMonthView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            @Override
            public void onScrollingFinished( WheelView wheel ) {
                //課程結束時間
                cendMonthIndex = wheel.getCurrentItem();
                String year = ( String ) cendYearAdapter.getItemText( cendYearIndex );
                String month = ( String ) cendMonthAdapter.getItemText( cendMonthIndex );

                int value = Integer.parseInt( month );
                switch ( value ) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        if ( cendDayAdapter.list.size() != 31 ) {
                            List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_31 ) );
                            cendDayAdapter = new DayAdapter( mContext , startDayList );
                            cendDayView.setViewAdapter( cendDayAdapter );
                            cendDayView.setCurrentItem( cendDayIndex );
                        }
                        break;
                    case 2:
                        //选择某年的 2 月的时候，判断是否是闰年
                        boolean leapyear = isLeapYear( year );
                        if ( leapyear ) {
                            if ( cendDayAdapter.list.size() != 29 ) {
                                List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_29 ) );
                                cendDayAdapter = new DayAdapter( mContext , startDayList );
                                cendDayView.setViewAdapter( cendDayAdapter );
                                if ( cendDayIndex > 28 ) {
                                    cendDayView.setCurrentItem( 0 );
                                    cendDayIndex = 0;
                                } else {
                                    cendDayView.setCurrentItem( cendDayIndex );
                                }
                            }
                        } else {
                            if ( cendDayAdapter.list.size() != 28 ) {
                                List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_28 ) );
                                cendDayAdapter = new DayAdapter( mContext , startDayList );
                                cendDayView.setViewAdapter( cendDayAdapter );
                                if ( cendDayIndex > 27 ) {
                                    cendDayView.setCurrentItem( 0 );
                                    cendDayIndex = 0;
                                } else {
                                    cendDayView.setCurrentItem( cendDayIndex );
                                }
                            }
                        }
                        break;
                    default:
                        if ( cendDayAdapter.list.size() != 30 ) {
                            List<String> startDayList = Arrays.asList( res.getStringArray( R.array.days_30 ) );
                            cendDayAdapter = new DayAdapter( mContext , startDayList );
                            cendDayView.setViewAdapter( cendDayAdapter );
                            if ( cendDayIndex > 29 ) {
                                cendDayView.setCurrentItem( 0 );
                                cendDayIndex = 0;
                            } else {
                                cendDayView.setCurrentItem( cendDayIndex );
                            }
                        }
                        break;
                }
            }
        } );

        // Records the course-end day position that cendDone reads.
        cendDayView.addScrollingListener( new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted( WheelView wheel ) {

            }

            @Override
            public void onScrollingFinished( WheelView wheel ) {
                cendDayIndex = wheel.getCurrentItem();
            }
        } );

        // Commits the course-end wheels and checks them against the first lesson. Because the
        // check prefers firstTimeStr and otherwise uses the first-lesson text with its dashes
        // removed, a first-lesson date that came from the server and was never re-picked still
        // works as the lower bound.
        cendDone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                cendDialog.dismiss();
                //課程結束時間

                cendYear = ( String ) cendYearAdapter.getItemText( cendYearIndex );
                cendMonth = ( String ) cendMonthAdapter.getItemText( cendMonthIndex );
                cendDay = ( String ) cendDayAdapter.getItemText( cendDayIndex );

                String cendStr = cendYear + cendMonth + cendDay;
                String cStr = "";
                if (TextUtils.isEmpty(firstTimeStr)){
                    cStr = txt_teacher_first.getText().toString().replace("-","");
                }else{
                    cStr = firstTimeStr ;
                }
                // Both sources are empty only when no first-lesson date was loaded or picked. The
                // user is then asked to choose it before any course end can be set.
                if (TextUtils.isEmpty(cStr)){
                    ToastView.showShort(mContext , "请选择首次授课时间");
                    return;
                }
                int start = Integer.valueOf(cStr);

                int ev = Integer.valueOf(cendStr);
                if (start > ev){
                    ToastView.showShort(mContext , "课程结束时间不能小于首次授课时间");
                }else {
                    // Course end is last in the chain, so accepting it clears nothing.
                    txt_course_endtime.setText(cendYear + "-" + cendMonth + "-" + cendDay);
                }
            }
        } );

        // Waiting dialog type 1 stays up until getCourseInfo closes it: on success, on a non-1
        // code, on a JSON error or on a network error.
        DialogTools.showWaittingDialog(mContext , 1);
        // The request is asynchronous, so the title, labels and listeners below are set before the
        // course data arrives.
        getCourseInfo(mCid);

        // Only the two known type values change labels and the group price row. Any other mCtype
        // leaves the layout defaults.
        if ( mCtype == FLAG_COURSE_PINTUAN){
            txt_issue.setText("拼团课程");
            rlayout_price_pintuan.setVisibility(View.VISIBLE);
            txt_pintuan_start1.setText("拼团开始时间：");
            txt_pintuan_end1.setText("拼团截止时间：");
            txt_people_num.setText("团购人数：");
        }else if (mCtype == FLAG_COURSE_PUTONG){
            txt_issue.setText("普通课程");
            rlayout_price_pintuan.setVisibility(View.GONE);
            txt_pintuan_start1.setText("报名开始时间：");
            txt_pintuan_end1.setText("报名截止时间：");
            txt_people_num.setText("上课人数：");
        }


        img_back15.setOnClickListener( MyOnClickListener );
        btn_issue.setOnClickListener(MyOnClickListener);
        txt_subject_name.setOnClickListener(MyOnClickListener);
        txt_pintuan_start.setOnClickListener(MyOnClickListener);
        txt_pintuan_end.setOnClickListener(MyOnClickListener);
        txt_teacher_first.setOnClickListener(MyOnClickListener);
        btn_update.setOnClickListener(MyOnClickListener);
        edt_teacher_name1.setOnClickListener(MyOnClickListener);
        txt_course_endtime.setOnClickListener(MyOnClickListener);

        // The checkbox listeners are attached in this same method, after the load request has gone
        // out. When the response later ticks the loaded slots, each setChecked(true) runs this
        // listener, so mMap starts out holding the course's existing slots.
        chb_002.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_003.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_004.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_005.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_006.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_007.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_008.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_009.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_010.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_011.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_012.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_013.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_014.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_015.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_016.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_017.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_018.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_019.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_020.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_021.setOnCheckedChangeListener( MyOnCheckedChangeListener);
        chb_022.setOnCheckedChangeListener( MyOnCheckedChangeListener);

    }

    //判断是否是闰年
    public static boolean isLeapYear( String str ) {
        // Gregorian leap-year rule: divisible by 4 and not by 100, or divisible by 400. For
        // example, 2024 and 2000 give true, 2023 and 1900 give false. A non-numeric string throws
        // NumberFormatException.
        int year = Integer.parseInt( str );
        return ( ( year % 4 == 0 && year % 100 != 0 ) || ( year % 400 == 0 ) );
    }

    /**
     * A single listener for the back button, submit buttons, subject and teacher fields, and the
     * four date fields, dispatching by view id.
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View view ) {
            switch ( view.getId() ) {

                case R.id.img_back15://返回
                    finish();
                    break;
                // First joins the checked slots, then checks the required fields in order. The
                // first empty one shows a toast, and its break leaves the whole switch, so nothing
                // is sent.
                case R.id.btn_update://提交修改
                    // 以 null 开头拼接，之后用 substring(5) 去掉 "null,"
                    subStr = null ;
                    // Example: with slots A and B in mMap, subStr becomes "null,A,B" and then
                    // "A,B". With mMap empty it stays null, and the check further down shows the
                    // choose-a-time toast.
                    for (Map.Entry<Integer , String> entry : mMap.entrySet()){
                        subStr += "," + entry.getValue();
                    }
                    // The isEmpty guard keeps substring from being called on a null subStr.
                    if (!TextUtils.isEmpty(subStr)){
                        subStr = subStr.substring(5 , subStr.length());
                    }

                    if (TextUtils.isEmpty(edt_subject_title.getText().toString().trim())){
                        ToastView.showShort(mContext , "课程名称不能为空");
                        break;
                    }else if (TextUtils.isEmpty(txt_subject_name.getText().toString().trim())){
                        ToastView.showShort(mContext , "所属科目不能为空");
                        break;
                    }else if (TextUtils.isEmpty(edt_teacher_name1.getText().toString().trim())){
                        ToastView.showShort(mContext , "授课教师不能为空");
                        break;
                    }else if (TextUtils.isEmpty(edt_class_num.getText().toString().trim())){
                        ToastView.showShort(mContext , "课时数不能为空");
                        break;
                    }else if (TextUtils.isEmpty(edt_price_no.getText().toString().trim())){
                        ToastView.showShort(mContext , "原课程总价格不能为空");
                        break;
                    }else if (mCtype == FLAG_COURSE_PINTUAN) {
                        if (TextUtils.isEmpty(edt_price_pintuan.getText().toString().trim())) {
                            ToastView.showShort(mContext, "拼团总价格不能为空");
                            break;
                        } else if (TextUtils.isEmpty(edt_people_num.getText().toString().trim())) {
                            ToastView.showShort(mContext, "团购人数不能为空");
                            break;
                        } else if (TextUtils.isEmpty(txt_pintuan_start.getText().toString().trim())) {
                            ToastView.showShort(mContext, "拼团开始时间不能为空");
                            break;
                        } else if (TextUtils.isEmpty(txt_pintuan_end.getText().toString().trim())) {
                            ToastView.showShort(mContext, "拼团截止时间不能为空");
                            break;
                        }
                    }else if (mCtype == FLAG_COURSE_PUTONG){
                        if (TextUtils.isEmpty(txt_pintuan_start.getText().toString().trim())) {
                            ToastView.showShort(mContext, "报名开始时间不能为空");
                            break;
                        }else if (TextUtils.isEmpty(txt_pintuan_end.getText().toString().trim())) {
                            ToastView.showShort(mContext, "报名截止时间不能为空");
                            break;
                        }
                    }

                    // These checks need no break because nothing follows them in the case.
                    // updateCourse runs only when every field from the first-lesson date through
                    // the slot list is non-empty.
                    if (TextUtils.isEmpty(txt_teacher_first.getText().toString().trim())){
                        ToastView.showShort(mContext , "首次授课时间不能为空");
                    }else if (TextUtils.isEmpty(edt_course_state.getText().toString().trim())){
                        ToastView.showShort(mContext , "课程授课描述不能为空");
                    }else if (TextUtils.isEmpty(edt_course_content.getText().toString().trim())){
                        ToastView.showShort(mContext , "课程简介不能为空");
                    }else if (TextUtils.isEmpty(subStr)){
                        ToastView.showShort(mContext , "请选择授课时间");
                    }else{
                        updateCourse(mCid);
                        // updateCourse has already copied subStr into the request. mMap is
                        // cleared only after a successful update, so a retry keeps the checked
                        // slots.
                    }

                    break;
                // Opens the subject picker with request code 0. Its answer is recognised in
                // onActivityResult by resultCode CHECK_FALG, not by this request code.
                case R.id.txt_subject_name:
                    Intent intent = new Intent();
                    intent.setClass(mContext , CheckSubjectActivity.class);
                    startActivityForResult(intent , 0 );
                    break;
                // If no subject was picked this session, the teacher list has not been fetched
                // yet, so it is fetched now and the dialog opens from the fetch callback.
                // Otherwise the list was fetched when the subject came back, and the dialog opens
                // directly from tList.
                case R.id.edt_teacher_name1:
                    if (TextUtils.isEmpty(subjectStr)){
                        // These locals shadow the subjectStr and subStr fields. The text after the
                        // first "-" is kept, so "X-Y" gives "Y" and text with no dash is kept
                        // whole, because indexOf returns -1 and substring(0) is the full string.
                        String subjectStr = txt_subject_name.getText().toString();
                        String subStr = subjectStr.substring( subjectStr.indexOf("-") + 1 , subjectStr.length());
                        getTeacherList(subStr) ;
                    }else{
                        if (!TextUtils.isEmpty(txt_subject_name.getText().toString())){
                            showCheckTeacherDialog(tList)  ;
                        }else{
                            ToastView.showShort(mContext , "请先选择所属科目");
                        }
                    }
                    break;
                // Opening the start picker defaults to today when no start date has been
                // committed, then positions all three wheels on the stored values.
                case R.id.txt_pintuan_start:
                    if("".equals(startYear)){
                        startYear = yearFormat.format( date );
                        startMonth = monthFormat.format( date );
                        startDay = dayFormat.format( date );
                    }

                    startYearIndex = startYearList.indexOf( startYear );
                    startMonthIndex = startMonthList.indexOf( startMonth );
                    // The day adapter is rebuilt for the stored year and month before the day
                    // lookup, so the day index is searched in the list that will actually be
                    // shown.
                    startDayAdapter = new DayAdapter( mContext , DayAdapter.daysOf( mContext , startYear , startMonth ) );
                    startDayView.setViewAdapter( startDayAdapter );
                    startDayIndex = startDayAdapter.list.indexOf( startDay );

                    // indexOf returns -1 for a value missing from a list, such as a year outside
                    // 2012 to max_Year. Each missing value falls back to index 0.
                    if ( startYearIndex == -1 )
                        startYearIndex = 0;

                    if ( startMonthIndex == -1 ){
                        startMonthIndex = 0;
                    }

                    if ( startDayIndex == -1 ){
                        startDayIndex = 0;
                    }

                    // Setting the wheels here matters because Done reads the adapters at the
                    // stored indices. Without it, a wheel left unscrolled could disagree with what
                    // Done commits.
                    startYearView.setCurrentItem( startYearIndex );
                    startMonthView.setCurrentItem( startMonthIndex );
                    startDayView.setCurrentItem( startDayIndex );

                    startDialog.show();
                    break;
                // The end picker opens the same way: today when nothing is committed, each missing
                // value falls back to index 0, and the day list is rebuilt for the stored month.
                case R.id.txt_pintuan_end:
                    if("".equals(endYear)){
                        endYear = yearFormat.format( date );
                        endMonth = monthFormat.format( date );
                        endDay = dayFormat.format( date );
                    }

                    endYearIndex = endYearList.indexOf( endYear );
                    endMonthIndex = endMonthList.indexOf( endMonth );
                    endDayAdapter = new DayAdapter( mContext , DayAdapter.daysOf( mContext , endYear , endMonth ) );
                    endDayView.setViewAdapter( endDayAdapter );
                    endDayIndex = endDayAdapter.list.indexOf( endDay );

                    if ( endYearIndex == -1 )
                        endYearIndex = 0;

                    if ( endMonthIndex == -1 ){
                        endMonthIndex = 0;
                    }

                    if ( endDayIndex == -1 ){
                        endDayIndex = 0;
                    }

                    endYearView.setCurrentItem( endYearIndex );
                    endMonthView.setCurrentItem( endMonthIndex );
                    endDayView.setCurrentItem( endDayIndex );

                    endDialog.show();
                    break;
                // The first-lesson picker looks up its year and month in endYearList and
                // endMonthList, which are the same lists its adapters were built from.
                case R.id.txt_teacher_first:
                    if("".equals(firstYear)){
                        firstYear = yearFormat.format( date );
                        firstMonth = monthFormat.format( date );
                        firstDay = dayFormat.format( date );
                    }

                    firstYearIndex = endYearList.indexOf( firstYear );
                    firstMonthIndex = endMonthList.indexOf( firstMonth );
                    firstDayAdapter = new DayAdapter( mContext , DayAdapter.daysOf( mContext , firstYear , firstMonth ) );
                    firstDayView.setViewAdapter( firstDayAdapter );
                    firstDayIndex = firstDayAdapter.list.indexOf( firstDay );

                    if ( firstYearIndex == -1 )
                        firstYearIndex = 0;

                    if ( firstMonthIndex == -1 ){
                        firstMonthIndex = 0;
                    }

                    if ( firstDayIndex == -1 ){
                        firstDayIndex = 0;
                    }

                    firstYearView.setCurrentItem( firstYearIndex );
                    firstMonthView.setCurrentItem( firstMonthIndex );
                    firstDayView.setCurrentItem( firstDayIndex );

                    firstDialog.show();
                    break;
                // The course-end picker opens the same way, looking up the shared year and month
                // lists and rebuilding its own day list.
                case R.id.txt_course_endtime:
                    if("".equals(cendYear)){
                        cendYear = yearFormat.format( date );
                        cendMonth = monthFormat.format( date );
                        cendDay = dayFormat.format( date );
                    }

                    cendYearIndex = endYearList.indexOf( cendYear );
                    cendMonthIndex = endMonthList.indexOf( cendMonth );
                    cendDayAdapter = new DayAdapter( mContext , DayAdapter.daysOf( mContext , cendYear , cendMonth ) );
                    cendDayView.setViewAdapter( cendDayAdapter );
                    cendDayIndex = cendDayAdapter.list.indexOf( cendDay );

                    if ( cendYearIndex == -1 )
                        cendYearIndex = 0;

                    if ( cendMonthIndex == -1 ){
                        cendMonthIndex = 0;
                    }

                    if ( cendDayIndex == -1 ){
                        cendDayIndex = 0;
                    }

                    cendYearView.setCurrentItem( cendYearIndex );
                    cendMonthView.setCurrentItem( cendMonthIndex );
                    cendDayView.setCurrentItem( cendDayIndex );

                    cendDialog.show();
                    break;

            }

        }
    };

    //更新课程
    private void updateCourse( String cid ) {
        // Shows waiting dialog type 5 and posts every form value, plus the subject ids, logo and
        // teacher ids kept from loading or picking, to URLConstants.updateCourse. A code of 1
        // clears mMap and finishes the activity. Any other code, a JSON error or a network error
        // closes the dialog and leaves the form as it is.
        DialogTools.showWaittingDialog(mContext , 5);
        RequestParams param = new RequestParams( URLConstants.updateCourse );
        param.addBodyParameter( "courseId" , cid + "" );
        // These are the loaded course's ids unless a subject picker result has replaced them.
        param.addBodyParameter("subjectParentId" , parentId+"");
        param.addBodyParameter("subjectId" , childId+"");
        if (!TextUtils.isEmpty(txt_subject_name.getText().toString())){
            // This subStr is a local limited to this if-block. It strips the subject text to the
            // part after the first "-" before it is sent as subjectName.
            String subStr = txt_subject_name.getText().toString()  ;
            subStr = subStr.substring( subStr.indexOf("-") + 1 , subStr.length() );
            param.addBodyParameter( "subjectName" , subStr );
        }
        param.addBodyParameter("subjectLogo" , logoStr);
        param.addBodyParameter( "courseTitle" , edt_subject_title.getText().toString().trim() );
        // teacherIds is sent only after the teacher dialog's OK has checked at least one teacher.
        // Otherwise only the displayed teacherName goes out.
        if (!TextUtils.isEmpty(teacherIdStr)){
            String teacherIds = teacherIdStr.substring(5 , teacherIdStr.length());
            param.addBodyParameter("teacherIds" , teacherIds);
        }
        param.addBodyParameter("teacherName" , edt_teacher_name1.getText().toString().trim() );
        param.addBodyParameter("classHourCount" , edt_class_num.getText().toString().trim() );
        param.addBodyParameter("oldTotalPrice" , edt_price_no.getText().toString().trim() );
        // groupNumber is sent for both course types. For ordinary courses the same field carries
        // the class size.
        param.addBodyParameter("groupNumber" , edt_people_num.getText().toString().trim() );
        param.addBodyParameter("startTime" , txt_pintuan_start.getText().toString().trim() );
        param.addBodyParameter("courseEndTime" , txt_course_endtime.getText().toString() );
        param.addBodyParameter("endTime" , txt_pintuan_end.getText().toString().trim() );
        param.addBodyParameter("firstTeachTime" , txt_teacher_first.getText().toString().trim() );
        param.addBodyParameter("courseBrief" , edt_course_content.getText().toString().trim() );
        param.addBodyParameter("teachTimeDesc" , edt_course_state.getText().toString().trim() );
        // By this line the block-local subStr is out of scope, so this is the field built from
        // mMap by the update click, for example "A,B".
        param.addBodyParameter("teacherTime" , subStr );
        param.addBodyParameter("oldCoverImage" , oldImgPath );
        // A new cover file is attached only after a successful crop. oldCoverImage is sent in
        // every case.
        if (!TextUtils.isEmpty(imgPath)) {
            param.addBodyParameter("coverImageFile", new File(imgPath));
        }

        // Group-buy courses send groupFlag 1 with the group price. Every other type sends
        // groupFlag 2, with the original total price repeated as groupTotalPrice.
        if (mCtype == FLAG_COURSE_PINTUAN){
            param.addBodyParameter("groupFlag" , "1");
            param.addBodyParameter("groupTotalPrice" , edt_price_pintuan.getText().toString().trim() );
        }else{
            param.addBodyParameter("groupFlag" , "2");
            param.addBodyParameter("groupTotalPrice" , edt_price_no.getText().toString().trim() );
        }
        // The organization id always comes from OrganizationInfo here, whereas getTeacherList
        // chooses its source by user type.
        param.addBodyParameter("organizationId" , info.getId() );
        x.http().post( param , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess( String result ) {
                System.out.println( "修改课程==onSuccess--" + result.toString() );
                try {
                    JSONObject object = new JSONObject( result );
                    // getInt throws JSONException when "code" is missing or not numeric, which the
                    // catch turns into the same retry toast as a failure code.
                    int code = object.getInt( "code" );
                    if ( code == 1 ) {
                        ToastView.showShort( mContext , "修改课程成功" );
                        DialogTools.closeWaittingDialog();
                        // Clearing mMap only after success keeps the checked slots if the user
                        // tries again after a failure.
                        mMap.clear();
                        finish();
                    } else {
                        DialogTools.closeWaittingDialog();
                        ToastView.showShort( mContext , "修改课程失败，请重试" );
                    }
                } catch ( JSONException e ) {
                    e.printStackTrace();
                    DialogTools.closeWaittingDialog();
                    ToastView.showShort( mContext , "修改课程失败，请重试" );
                }
            }

            @Override
            public void onError( Throwable ex , boolean isOnCallback ) {
                System.out.println( "修改课程==onError--" + ex.toString() );
                DialogTools.closeWaittingDialog();
                ToastView.showShort( mContext , "修改课程失败，请重试" );
            }

            @Override
            public void onCancelled( CancelledException cex ) {
                System.out.println( "修改课程==onCancelled--" + cex.toString() );
            }

            @Override
            public void onFinished() {
                System.out.println( "修改课程==onFinished--" );

            }
        } );
    }

    //获取课程信息
    private void getCourseInfo( String cid ) {
        // Posts the course id to URLConstants.courseInfo. On code 1 the "courseEntity" JSON is
        // parsed with Gson into a CourseEntity and copied into the form. Any other outcome closes
        // the waiting dialog and shows a toast.
        RequestParams param = new RequestParams( URLConstants.courseInfo );
        param.addBodyParameter( "courseId" , cid + "" );
        x.http().post( param , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess( String result ) {
                System.out.println( "课程信息==onSuccess--" + result.toString() );
                try {
                    JSONObject jsonObject = new JSONObject( result );
                    int code = jsonObject.getInt( "code" );
                    if ( code == 1 ) {
                        Gson gson = new Gson();
                        // getString throws JSONException when "courseEntity" is absent, which
                        // leads to the catch's toast.
                        CourseEntity mcourse = gson.fromJson( jsonObject.getString( "courseEntity" ) , CourseEntity.class );
                        System.out.println("mcourse==="+mcourse.getCourseTitle());

                        txt_subject_name.setText(mcourse.getSubjectName().toString());
                        edt_teacher_name1.setText(mcourse.getTeacherName().toString());
                        edt_class_num.setText(mcourse.getClassHourCount().toString());
                        edt_price_no.setText(mcourse.getOldTotalPrice().toString());
                        // The loaded cover path is kept so updateCourse can send it back as
                        // oldCoverImage.
                        oldImgPath = mcourse.getCoverImage();
                        // The loaded subject is sent back unless another one is picked.
                        parentId = mcourse.getSubjectParentId();
                        childId = mcourse.getSubjectId();
                        logoStr = mcourse.getSubjectLogo();
                        // Only the group price depends on the type. The people count line below
                        // runs for every course.
                        if (mCtype == FLAG_COURSE_PINTUAN)
                            edt_price_pintuan.setText(mcourse.getGroupTotalPrice().toString());
                        edt_people_num.setText(mcourse.getGroupNumber().toString());
                        // The preview URL is the server base URL concatenated with the relative
                        // cover path.
                        mImageLoader.loadImage(URLConstants.URL + mcourse.getCoverImage()  , img_course_cover , true);
                        txt_pintuan_start.setText(mcourse.getStartTime());
                        txt_pintuan_end.setText(mcourse.getEndTime());
                        txt_teacher_first.setText(mcourse.getFirstTeachTime());
                        edt_course_content.setText(mcourse.getCourseBrief());
                        edt_course_state.setText(mcourse.getTeachTimeDesc());
                        edt_subject_title.setText(mcourse.getCourseTitle());
                        txt_course_endtime.setText(mcourse.getCourseEndTime());
                        // The stored slots are a comma-separated list, and each piece is compared
                        // with the text of every checkbox. For "A,B", the boxes labelled A and B
                        // are ticked, and a piece matching no box is ignored. Each tick fires the
                        // checked-change listener, which adds the slot to mMap.
                        String[] sourceStrArray = mcourse.getTeacherTime().split(",");
                        for (int i = 0; i < sourceStrArray.length; i++) {
                            System.out.println(sourceStrArray[i]);
                            if (chb_002.getText().toString().equals(sourceStrArray[i])) {
                                chb_002.setChecked(true);
                            }
                            if (chb_003.getText().toString().equals(sourceStrArray[i])) {
                                chb_003.setChecked(true);
                            }
                            if (chb_004.getText().toString().equals(sourceStrArray[i])) {
                                chb_004.setChecked(true);
                            }
                            if (chb_005.getText().toString().equals(sourceStrArray[i])) {
                                chb_005.setChecked(true);
                            }
                            if (chb_006.getText().toString().equals(sourceStrArray[i])) {
                                chb_006.setChecked(true);
                            }
                            if (chb_007.getText().toString().equals(sourceStrArray[i])) {
                                chb_007.setChecked(true);
                            }
                            if (chb_008.getText().toString().equals(sourceStrArray[i])) {
                                chb_008.setChecked(true);
                            }
                            if (chb_009.getText().toString().equals(sourceStrArray[i])) {
                                chb_009.setChecked(true);
                            }
                            if (chb_010.getText().toString().equals(sourceStrArray[i])) {
                                chb_010.setChecked(true);
                            }
                            if (chb_011.getText().toString().equals(sourceStrArray[i])) {
                                chb_011.setChecked(true);
                            }
                            if (chb_012.getText().toString().equals(sourceStrArray[i])) {
                                chb_012.setChecked(true);
                            }
                            if (chb_013.getText().toString().equals(sourceStrArray[i])) {
                                chb_013.setChecked(true);
                            }
                            if (chb_014.getText().toString().equals(sourceStrArray[i])) {
                                chb_014.setChecked(true);
                            }
                            if (chb_015.getText().toString().equals(sourceStrArray[i])) {
                                chb_015.setChecked(true);
                            }
                            if (chb_016.getText().toString().equals(sourceStrArray[i])) {
                                chb_016.setChecked(true);
                            }
                            if (chb_017.getText().toString().equals(sourceStrArray[i])) {
                                chb_017.setChecked(true);
                            }
                            if (chb_018.getText().toString().equals(sourceStrArray[i])) {
                                chb_018.setChecked(true);
                            }
                            if (chb_019.getText().toString().equals(sourceStrArray[i])) {
                                chb_019.setChecked(true);
                            }
                            if (chb_020.getText().toString().equals(sourceStrArray[i])) {
                                chb_020.setChecked(true);
                            }
                            if (chb_021.getText().toString().equals(sourceStrArray[i])) {
                                chb_021.setChecked(true);
                            }
                            if (chb_022.getText().toString().equals(sourceStrArray[i])) {
                                chb_022.setChecked(true);
                            }
                        }
                        // The waiting dialog closes only after the whole form, including the slot
                        // checkboxes, has been filled.
                        DialogTools.closeWaittingDialog();
                    } else {
                        DialogTools.closeWaittingDialog();
                        ToastView.showShort( mContext , "获取课程信息失败，请重试" );
                    }
                } catch ( JSONException e ) {
                    e.printStackTrace();
                    DialogTools.closeWaittingDialog();
                    ToastView.showShort( mContext , "获取课程信息失败，请重试" );
                }
            }

            @Override
            public void onError( Throwable ex , boolean isOnCallback ) {
                // A network failure closes the waiting dialog and leaves the form empty apart from
                // the type labels.
                System.out.println( "课程信息==onError--" + ex.toString() );
                DialogTools.closeWaittingDialog();
                ToastView.showShort( mContext , "获取课程信息失败，请重试" );
            }

            @Override
            public void onCancelled( CancelledException cex ) {
                System.out.println( "课程信息==onCancelled--" + cex.toString() );
            }

            @Override
            public void onFinished() {
                System.out.println( "课程信息==onFinished--" );
            }
        } );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick: the chosen image is turned into a file path and passed to CutPictureAty
        // with FLAG_MODIFY_FINISH, so its result comes back through the crop branch below.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // A URI with an authority is resolved through the content resolver's MediaStore
                // DATA column. A URI without one is used as a file path directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                    Cursor cursor = getContentResolver().query(
                            uri,
                            new String[] { MediaStore.Images.Media.DATA },
                            null,
                            null,
                            null);
                    //返回 没找到选择图片
                    if (null == cursor) {
                        ToastView.showShort(mContext , "图片没找到");
                        return;
                    }
                    //光标移动至开头 获取图片路径
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();

                    Intent i = new Intent(EditCourseActivity.this,
                            CutPictureAty.class);
                    i.putExtra("path", path);
                    startActivityForResult(i, FLAG_MODIFY_FINISH);

                } else {
                    Intent i = new Intent(EditCourseActivity.this,
                            CutPictureAty.class);
                    i.putExtra("path", uri.getPath());
                    startActivityForResult(i, FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            // Crop result: the returned path becomes imgPath, which updateCourse uploads, and the
            // decoded bitmap replaces the cover preview.
            if (data != null) {
                String path = data.getStringExtra("path");
                imgPath = path ;//图片路径
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                img_course_cover.setImageBitmap(bitmap);
            }

        } else if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK) {
            // The camera result carries no path in the intent. The photo is at the TMP_PATH file
            // that startCamera passed as EXTRA_OUTPUT, so that path goes to the cropper.
            startCropImageActivity(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);
        }

        // This switch runs after the requestCode chain for every result and selects on resultCode
        // alone, so any result whose code equals CHECK_FALG is treated as a subject choice.
        switch (resultCode) {
            case CHECK_FALG:
                if (data != null){
                    Bundle bundle = data.getExtras();

                    // The picker returns the subject as "subStr", the logo as "subLogo", and the
                    // two ids under "parentId" and "childId".
                    subjectStr = bundle.getString("subStr" );
                    // The picked subject replaces the loaded one. logoStr is sent as subjectLogo.
                    logoStr = bundle.getString("subLogo" );
                    parentId = bundle.getInt("parentId");
                    childId = bundle.getInt("childId");

                    // Only the part after the first "-" is shown. The full string stays in
                    // subjectStr.
                    String subNameStr = subjectStr.substring( subjectStr.indexOf("-") + 1, subjectStr.length());
                    txt_subject_name.setText(subNameStr);
                    // Preloads the teachers for the new subject. Since subjectStr is now
                    // non-empty, the fetch callback does not open the dialog; the next tap on the
                    // teacher field shows the new tList.
                    getTeacherList(subjectStr);
                }
                break;
        }

    }

    public void showSelectPictureMenu(){
        // Offers two actions: the first starts the camera and the second the album picker. Both
        // lead to the cropper through onActivityResult.
        new SelectDialog(mContext)
                .builder()
                .setCancelable(true)
                .setTitle("请选择操作")
                .setCanceledOnTouchOutside(true)
                .addSelectItem("拍照", SelectDialog.SelectItemColor.Orange, new SelectDialog.OnSelectItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startCamera();
                    }
                }).addSelectItem("从相册中选取", SelectDialog.SelectItemColor.Orange, new SelectDialog.OnSelectItemClickListener() {
            @Override
            public void onClick(int which) {
                startAlbum();
            }
        }).show();
    }

    private void startCropImageActivity(String path) {

        // Every image source, whether camera, gallery content URI or plain file URI, ends in this
        // crop request with FLAG_MODIFY_FINISH, and only its result sets imgPath.
        Intent i = new Intent(EditCourseActivity.this, CutPictureAty.class);
        i.putExtra("path", path);
        startActivityForResult(i, FLAG_MODIFY_FINISH);

    }

    private void startAlbum() {
        Intent getAlbum = new Intent();
        getAlbum.setAction(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, FLAG_CHOOSE_IMG);
    }
    private void startCamera() {
        // EXTRA_OUTPUT tells the camera to write the photo to TMP_PATH in the external storage
        // root. The CAMERA_WITH_DATA branch then reads from that fixed path.
        Intent getImageByCamera = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH  )));
        startActivityForResult(getImageByCamera, CAMERA_WITH_DATA);
    }
    // 获取图片处理
    public String getFilePath(Uri mUri) {
        // A "file" URI yields its path directly. Any other scheme is resolved by querying the
        // content resolver. A FileNotFoundException is swallowed and the method returns null.
        String filePath = null;
        try {
            filePath = mUri.getScheme().equals("file") ? mUri.getPath() : getFilePathByUri(mUri);
        } catch (FileNotFoundException e) {
        }
        return filePath;
    }

    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {

        // Queries every column of the URI and returns the value at column index 1 of the first
        // row.
        Cursor cursor = getContentResolver().query(mUri, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(1);
    }



    /**
     * The course-end field and the slot checkboxes are declared here. initLayout binds them, and
     * the listeners and getCourseInfo read them.
     */
    private TextView txt_course_endtime;
    private CheckBox chb_002;
    private CheckBox chb_003;
    private CheckBox chb_004;
    private CheckBox chb_005;
    private CheckBox chb_006;
    private CheckBox chb_007;
    private CheckBox chb_008;
    private CheckBox chb_009;
    private CheckBox chb_010;
    private CheckBox chb_011;
    private CheckBox chb_012;
    private CheckBox chb_013;
    private CheckBox chb_014;
    private CheckBox chb_015;
    private CheckBox chb_016;
    private CheckBox chb_017;
    private CheckBox chb_018;
    private CheckBox chb_019;
    private CheckBox chb_020;
    private CheckBox chb_021;
    private CheckBox chb_022;
    /**
     * Keeps mMap in step with the slot checkboxes: checking a box puts its view id with its text,
     * unchecking removes that id. Example: ticking chb_005 adds its text under chb_005's id, and
     * unticking it removes the entry, so a toggle back and forth leaves mMap unchanged.
     */
    private CompoundButton.OnCheckedChangeListener MyOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged( CompoundButton buttonView , boolean isChecked ) {
            switch ( buttonView.getId() ) {
                case R.id.chb_002:
                    if ( isChecked ) {
                        mMap.put( chb_002.getId(), ( String )chb_002.getText() );
                    } else {
                        mMap.remove( chb_002.getId() );
                    }
                    break;
                case R.id.chb_003:
                    if ( isChecked ) {
                        mMap.put( chb_003.getId(), ( String )chb_003.getText() );
                    } else {
                        mMap.remove( chb_003.getId() );

                    }
                    break;
                case R.id.chb_004:
                    if ( isChecked ) {
                        mMap.put( chb_004.getId(), ( String )chb_004.getText() );
                    } else {
                        mMap.remove( chb_004.getId() );

                    }
                    break;
                case R.id.chb_005:
                    if ( isChecked ) {
                        mMap.put( chb_005.getId(), ( String )chb_005.getText() );
                    } else {
                        mMap.remove( chb_005.getId() );

                    }
                    break;
                case R.id.chb_006:
                    if ( isChecked ) {
                        mMap.put( chb_006.getId(), ( String )chb_006.getText() );
                    } else {
                        mMap.remove( chb_006.getId() );

                    }
                    break;
                case R.id.chb_007:
                    if ( isChecked ) {
                        mMap.put( chb_007.getId(), ( String )chb_007.getText() );
                    } else {
                        mMap.remove( chb_007.getId() );

                    }
                    break;
                case R.id.chb_008:
                    if ( isChecked ) {
                        mMap.put( chb_008.getId(), ( String )chb_008.getText() );
                    } else {
                        mMap.remove( chb_008.getId() );

                    }
                    break;
                case R.id.chb_009:
                    if ( isChecked ) {
                        mMap.put( chb_009.getId(), ( String )chb_009.getText() );
                    } else {
                        mMap.remove( chb_009.getId() );

                    }
                    break;
                case R.id.chb_010:
                    if ( isChecked ) {
                        mMap.put( chb_010.getId(), ( String )chb_010.getText() );
                    } else {
                        mMap.remove( chb_010.getId() );

                    }
                    break;
                case R.id.chb_011:
                    if ( isChecked ) {
                        mMap.put( chb_011.getId(), ( String )chb_011.getText() );
                    } else {
                        mMap.remove( chb_011.getId() );

                    }
                    break;
                case R.id.chb_012:
                    if ( isChecked ) {
                        mMap.put( chb_012.getId(), ( String )chb_012.getText() );
                    } else {
                        mMap.remove( chb_012.getId() );

                    }
                    break;
                case R.id.chb_013:
                    if ( isChecked ) {
                        mMap.put( chb_013.getId(), ( String )chb_013.getText() );
                    } else {
                        mMap.remove( chb_013.getId() );

                    }
                    break;
                case R.id.chb_014:
                    if ( isChecked ) {
                        mMap.put( chb_014.getId(), ( String )chb_014.getText() );
                    } else {
                        mMap.remove( chb_014.getId() );

                    }
                    break;
                case R.id.chb_015:
                    if ( isChecked ) {
                        mMap.put( chb_015.getId(), ( String )chb_015.getText() );
                    } else {
                        mMap.remove( chb_015.getId() );

                    }
                    break;
                case R.id.chb_016:
                    if ( isChecked ) {
                        mMap.put( chb_016.getId(), ( String )chb_016.getText() );
                    } else {
                        mMap.remove( chb_016.getId() );

                    }
                    break;
                case R.id.chb_017:
                    if ( isChecked ) {
                        mMap.put( chb_017.getId(), ( String )chb_017.getText() );
                    } else {
                        mMap.remove( chb_017.getId() );

                    }
                    break;
                case R.id.chb_018:
                    if ( isChecked ) {
                        mMap.put( chb_018.getId(), ( String )chb_018.getText() );
                    } else {
                        mMap.remove( chb_018.getId() );

                    }
                    break;
                case R.id.chb_019:
                    if ( isChecked ) {
                        mMap.put( chb_019.getId(), ( String )chb_019.getText() );
                    } else {
                        mMap.remove( chb_019.getId() );

                    }
                    break;
                case R.id.chb_020:
                    if ( isChecked ) {
                        mMap.put( chb_020.getId(), ( String )chb_020.getText() );
                    } else {
                        mMap.remove( chb_020.getId() );

                    }
                    break;
                case R.id.chb_021:
                    if ( isChecked ) {
                        mMap.put( chb_021.getId(), ( String )chb_021.getText() );
                    } else {
                        mMap.remove( chb_021.getId() );

                    }
                    break;
                case R.id.chb_022:
                    if ( isChecked ) {
                        mMap.put( chb_022.getId(), ( String )chb_022.getText() );
                    } else {
                        mMap.remove( chb_022.getId() );

                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_course_cover:
                showSelectPictureMenu();
                break;
        }
    }

    private void showCheckTeacherDialog(final List<TeacherBaseEntity> teacherList){
        // show() is called before the custom layout is set on the window, so dlg_check_teacher
        // replaces the dialog's own content.
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create() ;
        dlg.show();
        Window window = dlg.getWindow() ;
        window.setContentView(R.layout.dlg_check_teacher);
        ListView lv_teacher = (ListView)window.findViewById(R.id.lv_teacher);
        Button btn_ok = (Button)window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button)window.findViewById(R.id.btn_cancel);
        TextView txt_teacher = (TextView)window.findViewById(R.id.txt_teacher);
        // The dialog header repeats the subject text currently shown on the form.
        txt_teacher.setText(txt_subject_name.getText().toString());
        myTeachdrAdapter = new MyTeachdrAdapter(mContext , teacherList);
        lv_teacher.setAdapter(myTeachdrAdapter);
        // Checks are kept in each entity's ischeck flag rather than the ListView's choice state,
        // so any number of teachers can be checked despite the single-choice mode.
        lv_teacher.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the flag on the entity inside the passed list, usually tList itself,
                // then redraws. The change is made in place, not on a copy.
                if (teacherList.get(position).isIscheck()){
                    teacherList.get(position).setIscheck(false);
                }else{
                    teacherList.get(position).setIscheck(true);
                }
                myTeachdrAdapter.notifyDataSetChanged();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler runs after this click returns and reads the flags from tList, then
                // writes the names to the teacher field and the ids to teacherIdStr.
                mHandler.sendEmptyMessage(1);
                dlg.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. Flags toggled before it stay set in the entities,
                // so a later OK still counts them.
                dlg.dismiss();
            }
        });
    }

    //获取教师列表
    private void getTeacherList(String proName) {
        // Strips the prefix up to the first "-", so "X-Y" becomes "Y". An argument that was
        // already stripped has no dash and is kept whole. The organization id comes from
        // OrganizationInfo when the user type is 1, and from TeaCherInfo otherwise.
        String proStr = proName.substring( proName.indexOf("-") + 1 , proName.length() );
        RequestParams param = new RequestParams( URLConstants.myteacher );
        param.addBodyParameter( "projectName" , proStr );
        if (UserType.getInstance().getUserType() == 1) {
            param.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        } else {
            param.addBodyParameter("organizationId", TeaCherInfo.getInstance().getOrgId());
        }
        x.http().post( param , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess( String result ) {
                try {
                    JSONObject jsonObject = new JSONObject( result );
                    int code = jsonObject.getInt( "code" );
                    // On code 1 the "teacherList" array is parsed with a TypeToken into a fresh
                    // list that replaces tList. The dialog opens only when subjectStr is empty,
                    // meaning the call came from the teacher-field tap.
                    if ( code == 1 ) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TeacherBaseEntity>>() {}.getType();
                        List<TeacherBaseEntity> teacherList = gson.fromJson( jsonObject.getString( "teacherList" ) , type );
                        tList = teacherList ;
                        if (TextUtils.isEmpty(subjectStr)){
                            showCheckTeacherDialog(tList) ;
                        }

                    } else {
                        // A non-1 code only shows a toast, and tList keeps its previous contents.
                        ToastView.showShort( mContext , "获取我的教师失败，请重试" );
                    }

                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }

            // Network errors, cancellation and completion are left empty, so a failed fetch shows
            // no message and no dialog.
            @Override
            public void onError( Throwable arg0 , boolean arg1 ) {

            }

            @Override
            public void onCancelled( Callback.CancelledException arg0 ) {

            }

            @Override
            public void onFinished() {

            }



        } );
    }
}
