/*
 * Shows one course's details and, in one mode, lets the user mark the course finished. launch
 * packs a course id, a type and a mode into Intent extras, and onCreate reads them before calling
 * initLayout. initLayout binds the views, sets the finish button's visibility from the mode and
 * the labels from the type, then starts getCourseInfo. That request's success callback fills the
 * text views, loads the cover image and ticks each time-slot checkbox whose label matches an entry
 * in the teacher's time list. The back icon closes the screen; the finish button posts a status
 * update for the same course id and closes the screen when the server answers with code 1.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.CourseEntity;
import com.torlanex.jgimaiqu.entitys.SubjectEntity;
import com.torlanex.jgimaiqu.imageload.ImageLoader;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CourseInfoActivity extends BaseActivity {
    /**
     * FLAG_COURSER_INFO and FLAG_COURSER_FINISH are compared only with mInfo, and the other two
     * only with mType. FINISH and PINTUAN share the value 1 but never appear in the same
     * comparison. These fields are static and not final, so a write anywhere changes how every
     * later instance reads its extras.
     */
    public static int FLAG_COURSER_INFO = 0;
    public static int FLAG_COURSER_FINISH = 1;
    public static int FLAG_COURSER_PINTUAN = 1;
    public static int FLAG_COURSER_PUTONG = 2;

    /**
     * These are read from the Intent extras in onCreate, so each instance keeps its own values.
     * If the activity starts without launch, they take the defaults (null, 0, 0).
     */
    private String mCid = null;
    /**
     * Type 1 and type 2 each get their own labels; any other value, including the default 0,
     * leaves the layout's own title and label text, and the group-price row keeps its layout
     * visibility.
     */
    private int mType;
    /**
     * Mode 0 hides the finish button and mode 1 shows it; any other value leaves whatever
     * visibility the layout gives it.
     */
    private int mInfo;
    public static List<SubjectEntity> mlist = new ArrayList<SubjectEntity>();
    /**
     * Kept so the anonymous network callbacks have the activity to pass to ToastView.
     */
    private CourseInfoActivity mContext;
    private TextView txt_issue = null;
    private ImageView img_back013 = null;
    /**
     * Assigned in initLayout before the request starts, because the success callback uses it to
     * load the cover image.
     */
    private ImageLoader mImageLoader;
    private TextView txt_subject_name = null;
    private TextView txt_teacher_name = null;
    private TextView txt_class_num = null;
    private TextView txt_price_no = null;
    private TextView txt_price_pintuan = null;
    private TextView txt_people_num = null;
    private TextView txt_people_num1 = null;
    private TextView txt_subject_title = null;
    private TextView txt_pintuan_start = null;
    private TextView txt_pintuan_end = null;
    private TextView txt_teacher_first = null;
    private TextView txt_course_state = null;
    private TextView txt_course_content = null;
    private RelativeLayout rlayout_price_pintuan = null;
    private RelativeLayout rlayout_people_num = null;
    private TextView txt_pintuan_start1 = null;
    private TextView txt_pintuan_end1 = null;
    private TextView txt_course_endtime = null;
    private String courseStr = null;
    private String logoStr = null;
    private Button btn_finish = null;
    private ImageView img_courseinfo_cover = null;
    private OrganizationInfo info = null;
    private Map<Integer, String> mMap = null;
    //------------------多选框-------------------------------
    private CheckBox chb_002,chb_003,chb_004,chb_005,chb_006,chb_007,chb_008;
    /**
     * There are twenty-one time-slot boxes, chb_002 through chb_022. The success callback ticks a
     * box when its displayed label equals an entry in the teacher's comma-separated time list, so
     * layout labels must match the server's strings exactly.
     */
    private CheckBox chb_009,chb_010,chb_011,chb_012,chb_013,chb_014,chb_015;
    private CheckBox chb_016,chb_017,chb_018,chb_019,chb_020,chb_021,chb_022;
    private String subStr;
    private int childId;
    private int parentId;

    // 监听注册
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves both the back icon and the finish button, dispatching on view
            // id; clicks from any other view fall to default and do nothing.
            switch (v.getId()) {
                case R.id.img_back013:
                    finish();
                    break;
                case R.id.btn_finish:
                    // This sends the id this screen was launched with.
                    setCourseStatus(mCid);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursedetail);
        App.getInstance().addActivity(this);
        mContext = this;
        // The extras are read before initLayout because initLayout uses mInfo and mType for
        // visibility and labels, and mCid for the request.
        Intent intent = getIntent();
        mCid = intent.getStringExtra("cid");
        mType = intent.getIntExtra("type", 0);
        mInfo = intent.getIntExtra("info", 0);
        initLayout();
    }

    // 启动方法
    public static void launch(Context activity, String cid, int type, int info) {
        // The values travel as Intent extras, and onCreate reads them before initLayout.
        Intent intent = new Intent(activity, CourseInfoActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    /**
     * Every view is bound first because the flag branches and the request callback write to them;
     * the request starts only after binding, and click listeners are attached last.
     */
    private void initLayout() {
        info = OrganizationInfo.getInstance();
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        mMap = new HashMap<Integer, String>();
        txt_issue = (TextView) findViewById(R.id.txt_issue);
        img_back013 = (ImageView) findViewById(R.id.img_back013);
        img_courseinfo_cover = (ImageView) findViewById(R.id.img_courseinfo_cover);
        txt_course_endtime = (TextView) findViewById(R.id.txt_course_endtime);
        txt_subject_name = (TextView) findViewById(R.id.txt_subject_name);
        txt_teacher_name = (TextView) findViewById(R.id.txt_teacher_name);
        txt_class_num = (TextView) findViewById(R.id.txt_class_num);
        txt_price_no = (TextView) findViewById(R.id.txt_price_no);
        txt_price_pintuan = (TextView) findViewById(R.id.txt_price_pintuan);
        txt_people_num = (TextView) findViewById(R.id.txt_people_num);
        txt_people_num1 = (TextView) findViewById(R.id.txt_people_num1);
        txt_pintuan_start = (TextView) findViewById(R.id.txt_pintuan_start);
        txt_pintuan_end = (TextView) findViewById(R.id.txt_pintuan_end);
        txt_teacher_first = (TextView) findViewById(R.id.txt_teacher_first);
        txt_course_content = (TextView) findViewById(R.id.txt_course_content);
        txt_course_state = (TextView) findViewById(R.id.txt_course_state);
        txt_subject_title = (TextView) findViewById(R.id.txt_subject_title);
        rlayout_price_pintuan = (RelativeLayout) findViewById(R.id.rlayout_price_pintuan);
        rlayout_people_num = (RelativeLayout) findViewById(R.id.rlayout_people_num);
        txt_pintuan_start1 = (TextView) findViewById(R.id.txt_pintuan_start1);
        txt_pintuan_end1 = (TextView) findViewById(R.id.txt_pintuan_end1);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        //---------------------多选框-----------------------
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
        //---------------------------------------------------------------
        if (mInfo == FLAG_COURSER_INFO) {
            btn_finish.setVisibility(View.GONE);
        } else if (mInfo == FLAG_COURSER_FINISH) {
            btn_finish.setVisibility(View.VISIBLE);
        }
        // Type 1 shows the group-price row and uses the first label set; type 2 hides that row and
        // uses the second set. The success callback repeats the type-1 test before filling the
        // group price, so the hidden row is left empty for type 2.
        if (mType == FLAG_COURSER_PINTUAN) {
            txt_issue.setText("拼团课程详情页");
            rlayout_price_pintuan.setVisibility(View.VISIBLE);
            txt_people_num1.setText("拼团人数：");
            txt_pintuan_start1.setText("拼团开始时间：");
            txt_pintuan_end1.setText("拼团截止时间：");
        } else if (mType == FLAG_COURSER_PUTONG) {
            txt_issue.setText("普通课程详情页");
            rlayout_price_pintuan.setVisibility(View.GONE);
            txt_people_num1.setText("上课人数：");
            txt_pintuan_start1.setText("报名开始时间：");
            txt_pintuan_end1.setText("报名截止时间：");
        }
        // The request is asynchronous, so the views show their layout defaults until onSuccess
        // fills them; on error or cancel they keep those defaults.
        getCourseInfo(mCid);
        img_back013.setOnClickListener(MyOnClickListener);
        btn_finish.setOnClickListener(MyOnClickListener);
    }

    /**
     * 获取课程信息
     *
     * @param cid
     */
    private void getCourseInfo(String cid) {
        // Sends the course id as a form body field to the course-info endpoint; the JSON reply
        // carries a code and, on success, a courseEntity object.
        RequestParams param = new RequestParams(URLConstants.courseInfo);
        param.addBodyParameter("courseId", cid);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cancelledException) {
                // Cancellation is only logged, so the user sees no message and the views stay
                // unfilled.
                System.out.println("课程信息==onCancelled--" + cancelledException.toString());
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                System.out.println("课程信息==onError--" + throwable.toString());
                // A transport failure logs the throwable and shows the same retry toast used for a
                // non-1 code.
                ToastView.showShort(mContext, "获取课程信息失败，请重试");
            }

            @Override
            public void onFinished() {
                System.out.println("课程信息==onFinished--");
            }

            @Override
            public void onSuccess(String result) {
                System.out.println("课程信息==onSuccess--" + result.toString());
                try {
                    // A body that isn't JSON, or that lacks code or courseEntity, throws
                    // JSONException. The catch below only prints it, so no views change and no
                    // toast appears.
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        Gson gosn = new Gson();
                        // getString returns the nested object's JSON text, and Gson maps that
                        // whole text onto CourseEntity in one step.
                        CourseEntity mcourse = gosn.fromJson(jsonObject.getString("courseEntity"), CourseEntity.class);
                        txt_subject_title.setText(mcourse.getCourseTitle());
                        txt_subject_name.setText(mcourse.getSubjectName().toString());
                        txt_teacher_name.setText(mcourse.getTeacherName().toString());
                        txt_class_num.setText(mcourse.getClassHourCount().toString());
                        txt_price_no.setText(mcourse.getOldTotalPrice().toString());
                        // The group price is only written for type 1, matching the row that is
                        // visible only for that type.
                        if (mType == FLAG_COURSER_PINTUAN) {
                            txt_price_pintuan.setText(mcourse.getGroupTotalPrice().toString());
                        }
                        // The group number fills the people count for either type; only the label
                        // beside it differs between the two types.
                        txt_people_num.setText(mcourse.getGroupNumber().toString());
                        // The cover URL is the server base from URLConstants.URL with the entity's
                        // cover path appended directly, so the path must carry any needed
                        // separator.
                        mImageLoader.loadImage(URLConstants.URL + mcourse.getCoverImage(),
                                img_courseinfo_cover, true);
                        txt_pintuan_start.setText(mcourse.getStartTime());
                        txt_pintuan_end.setText(mcourse.getEndTime());
                        txt_teacher_first.setText(mcourse.getFirstTeachTime());
                        txt_course_content.setText(mcourse.getCourseBrief());
                        txt_course_state.setText(mcourse.getTeachTimeDesc());
                        txt_course_endtime.setText(mcourse.getCourseEndTime());
                        // Splitting on commas does no trimming. For example, "A,B" gives ["A",
                        // "B"], so a box labelled "B" is ticked. " A, B" gives [" A", " B"], which
                        // matches neither "A" nor "B".
                        String[] sourceStrArray = mcourse.getTeacherTime().split(",");
                        // 选中老师上课时间
                        for (int i = 0; i < sourceStrArray.length; i++) {
                            // Each token is logged before matching, which shows the exact strings
                            // being compared when a box fails to tick.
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
                    } else {
                        // This also covers a valid response with a code other than 1, which is
                        // distinct from a network error. Network errors reach onError, which
                        // shows the same toast.
                        ToastView.showShort(mContext, "获取课程信息失败，请重试");
                    }
                } catch (JSONException e) {
                    // The exception is only printed; the screen keeps whatever it showed before,
                    // with no toast.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 完成课程
     *
     * @param cid
     */
    private void setCourseStatus(String cid) {
        // Posts to the update endpoint with the course id and a fixed courseStatus of "5". Because
        // the id is concatenated onto an empty string, a null mCid is sent as the text "null"
        // instead of being left out.
        RequestParams param = new RequestParams(URLConstants.updateCourse);
        param.addBodyParameter("courseId", "" + cid);
        param.addBodyParameter("courseStatus", "5");
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cancelledException) {
                // As with the info request, cancellation is only logged; the screen stays open and
                // the button can be pressed again.
                System.out.println("修改课程状态==onCancelled--" + cancelledException.toString());
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                System.out.println("修改课程状态==onError--" + throwable.toString());
                // A transport failure shows a retry toast and leaves the screen open, so the user
                // can press the finish button again.
                ToastView.showShort(mContext, "网络连接失败，请重试");
            }

            @Override
            public void onFinished() {
                System.out.println("修改课程状态==onFinished--");
            }

            @Override
            public void onSuccess(String result) {
                System.out.println("修改课程状态==onSuccess--" + result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 1 counts as done: a toast is shown and the activity finishes
                    // itself; it does not refresh any other screen.
                    if (code == 1) {
                        ToastView.showShort(mContext, "已完成课程");
                        finish();
                    } else {
                        // Any other code shows the same network-failure toast as onError, so the
                        // user can't tell a rejected update from a lost connection.
                        ToastView.showShort(mContext, "网络连接失败，请重试");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, so the screen stays open with no toast
                    // and the course status on the server is unknown to the user.
                    e.printStackTrace();
                }

            }
        });
    }
}
