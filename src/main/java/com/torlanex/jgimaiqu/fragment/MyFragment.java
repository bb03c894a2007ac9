/*
 * Builds the profile ("my") screen for the logged-in user, choosing between two layouts by the
 * user type held in the UserType singleton. After inflation, initViews binds the widgets and wires
 * each menu row to the activity it opens. initDate then fills in the name, rating, counts, income
 * and avatar, taking them from OrganizationInfo for type 1 and from TeaCherInfo for every other
 * type, and shows or hides rows to match. A pull-to-refresh waits 2.5 seconds and posts the stored
 * mobile and password to the login URL. It saves the returned entity into the matching singleton
 * and runs initDate again. The grading-application row first calls checkOrgAuth, a server check of
 * the organization's grading qualification, before it opens the application screen.
 */
package com.torlanex.jgimaiqu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.FansActivity;
import com.torlanex.jgimaiqu.activity.HistoryActivity;
import com.torlanex.jgimaiqu.activity.MessageActivity;
import com.torlanex.jgimaiqu.activity.MyAccountActivity;
import com.torlanex.jgimaiqu.activity.MyAgencyNumberActivity;
import com.torlanex.jgimaiqu.activity.MyCouponActivity;
import com.torlanex.jgimaiqu.activity.MyGradeApplyActivity;
import com.torlanex.jgimaiqu.activity.MyInfoActivity;
import com.torlanex.jgimaiqu.activity.MyManagerOrgBodyActivity;
import com.torlanex.jgimaiqu.activity.MyOptimisedSetActivity;
import com.torlanex.jgimaiqu.activity.MyRemarkCheckSortActivity;
import com.torlanex.jgimaiqu.activity.MySettingActivity;
import com.torlanex.jgimaiqu.activity.MyStudentActivity;
import com.torlanex.jgimaiqu.activity.MyTeacherActivity;
import com.torlanex.jgimaiqu.activity.MyTeacherGradeBodyActivity;
import com.torlanex.jgimaiqu.activity.NotifMessageActivity;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.utils.FileUtils;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.CustomDialog;
import com.torlanex.jgimaiqu.widget.MySwipeRefreshLayout;
import com.torlanex.jgimaiqu.widget.Shapedimageview;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Returned by getFragmentName as this fragment's reported name.
     */
    private static final String TAG = "HomeFragment";
    private static final String IMAGE_FILE_NAME = "avatarImage.png";
    private Button btn_play = null;
    private boolean IS_SAAS = false;
    private ImageView img_myfragement_message;
    private MySwipeRefreshLayout swipe_swipe_ly_my = null;
    private TextView tv_fragementmy_nickname;
    private RatingBar room_ratingbar;
    private TextView tv_myfragement_codenumber;


    private TextView tv_fragementmy_fanscount;
    private TextView tv_fragementmy_mouthcount;
    private TextView tv_fragementmy_sumcount;

    private TextView tv_fragementmy_incomecount;
    // 消息提示
    private TextView tv_main_not_message;

    private LinearLayout layout_myfragement_mymoneyinfo;
    private LinearLayout layout_myfragment_teacherincom;
    private TextView tv_myfragment_teacherincom;

    private LinearLayout layout_myfragment_monthclass;
    private LinearLayout layout_myfragment_countclass;
    private LinearLayout layout_myfragment_countmoney;

    private RelativeLayout layout_myfragment_myaccount;
    private RelativeLayout layout_myfragment_mynumber;
    private RelativeLayout layout_myfragment_history;

    private RelativeLayout layout_myfragment_myinfo;
    private RelativeLayout layout_myfragment_myfans;
    private RelativeLayout layout_myfragment_apply;
    private RelativeLayout layout_myfragment_myteacher;
    private RelativeLayout layout_myfragment_mystudent;
    private RelativeLayout layout_myfragment_mycustomer;
    private RelativeLayout layout_myfragment_mymore;
    private Shapedimageview img_myfragement_heard;
    private RelativeLayout layout_myfragment_manager;
    private RelativeLayout layout_myfragment_coupon;
    private RelativeLayout layout_myfragment_gradedstudent;
    private RelativeLayout layout_myfragment_message;
    private RelativeLayout layout_myfragment_remark;

    private String picUrl = FileUtils.mSdRootPath + "/TorlaNex/" + IMAGE_FILE_NAME;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment with the application singleton before any widgets are bound.
        App.getInstance().addFragment(this);
        // initViews must run before initDate, because initDate writes into the fields that
        // initViews assigns; in the reverse order those fields would still be null.
        initViews(view);
        initDate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("CutPasteId")
    private void initViews(View view) {
        // Some widgets are looked up through the host activity's view tree and others through the
        // inflated fragment view, so every id used here must be reachable from the source it is
        // looked up in when onViewCreated runs.
        layout_myfragment_history = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_history);
        layout_myfragment_manager = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_manager);
        layout_myfragment_coupon = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_coupon);
        layout_myfragment_gradedstudent = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_gradedstudent);
        layout_myfragment_remark = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_remark);
        swipe_swipe_ly_my = (MySwipeRefreshLayout) getActivity().findViewById(R.id.swipe_swipe_ly_my);
        tv_main_not_message = (TextView) getActivity().findViewById(R.id.tv_main_not_message11);
        layout_myfragment_apply = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_apply);
        tv_myfragement_codenumber = (TextView) getActivity().findViewById(R.id.tv_myfragement_codenumber);

        tv_fragementmy_nickname = (TextView) view.findViewById(R.id.tv_fragementmy_nickname);
        room_ratingbar = (RatingBar) view.findViewById(R.id.room_ratingbar);

        tv_fragementmy_fanscount = (TextView) view.findViewById(R.id.tv_fragementmy_fanscount);
        tv_fragementmy_mouthcount = (TextView) view.findViewById(R.id.tv_fragementmy_mouthcount);
        tv_fragementmy_sumcount = (TextView) view.findViewById(R.id.tv_fragementmy_sumcount);
        tv_fragementmy_incomecount = (TextView) view.findViewById(R.id.tv_fragementmy_incomecount);

        layout_myfragement_mymoneyinfo = (LinearLayout) view.findViewById(R.id.layout_myfragement_mymoneyinfo);
        layout_myfragment_teacherincom = (LinearLayout) view.findViewById(R.id.layout_myfragment_teacherincom);
        tv_myfragment_teacherincom = (TextView) view.findViewById(R.id.tv_fragementmy_teacherincome);

        layout_myfragment_monthclass = (LinearLayout) getActivity().findViewById(R.id.layout_myfragment_monthclass);
        layout_myfragment_countclass = (LinearLayout) getActivity().findViewById(R.id.layout_myfragment_countclass);
        layout_myfragment_countmoney = (LinearLayout) getActivity().findViewById(R.id.layout_myfragment_countmoney);


        layout_myfragment_myaccount = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_myaccount);
        layout_myfragment_mynumber = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_mynumber);
        layout_myfragment_myinfo = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_myinfo);
        layout_myfragment_myfans = (RelativeLayout)getActivity().findViewById(R.id.layout_myfragment_myfans);
        layout_myfragment_myteacher = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_myteacher);
        layout_myfragment_mystudent = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_mystudent);
        layout_myfragment_mycustomer = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_mycustomer);
        layout_myfragment_message = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_message);
        layout_myfragment_mymore = (RelativeLayout) getActivity().findViewById(R.id.layout_myfragment_mymore);
        img_myfragement_heard = (Shapedimageview) getActivity().findViewById(R.id.img_myfragement_heard);
        img_myfragement_message = (ImageView) getActivity().findViewById(R.id.img_myfragement_message);

        // 设置下拉刷新进度条的颜色
        swipe_swipe_ly_my.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // This fragment is the refresh listener, so a pull gesture calls onRefresh below.
        swipe_swipe_ly_my.setOnRefreshListener(this);

        // For every user type other than 1 the label is replaced with "My invitation code"; for
        // type 1 the layout's own text stays.
        if (UserType.getInstance().getUserType()!=1){
            tv_myfragement_codenumber.setText("我的邀请码");
        }

        layout_myfragment_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                startActivity(intent);

            }
        });


        layout_myfragment_manager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyManagerOrgBodyActivity.class);
                startActivity(intent);

            }
        });

        layout_myfragment_myaccount.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(intent);

            }
        });

        layout_myfragment_gradedstudent.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MyTeacherGradeBodyActivity.class);
                startActivity(intent);

            }
        });

        layout_myfragment_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NotifMessageActivity.class);
                startActivity(intent);

            }
        });


        layout_myfragment_myinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(intent);

            }
        });

        layout_myfragment_mynumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserType.getInstance().getUserType() == 1) {
                    Intent intent = new Intent(getActivity(), MyAgencyNumberActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyAgencyNumberActivity.class);
                    startActivity(intent);
                }
            }
        });

        layout_myfragment_myfans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FansActivity.class);
                startActivity(intent);
            }
        });

        layout_myfragment_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A status of exactly 1 goes to the server-side qualification check; any other
                // value opens a dialog saying the user is not certified yet and must certify
                // before applying for grading exams.
                if (TeaCherInfo.getInstance().getTeacherData().getAuthPictureStatus()==1){
                    checkOrgAuth();
                }else {
                    CustomDialog.Builder builder =new CustomDialog.Builder(getActivity());
                    builder.setMessage("您还没有认证，认证后可进行考级报名");
                    builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The "go certify" button closes the dialog before opening the
                            // certification settings screen, so the dialog is not left behind it.
                            MyOptimisedSetActivity.launch(getActivity());
                        }
                    });
                    // The "cancel" button only closes the dialog, so the row can be tapped again
                    // later.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        layout_myfragment_myteacher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MyTeacherActivity.class);
                startActivity(intent);
            }
        });

        layout_myfragment_mystudent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyStudentActivity.class);
                startActivity(intent);

            }
        });

        layout_myfragment_mycustomer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialog();

            }
        });

        layout_myfragment_mymore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MySettingActivity.class);
                startActivity(intent);

            }
        });

        img_myfragement_heard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),MyInfoActivity.class);
                startActivity(intent);
            }
        });

        img_myfragement_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);

            }
        });
        layout_myfragment_coupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCouponActivity.class);
                startActivity(intent);

            }
        });

        layout_myfragment_remark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断有没有设置艺术分类  提示不设置不能填写评教
                String teacherIdStr = OrganizationInfo.getInstance().getUserData().getTeachProjectIds();
                // The check reads OrganizationInfo's user data, not TeaCherInfo's; an empty or
                // null id string shows the toast "art category not set" and opens nothing.
                if (TextUtils.isEmpty(teacherIdStr)){
                    ToastView.showShort(getActivity(), "艺术分类未设置");
                }else {
                    Intent intent = new Intent(getActivity(), MyRemarkCheckSortActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 检查所属机构是否有考级资质
     */
    private void checkOrgAuth() {
        // Posts the teacher's organization id and, when the teacher has project ids, a parent
        // subject id to the check URL, then acts on the reply asynchronously in the callback.
        RequestParams param =new RequestParams(URLConstants.checkOrgAuth);
        // Concatenating with an empty string turns the id into text whatever its numeric type,
        // since addBodyParameter takes a String value.
        param.addBodyParameter("organizationId", "" + TeaCherInfo.getInstance().getTeacherData().getOrganizationId());
        String idStr = TeaCherInfo.getInstance().getTeacherData().getTeachProjectIds();
        if (!TextUtils.isEmpty(idStr)){
            // Sends the characters from index 1 up to, but not including, the first underscore;
            // for a value "x7_3" indexOf returns 2, so substring(1, 2) sends "7". The parameter is
            // left out entirely when the id string is empty or null.
            param.addBodyParameter("parentSubjectId", ""+idStr.substring(1,idStr.indexOf("_")));
        }

        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("报名==="+result.toString());
                try {
                    Gson gson =new Gson();
                    JSONObject jsonObject = new JSONObject(result);
                    // The code field is compared as text, so a numeric 1 and a string "1" in the
                    // reply both match. Any code other than "0" or "1" falls through silently with
                    // no message.
                    switch (jsonObject.get("code").toString()) {

                        case "0":
                            ToastView.showShort(getActivity(), "网络连接异常");
                            break;
                        // All three string fields are read before the flag is tested; if any of
                        // them is absent, getString throws and the catch below swallows it, so the
                        // user sees nothing.
                        case "1":
                            String authidStr = jsonObject.getString("organizationAuthId");
                            String orgNameStr = jsonObject.getString("orgName");
                            String parentSubjectNameStr = jsonObject.getString("parentSubjectName");
                            // Only a flag of 1 opens the application screen, passing the auth id,
                            // organization name and subject name; any other value shows "your
                            // organization has no grading qualification for now".
                            if (jsonObject.getInt("orgAuthFlag")==1){
                                MyGradeApplyActivity.launch(getActivity(), authidStr, orgNameStr, parentSubjectNameStr);
                            }else {
                                ToastView.showShort(getActivity(), "您所属的机构暂时没有考级资质");
                            }

                            break;
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing key ends here with only a stack trace and no
                    // on-screen message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                // Transport failures show the same "network connection error" toast that a code
                // "0" reply shows.
                ToastView.showShort(getActivity(), "网络连接异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }
        });
    }




    /**
     * Rewrites every field and row visibility from the singleton data each time it runs, so
     * calling it again after a refresh fully reapplies the layout for the current user type.
     */
    private void initDate() {
        // Type 1 reads everything from OrganizationInfo and shows the organization rows; the else
        // branch reads from TeaCherInfo and shows the teacher rows.
        if (UserType.getInstance().getUserType() == 1) {
            String shortStr = OrganizationInfo.getInstance().getOrgShortName();
            String fullStr = OrganizationInfo.getInstance().getOrgFullName();
            // Falls back to the full name only when the short name is null; an empty short name is
            // still shown as is.
            if (shortStr == null) {
                tv_fragementmy_nickname.setText(fullStr);
            } else {
                tv_fragementmy_nickname.setText(shortStr);
            }
            // The star level is stored as text and parsed to a float, so "4.5" gives a rating of
            // 4.5; when it is null the rating bar keeps its previous value.
            if (OrganizationInfo.getInstance().getStarLevel() != null) {
                room_ratingbar.setRating(Float.parseFloat(OrganizationInfo.getInstance().getStarLevel()));
            }

            // String concatenation prints the fans count after the "粉丝:" prefix, so a null count
            // would show as the word null.
            tv_fragementmy_fanscount.setText("粉丝:" + OrganizationInfo.getInstance().getCollectionCount());

            // The apply, teacher-income, history and graded-student rows are hidden for type 1,
            // and the manager, coupon, money, teacher, remark and message rows are shown. The else
            // branch sets the opposite way, so each row's state follows the user type.
            layout_myfragment_apply.setVisibility(View.GONE);
            layout_myfragment_myteacher.setVisibility(View.VISIBLE);
            layout_myfragment_manager.setVisibility(View.VISIBLE);
            layout_myfragment_coupon.setVisibility(View.VISIBLE);
            layout_myfragement_mymoneyinfo.setVisibility(View.VISIBLE);
            layout_myfragment_teacherincom.setVisibility(View.GONE);
            layout_myfragment_history.setVisibility(View.GONE);
            layout_myfragment_gradedstudent.setVisibility(View.GONE);
            layout_myfragment_remark.setVisibility(View.VISIBLE);
            layout_myfragment_message.setVisibility(View.VISIBLE);

            // Each counter is written only when its value is non-null, otherwise the text already
            // in the view is kept.
            if (OrganizationInfo.getInstance().getMonthCourseHour() != null) {
                tv_fragementmy_mouthcount.setText("" + OrganizationInfo.getInstance().getMonthCourseHour());
            }
            if (OrganizationInfo.getInstance().getAllCourseHour() != null) {
                tv_fragementmy_sumcount.setText("" + OrganizationInfo.getInstance().getAllCourseHour());
            }

            if (OrganizationInfo.getInstance().getAllIncome() != null) {

                // The pattern always prints two decimals with no grouping, so an income of 1234.5
                // shows as "1234.50" and 0.5 shows as "0.50".
                DecimalFormat df = new DecimalFormat("######0.00");
                // The income is turned into text and then parsed again, which accepts any numeric
                // or string type whose text form parses as a double.
                double money = Double.parseDouble("" + OrganizationInfo.getInstance().getAllIncome());

                tv_fragementmy_incomecount.setText("" + df.format(money));
            }
            if (OrganizationInfo.getInstance().getHeadPhoto() != null) {
                // The stored photo is a relative path joined to the base URL and loaded into the
                // avatar view by xUtils; without a photo the bundled default image is used
                // instead.
                x.image().bind(img_myfragement_heard, URLConstants.URL + OrganizationInfo.getInstance().getHeadPhoto());

            } else {
                img_myfragement_heard.setImageResource(R.drawable.default_headphoto);
            }
        } else {
            layout_myfragment_apply.setVisibility(View.VISIBLE);
            layout_myfragement_mymoneyinfo.setVisibility(View.GONE);
            layout_myfragment_myteacher.setVisibility(View.GONE);
            layout_myfragment_manager.setVisibility(View.GONE);
            layout_myfragment_coupon.setVisibility(View.GONE);
            layout_myfragment_history.setVisibility(View.VISIBLE);
            layout_myfragment_gradedstudent.setVisibility(View.VISIBLE);
            layout_myfragment_remark.setVisibility(View.GONE);
            layout_myfragment_message.setVisibility(View.GONE);
            String str = TeaCherInfo.getInstance().getTeacherName();
            // A null teacher name hides the name view instead of writing an empty text.
            if (str == null) {
                tv_fragementmy_nickname.setVisibility(View.GONE);
            } else {
                tv_fragementmy_nickname.setText(str);
            }
            System.out.println("getStarLevel==="+TeaCherInfo.getInstance().getTeacherData().getStarLevel());
            // TextUtils.isEmpty skips both null and empty star levels, so parseFloat only runs on
            // a non-empty string.
            if (!TextUtils.isEmpty(TeaCherInfo.getInstance().getTeacherData().getStarLevel())){
                room_ratingbar.setRating(Float.parseFloat(TeaCherInfo.getInstance().getTeacherData().getStarLevel()));
            }

            // A guest count of 0 is written as a literal "赏客:0"; any other count is appended to
            // the same prefix.
            if (TeaCherInfo.getInstance().getTeacherGustCount() == 0) {
                tv_fragementmy_fanscount.setText("赏客:0");
            } else {
                tv_fragementmy_fanscount.setText("赏客:" + TeaCherInfo.getInstance().getTeacherGustCount());
            }

            layout_myfragment_teacherincom.setVisibility(View.VISIBLE);
            // The null test reads getGestMoney from the singleton, while the text shown comes from
            // the stored teacher data's guest money.
            if (TeaCherInfo.getInstance().getGestMoney() != null) {
                tv_myfragment_teacherincom.setText("" + TeaCherInfo.getInstance().getTeacherData().getGuestMoney());
            }
            if (TeaCherInfo.getInstance().getTeacherData().getHeadPhoto() != null) {
                x.image().bind(img_myfragement_heard, URLConstants.URL + TeaCherInfo.getInstance().getTeacherData().getHeadPhoto());


            } else {
                img_myfragement_heard.setImageResource(R.drawable.default_headphoto);
            }
        }
    }

    /**
     * Shows a small dialog with call and cancel buttons; call opens the phone dialer with the
     * customer-service number from App.cusPhone already filled in.
     */
    public void showDialog() {
        AlertDialog dlg = new android.app.AlertDialog.Builder(
                getActivity()).create();
        // The content view is set after show(), because AlertDialog installs its own layout when
        // it is first shown and would replace any content set before that; the button lookups
        // below depend on this order.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.dialog_phone);
        Button btn_call = (Button) window.findViewById(R.id.btn_call);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                // placed without the user pressing call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + App.cusPhone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The captured dialog reference is used here, so cancel closes the same dialog the
                // button belongs to.
                dlg.dismiss();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the unread marker updates after returning from other screens;
        // for non-type-1 users the marker is never touched.
        if (UserType.getInstance().getUserType() == 1) {
            // The marker is shown only when the flag equals the Integer 1; any other value hides
            // it.
            if (OrganizationInfo.getInstance().getupdateAuthFlag().equals(1)) {
                tv_main_not_message.setVisibility(View.VISIBLE);
            } else {
                tv_main_not_message.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the thread that calls onRefresh, so refreshData runs on that
        // thread's looper once the 2500 ms delay is up.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refreshData();
            };

        }.sendEmptyMessageDelayed(0, 2500);

    }

    private void refreshData() {
        // Refreshes by logging in again with the stored credentials, reusing the login reply as
        // the source of fresh profile data.
        RequestParams rgistparam = new RequestParams(URLConstants.login);
        // Type 1 sends the organization account's mobile and password; every other type sends the
        // teacher's.
        if (UserType.getInstance().getUserType() == 1) {
            rgistparam.addBodyParameter("mobile",OrganizationInfo.getInstance().getUserData().getMobile());
            rgistparam.addBodyParameter("password",OrganizationInfo.getInstance().getUserData().getPassword());
        }else{
            rgistparam.addBodyParameter("mobile", TeaCherInfo.getInstance().getTeacherData().getTeacherMobile());
            rgistparam.addBodyParameter("password", TeaCherInfo.getInstance().getTeacherData().getTeacherPassword());
        }

        x.http().post(rgistparam, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    String str = jsonObject.toString();

                    // As in checkOrgAuth, the code is compared as text; "0" shows the network
                    // error toast and other codes are ignored.
                    switch (jsonObject.get("code").toString()) {

                        case "0":
                            ToastView.showShort(getActivity(), "网络连接异常");
                            break;
                        case "1":
                            // The test is a substring search over the whole JSON text, so it
                            // matches the key "teacherOne" wherever it appears. When matched, the
                            // teacher object is parsed, saved and redrawn.
                            if (str.contains("teacherOne")) {
                                TeacherEntity teacher = gson.fromJson(jsonObject.getString("teacherOne"), TeacherEntity.class);
                                TeaCherInfo.getInstance().saveTeacherData(teacher);
                                initDate();
                            } else if (!str.contains("teacherMore") && str.contains("org")) {
                                OrganizationEntity org = gson.fromJson(jsonObject.getString("org"), OrganizationEntity.class);
                                OrganizationInfo.getInstance().saveUserData(org);
                                initDate();
                            }
                            break;
                    }
                } catch (JSONException e) {
                    // A parse failure leaves the stored data and the screen unchanged; the spinner
                    // still stops in onFinished.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                ToastView.showShort(getActivity(), "网络连接异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {
                // Stops the refresh spinner in onFinished, so it stops after success and after
                // error alike.
                swipe_swipe_ly_my.setRefreshing(false);
            }
        });
    }
}
