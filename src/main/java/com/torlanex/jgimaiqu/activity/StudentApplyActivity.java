/*
 * Enrollment form screen for a grading exam, used both to submit a new enrollment and to view or
 * edit a saved one. launch stores its arguments in static fields and starts the activity. onCreate
 * calls initView, which binds the views and wires pickers for nationality, grade body, original
 * and target level, birthday and photo; for type 2 it first loads the saved record through
 * getStudentInfo. The pickers write their choices into instance fields. submitGrade validates
 * those fields and the text inputs, then posts them with xUtils, closing the waiting dialog on
 * every exit. Photos come from the camera or the album and go through CutPictureAty, and the
 * cropped file's path is what gets uploaded.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.GradeNewAdapter;
import com.torlanex.jgimaiqu.adapter.OrgnizationAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.GradeBodyAndDateVoEntity;
import com.torlanex.jgimaiqu.entitys.GradeEntity;
import com.torlanex.jgimaiqu.entitys.StudentEnrollEntity;
import com.torlanex.jgimaiqu.entitys.SubjectSonEntity;
import com.torlanex.jgimaiqu.image.CutPictureAty;
import com.torlanex.jgimaiqu.image.SelectDialog;
import com.torlanex.jgimaiqu.utils.BitmapUtil;
import com.torlanex.jgimaiqu.utils.LevelUtil;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.ZhengZeUtils;
import com.torlanex.jgimaiqu.whell.OnWheelScrollListener;
import com.torlanex.jgimaiqu.whell.WheelView;
import com.torlanex.jgimaiqu.whell.adapter.AbstractWheelTextAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;


/**
 * Form state lives in instance fields that the pickers fill and submitGrade reads. The launch
 * arguments are static, so every instance shares the values of the most recent launch call.
 */
public class StudentApplyActivity extends BaseActivity {

    /**
     * Same object as this. The anonymous listeners use it as the Context for dialogs and toasts.
     */
    private StudentApplyActivity mContext;

    /**
     * Free-text inputs. submitGrade reads them directly, trimming most of them before use.
     */
    private EditText et_submitsignupgradinfo_name, et_submitsignupgradinfo_namepinyin, et_submitsignupgradinfo_country, et_submitsignupgradinfo_idnumber, et_submitsignupgradinfo_callpeaple, et_submitsignupgradinfo_callpeaplephone, et_submitsignupgradinfo_callpeapleaddress;
    private LinearLayout layout_submitsignupgradinfo_nation, layout_submitsignupgradinfo_birthday, layout_submitsignupgradinfo_orgzation, layout_submitsignupgradinfo_subject,
            layout_submitsignupgradinfo_newgrade, layout_submitsignupgradinfo_oldgrade, layout_submitsignupgradinfo_gradebody;

    /**
     * Display rows for the values picked in dialogs. In edit mode getStudentInfo also fills them
     * from the loaded record.
     */
    private TextView tv_submitsignupgradinfo_subject, tv_submitsignupgradinfo_orgzation, tv_submitsignupgradinfo_oldgrade, tv_submitsignupgradinfo_gradebody, tv_submitsignupgradinfo_nation, tv_submitsignupgradinfo_birthday,
            tv_submitsignupgradinfo_newgrade, tv_submitsignupgradinfo_teachername, txt_studentapply, tv_submitsignupgradinfo_number, txt_photo_ware;
    /**
     * Score panel and its labels. It is shown only for a loaded record whose enrollResult is 4 and
     * whose testFlag is not 1.
     */
    private LinearLayout linear_all;
    private TextView txt_allscore_font, txt_allscore, txt_score1_font, txt_score1, txt_score2_font, txt_score2, txt_score3_font, txt_score3, txt_remark;

    private RadioGroup rg_studentinfo_sex;
    private RadioButton rb_studentinfo_man, rb_studentinfo_falman;
    /**
     * Gender code sent as the gender parameter: "1" for the male button and "2" for the female
     * one. The radio group listener keeps it in step, and it starts at "1" to match the male
     * button checked in initView.
     */
    private String sex = "1";
    private ImageView img_submaitsingupinfo_photo, img_studentapply_back;
    private Resources res;
    private String[] grade, months;

    /**
     * Set by launch just before the activity starts and read by initView, getStudentInfo and
     * submitGrade. Because they are static, a later launch call replaces them for every instance.
     */
    private static String mAuthidStr, mOrgNameStr, mParentSubjectNameStr, mSubStr, mStudentEnrollId;
    /**
     * mType 1 is a new enrollment and 2 loads an existing record. submitGrade treats any value
     * other than 1 as an edit. mSubId is sent as subjectId and also chooses the photo hint text.
     */
    private static int mType, mSubId;
    /**
     * Request code for the camera. startActionCapture passes the literal 1, so the two must stay
     * equal.
     */
    private final int CAMERA_WITH_DATA = 1;//照相机

    /**
     * File name under external storage that the camera writes to and that onActivityResult later
     * hands to the crop screen.
     */
    public static final String TMP_PATH = "temp.jpg";

    /**
     * Bottom-anchored dialog that holds the three birthday wheels. It is built once in initView
     * and reused on every open.
     */
    private Dialog startDialog;

    private View startView;

    private WheelView startYearView;

    private WheelView startMonthView;

    private WheelView startDayView;

    private Button startDone;

    /**
     * Positions chosen on the year, month and day wheels. They change when a scroll ends and when
     * the picker opens, and the done button reads these rather than the wheels.
     */
    private int startYearIndex;
    private int startMonthIndex;
    private int startDayIndex;

    /**
     * Backing lists of the three wheels. startDayList is replaced whenever the number of days in
     * the month changes.
     */
    private List<String> startYearList;
    private List<String> startMonthList;
    private List<String> startDayList;

    private YearAdapter startYearAdapter;
    private MonthAdapter startMonthAdapter;
    private DayAdapter startDayAdapter;

    private String[] days;
    /**
     * Last confirmed birthday parts as text. They stay empty until the first open, which seeds
     * them from today's date.
     */
    private String startYear = "", startMonth = "", startDay = "";
    /**
     * First year on the year wheel. The last is the current year, read when initView runs.
     */
    private final int MIN_YEAR = 1980;
    private int max_Year;

    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    /**
     * Birthday text as year年month月day日, built by the done button. An empty value means no birthday
     * was picked, and that blocks a new enrollment.
     */
    private String createtime = "";
    /**
     * Nationality picked from the nation list. It is sent only for a country containing 中国.
     */
    private String nationstr = "";
    /**
     * Enroll method of the chosen grade body, or of the loaded record in edit mode. Value 1 adds
     * teacherId to the submission and 2 adds gradeStartDate; the value is always sent as
     * enrollMethod.
     */
    private int kaoshileixng;
    /**
     * "1" when a single target level is picked and "2" when a run of several is picked. It is null
     * until the first pick.
     */
    private String lianKaoFlag;
    /**
     * Comma-joined names and ids of the picked target levels, kept in the same order. Both are
     * reset whenever a new original level is picked.
     */
    private String testLevel = "", testLevelids = "";
    private GradeNewAdapter gradenew;
    /**
     * Rows of the target-level dialog, rebuilt on each open. The adapter and the click listener
     * share this one list.
     */
    private ArrayList<GradeEntity> mGradeList = new ArrayList<>();
    private ListView newgradelist;
    private TextView tv_newgrad_queding, tv_newgrad_quxiao;
    private int mwuzhongtempposition;
    private int iscountrychina = 0;//0代表是中国，1代表不是中国
    private String callpeaole, callpeaoleone, callpeaoleaddress, country, idNumber;
    /**
     * Path of the cropped photo returned by CutPictureAty. A non-empty value is what counts as an
     * uploaded photo in submitGrade.
     */
    private String path;
    private AlertDialog orgdlg;
    private ListView orglist;
    /**
     * Grade bodies from the last successful request. They are replaced on each fetch and indexed
     * by the dialog's click listener.
     */
    private ArrayList<GradeBodyAndDateVoEntity> lvorglist;
    private String jigouid;
    private String jigousonid;
    private ArrayList<SubjectSonEntity> myorglistson;
    /**
     * submitGrade compares this with "2". That value stops a new enrollment with an
     * offline-enrollment message.
     */
    private String istemeend = "1";
    /**
     * Id, name and start date of the chosen grade body. They are sent as gradeBodyId,
     * gradeBodyName and gradeStartDate.
     */
    private String zhutiid;
    private String zhutiidname;
    private String zhutidate;
    /**
     * Set to 1 once the server accepts a submission. After that submitGrade refuses to post again
     * and shows toastset instead.
     */
    private int ischeck = 0;
    /**
     * Index picked in the original-level list. It is sent as originalLevel and is the first index
     * of the target-level window, and it defaults to 0.
     */
    private int gradeoldpositon;
    private String gradoldstr;
    private String numbercard;
    /**
     * Message for a blocked repeat submission. It is replaced when the server answers with code 4.
     */
    private String toastset = "信息正在提交";
    /**
     * Stored head-photo path from the loaded record. It is sent as oldHeadPhoto when a new photo
     * replaces it.
     */
    private String photoStr;
    /**
     * Record returned by enrollInfo. It is filled only in edit mode.
     */
    private StudentEnrollEntity stuInfo;
    private String gradeStartDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentapply);
        mContext = this;
        // Registers the screen in the App instance's activity list.
        App.getInstance().addActivity(this);
        initView();
    }

    /**
     * Passes its arguments through static fields instead of Intent extras. They are assigned
     * before startActivity so that onCreate of the new instance sees them.
     */
    public static void launch(Context activity, String authidStr, String orgNameStr, String parentSubjectNameStr, String subStr, int subId, String studentEnrollId, int type) {
        Intent intent = new Intent(activity, StudentApplyActivity.class);
        mAuthidStr = authidStr;
        mOrgNameStr = orgNameStr;
        mParentSubjectNameStr = parentSubjectNameStr;
        mType = type;
        mStudentEnrollId = studentEnrollId;
        mSubStr = subStr;
        mSubId = subId;
        activity.startActivity(intent);
    }

    /**
     * Binds all views, wires every listener, then builds the birthday wheel dialog. Listeners that
     * read res only run after a click, and by then res has been assigned further down this method.
     */
    private void initView() {
        txt_photo_ware = (TextView) findViewById(R.id.txt_photo_ware);
        img_studentapply_back = (ImageView) findViewById(R.id.img_studentapply_back);
        txt_studentapply = (TextView) findViewById(R.id.txt_studentapply);

        tv_submitsignupgradinfo_number = (TextView) findViewById(R.id.tv_submitsignupgradinfo_number);

        tv_submitsignupgradinfo_teachername = (TextView) findViewById((R.id.tv_submitsignupgradinfo_teachername));
        et_submitsignupgradinfo_country = (EditText) findViewById(R.id.et_submitsignupgradinfo_country);
        et_submitsignupgradinfo_idnumber = (EditText) findViewById(R.id.et_submitsignupgradinfo_idnumber);
        layout_submitsignupgradinfo_oldgrade = (LinearLayout) findViewById(R.id.layout_submitsignupgradinfo_oldgrade);
        layout_submitsignupgradinfo_newgrade = (LinearLayout) findViewById(R.id.layout_submitsignupgradinfo_newgrade);
        et_submitsignupgradinfo_callpeaple = (EditText) findViewById(R.id.et_submitsignupgradinfo_callpeaple);
        et_submitsignupgradinfo_callpeaplephone = (EditText) findViewById(R.id.et_submitsignupgradinfo_callpeaplephone);
        et_submitsignupgradinfo_callpeapleaddress = (EditText) findViewById(R.id.et_submitsignupgradinfo_callpeapleaddress);
        tv_submitsignupgradinfo_subject = (TextView) findViewById(R.id.tv_submitsignupgradinfo_subject);
        layout_submitsignupgradinfo_subject = (LinearLayout) findViewById(R.id.layout_submitsignupgradinfo_subject);
        tv_submitsignupgradinfo_orgzation = (TextView) findViewById(R.id.tv_submitsignupgradinfo_orgzation);
        layout_submitsignupgradinfo_orgzation = (LinearLayout) findViewById(R.id.layout_submitsignupgradinfo_orgzation);
        layout_submitsignupgradinfo_gradebody = (LinearLayout) findViewById(R.id.layout_submitsignupgradinfo_gradebody);
        tv_submitsignupgradinfo_gradebody = (TextView) findViewById(R.id.tv_submitsignupgradinfo_gradebody);


        tv_submitsignupgradinfo_nation = (TextView) findViewById(R.id.tv_submitsignupgradinfo_nation);
        layout_submitsignupgradinfo_nation = (LinearLayout) findViewById(R.id.layout_submitsignupgradinfo_nation);

        tv_submitsignupgradinfo_birthday = (TextView) findViewById(R.id.tv_submitsignupgradinfo_birthday);

        tv_submitsignupgradinfo_oldgrade = (TextView) findViewById(R.id.tv_submitsignupgradinfo_oldgrade);
        tv_submitsignupgradinfo_newgrade = (TextView) findViewById(R.id.tv_submitsignupgradinfo_newgrade);
        rg_studentinfo_sex = (RadioGroup) findViewById(R.id.rg_submitsignupgradinfo_sex);
        rb_studentinfo_man = (RadioButton) findViewById(R.id.rb_submitsignupgradinfo_man);
        rb_studentinfo_falman = (RadioButton) findViewById(R.id.rb_submitsignupgradinfo_falman);
        layout_submitsignupgradinfo_birthday = (LinearLayout) findViewById(R.id.layout_submitsignupgradinfo_birthday);

        // Preselects male so the button matches the default sex value "1".
        rb_studentinfo_man.setChecked(true);
        et_submitsignupgradinfo_namepinyin = (EditText) findViewById(R.id.et_submitsignupgradinfo_namepinyin);
        et_submitsignupgradinfo_name = (EditText) findViewById(R.id.et_submitsignupgradinfo_name);


        img_submaitsingupinfo_photo = (ImageView) findViewById(R.id.img_submaitsingupinfo_photo);
        img_submaitsingupinfo_photo.setFocusable(true);

        linear_all = (LinearLayout) findViewById(R.id.linear_all);
        txt_allscore_font = (TextView) findViewById(R.id.txt_allscore_font);
        txt_allscore = (TextView) findViewById(R.id.txt_allscore);
        txt_score1_font = (TextView) findViewById(R.id.txt_score1_font);
        txt_score1 = (TextView) findViewById(R.id.txt_score1);
        txt_score2_font = (TextView) findViewById(R.id.txt_score2_font);
        txt_score2 = (TextView) findViewById(R.id.txt_score2);
        txt_score3_font = (TextView) findViewById(R.id.txt_score3_font);
        txt_score3 = (TextView) findViewById(R.id.txt_score3);
        txt_remark = (TextView) findViewById(R.id.txt_remark);

        // Type 2 loads the saved record, and that load decides whether the score panel shows. Any
        // other type hides the score panel outright.
        if (mType == 2) {
            getStudentInfo();
        } else {
            linear_all.setVisibility(View.GONE);
        }

        //证件照底色提示
        if (mSubId == 69 || mSubId == 70 || mSubId == 71 || mSubId == 73 || mSubId == 74 ||
                mSubId == 76 || mSubId == 77 || mSubId == 78 || mSubId == 79 || mSubId == 80 || mSubId == 82) {
            txt_photo_ware.setText("(注:请点击上传两寸白底证件照)");
        } else {
            txt_photo_ware.setText("(注:请点击上传两寸蓝底证件照)");
        }
        img_submaitsingupinfo_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPictureMenu();
            }
        });

        // Every edit of the name rewrites the pinyin field through getPingYin, replacing any
        // pinyin typed by hand.
        et_submitsignupgradinfo_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                et_submitsignupgradinfo_namepinyin.setText(getPingYin(charSequence.toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_submitsignupgradinfo_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any country text containing 中国 counts as China: the nationality row shows and
                // the number label asks for an ID card. Otherwise the row hides and the label asks
                // for a visa number. iscountrychina then selects the validation rules in
                // submitGrade.
                if (et_submitsignupgradinfo_country.getText().toString().trim().contains("中国")) {
                    layout_submitsignupgradinfo_nation.setVisibility(View.VISIBLE);
                    iscountrychina = 0;
                    tv_submitsignupgradinfo_number.setText("身份证号:");
                } else {
                    layout_submitsignupgradinfo_nation.setVisibility(View.GONE);
                    tv_submitsignupgradinfo_number.setText("签  证  号:");
                    iscountrychina = 1;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        rg_studentinfo_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
                if (checkid == rb_studentinfo_man.getId()) {
                    sex = "1";
                } else if (checkid == rb_studentinfo_falman.getId()) {
                    sex = "2";
                }
            }
        });
        layout_submitsignupgradinfo_nation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the nation string array as a list. The picked entry is displayed and kept
                // in nationstr for submission.
                final String[] nation = res.getStringArray(R.array.nation);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(nation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tv_submitsignupgradinfo_nation.setText(nation[i]);
                        nationstr = nation[i];
                    }
                });
                builder.show();
            }
        });

        // Fetches the grade bodies for the teacher's parent subject and organization on every
        // click, then lists them in a dialog.
        layout_submitsignupgradinfo_gradebody.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求考级主体
                RequestParams param = new RequestParams(URLConstants.getGradeBodyList);
                String teacherId = TeaCherInfo.getInstance().getTeacherData().getTeachProjectIds();
                // Takes the characters after the first one, up to the first underscore; for
                // example "a12_b" gives "12". If the id list has no underscore, or has one at
                // index 0, substring throws.
                param.addBodyParameter("parentSubjectId", teacherId.substring(1, teacherId.indexOf("_")));
                param.addBodyParameter("organizationId", TeaCherInfo.getInstance().getTeacherData().getOrganizationId());

                x.http().post(param, new Callback.CommonCallback<String>() {


                    @Override
                    public void onSuccess(String s) {
                        System.out.println("考级主体===" + s.toString());
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(s);
                            String codes = jsonObject.get("code").toString();
                            // Code 0 shows a network toast and code 1 opens the list. Any other
                            // code, and a failed request (onError is empty), leaves the screen
                            // unchanged.
                            switch (codes) {
                                case "0":
                                    ToastView.showShort(mContext, "网络连接异常");
                                    break;
                                case "1":
                                    JSONArray jarray = new JSONArray(jsonObject.get("gradeBodyList").toString());
                                    lvorglist = new ArrayList<>();
                                    for (int i = 0; i < jarray.length(); i++) {
                                        // Each array element is read back as a string and mapped
                                        // with Gson to a GradeBodyAndDateVoEntity.
                                        lvorglist.add(gson.fromJson(jarray.getString(i), GradeBodyAndDateVoEntity.class));
                                    }
                                    // The custom layout is set after show, so it replaces the
                                    // content the dialog installs when it is first shown.
                                    final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
                                    dlg.show();
                                    Window view = dlg.getWindow();
                                    view.setContentView(R.layout.activity_orgzationlist);
                                    orglist = (ListView) view.findViewById(R.id.lv_orgzationlist);
                                    orglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // A pick records the grade body's enroll method, id,
                                            // name and start date. These feed the enrollMethod,
                                            // gradeBodyId, gradeBodyName and gradeStartDate
                                            // parameters.
                                            kaoshileixng = lvorglist.get(position).getEnrollMethod();
                                            zhutiid = lvorglist.get(position).getGradeBodyId() + "";
                                            zhutiidname = lvorglist.get(position).getGradeBodyName();
                                            zhutidate = lvorglist.get(position).getStartDate();
                                            tv_submitsignupgradinfo_gradebody.setText(zhutiidname);
                                            dlg.dismiss();
                                        }
                                    });
                                    orglist.setAdapter(new OrgnizationAdapter(mContext, lvorglist));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                    }

                });

            }
        });

        // The organization comes from the logged-in teacher data and the subject from launch. The
        // subject view is disabled so it cannot be changed here.
        tv_submitsignupgradinfo_orgzation.setText(TeaCherInfo.getInstance().getTeacherData().getOrgFullName());
        tv_submitsignupgradinfo_subject.setText(mSubStr);
        tv_submitsignupgradinfo_subject.setEnabled(false);
        layout_submitsignupgradinfo_oldgrade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The original-level choices come from the grade array. The target window below
                // reads grade1 at the same indexes, so the two arrays must line up by position.
                grade = res.getStringArray(R.array.grade);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(grade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Picking a new original level clears the target levels, because the
                        // target window starts at this index and earlier picks may not fit it.
                        gradeoldpositon = i;
                        tv_submitsignupgradinfo_oldgrade.setText(grade[i]);
                        gradoldstr = grade[i];
                        testLevelids = "";
                        testLevel = "";
                        tv_submitsignupgradinfo_newgrade.setText(testLevel);
                    }
                });
                builder.show();
            }
        });
        layout_submitsignupgradinfo_newgrade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new enrollment needs an original level before target levels can be listed. The
                // edit branch below skips that check and starts from the current index, which is 0
                // if nothing was picked.
                if (mType == 1) {
                    if (TextUtils.isEmpty(gradoldstr)) {
                        ToastView.showShort(mContext, "原级别未选择");
                    } else {
                        mGradeList.clear();
                        grade = res.getStringArray(R.array.grade1);
                        String[] newgrade;
                        int maxtemp;
                        // The target window is built from grade1, starting at the original index.
                        // Indexes 0 to 7 give three entries; from 8 on the window runs up to index
                        // 9. For index 8 that is 10-8 = 2 entries, indexes 8 and 9. Each
                        // GradeEntity gets id index+1. grade1 must hold at least ten entries.
                        if (gradeoldpositon < 8) {
                            newgrade = new String[3];
                            maxtemp = 3;
                        } else {
                            newgrade = new String[10 - gradeoldpositon];
                            maxtemp = 10 - gradeoldpositon;
                        }
                        for (int i = 0; i < maxtemp; i++) {
                            newgrade[i] = grade[gradeoldpositon + i];
                            mGradeList.add(new GradeEntity((gradeoldpositon + i + 1), grade[gradeoldpositon + i], false));
                        }
                        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
                        dlg.show();
                        Window view = dlg.getWindow();
                        view.setContentView(R.layout.activity_newgrade);

                        newgradelist = (ListView) view.findViewById(R.id.lv_newgrade);
                        tv_newgrad_queding = (TextView) view.findViewById(R.id.tv_newgrad_queding);
                        tv_newgrad_quxiao = (TextView) view.findViewById(R.id.tv_newgrad_quxia);
                        tv_newgrad_queding.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm closes the dialog only once at least one target level is
                                // picked. Cancel closes it but leaves whatever was picked in the
                                // list in testLevel and testLevelids.
                                if (TextUtils.isEmpty(testLevel)) {
                                    ToastView.showShort(mContext, "报考级别未选择");
                                } else {
                                    tv_submitsignupgradinfo_newgrade.setText(testLevel);
                                    dlg.dismiss();
                                }
                            }
                        });
                        tv_newgrad_quxiao.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });
                        newgradelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Clicking row p checks rows 0 to p, so the target levels are
                                // always a consecutive run starting at the lowest. With original
                                // index 2, a click on row 1 gives ids "3,4", the names of
                                // grade1[2] and grade1[3], and lianKaoFlag "2". A click on row 0
                                // gives id "3" and flag "1".
                                for (int i = 0; i < mGradeList.size(); i++) {
                                    mGradeList.get(i).setIschecked(false);
                                }
                                testLevelids = "";
                                testLevel = "";
                                for (int i = 0; i < position + 1; i++) {
                                    mGradeList.get(i).setIschecked(true);
                                    if (i == 0) {
                                        testLevelids += mGradeList.get(i).getGradeid();
                                        testLevel = testLevel + mGradeList.get(i).getGradename();
                                        lianKaoFlag = "1";
                                    } else {
                                        lianKaoFlag = "2";
                                        testLevelids += "," + mGradeList.get(i).getGradeid();
                                        testLevel = testLevel + "," + mGradeList.get(i).getGradename();
                                    }
                                }
                                // Redraws the list so the check marks follow the new run.
                                gradenew.notifyDataSetChanged();
                            }
                        });
                        // The adapter wraps the same mGradeList that this click just rebuilt and
                        // that the row listener changes.
                        gradenew = new GradeNewAdapter(mContext, mGradeList);
                        newgradelist.setAdapter(gradenew);
                    }
                } else {
                    // Repeats the new-enrollment branch step for step, so any change to the level
                    // window has to be made in both places.
                    mGradeList.clear();
                    grade = res.getStringArray(R.array.grade1);
                    String[] newgrade;
                    int maxtemp;
                    if (gradeoldpositon < 8) {
                        newgrade = new String[3];
                        maxtemp = 3;
                    } else {
                        newgrade = new String[10 - gradeoldpositon];
                        maxtemp = 10 - gradeoldpositon;
                    }
                    for (int i = 0; i < maxtemp; i++) {
                        newgrade[i] = grade[gradeoldpositon + i];
                        mGradeList.add(new GradeEntity((gradeoldpositon + i + 1), grade[gradeoldpositon + i], false));
                    }
                    final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
                    dlg.show();
                    Window view = dlg.getWindow();
                    view.setContentView(R.layout.activity_newgrade);

                    newgradelist = (ListView) view.findViewById(R.id.lv_newgrade);
                    tv_newgrad_queding = (TextView) view.findViewById(R.id.tv_newgrad_queding);
                    tv_newgrad_quxiao = (TextView) view.findViewById(R.id.tv_newgrad_quxia);
                    tv_newgrad_queding.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(testLevel)) {
                                ToastView.showShort(mContext, "报考级别未选择");
                            } else {
                                tv_submitsignupgradinfo_newgrade.setText(testLevel);
                                dlg.dismiss();
                            }
                        }
                    });
                    tv_newgrad_quxiao.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                    newgradelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            for (int i = 0; i < mGradeList.size(); i++) {
                                mGradeList.get(i).setIschecked(false);
                            }
                            testLevelids = "";
                            testLevel = "";
                            for (int i = 0; i < position + 1; i++) {
                                mGradeList.get(i).setIschecked(true);
                                if (i == 0) {
                                    testLevelids += mGradeList.get(i).getGradeid();
                                    testLevel = testLevel + mGradeList.get(i).getGradename();
                                    lianKaoFlag = "1";
                                } else {
                                    lianKaoFlag = "2";
                                    testLevelids += "," + mGradeList.get(i).getGradeid();
                                    testLevel = testLevel + "," + mGradeList.get(i).getGradename();
                                }
                            }
                            gradenew.notifyDataSetChanged();
                        }
                    });
                    gradenew = new GradeNewAdapter(mContext, mGradeList);
                    newgradelist.setAdapter(gradenew);
                }
            }
        });


        tv_submitsignupgradinfo_teachername.setText(TeaCherInfo.getInstance().getTeacherData().getTecherName());
        txt_studentapply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the launch type, which selects between the new-enrollment path and the
                // edit path.
                submitGrade(mType);
            }
        });
        img_studentapply_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon simply closes the screen; nothing entered is kept.
                mContext.finish();
            }
        });
        // The birthday picker view is inflated once with no parent, because the Dialog below takes
        // it as its content.
        startView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);

        startYearView = (WheelView) startView.findViewById(R.id.year);

        startMonthView = (WheelView) startView.findViewById(R.id.month);

        startDayView = (WheelView) startView.findViewById(R.id.day);

        startDone = (Button) startView.findViewById(R.id.done);
        TextView textView = (TextView) startView.findViewById(R.id.whell_view_textview);
        // Sets the heading shown above the wheels, which asks for the user's birthday.
        textView.setText("请选择您的生日：");

        // Assigned here, after the click listeners above were registered. Those listeners read res
        // only when clicked, which happens after initView returns.
        res = getResources();

        months = res.getStringArray(R.array.months);
        // The day wheel starts with 31 entries. The month and year listeners replace it with a
        // 30-, 29- or 28-day list as needed.
        days = res.getStringArray(R.array.days_31);


        //年和月
        Date date = new Date();
        String year = yearFormat.format(date);
        // The year wheel holds max_Year - MIN_YEAR + 1 entries, oldest first, so index 0 is
        // MIN_YEAR.
        max_Year = Integer.parseInt(year);
        startYearList = new ArrayList<String>();
        for (int i = MIN_YEAR; i <= max_Year; i++)
            startYearList.add("" + i);

        // Arrays.asList gives fixed-size lists, so a change of month length replaces the day list
        // rather than editing it.
        startMonthList = Arrays.asList(months);
        startDayList = Arrays.asList(days);

        //年  月  日的适配器
        startYearAdapter = new YearAdapter(this, startYearList);

        startMonthAdapter = new MonthAdapter(this, startMonthList);

        startDayAdapter = new DayAdapter(this, startDayList);

        startYearView.setViewAdapter(startYearAdapter);

        startMonthView.setViewAdapter(startMonthAdapter);

        startDayView.setViewAdapter(startDayAdapter);


        // Dialog without a title, anchored to the bottom at full width, with zero decor padding
        // and the view_animation style.
        startDialog = new Dialog(this);

        startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        startDialog.setContentView(startView);

        Window startWindow = startDialog.getWindow();

        startWindow.getDecorView().setPadding(0, 0, 0, 0);

        startWindow.setGravity(Gravity.BOTTOM);

        startWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        startWindow.setWindowAnimations(R.style.view_animation);

        // On the year wheel only February needs a new day list, switching between 29 and 28 days
        // according to isLeapYear. A day index past the new last day falls back to the first day;
        // for example the 29th (index 28) in a non-leap year becomes the 1st.
        startYearView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                startYearIndex = wheel.getCurrentItem();
                String year = startYearAdapter
                        .getItemText(startYearIndex).toString();
                String month = startMonthAdapter.getItemText(startMonthIndex)
                        .toString();
                // The month text must parse as an integer, so every entry of the months array is
                // expected to be numeric.
                if (Integer.parseInt(month) == 2) {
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
                }
            }
        });

        // Chooses 31, 30, 28 or 29 days for the picked month and year, and rebuilds the adapter
        // only when the length changes. Moving from a 31-day month to a 30-day one with the 31st
        // picked (index 30) resets the day to index 0. Moving to 31 days keeps the index, since a
        // shorter list's index always fits.
        startMonthView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                startMonthIndex = wheel.getCurrentItem();
                String year = startYearAdapter
                        .getItemText(startYearIndex).toString();
                String month = startMonthAdapter.getItemText(startMonthIndex)
                        .toString();
                int monthNum = Integer.parseInt(month);
                if (monthNum == 1 || monthNum == 3 || monthNum == 5
                        || monthNum == 7 || monthNum == 8 || monthNum == 10
                        || monthNum == 12) {
                    if (startDayAdapter.list.size() != 31) {
                        startDayList = Arrays.asList(res
                                .getStringArray(R.array.days_31));
                        startDayAdapter = new DayAdapter(mContext,
                                startDayList);
                        startDayView.setViewAdapter(startDayAdapter);
                        startDayView.setCurrentItem(startDayIndex);
                    }
                } else if (monthNum == 2) {

                    if (isLeapYear(year)) {
                        if (startDayAdapter.list.size() != 29) {
                            startDayList = Arrays.asList(res
                                    .getStringArray(R.array.days_29));

                            startDayAdapter = new DayAdapter(mContext,
                                    startDayList);
                            startDayView.setViewAdapter(startDayAdapter);

                            // 选中的日期超出当月天数时，选中第一天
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

                } else {
                    if (startDayAdapter.list.size() != 30) {
                        startDayList = Arrays.asList(res
                                .getStringArray(R.array.days_30));

                        startDayAdapter = new DayAdapter(mContext,
                                startDayList);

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

        // Only scrolls of the day wheel itself change the day index. The list swaps above adjust
        // the index on their own.
        startDayView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                startDayIndex = wheel.getCurrentItem();
            }

        });
        layout_submitsignupgradinfo_birthday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first open seeds the wheels with today's date; later opens restore the last
                // confirmed pick.
                if ("".equals(startYear)) {
                    startYear = yearFormat.format(date);
                    startMonth = monthFormat.format(date);
                    startDay = dayFormat.format(date);
                }
                //通过 索引 拿到年 月 日的 日期
                startYearIndex = startYearList.indexOf(startYear);
                startMonthIndex = startMonthList.indexOf(startMonth);
                startDayIndex = startDayList.indexOf(startDay);

                //找不到时默认选中第一项
                if (startYearIndex == -1) {
                    startYearIndex = 0;
                }
                if (startMonthIndex == -1) {
                    startMonthIndex = 0;
                }
                if (startDayIndex == -1) {
                    startDayIndex = 0;
                }
                startYearView.setCurrentItem(startYearIndex);
                startMonthView.setCurrentItem(startMonthIndex);
                startDayView.setCurrentItem(startDayIndex);
                startDialog.show();
            }
        });

        // Reads the indexes kept by the scroll listeners and the open handler rather than asking
        // the wheels. The row shows only year and month, while createtime keeps the day as well.
        startDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDialog.dismiss();
                startYear = startYearAdapter.getItemText(startYearIndex).toString();
                startMonth = startMonthAdapter.getItemText(startMonthIndex).toString();
                startDay = startDayAdapter.getItemText(startDayIndex).toString();
                tv_submitsignupgradinfo_birthday.setText(startYear + "年" + startMonth + "月");
                // With a four-digit year and a two-character month, the first eight characters of
                // createtime are year, 年, month and 月. That prefix is what submitGrade sends as
                // birthday.
                createtime = startYear + "年" + startMonth + "月" + startDay + "日";
                numbercard = startYear + startMonth + startDay;

            }
        });

    }

    /**
     * Shows the waiting dialog first, so each validation failure must close it before returning.
     * Type 1 checks every field in a fixed order and stops at the first gap with a toast. Other
     * types check fewer fields and send the optional ones only when set. Both paths post to
     * editEnrollInfo and share one reply handler.
     */
    private void submitGrade(final int mType) {
        DialogTools.showWaittingDialog(mContext, 7);
        RequestParams param = new RequestParams(URLConstants.editEnrollInfo);
        if (mType == 1) {//正式报名
            // A photo is required only for a new enrollment, and path is set only by a successful
            // crop.
            if (TextUtils.isEmpty(path)) {
                ToastView.showShort(mContext, "证件照未上传");
                DialogTools.closeWaittingDialog();
                return;
            }
            String name = et_submitsignupgradinfo_name.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastView.showShort(mContext, "姓名未填写");
                DialogTools.closeWaittingDialog();
                return;
            }
            String namepinyin = et_submitsignupgradinfo_namepinyin.getText().toString();
            if (TextUtils.isEmpty(namepinyin)) {
                ToastView.showShort(mContext, "姓名拼音未填写");
                DialogTools.closeWaittingDialog();
                return;
            }
            if (TextUtils.isEmpty(createtime)) {
                ToastView.showShort(mContext, "生日未选择");
                DialogTools.closeWaittingDialog();
                return;
            }
            country = et_submitsignupgradinfo_country.getText().toString();
            if (TextUtils.isEmpty(country)) {
                ToastView.showShort(mContext, "国家未填写");
                DialogTools.closeWaittingDialog();
                return;
            }
            // The number is trimmed. For China it must pass ZhengZeUtils.isidCards; for other
            // countries it may be at most 18 characters long.
            idNumber = et_submitsignupgradinfo_idnumber.getText().toString().trim();
            if (TextUtils.isEmpty(idNumber)) {
                if (iscountrychina == 0) {
                    ToastView.showShort(mContext, "身份证号未填写");
                } else {
                    ToastView.showShort(mContext, "签证号未填写");
                }
                DialogTools.closeWaittingDialog();
                return;
            } else {
                if (iscountrychina == 0) {
                    if (!ZhengZeUtils.isidCards(idNumber, iscountrychina)) {
                        ToastView.showShort(mContext, "身份证号不正确");
                        DialogTools.closeWaittingDialog();
                        return;
                    }
                } else {
                    if (idNumber.length() > 18) {
                        ToastView.showShort(mContext, "签证号不正确");
                        DialogTools.closeWaittingDialog();
                        return;
                    }
                }

            }
            // China also needs a nationality, and the ID must have 15 or 18 characters on top of
            // passing isidCards.
            if (iscountrychina == 0) {
                if (TextUtils.isEmpty(nationstr)) {
                    ToastView.showShort(mContext, "民族未选择");
                    DialogTools.closeWaittingDialog();
                    return;
                } else {
                    if (idNumber.length() != 15 && idNumber.length() != 18) {
                        ToastView.showShort(mContext, "身份证号输入有误");
                        DialogTools.closeWaittingDialog();
                        return;
                    }
                }
            }

            if (TextUtils.isEmpty(zhutiidname)) {
                ToastView.showShort(mContext, "考级主体未选择");
                DialogTools.closeWaittingDialog();
                return;
            }
            if (TextUtils.isEmpty(gradoldstr)) {
                ToastView.showShort(mContext, "原级别未选择");
                DialogTools.closeWaittingDialog();
                return;
            }
            if (TextUtils.isEmpty(testLevel)) {
                ToastView.showShort(mContext, "报考级别未选择");
                DialogTools.closeWaittingDialog();
                return;
            }

            callpeaole = et_submitsignupgradinfo_callpeaple.getText().toString().trim();
            if (TextUtils.isEmpty(callpeaole)) {
                ToastView.showShort(mContext, "联系人未填写");
                DialogTools.closeWaittingDialog();
                return;
            }
            callpeaoleone = et_submitsignupgradinfo_callpeaplephone.getText().toString().trim();
            if (TextUtils.isEmpty(callpeaoleone)) {
                ToastView.showShort(mContext, "联系人电话未填写");
                DialogTools.closeWaittingDialog();
                return;
            } else {
                // The contact phone must pass ZhengZeUtils.isMobileNO; the other contact fields
                // only have to be non-empty.
                if (!ZhengZeUtils.isMobileNO(callpeaoleone)) {
                    ToastView.showShort(mContext, "电话号码有误，请检查");
                    DialogTools.closeWaittingDialog();
                    return;
                }
            }

            callpeaoleaddress = et_submitsignupgradinfo_callpeapleaddress.getText().toString().trim();
            if (TextUtils.isEmpty(callpeaoleaddress)) {
                ToastView.showShort(mContext, "家庭地址未填写");
                DialogTools.closeWaittingDialog();
                return;
            }

            // These two gates come after all field checks, so a blocked submission is only
            // reported once the form is complete.
            if (istemeend.equals("2")) {
                ToastView.showShort(mContext, "当前机构正在考试中，请走线下报名");
                DialogTools.closeWaittingDialog();
                return;
            }
            if (ischeck == 1) {
                ToastView.showShort(mContext, toastset);
                DialogTools.closeWaittingDialog();
                return;
            }

            // From here every validated value is added. The organization, subject and
            // parent-subject ids and names come from launch and the teacher data, not from the
            // form.
            param.addBodyParameter("realName", "" + et_submitsignupgradinfo_name.getText().toString().trim());

            param.addBodyParameter("namePinyin", "" + et_submitsignupgradinfo_namepinyin.getText().toString().trim());
            param.addBodyParameter("gender", sex);
            // Sends only the year-and-month prefix of createtime; the day is not part of the
            // birthday parameter.
            param.addBodyParameter("birthday", createtime.substring(0, 8));
            param.addBodyParameter("country", country);
            if (iscountrychina == 0) {
                param.addBodyParameter("nation", nationstr);

            }
            param.addBodyParameter("idNumber", idNumber);
            // originalLevel is the list index itself, while the target ids in testLevel are
            // index+1.
            param.addBodyParameter("originalLevel", gradeoldpositon + "");
            param.addBodyParameter("testLevel", testLevelids);
            param.addBodyParameter("lianKaoFlag", lianKaoFlag);
            param.addBodyParameter("gradeBodyId", zhutiid);
            param.addBodyParameter("gradeBodyName", zhutiidname);
            param.addBodyParameter("organizationId", TeaCherInfo.getInstance().getTeacherData().getOrganizationId());
            param.addBodyParameter("organizationAuthId", mAuthidStr);
            param.addBodyParameter("orgName", mOrgNameStr);
            param.addBodyParameter("subjectId", "" + mSubId);
            param.addBodyParameter("subjectName", mSubStr);

            // A grade body with enroll method 1 adds the teacher's id, and one with method 2 adds
            // its start date. Other methods add neither.
            if (kaoshileixng == 1) {
                param.addBodyParameter("teacherId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
            }
            if (kaoshileixng == 2) {
                param.addBodyParameter("gradeStartDate", zhutidate);
            }

            param.addBodyParameter("teacherName", tv_submitsignupgradinfo_teachername.getText().toString().trim());
            param.addBodyParameter("addressDetail", callpeaoleaddress);
            param.addBodyParameter("contactName", callpeaole);
            param.addBodyParameter("contactPhone", callpeaoleone);
            String teacherId = TeaCherInfo.getInstance().getTeacherData().getTeachProjectIds();
            // Uses the same substring rule as the grade-body request, so the id list needs an
            // underscore after its first character.
            param.addBodyParameter("parentSubjectId", teacherId.substring(1, teacherId.indexOf("_")));
            param.addBodyParameter("parentSubjectName", mParentSubjectNameStr);
            // Uploads the file returned by BitmapUtil.saveBitmapFile, given the bitmap from
            // BitmapUtil.getimage(path) and the same path.
            File file = BitmapUtil.saveBitmapFile(BitmapUtil.getimage(path), path);
            param.addBodyParameter("imagefile", file);
            param.addBodyParameter("enrollMethod", kaoshileixng + "");

            param.addBodyParameter("enrollObjectFlag", "1");


        } else {//修改信息
            // In edit mode a photo is sent only when a new one was cropped, together with the
            // stored path it replaces.
            if (!TextUtils.isEmpty(path)) {
                File file = BitmapUtil.saveBitmapFile(BitmapUtil.getimage(path), path);
                param.addBodyParameter("imagefile", file);
                param.addBodyParameter("oldHeadPhoto", photoStr);
            }

            if (TextUtils.isEmpty(et_submitsignupgradinfo_name.getText().toString().trim())) {
                ToastView.showShort(mContext, "姓名未填写");
                DialogTools.closeWaittingDialog();
                return;
            }
            param.addBodyParameter("realName", "" + et_submitsignupgradinfo_name.getText().toString().trim());
            if (TextUtils.isEmpty(et_submitsignupgradinfo_namepinyin.getText().toString().trim())) {
                ToastView.showShort(mContext, "姓名拼音未填写");
                DialogTools.closeWaittingDialog();
                return;
            }
            param.addBodyParameter("namePinyin", "" + et_submitsignupgradinfo_namepinyin.getText().toString().trim());
            if (!TextUtils.isEmpty(sex)) {
                param.addBodyParameter("gender", sex);
            }
            if (!TextUtils.isEmpty(createtime)) {
                param.addBodyParameter("birthday", createtime.substring(0, 8));
            }
            country = et_submitsignupgradinfo_country.getText().toString();
            idNumber = et_submitsignupgradinfo_idnumber.getText().toString().trim();
            if (TextUtils.isEmpty(country)) {
                ToastView.showShort(mContext, "国家未填写");
                DialogTools.closeWaittingDialog();
                return;
            }
            // The country is checked again here, and the nationality row's visibility is reset to
            // match. For China an ID of 9, 10, 12, 15 or 18 characters is accepted; an empty ID is
            // allowed and then not sent.
            if (country.contains("中国")) {
                layout_submitsignupgradinfo_nation.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nationstr)) {
                    param.addBodyParameter("nation", nationstr);
                }
                if (!TextUtils.isEmpty(idNumber)) {
                    if (idNumber.length() == 15 || idNumber.length() == 18 || idNumber.length() == 10 || idNumber.length() == 9 || idNumber.length() == 12) {
                        param.addBodyParameter("idNumber", idNumber);
                    } else {
                        ToastView.showShort(mContext, "身份证号不正确");
                        DialogTools.closeWaittingDialog();
                        return;
                    }
                }
            } else {
                layout_submitsignupgradinfo_nation.setVisibility(View.GONE);
                // Outside China the nation is sent empty, and an ID or visa number is required.
                param.addBodyParameter("nation", "");
                if (TextUtils.isEmpty(idNumber)) {
                    ToastView.showShort(mContext, "证件号不正确");
                    DialogTools.closeWaittingDialog();
                    return;
                } else {
                    param.addBodyParameter("idNumber", idNumber);
                }
            }
            param.addBodyParameter("country", country);
            // Level, flag and grade body are sent only if they were picked on this screen.
            // testLevel guards the send, but testLevelids is the value sent.
            if (!TextUtils.isEmpty(gradoldstr)) {
                param.addBodyParameter("originalLevel", gradeoldpositon + "");
            }
            if (!TextUtils.isEmpty(testLevel)) {
                param.addBodyParameter("testLevel", testLevelids);
            }
            if (!TextUtils.isEmpty(lianKaoFlag)) {
                param.addBodyParameter("lianKaoFlag", lianKaoFlag);
            }
            if (!TextUtils.isEmpty(zhutiid)) {
                param.addBodyParameter("gradeBodyId", zhutiid);
                param.addBodyParameter("gradeBodyName", zhutiidname);
            }
            param.addBodyParameter("organizationId", TeaCherInfo.getInstance().getTeacherData().getOrganizationId());
            param.addBodyParameter("organizationAuthId", mAuthidStr);
            param.addBodyParameter("orgName", mOrgNameStr);
            param.addBodyParameter("subjectId", "" + mSubId);
            param.addBodyParameter("subjectName", mSubStr);

            // kaoshileixng holds the loaded record's enroll method unless a grade body was picked
            // again.
            if (kaoshileixng == 1) {
                param.addBodyParameter("teacherId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
            }
            if (kaoshileixng == 2) {
                param.addBodyParameter("gradeStartDate", zhutidate);
            }
            param.addBodyParameter("teacherName", tv_submitsignupgradinfo_teachername.getText().toString().trim());

            if (TextUtils.isEmpty(et_submitsignupgradinfo_callpeapleaddress.getText().toString().trim())) {
                ToastView.showShort(mContext, "详细地址不能未填写");
                DialogTools.closeWaittingDialog();
                return;
            }

            param.addBodyParameter("addressDetail", et_submitsignupgradinfo_callpeapleaddress.getText().toString().trim());
            if (TextUtils.isEmpty(et_submitsignupgradinfo_callpeaple.getText().toString().trim())) {
                ToastView.showShort(mContext, "联系人姓名未填写");
                DialogTools.closeWaittingDialog();
                return;
            }

            param.addBodyParameter("contactName", et_submitsignupgradinfo_callpeaple.getText().toString().trim());
            if (TextUtils.isEmpty(et_submitsignupgradinfo_callpeaplephone.getText().toString().trim())) {
                ToastView.showShort(mContext, "联系人电话未填写");
                DialogTools.closeWaittingDialog();
                return;
            }
            param.addBodyParameter("contactPhone", et_submitsignupgradinfo_callpeaplephone.getText().toString().trim());
            String teacherId = TeaCherInfo.getInstance().getTeacherData().getTeachProjectIds();
            param.addBodyParameter("parentSubjectId", teacherId.substring(1, teacherId.indexOf("_")));

            param.addBodyParameter("parentSubjectName", mParentSubjectNameStr);

            param.addBodyParameter("enrollMethod", kaoshileixng + "");

            param.addBodyParameter("enrollObjectFlag", "1");
            // Identifies the record being edited; this is the id that launch passed in.
            param.addBodyParameter("studentEnrollId", mStudentEnrollId + "");
        }
        x.http().post(param, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String s) {
                System.out.println("报名===" + s.toString());
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(s);
                    String codes = jsonObject.get("code").toString();
                    // Code 1 marks the submission done, shows a toast that depends on the type and
                    // closes the screen. Code 4 reports an existing enrollment and stores that
                    // message for later repeat attempts. A JSON error is only printed.
                    switch (codes) {
                        case "0":
                            DialogTools.closeWaittingDialog();
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "1":
                            // Blocks any further post from this instance even before it finishes.
                            ischeck = 1;
                            if (mType == 1) {//正式报名
                                ToastView.showShort(mContext, "报名成功");
                            } else {
                                ToastView.showShort(mContext, "修改成功");
                            }
                            DialogTools.closeWaittingDialog();
                            mContext.finish();
                            break;
                        case "4":
                            DialogTools.closeWaittingDialog();
                            toastset = "已经报,前往我的考级查看";
                            ToastView.showShort(mContext, "已经报,前往我的考级查看");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request closes the waiting dialog and shows the network toast; ischeck
                // stays 0, so the user can submit again.
                DialogTools.closeWaittingDialog();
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

    /**
     * Loads the saved enrollment for mStudentEnrollId and fills the form with it. It also decides
     * whether the submit button and the score panel are shown.
     */
    private void getStudentInfo() {
        DialogTools.showWaittingDialog(mContext, 1);
        RequestParams paramsmsg = new RequestParams(URLConstants.enrollInfo);
        paramsmsg.addBodyParameter("studentEnrollId", mStudentEnrollId);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String s) {
                System.out.println("学生信息===" + s.toString());
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The entity is parsed before the code is checked. A reply without
                    // studentEnrollEntity therefore ends in the JSONException branch, which only
                    // closes the dialog.
                    stuInfo = gson.fromJson(jsonObject.get("studentEnrollEntity").toString(), StudentEnrollEntity.class);
                    String codes = jsonObject.get("code").toString();
                    switch (codes) {
                        case "0":
                            DialogTools.closeWaittingDialog();
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "1":
                            // enrollResult 1 keeps the submit button and hides the scores. Result
                            // 4 hides the button and shows the scores. Any other result hides
                            // both.
                            if (stuInfo.getEnrollResult() == 1) {
                                txt_studentapply.setVisibility(View.VISIBLE);
                                linear_all.setVisibility(View.GONE);
                            } else if (stuInfo.getEnrollResult() == 4) {
                                txt_studentapply.setVisibility(View.GONE);
                                linear_all.setVisibility(View.VISIBLE);
                            } else {
                                txt_studentapply.setVisibility(View.GONE);
                                linear_all.setVisibility(View.GONE);
                            }
                            //考试状态为1时隐藏提交按钮和成绩
                            int testFlag = jsonObject.getInt("testFlag");
                            // getInt throws JSONException when testFlag is missing, which skips
                            // the rest of the filling.
                            if (testFlag == 1) {
                                txt_studentapply.setVisibility(View.GONE);
                                linear_all.setVisibility(View.GONE);
                            }

                            // A null head photo shows the default drawable; otherwise the image is
                            // loaded from URLConstants.URL followed by the stored path.
                            if (stuInfo.getHeadPhoto() == null) {
                                img_submaitsingupinfo_photo.setImageResource(R.drawable.student_defult_bg);
                            } else {
                                x.image().bind(img_submaitsingupinfo_photo, URLConstants.URL + stuInfo.getHeadPhoto());
                            }

                            et_submitsignupgradinfo_name.setText("" + stuInfo.getRealName());
                            et_submitsignupgradinfo_namepinyin.setText("" + stuInfo.getNamePinyin());
                            et_submitsignupgradinfo_country.setText("" + stuInfo.getCountry());
                            et_submitsignupgradinfo_idnumber.setText("" + stuInfo.getIdNumber());
                            // kaoshileixng comes from the record, so an edit sends the same
                            // enrollMethod unless a grade body is picked again. photoStr is kept
                            // for the oldHeadPhoto parameter.
                            kaoshileixng = stuInfo.getEnrollMethod();
                            photoStr = stuInfo.getHeadPhoto();//头像
                            // Sets the nationality row the same way the country watcher does. The
                            // watcher also runs when the country text is set above, and updates
                            // iscountrychina and the number label.
                            if (stuInfo.getCountry().contains("中国")) {
                                layout_submitsignupgradinfo_nation.setVisibility(View.VISIBLE);
                            } else {
                                layout_submitsignupgradinfo_nation.setVisibility(View.GONE);
                            }
                            // Checking a radio button fires the group listener, so sex follows the
                            // loaded gender; any value other than 2 shows male.
                            if (stuInfo.getGender() == 2) {
                                rb_studentinfo_falman.setChecked(true);
                            } else {
                                rb_studentinfo_man.setChecked(true);
                            }
                            tv_submitsignupgradinfo_birthday.setText("" + stuInfo.getBirthday());

                            tv_submitsignupgradinfo_nation.setText("" + stuInfo.getNation());
                            tv_submitsignupgradinfo_gradebody.setText("" + stuInfo.getGradeBodyName());
                            tv_submitsignupgradinfo_orgzation.setText("" + stuInfo.getOrgName());
                            tv_submitsignupgradinfo_subject.setText("" + stuInfo.getSubjectName());
                            // Only the display text is filled here. gradoldstr, testLevel,
                            // zhutiid, createtime and nationstr stay as they were, so an edit
                            // submission omits originalLevel, testLevel, gradeBodyId and birthday
                            // unless they are picked again. nation is sent only when nationstr
                            // is set.
                            String oldLevel = "" + stuInfo.getOriginalLevel();
                            tv_submitsignupgradinfo_oldgrade.setText("" + LevelUtil.getOneLevel(oldLevel));
                            String newLevel = "" + stuInfo.getTestLevel();
                            // A comma in the stored test level means several levels, which are
                            // formatted with LevelUtil.getMoreLevel instead of getOneLevel.
                            if (newLevel.contains(",")) {
                                tv_submitsignupgradinfo_newgrade.setText("" + LevelUtil.getMoreLevel(newLevel));
                            } else {
                                tv_submitsignupgradinfo_newgrade.setText("" + LevelUtil.getOneLevel(newLevel));
                            }
                            tv_submitsignupgradinfo_teachername.setText("" + stuInfo.getTeacherName());
                            et_submitsignupgradinfo_callpeaple.setText("" + stuInfo.getContactName());
                            et_submitsignupgradinfo_callpeaplephone.setText("" + stuInfo.getContactPhone());
                            et_submitsignupgradinfo_callpeapleaddress.setText("" + stuInfo.getAddressDetail());

                            // The score panel is filled only when a total score exists. Totals 0
                            // to 5 map to absent, excellent, good, pass, fail and make-up class;
                            // any other value leaves the text unchanged.
                            if (stuInfo.getTotalScore() != null) {
                                int scoreInt = stuInfo.getTotalScore();
                                if (scoreInt == 0) {
                                    txt_allscore.setText("缺考");
                                } else if (scoreInt == 1) {
                                    txt_allscore.setText("优秀");
                                } else if (scoreInt == 2) {
                                    txt_allscore.setText("良好");
                                } else if (scoreInt == 3) {
                                    txt_allscore.setText("及格");
                                } else if (scoreInt == 4) {
                                    txt_allscore.setText("不及格");
                                } else if(scoreInt == 5){
                                    txt_allscore.setText("补课");
                                }

                                // Each standard-score string ends in a one-digit grade, and the
                                // characters before it are its label. A value "abc3" shows "abc:"
                                // and the pass text. Sub-scores map only 0 to 4, and the last
                                // character must be a digit for parseInt.
                                String oneStr = stuInfo.getScoreStandardOne();
                                txt_score1_font.setText(oneStr.substring(0, oneStr.length() - 1) + ":");
                                int oneInt = Integer.parseInt(oneStr.substring(oneStr.length() - 1, oneStr.length()));
                                if (oneInt == 0) {
                                    txt_score1.setText("缺考");
                                } else if (oneInt == 1) {
                                    txt_score1.setText("优秀");
                                } else if (oneInt == 2) {
                                    txt_score1.setText("良好");
                                } else if (oneInt == 3) {
                                    txt_score1.setText("及格");
                                } else if (oneInt == 4) {
                                    txt_score1.setText("不及格");
                                }

                                String twoStr = stuInfo.getScoreStandardTwo();
                                txt_score2_font.setText(twoStr.substring(0, twoStr.length() - 1) + ":");
                                int twoInt = Integer.parseInt(twoStr.substring(twoStr.length() - 1, twoStr.length()));
                                if (twoInt == 0) {
                                    txt_score2.setText("缺考");
                                } else if (twoInt == 1) {
                                    txt_score2.setText("优秀");
                                } else if (twoInt == 2) {
                                    txt_score2.setText("良好");
                                } else if (twoInt == 3) {
                                    txt_score2.setText("及格");
                                } else if (twoInt == 4) {
                                    txt_score2.setText("不及格");
                                }

                                String threeStr = stuInfo.getScoreStandardThree();
                                txt_score3_font.setText(threeStr.substring(0, threeStr.length() - 1) + ":");
                                int threeInt = Integer.parseInt(threeStr.substring(threeStr.length() - 1, threeStr.length()));
                                if (threeInt == 0) {
                                    txt_score3.setText("缺考");
                                } else if (threeInt == 1) {
                                    txt_score3.setText("优秀");
                                } else if (threeInt == 2) {
                                    txt_score3.setText("良好");
                                } else if (threeInt == 3) {
                                    txt_score3.setText("及格");
                                } else if (threeInt == 4) {
                                    txt_score3.setText("不及格");
                                }
                                if(!TextUtils.isEmpty(stuInfo.getAutoChooiceComment())){
                                    // Every "]" in the comment text is shown as a comma; an empty
                                    // or null comment clears the remark.
                                    txt_remark.setText(stuInfo.getAutoChooiceComment().replace("]",","));
                                }else{
                                    txt_remark.setText("");
                                }

                            }

                            break;
                    }
                    // Runs after any code, including codes with no case, so the waiting dialog is
                    // closed once the reply is parsed.
                    DialogTools.closeWaittingDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogTools.closeWaittingDialog();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                DialogTools.closeWaittingDialog();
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

    /**
     * Text wheel adapter over a list of strings, drawn with wheel_view_layout. MonthAdapter and
     * DayAdapter repeat the same code.
     */
    private class YearAdapter extends AbstractWheelTextAdapter {
        public List<String> list;

        protected YearAdapter(Context context, List<String> list) {
            super(context, R.layout.wheel_view_layout, 0);
            this.list = list;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The item text is set here on the layout's textView child from the list entry at the
            // same index.
            View view = super.getItem(index, cachedView, parent);
            TextView textCity = (TextView) view
                    .findViewById(R.id.textView);
            textCity.setText(list.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The scroll listeners and the done button read the chosen value through getItemText.
            return list.get(index);
        }
    }

    /**
     * Month wheel adapter. Its entries must parse as integers, because both scroll listeners call
     * Integer.parseInt on them.
     */
    private class MonthAdapter extends AbstractWheelTextAdapter {
        public List<String> list;

        protected MonthAdapter(Context context, List<String> list) {
            super(context, R.layout.wheel_view_layout, 0);
            this.list = list;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textCity = (TextView) view
                    .findViewById(R.id.textView);
            textCity.setText(list.get(index));
            return view;

        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index);
        }
    }

    /**
     * A new instance replaces this one whenever the month length changes. Its public list size
     * tells the listeners which length is current: 28, 29, 30 or 31.
     */
    private class DayAdapter extends AbstractWheelTextAdapter {

        public List<String> list;

        protected DayAdapter(Context context, List<String> list) {
            super(context, R.layout.wheel_view_layout, 0);

            this.list = list;

        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textCity = (TextView) view
                    .findViewById(R.id.textView);
            textCity.setText(list.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index);
        }

    }


    /**
     * 判断是不是闰年
     *
     */
    public static boolean isLeapYear(String str) {
        // Gregorian rule: divisible by 4 and not by 100, or divisible by 400; && binds tighter
        // than ||. So 2000 and 2024 are leap years and 1900 is not. Text that is not a number
        // throws NumberFormatException.
        int year = Integer.parseInt(str);
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
            return true;
        else
            return false;
    }

    /**
     * Handles three request codes: 2 is an album pick, 3 is a crop result and 1 is the camera.
     * Album and camera results both go to CutPictureAty under request 3, and the path it returns
     * becomes the upload photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (requestCode == 2 && resultCode == RESULT_OK) {//从相册获取
            if (data != null) {
                final Uri uri = data.getData();
                // A content URI with an authority is resolved to a file path through the
                // MediaStore DATA column; any other URI is used through its own path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        ToastView.showShort(mContext, "图片没找到");
                        return;
                    }
                    cursor.moveToFirst();
                    // This local path shadows the field. The field is set only from the crop
                    // result below.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();

                    Intent intent = new Intent(StudentApplyActivity.this, CutPictureAty.class);

                    intent.putExtra("path", path);
                    intent.putExtra("type", 1);

                    startActivityForResult(intent, 3);//跳转裁剪页面
                } else {
                    Intent intent = new Intent(StudentApplyActivity.this, CutPictureAty.class);

                    intent.putExtra("path", uri.getPath());
                    intent.putExtra("type", 1);

                    startActivityForResult(intent, 3);//跳转裁剪页面
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {//读取裁剪的图片
            if (data != null) {
                // Stores the cropped file path for submitGrade and previews the decoded image in
                // the photo view.
                path = data.getStringExtra("path");
                Bitmap b = BitmapFactory.decodeFile(path);
                img_submaitsingupinfo_photo.setImageBitmap(b);

            }
        }
        //获取启动相机拍照获取的图片
        switch (requestCode) {
            // The camera wrote to temp.jpg under external storage, the same file
            // startActionCapture gave as EXTRA_OUTPUT. The returned data is passed on to the crop
            // screen.
            case CAMERA_WITH_DATA:
                if (resultCode == RESULT_OK) {
                    String filePath = Environment.getExternalStorageDirectory() + "/" + TMP_PATH;
                    startCropImageActivity(filePath, data);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示选择对话框
     */
    public void showSelectPictureMenu() {
        // Offers taking a photo or choosing one from the album; either choice ends in
        // onActivityResult.
        new SelectDialog(mContext).builder().setCancelable(true).setTitle("请选择操作")
                .setCanceledOnTouchOutside(true).
                addSelectItem("拍照", SelectDialog.SelectItemColor.Orange, new SelectDialog.OnSelectItemClickListener() {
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

    /**
     * 跳转裁剪页面
     */
    private void startCropImageActivity(String filePath, Intent date) {
        // Every call into CutPictureAty here passes type 1; this one also passes the camera's
        // result Intent as the uri extra.
        Intent intent = new Intent(StudentApplyActivity.this, CutPictureAty.class);
        intent.putExtra("path", filePath);
        intent.putExtra("type", 1);
        intent.putExtra("uri", date);
        startActivityForResult(intent, 3);
    }

    /**
     * 启动相册
     */
    private void startAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        startActionCapture(mContext);
    }

    /**
     * 直接启动相机拍照  是兼容7.0以上
     *
     * @param activity
     */
    public static void startActionCapture(Activity activity) {
        // Request code 1 matches CAMERA_WITH_DATA. A null activity starts nothing.
        if (null != activity) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Environment.getExternalStorageDirectory(), TMP_PATH);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, file));
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * 兼容7.0 uri
     *
     * @param context
     * @param file
     * @return
     */
    public static Uri getUriForFile(final Context context, final File file) {
        if (null != context && null != file) {
            Uri uri;
            // From Android 7.0 (N) a file URI cannot be handed to another app in an Intent, so a
            // FileProvider URI with this authority is used; the authority must match a declared
            // provider. Older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.torlanex.jgimaiqu.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            return uri;
        } else {
            // A null context or file throws here instead of building a URI.
            throw new NullPointerException();
        }
    }

    /**
     * 汉字转换为汉语拼音，英文字符不变
     *
     * @param inputString 汉字
     * @return 拼音
     */
    public static String getPingYin(String inputString) {
        // Output is lowercase and without tones, with ü written as v. Each character in the range
        // 4E00 to 9FA5 becomes its pinyin followed by a space, and every other character is copied
        // unchanged. A two-character Han name gives two syllables, each with a trailing space,
        // including the last.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Leading and trailing spaces of the input are dropped before conversion.
        char[] input = inputString.trim().toCharArray();
        String output = "";

        try {
            for (char curchar : input) {
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    // Only the first reading is used, so a character with several readings always
                    // gets the first one listed.
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    output += temp[0] + " ";
                } else
                    output += java.lang.Character.toString(curchar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // If the format is rejected, the text built so far is returned.
            e.printStackTrace();
        }
        return output;
    }
}
