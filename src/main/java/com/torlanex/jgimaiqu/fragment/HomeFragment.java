/*
 * Renders a home screen whose content depends on the user type held in UserType: value 1 reads
 * cached data from OrganizationInfo, other values read TeaCherInfo. initViews binds views and may
 * show a status dialog. initDate then fills the culture section from the cached profile and posts
 * to URLConstants.mainPage. That response fills the banner, the teacher list and, for type 2 only,
 * the today list. Pull-to-refresh, through onRefresh and refreshData, logs in again with the
 * stored mobile and password, saves the returned profile into the singleton and calls initDate
 * again, so both the culture section and the lists are rebuilt.
 */
package com.torlanex.jgimaiqu.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.MyOptimisedSetActivity;
import com.torlanex.jgimaiqu.activity.NoticeInfoActivity;
import com.torlanex.jgimaiqu.activity.TeacherInfoActivity;
import com.torlanex.jgimaiqu.adapter.OrgnazitiongImageAdapter;
import com.torlanex.jgimaiqu.adapter.TeacherAdapter;
import com.torlanex.jgimaiqu.adapter.TodayDoAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.NoticeEntity;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.entitys.TeacherBaseEntity;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.entitys.TodayDoEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.CustomDialog;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;
import com.torlanex.jgimaiqu.widget.XScrollView;
import com.recker.flybanner.FlyBanner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the XScrollView listener so that the scroll view configured in initViews calls
 * onRefresh and onLoadMore on this fragment.
 */
public class HomeFragment extends BaseFragment implements XScrollView.IXScrollViewListener {
    private static final String TAG = "HomeFragment";
    private TextView txt_home_address = null;//首页地址
    private ImageView img_home_msg = null;//首页消息
    private ListViewForScrollView lv_fragement_home_wenhua,lv_fragement_home_teacher,lv_fragement_home_todayworker;
    private List<ImageView> views = new ArrayList<ImageView>(); //轮播图资源
    private FlyBanner cycle_view;
    private TextView  tv_fragement_home_orgnazitionculture; //机构文化
    private View view;//视图
    /**
     * Holds the culture image list and description. The image list is a semicolon-separated string
     * that initDate splits. onResume reassigns both fields from the cache, but only initDate
     * pushes them into views.
     */
    private String orgnazitionImg,orgnazitionDes;
    private CustomDialog.Builder builder;
    private LinearLayout layout_fragement_home_goodteacher,layout_fragement_home_busness,layout_fragement_home_today;
    /**
     * Created in initViews on the thread that runs the lifecycle callbacks. onRefresh uses it to
     * delay refresh work by 2500 ms.
     */
    private Handler mHandler;
    private XScrollView mScrollView;
    private TeacherAdapter teacheradapter;
    private ArrayList<TeacherBaseEntity> teacherlist;
    private ArrayList<NoticeEntity> noticelist;
    /**
     * Banner image URLs, rebuilt on each initDate. Index i matches index i of noticelist, and
     * banner clicks depend on that.
     */
    private List<String> imgesUrl = new ArrayList<>();
    private ArrayList<TodayDoEntity> todaylist;
    private TodayDoAdapter todayadapter;
    /**
     * Takes no arguments, because everything the fragment shows comes from the UserType,
     * OrganizationInfo and TeaCherInfo singletons.
     */
    public static HomeFragment newInstance() {
        HomeFragment collectFragment = new HomeFragment();
        return collectFragment;
    }

    /**
     * Teacher profile captured once in initViews and not reassigned in the code shown. The
     * mainPage request and onResume read this snapshot, not the singleton.
     */
    private TeacherEntity teaCherInfo;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the container attaches it. The result is kept in the
        // field as well as returned.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before initDate, because initDate writes into the views and into the
        // teaCherInfo snapshot that initViews sets up.
        App.getInstance().addFragment(this);
        initViews(view);
        initDate();
    }


    /**
     * Works in two phases. First it synchronously shows the culture images and text from the
     * cached profile. Then it starts the asynchronous mainPage request, whose callback fills the
     * remaining sections. It can run again from an address tap or after a refresh.
     */
    private void initDate() {
         // Type 2 takes culture data from the teacher record. Every other type takes it from
         // OrganizationInfo. The two branches otherwise apply the same visibility rules.
         if(UserType.getInstance().getUserType() == 2){
             orgnazitionImg = TeaCherInfo.getInstance().getTeacherData().getBusinessCultureImg();
             orgnazitionDes = TeaCherInfo.getInstance().getTeacherData().getBusinessCultureDesc();
             // Only null is excluded here. An empty string still passes, and "".split(";") hands
             // the adapter a one-element array holding "". A value such as "a.jpg;b.jpg" gives two
             // entries.
             if(orgnazitionImg!=null){
                 layout_fragement_home_busness.setVisibility(View.VISIBLE);
                 lv_fragement_home_wenhua.setVisibility(View.VISIBLE);
                 lv_fragement_home_wenhua.setAdapter(new OrgnazitiongImageAdapter(getActivity(),orgnazitionImg.split(";")));

             }
             // The description needs to be both non-null and non-empty before the business section
             // and text view are shown. Either this test or the image test can make the section
             // visible.
             if(orgnazitionDes !=null && !"".equals(orgnazitionDes)){
                 layout_fragement_home_busness.setVisibility(View.VISIBLE);
                 tv_fragement_home_orgnazitionculture.setVisibility(View.VISIBLE);
                 tv_fragement_home_orgnazitionculture.setText(orgnazitionDes);
             }
         }else{
             orgnazitionImg = OrganizationInfo.getInstance().getBusinessCultureImg();
             orgnazitionDes = OrganizationInfo.getInstance().getBusinessCultureDes();
             if(orgnazitionImg!=null){
                 layout_fragement_home_busness.setVisibility(View.VISIBLE);
                 lv_fragement_home_wenhua.setVisibility(View.VISIBLE);
                 lv_fragement_home_wenhua.setAdapter(new OrgnazitiongImageAdapter(getActivity(),orgnazitionImg.split(";")));
             }
             if(orgnazitionDes!=null&&!"".equals(orgnazitionDes)){
                 layout_fragement_home_busness.setVisibility(View.VISIBLE);
                 tv_fragement_home_orgnazitionculture.setVisibility(View.VISIBLE);
                 tv_fragement_home_orgnazitionculture.setText(orgnazitionDes);
             }
         }


        // Cleared so that repeated calls do not append a second copy of every notice image to the
        // banner list.
        imgesUrl.clear();




        RequestParams paramsmsg = new RequestParams(URLConstants.mainPage);

        // Type 1 sends only the organization id. Other types send the organization id and teacher
        // id from the teaCherInfo snapshot.
        if(UserType.getInstance().getUserType() == 1){
            paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        }else{

            paramsmsg.addBodyParameter("organizationId",teaCherInfo.getOrganizationId());
            paramsmsg.addBodyParameter("teacherId", teaCherInfo.getTeacherId());

        }



        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // The code is compared as a string. "0" shows a network error toast, "1"
                    // parses the three lists, and any other value does nothing.
                    String r = jsonObject.get("code").toString();
                                switch (r){
                                case "0":
                                    ToastView.showShort(getActivity(), "网络连接异常");
                                    break;
                                case "1":
                                    // If "noticeList" is missing, or is not a JSON array, a
                                    // JSONException is thrown. It is caught below, so the teacher
                                    // and today sections are skipped as well.
                                    JSONArray jarray =new JSONArray(jsonObject.get("noticeList").toString());
                                    if(jarray!=null){
                                        noticelist = new ArrayList<>();
                                        NoticeEntity tb;
                                        for (int i = 0; i < jarray.length(); i++) {
                                            tb = gson.fromJson(jarray.getString(i), NoticeEntity.class);
                                            noticelist.add(tb);
                                        }
                                        for(int i = 0;i<noticelist.size();i++){
                                            // Each URL is the base URLConstants.URL with the
                                            // notice's big image path appended directly, with no
                                            // separator added. For example, base "B" and path
                                            // "/n.png" give "B/n.png".
                                            imgesUrl.add(URLConstants.URL+noticelist.get(i).getBigImage());

                                        }
                                        cycle_view.setImagesUrl(imgesUrl);
                                        cycle_view.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                // The banner position indexes noticelist directly,
                                                // which works because imgesUrl was built in the same
                                                // order.
                                                NoticeInfoActivity.launch(getActivity(), noticelist.get(position).getNoticeId());
                                            }
                                        });
                                    }

                                        // The teacher section becomes visible whenever this array
                                        // parses, even when it holds no teachers.
                                        JSONArray jarray1 =new JSONArray(jsonObject.get("teacherList").toString());
                                    if(jarray1!=null){
                                        layout_fragement_home_goodteacher.setVisibility(View.VISIBLE);
                                        teacherlist = new ArrayList<>();
                                        TeacherBaseEntity tbe;
                                        for (int i = 0; i < jarray1.length(); i++) {
                                            tbe = gson.fromJson(jarray1.getString(i), TeacherBaseEntity.class);
                                            teacherlist.add(tbe);
                                        }
                                        teacheradapter = new TeacherAdapter(getActivity(),teacherlist);
                                        lv_fragement_home_teacher.setAdapter(teacheradapter);
                                        lv_fragement_home_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent myintent =new Intent(getActivity(), TeacherInfoActivity.class);
                                                // TeacherInfoActivity receives the chosen teacher's
                                                // id under "teacherid" and the integer 2 under
                                                // "type".
                                                myintent.putExtra("teacherid",teacherlist.get(position).getTeacherId());
                                                myintent.putExtra("type",2);
                                                startActivity(myintent);
                                            }
                                        });
                                        // A ListViewForScrollView nested in a scroll view is given
                                        // an explicit height, so every row is laid out instead of
                                        // the list scrolling on its own.
                                        measureHeight(lv_fragement_home_teacher);
                                    }


                                    // A JSON null is turned into the text "null" by toString, so
                                    // the comparison below skips parsing when the server sends
                                    // null.
                                    String today=  jsonObject.get("todayDoList").toString();


                                    // Restricted to type 2 because initViews looks up the today
                                    // list and its layout only for that type. For other types they
                                    // stay null.
                                    if(UserType.getInstance().getUserType() == 2 && !today.equals("null")){

                                        todaylist  = new ArrayList<>();
                                        layout_fragement_home_today.setVisibility(View.VISIBLE);
                                        JSONArray jarraytoday =new JSONArray(today);
                                        TodayDoEntity  tde;
                                        for (int i = 0; i < jarraytoday.length(); i++) {
                                            tde = gson.fromJson(jarraytoday.getString(i), TodayDoEntity.class);
                                            todaylist.add(tde);
                                        }
                                        todayadapter = new TodayDoAdapter(getActivity(), todaylist);
                                        lv_fragement_home_todayworker.setAdapter(todayadapter);
                                        measureHeight(lv_fragement_home_todayworker);
                                    }

                                break;
                            }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });



    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }



    private void initViews(View view) {
        // Read before any view work so that initDate and onResume can use the snapshot.
        teaCherInfo = TeaCherInfo.getInstance().getTeacherData();
        // This view and the address text are looked up in the activity, not in the fragment's own
        // view. Tapping the address re-runs initDate.
        img_home_msg = (ImageView) getActivity().findViewById(R.id.img_home_msg);
        img_home_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        txt_home_address = (TextView) getActivity().findViewById(R.id.txt_home_address);
        txt_home_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              initDate();

            }
        });

        mHandler = new Handler();
        // Pull-to-refresh is enabled and load-more is disabled, so onLoadMore is never driven by a
        // pull. The content layout is inflated without a parent and handed to the scroll view.
        mScrollView = (XScrollView) view.findViewById(R.id.fragement_home_xscroll);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setPullLoadEnable(false);
        mScrollView.setAutoLoadEnable(true);
        mScrollView.setIXScrollViewListener(this);
        mScrollView.setRefreshTime(getTime());
        View  content = LayoutInflater.from(getActivity()).inflate(R.layout.fragement_home_context,null);
        mScrollView.setView(content);

        // Only type 2 binds the today views, which matches the type check that guards their use in
        // initDate.
        if(UserType.getInstance().getUserType() == 2){
            lv_fragement_home_todayworker = (ListViewForScrollView) getActivity().findViewById(R.id.lv_fragement_home_todayworker);
            layout_fragement_home_today = (LinearLayout) view.findViewById(R.id.layout_fragement_home_today);
        }
        layout_fragement_home_goodteacher  = (LinearLayout) view.findViewById(R.id.layout_fragement_home_goodteacher);
        layout_fragement_home_busness  = (LinearLayout) view.findViewById(R.id.layout_fragement_home_busness);
        tv_fragement_home_orgnazitionculture = (TextView)getActivity().findViewById(R.id.tv_fragement_home_orgnazitionculture);
        cycle_view = (FlyBanner) getActivity().findViewById(R.id.cycle_view);
        lv_fragement_home_teacher = (ListViewForScrollView) getActivity().findViewById(R.id.lv_fragement_home_teacher);
        lv_fragement_home_wenhua = (ListViewForScrollView) getActivity().findViewById(R.id.lv_fragement_home_wenhua);


        //判断机构
        if(UserType.getInstance().getUserType() == 1){
            int os = OrganizationInfo.getInstance().getOrganizationStatus();
            if(os == 7) {
                builder = new CustomDialog.Builder(getActivity());
                builder.setMessage("您还没有通过机构认证，赶紧认证吧");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyOptimisedSetActivity.launch(getActivity());
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }else if(os == 2){
                builder = new CustomDialog.Builder(getActivity());
                builder.setMessage("您的资质认证未通过，重新认证吧");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyOptimisedSetActivity.launch(getActivity());
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }

        }
        else if(UserType.getInstance().getUserType() == 2){
            // The builder is created for every type 2 user. A dialog is shown only when the
            // picture status is 0 or 2, and each value has its own message with the same two
            // buttons.
            int status = TeaCherInfo.getInstance().getAuthPictureStatus();

                    builder = new CustomDialog.Builder(getActivity());
                    if(status == 0){
                        builder.setMessage("您还没有上传个人资料，赶紧上传吧");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MyOptimisedSetActivity.launch(getActivity());
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();

                    }else if(status == 2){
                        builder.setMessage("你的个人资料审核未通过，重新上传吧");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                               MyOptimisedSetActivity.launch(getActivity());
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }


        }

    }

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


    /**
     * Runs after onViewCreated, so the list views are already bound. Both branches make the lists
     * non-focusable, so they do not take focus when their content changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(UserType.getInstance().getUserType() == 1) {
            lv_fragement_home_teacher.setFocusable(false);
            orgnazitionImg = OrganizationInfo.getInstance().getBusinessCultureImg();
            orgnazitionDes = OrganizationInfo.getInstance().getBusinessCultureDes();
        }else {
            lv_fragement_home_teacher.setFocusable(false);
            lv_fragement_home_todayworker.setFocusable(false);
            orgnazitionImg = teaCherInfo.getBusinessCultureImg();
            orgnazitionDes = teaCherInfo.getBusinessCultureDesc();
        }

        // Posted so that the scroll runs after the pending layout pass, not against views that
        // have not yet been measured.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 2);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The refresh work starts 2500 ms after the pull. onLoad then stops the indicators right
        // after refreshData starts its request, without waiting for the login response.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //刷新数据
                refreshData();
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Stops both the refresh and load-more indicators, and stamps the label with the current time.
     */
    private void onLoad() {
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
        mScrollView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Produces month-day and 24-hour hour:minute, each two digits, using fixed Chinese locale
        // formatting rules.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * Measures every row in turn, then sets the list's own height so the whole list fits inside
     * the outer scroll view. It returns the height it applied, or 0 when there is no adapter.
     */
    private int measureHeight(ListView listview) {
        ListAdapter adapter = listview.getAdapter();
        int totalHeight = 0;
        if (adapter == null) {
            totalHeight = 0;
        } else {
            int len = adapter.getCount();// listAdapter.getCount()返回数据项的数目
            for (int i = 0; i < len; i++) {
                // Each row is created fresh with no recycled view and measured with spec 0,
                // meaning unspecified, so it reports its natural height.
                View item = adapter.getView(i, null, listview);
                if (item != null) {
                    item.measure(0, 0);
                    totalHeight += item.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = listview.getLayoutParams();

            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The height is the row heights plus one divider between each pair of rows. For
            // example, three rows of 100 px with a 2 px divider give 300 + 2×2 = 304. With zero
            // rows the divider term becomes negative.
            params.height = totalHeight + ((listview.getDividerHeight()) * (adapter.getCount() - 1));
            listview.setLayoutParams(params);
            totalHeight = params.height;
        }
        return totalHeight;

    }



    /**
     * Logs in again with the stored credentials to fetch a fresh profile. Organization users (type
     * 1) use OrganizationInfo's user data, and everyone else uses the teacher record from
     * TeaCherInfo.
     */
    private void refreshData() {

        //刷新用户数据
        RequestParams  rgistparam = new RequestParams(URLConstants.login);

        if(UserType.getInstance().getUserType() == 1){

            rgistparam.addBodyParameter("mobile",OrganizationInfo.getInstance().getUserData().getMobile());

            rgistparam.addBodyParameter("password", OrganizationInfo.getInstance().getUserData().getPassword());

        }else{
            rgistparam.addBodyParameter("mobile",TeaCherInfo.getInstance().getTeacherData().getTeacherMobile());

            rgistparam.addBodyParameter("password", TeaCherInfo.getInstance().getTeacherData().getTeacherPassword());

        }




        x.http().post(rgistparam, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    OrganizationEntity org;
                    TeacherEntity  techer;
                    String jsonText =jsonObject.toString();
                    String r = jsonObject.get("code").toString();
                    switch (r){
                        case "0":
                            ToastView.showShort(getActivity(), "网络连接异常");

                            break;
                        case "1":
                            // The checks search the whole response text for substrings, not keys,
                            // so a value containing these words also matches. "teacherOne" wins
                            // first. "org" is used only when "teacherMore" is absent. Either path
                            // saves the profile into its singleton and calls initDate again.
                            if(jsonText.contains("teacherOne")) {
                                techer = gson.fromJson(jsonObject.getString("teacherOne"), TeacherEntity.class);
                                TeaCherInfo.getInstance().saveTeacherData(techer);
                                initDate();
                            }else if(!jsonText.contains("teacherMore")){
                                if(jsonText.contains("org")){
                                    org = gson.fromJson(jsonObject.getString("org"), OrganizationEntity.class);
                                    OrganizationInfo.getInstance().saveUserData(org);
                                    initDate();
                                }
                            }

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
