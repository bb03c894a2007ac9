/*
 * Shows the course screen with two tabs, each holding its own drawer-backed filter list and its
 * own container for a child course list. Selecting a filter item, a tab, or returning from the
 * issue screen replaces the child fragment (Course_Fragment in fragment_layout or
 * Coursept_Fragment in fragment_ptlayout) with a new one whose arguments carry "ipt" and "istate".
 * initViews runs from onViewCreated: it wires the views, fills the label lists through getData,
 * attaches adapters and listeners, and installs the first child. The publish button opens a dialog
 * that checks the organization short names, then starts IssueCourseActivity for a result, and
 * onActivityResult reloads the matching list.
 */
package com.torlanex.jgimaiqu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.IssueCourseActivity;
import com.torlanex.jgimaiqu.activity.MyInfoActivity;
import com.torlanex.jgimaiqu.adapter.ContentAdapter;
import com.torlanex.jgimaiqu.adapter.PintuanAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.UserType;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";

    /**
     * Labels for lv_left, built by getData; their six positions map one to one onto istate 0 to 5
     * in the lv_left item listener.
     */
    private List<String> mList_pintuan = null;
    /**
     * Labels for lv_ptleft, built by getData; their four positions map onto istate 0, 1, 4 and 5,
     * not 0 to 3.
     */
    private List<String> mList_general = null;

    private FrameLayout fragment_layout = null;
    private DrawerLayout drawerlayout_course = null;
    private RelativeLayout rlayout_left = null;
    private ContentAdapter mAdapter_pintuan = null;
    private ContentAdapter mAdapter_general = null;
    private RelativeLayout rlayout_pintuan = null;
    private ListView lv_left = null;
    private TextView txt_pintuan = null;
    private ImageView img_pintuan = null;
    private PintuanAdapter mPintuanAdapter = null;

    private DrawerLayout drawerlayout_ptcourse = null;
    private RelativeLayout rlayout_ptleft = null;
    private ListView lv_ptleft = null;
    private RelativeLayout rlayout_general = null;
    private TextView txt_general = null;
    private ImageView img_general = null;
    private Button btn_fabucourse = null;
    private OrganizationEntity orgInfo = null;
    private int isP;
    /**
     * Used as the request code when starting the pintuan issue screen, and matched against the
     * result code in onActivityResult; PUTONG_FLAG plays the same two roles for the general list.
     */
    public static final int PINTUAN_FLAG = 20 ;
    public static final int PUTONG_FLAG = 30 ;

    /**
     * No arguments are set here; every value the fragment needs is read later from the
     * OrganizationInfo and UserType singletons.
     */
    public static CourseFragment newInstance() {

        CourseFragment fragment = new CourseFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so each recreated view hands this fragment to
        // App.addFragment again before the views are wired.
        App.getInstance().addFragment(this);
        // initViews looks up every view through the host activity's window, not through the view
        // passed in here.
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the left drawer of drawerlayout_course on every resume, even while the general
        // tab has hidden that layout.
        drawerlayout_course.openDrawer(Gravity.LEFT); //打开左边抽屉
    }


    private void initViews(View view) {
        // A one-time snapshot taken when the view is built; later changes to the organization data
        // are not reflected in this field.
        orgInfo = OrganizationInfo.getInstance().getUserData();
        fragment_layout = (FrameLayout) getActivity().findViewById(R.id.fragment_layout);
        drawerlayout_course = (DrawerLayout) getActivity().findViewById(R.id.drawerlayout_course);
        rlayout_left = (RelativeLayout) getActivity().findViewById(R.id.rlayout_left);
        lv_left = (ListView) getActivity().findViewById(R.id.lv_left);
        drawerlayout_ptcourse = (DrawerLayout) getActivity().findViewById(R.id.drawerlayout_ptcourse);
        rlayout_ptleft = (RelativeLayout) getActivity().findViewById(R.id.rlayout_ptleft);
        lv_ptleft = (ListView) getActivity().findViewById(R.id.lv_ptleft);
        rlayout_pintuan = (RelativeLayout) getActivity().findViewById(R.id.rlayout_pintuan);
        txt_pintuan = (TextView) getActivity().findViewById(R.id.txt_pintuan);
        img_pintuan = (ImageView) getActivity().findViewById(R.id.img_pintuan);
        rlayout_general = (RelativeLayout) getActivity().findViewById(R.id.rlayout_general);
        txt_general = (TextView) getActivity().findViewById(R.id.txt_general);
        img_general = (ImageView) getActivity().findViewById(R.id.img_general);
        btn_fabucourse = (Button) getActivity().findViewById(R.id.btn_fabucourse);

        // The publish button is shown only when the user type equals exactly 1; any other value
        // hides it, so its click handler cannot be reached.
        if(UserType.getInstance().getUserType() ==1){
            btn_fabucourse.setVisibility(View.VISIBLE);
        }else{
            btn_fabucourse.setVisibility(View.GONE);
        }
        // getData must run before the adapters are built, because both label lists stay null until
        // it fills them.
        getData();
        // Pairing: mAdapter_pintuan feeds lv_left and mAdapter_general feeds lv_ptleft; the item
        // listeners below rely on the same pairing to highlight rows.
        mAdapter_pintuan = new ContentAdapter(getActivity(), mList_pintuan);
        lv_left.setAdapter(mAdapter_pintuan);
        mAdapter_general = new ContentAdapter(getActivity(), mList_general);
        lv_ptleft.setAdapter(mAdapter_general);

        drawerlayout_course.openDrawer(Gravity.LEFT); //打开左边抽屉

        rlayout_pintuan.setOnClickListener(MyOnClickListener);
        rlayout_general.setOnClickListener(MyOnClickListener);
        btn_fabucourse.setOnClickListener(MyOnClickListener);
        // Installs the default child, which is the same one the first lv_left item and the pintuan
        // tab produce; fragment_ptlayout stays empty until the general tab or an lv_ptleft item is
        // chosen.
        FragmentManager fragmentManager = getFragmentManager();
        Bundle bundle = new Bundle();
        Fragment fragment = new Course_Fragment();
        bundle.putInt("ipt", 1);
        bundle.putInt("istate", 0);
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit();

        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row in the adapter before the child is swapped, so the
                // highlight follows the selection.
                mAdapter_pintuan.setSelectedPosition(position);
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragment = null;
                Bundle bundle = new Bundle();

                // Each case closes the drawer, then builds a Course_Fragment with ipt 1 and istate
                // equal to the position; for example, tapping position 3 yields ipt 1, istate 3.
                switch (position) {
                    case 0:
                        drawerlayout_course.closeDrawers();
                        fragment = new Course_Fragment();
                        bundle.putInt("ipt", 1);
                        bundle.putInt("istate", 0);
                        break;
                    case 1:
                        drawerlayout_course.closeDrawers();
                        fragment = new Course_Fragment();
                        bundle.putInt("ipt", 1);
                        bundle.putInt("istate", 1);
                        break;
                    case 2:
                        drawerlayout_course.closeDrawers();
                        fragment = new Course_Fragment();
                        bundle.putInt("ipt", 1);
                        bundle.putInt("istate", 2);
                        break;
                    case 3:
                        drawerlayout_course.closeDrawers();
                        fragment = new Course_Fragment();
                        bundle.putInt("ipt", 1);
                        bundle.putInt("istate", 3);
                        break;
                    case 4:
                        drawerlayout_course.closeDrawers();
                        fragment = new Course_Fragment();
                        bundle.putInt("ipt", 1);
                        bundle.putInt("istate", 4);
                        break;
                    case 5:
                        drawerlayout_course.closeDrawers();
                        fragment = new Course_Fragment();
                        bundle.putInt("ipt", 1);
                        bundle.putInt("istate", 5);
                        break;
                    default:
                        break;
                }
                // Arguments must be attached before the transaction commits, so the new child can
                // read ipt and istate from its arguments.
                fragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit();
            }
        });

        lv_ptleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter_general.setSelectedPosition(position);
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                // Unlike lv_left, this mapping skips values: positions 0 and 1 give istate 0 and
                // 1, position 2 gives 4 and position 3 gives 5, always with ipt 2.
                switch (position) {
                    case 0:
                        drawerlayout_ptcourse.closeDrawers();
                        fragment = new Coursept_Fragment();
                        bundle.putInt("ipt", 2);
                        bundle.putInt("istate", 0);
                        break;
                    case 1:
                        drawerlayout_ptcourse.closeDrawers();
                        fragment = new Coursept_Fragment();
                        bundle.putInt("ipt", 2);
                        bundle.putInt("istate", 1);
                        break;
                    case 2:
                        drawerlayout_ptcourse.closeDrawers();
                        fragment = new Coursept_Fragment();
                        bundle.putInt("ipt", 2);
                        bundle.putInt("istate", 4);
                        break;

                    case 3:
                        drawerlayout_ptcourse.closeDrawers();
                        fragment = new Coursept_Fragment();
                        bundle.putInt("ipt", 2);
                        bundle.putInt("istate", 5);
                        break;

                    default:
                        break;
                }
                fragment.setArguments(bundle);
                // Only fragment_ptlayout is replaced, so the child in fragment_layout is left as
                // it was.
                fragmentManager.beginTransaction().replace(R.id.fragment_ptlayout, fragment).commit();
            }
        });

    }

    /**
     * Built as a field initializer, so it already exists when initViews attaches it to the two tab
     * layouts and the publish button.
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // The tab click swaps highlight colours and marker icons, hides the other drawer
                // layout so only one is visible, and resets this tab's child to istate 0, dropping
                // whichever filter was chosen before.
                case R.id.rlayout_pintuan:
                    txt_pintuan.setTextColor(Color.parseColor("#f79646"));
                    img_pintuan.setVisibility(View.VISIBLE);
                    txt_general.setTextColor(Color.parseColor("#666666"));
                    img_general.setVisibility(View.GONE);
                    drawerlayout_course.openDrawer(Gravity.LEFT); //打开左边抽屉
                    drawerlayout_ptcourse.setVisibility(View.GONE);
                    drawerlayout_course.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getFragmentManager();
                    Bundle bundle = new Bundle();
                    Fragment fragment = new Course_Fragment();
                    bundle.putInt("ipt", 1);
                    bundle.putInt("istate", 0);
                    fragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit();

                    break;
                // Mirror of the pintuan branch for the general tab: Coursept_Fragment with ipt 2,
                // istate 0, in fragment_ptlayout.
                case R.id.rlayout_general:
                    txt_general.setTextColor(Color.parseColor("#f79646"));
                    img_general.setVisibility(View.VISIBLE);
                    txt_pintuan.setTextColor(Color.parseColor("#666666"));
                    img_pintuan.setVisibility(View.GONE);
                    drawerlayout_ptcourse.openDrawer(Gravity.LEFT); //打开左边抽屉
                    drawerlayout_course.setVisibility(View.GONE);
                    drawerlayout_ptcourse.setVisibility(View.VISIBLE);
                    FragmentManager fragment_pt = getFragmentManager();
                    Bundle bundle_pt = new Bundle();
                    Fragment fragment_ptcourse = new Coursept_Fragment();
                    bundle_pt.putInt("ipt", 2);
                    bundle_pt.putInt("istate", 0);
                    fragment_ptcourse.setArguments(bundle_pt);
                    fragment_pt.beginTransaction().replace(R.id.fragment_ptlayout, fragment_ptcourse).commit();

                    break;

                case R.id.btn_fabucourse:
                    showDialog();
                    break;

            }
        }
    };

    public void showDialog(){

        // show() is called before setContentView on the window, so the custom dlg_fabu layout
        // replaces the content the AlertDialog puts in place when shown; the button lookups must
        // come after it.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_fabu);

        Button btn_pintuan = (Button) window.findViewById(R.id.btn_pintuan);
        Button btn_putong = (Button) window.findViewById(R.id.btn_putong);

        btn_pintuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so a missing or blank short name
                // closes this dialog and shows the prompt instead of starting the issue screen.
                if(TextUtils.isEmpty(OrganizationInfo.getInstance().getOrgShortNames())){
                    dlg.dismiss();
                    showIsInfoDialog();

                }else {
                    Intent intent = new Intent(getActivity(), IssueCourseActivity.class);
                    intent.putExtra("flag",IssueCourseActivity.FLAG_ISSUE_PINTUAN);
                    // Starts through the fragment so the result comes back to this fragment's
                    // onActivityResult with request code 20.
                    startActivityForResult(intent,PINTUAN_FLAG);
                    dlg.dismiss();
                }
            }
        });

        // Same gate as the pintuan button; the two differ only in the flag extra and in request
        // code 30.
        btn_putong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(OrganizationInfo.getInstance().getOrgShortNames())){
                    dlg.dismiss();
                    showIsInfoDialog();

                }else {
                    Intent intent = new Intent(getActivity(), IssueCourseActivity.class);
                    intent.putExtra("flag",IssueCourseActivity.FLAG_ISSUE_PUTONG);
                    startActivityForResult(intent,PUTONG_FLAG);
                    dlg.dismiss();

                }
            }
        });
    }


    /**
     * Builds fresh lists on each call. The item listeners handle positions 0 to 5 and 0 to 3, so
     * the lists and the switch cases must be changed together.
     */
    private void getData() {
        mList_pintuan = new ArrayList<String>();
        mList_pintuan.add("全部");
        mList_pintuan.add("组团中");
        mList_pintuan.add("已成团");
        mList_pintuan.add("组团失败");
        mList_pintuan.add("正在上课");
        mList_pintuan.add("已结束");

        mList_general = new ArrayList<String>();
        mList_general.add("全部");
        mList_general.add("正在报名");
        mList_general.add("正在上课");
        mList_general.add("已结束");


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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==PUTONG_FLAG){
            FragmentManager fragment_pt = getFragmentManager();
            Bundle bundle_pt = new Bundle();
            Fragment fragment_ptcourse = new Coursept_Fragment();
            bundle_pt.putInt("ipt", 2);
            bundle_pt.putInt("istate", 0);
            fragment_ptcourse.setArguments(bundle_pt);
            fragment_pt.beginTransaction().replace(R.id.fragment_ptlayout, fragment_ptcourse).commit();
            return;
        }else if(resultCode==PINTUAN_FLAG){
            FragmentManager fragmentManager = getFragmentManager();
            Bundle bundle = new Bundle();
            Fragment fragment = new Course_Fragment();
            bundle.putInt("ipt", 1);
            bundle.putInt("istate", 0);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit();

        }

    }

    /**
     * 资料未完善提示
     */
    public void showIsInfoDialog() {
        // Reuses the dialog_phone layout and overwrites its title, message and button texts, so
        // the layout must keep the ids title, txt_phone, btn_call and btn_cancel.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_phone);
        TextView title = (TextView) window.findViewById(R.id.title);
        TextView txt_phone = (TextView) window.findViewById(R.id.txt_phone);
        Button btn_call = (Button) window.findViewById(R.id.btn_call);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

        title.setText("提示");
        txt_phone.setText("资料未完善，完善后才能发布课程");
        btn_call.setText("去完善");
        btn_cancel.setText("取消");

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // MyInfoActivity is started from the activity without a result, so nothing here
                // rechecks the short names afterwards; the user has to tap publish again.
                intent.setClass(getActivity(), MyInfoActivity.class);
                getActivity().startActivity(intent);
                dlg.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

    }
}
