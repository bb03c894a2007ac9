/*
 * Shows a paged list of wallet bill records and reloads it when the user pulls to refresh, scrolls
 * to load more, or picks a bill type from a drop-down menu. Pulling and picking a type go through
 * dataOption with TOP_REFRESH, which empties billlist and resets currPage to 0, while loading more
 * keeps both; either way initDate then posts the current currPage and searchType. The response
 * callback appends parsed BillEntity items to billlist, which BillAdapter displays, and advances
 * currPage only when a page came back non-empty. teacherInfo is read in initView and must be set
 * before initDate runs for a user whose type is not 1.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.BillAdapter;
import com.torlanex.jgimaiqu.adapter.XuanZeFaBuLeiXingAdapter;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.BillEntity;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.MSwipyRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyBillActivity extends Activity implements MSwipyRefreshLayout.OnRefreshListener {
    /**
     * Page index sent as currPage; starts at 0 and is incremented after each non-empty page, so
     * the next load asks for the following page.
     */
    private int currPage = 0;
    /**
     * Sent as searchType; empty for all bills, otherwise the popup row position as a string, e.g.
     * row 2 gives "2".
     */
    private String searchType =""; // 默认传空
    private MSwipyRefreshLayout mSwipyRefreshLayout; // 上拉加载,下拉刷新
    /**
     * Operation codes for dataOption: TOP_REFRESH restarts from page 0, BOTTOM_REFRESH continues
     * from the current currPage.
     */
    private final int TOP_REFRESH = 0x01;
    private final int BOTTOM_REFRESH = 0x02;
    private Context mContext;
    private TextView tv_mybill_title;
    private LinearLayout layout_mybilltype=null;
    private ImageView imageView_back035;
    private String alipanumber;
    /**
     * Shared by BillAdapter and the request callback; the callback appends to it in place, so the
     * adapter has to be notified after each change.
     */
    private ArrayList<BillEntity> billlist = new ArrayList<BillEntity>();
    private TeacherEntity teacherInfo =null;
    private BillAdapter adapter;
    private PopupWindow popupWindow;
    private ListView lv_mybill;
    private ListView lv_group;
    private ArrayList<String> groups;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybill);
        mContext = this;
        initView();
    }

    private void initView() {
        // Read once here. initDate sends a teacher's id from it.
        teacherInfo = TeaCherInfo.getInstance().getTeacherData();
        mSwipyRefreshLayout = (MSwipyRefreshLayout) findViewById(R.id.mybill_SwipyRefreshLayout);
        // Gives the refresh layout the same starting page index as currPage.
        mSwipyRefreshLayout.setFirstIndex(currPage);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        lv_mybill = (ListView) findViewById(R.id.lv_mybill);
        adapter = new BillAdapter(mContext, billlist);
        lv_mybill.setAdapter(adapter);

         layout_mybilltype =(LinearLayout) findViewById(R.id.layout_mybilltype);
        layout_mybilltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
             }
        });

        tv_mybill_title =(TextView) findViewById(R.id.tv_mybill_title);
        imageView_back035 =(ImageView) findViewById(R.id.imageView_back035);
        imageView_back035.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBillActivity.this.finish();
            }
        });
    }
    private void initDate() {
        RequestParams param = new RequestParams(URLConstants.myWallet);
        // A user type of 1 sends object type "3" with the organization id; any other type sends
        // "2" with the teacher id from teacherInfo.
        boolean isOrg = UserType.getInstance().getUserType() == 1;
        param.addBodyParameter("orderBelongObjectType", isOrg ? "3" : "2");//订单身份的类型
        param.addBodyParameter("orderBelongObjectId", isOrg ? OrganizationInfo.getInstance().getId() : teacherInfo.getTeacherId());//订单身份的ID
        param.addBodyParameter("searchType",searchType);//查询流水的类型
        param.addBodyParameter("pageFlag", "1");//是否分页请求
        param.addBodyParameter("pageSize", "20");//每页显示数据量
        // currPage is sent as a decimal string, e.g. "0" on the first request after a refresh.
        param.addBodyParameter("currPage",currPage +"");
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    int type = 0;
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(result);
                    // Maps the response code to a branch: "0" shows a network error toast, "1"
                    // parses walletInfoList, and any other value becomes -1 and matches no case.
                    switch (obj.get("code").toString()) {
                        case "0":
                            type = 0;
                            break;
                        case "1":
                            type = 1;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    switch (type) {
                        case 0:
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case 1: {
                            // Each array element is converted by Gson into a BillEntity and
                            // appended after the rows already in the list.
                            JSONArray jsonarry = new JSONArray(obj.get("walletInfoList").toString());
                            for (int i = 0; i < jsonarry.length(); i++) {
                                BillEntity billenty = gson.fromJson(jsonarry.getString(i), BillEntity.class);
                                billlist.add(billenty);
                            }
                            // An empty page leaves currPage unchanged, so the next load asks for
                            // the same page again.
                            if (jsonarry.length() > 0) {
                                currPage++;
                            }else{
                                ToastView.showShort(mContext, "没有数据可以加载");
                            }
                            // onFinished also stops the refresh indicator for every outcome.
                            mSwipyRefreshLayout.setRefreshing(false);
                            adapter.notifyDataSetChanged();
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
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onRefresh(int dd) {
        dataOption(TOP_REFRESH);
     }
    @Override
    public void onLoad(int dd) {
        dataOption(BOTTOM_REFRESH);
    }
    /**
     * For TOP_REFRESH the list is emptied and the adapter notified before the request, so old rows
     * are not shown while the first page loads.
     */
    private void dataOption(int operation) {
        switch (operation) {
            case TOP_REFRESH:
                billlist.clear();
                adapter.notifyDataSetChanged();
                currPage = 0;
                break;
            case BOTTOM_REFRESH:
                break;
            default:
                break;
        }
        initDate();
    }

    private void showPopupWindow(View parent) {
        // The popup and its menu list are built once and reused; the size is fixed from
        // layout_mybilltype's height at the first opening, e.g. a 48 px bar gives a popup 192 px
        // tall (4 rows) and 96 px wide.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.billpopuwindow, null);
             lv_group = (ListView) view.findViewById(R.id.lvGroup);
             // 准备列表数据
             groups = new ArrayList<String>();
            groups.add("全部账单");
            groups.add("收到打赏");
            groups.add("打赏别人");
            groups.add("提现记录");
             XuanZeFaBuLeiXingAdapter groupAdapter = new XuanZeFaBuLeiXingAdapter(
                     this.getApplicationContext(), groups);
             lv_group.setAdapter(groupAdapter);
            int numfig = groups.size();
            int groupHeight=layout_mybilltype.getHeight()*numfig;
            int groupWidth =layout_mybilltype.getHeight()*2;
            popupWindow = new PopupWindow(view, groupWidth, groupHeight);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.showAsDropDown(layout_mybilltype, 0, 0);
        // The listener is set again on each opening; picking a row closes the popup, maps row 0 to
        // an empty searchType and other rows to their position, and reloads from page 0.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                popupWindow.dismiss();
                if(position==0)
                {
                    searchType="";
                }else{
                    searchType=""+position;
                }
                dataOption(TOP_REFRESH);
             }
        });

    }


}
