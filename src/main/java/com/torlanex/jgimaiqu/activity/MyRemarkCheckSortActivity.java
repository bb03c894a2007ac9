/*
 * Lists the subjects of the organization's teaching projects and opens the remark management
 * screen for the chosen one. initView sends the request at once, and on success the subjectMap
 * keys become the list rows. A tap passes the key at that row to MyRemarkManageActivity. Only the
 * keys are used; the SubjectSonEntity lists in the map are not shown.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.RemarkCheckSortAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.SubjectSonEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyRemarkCheckSortActivity extends BaseActivity {
    private SwipeMenuListView lv_checkremark = null;
    private ImageView img_back047 = null;
    private RemarkCheckSortAdapter remarkCheckSortAdapter = null;
    private Context mContext;
    /**
     * Row keys in the map's iteration order; the item-click handler indexes into it by row
     * position, so it must be the same list given to the adapter.
     */
    private List<String> subParentList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarkcheck);
        App.getInstance().addActivity(this);
        mContext = this;
        initView();
    }

    /**
     * 绑定
     */
    private void initView() {
        img_back047 = (ImageView) findViewById(R.id.img_back047);
        lv_checkremark = (SwipeMenuListView) findViewById(R.id.lv_checkremark);
        getArtSortList();
        img_back047.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /***
     * 查询科目列表
     */
    private void getArtSortList() {
        // getUserData is dereferenced without a check, so organization data must be loaded before
        // this screen opens.
        String teacherIdStr = OrganizationInfo.getInstance().getUserData().getTeachProjectIds();
        RequestParams param = new RequestParams(URLConstants.subjectListByOrgId); //地址
        // substring(1) drops the first character, e.g. "abc" is sent as "bc"; an empty value would
        // make substring(1, 0) throw.
        param.addBodyParameter("teachProjectIds", "" + teacherIdStr.substring(1, teacherIdStr.length()));
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            // Cancels are silent; errors show a message. Both leave the list without an adapter.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(s.toString());
                    Type type = new TypeToken<Map<String, List<SubjectSonEntity>>>() {
                    }.getType();
                    // A missing subjectMap makes getString throw JSONException, which is only
                    // printed and leaves the list empty.
                    final Map<String, List<SubjectSonEntity>> subSonMap = gson.fromJson(jsonObject.getString("subjectMap"), type);
                    subParentList = new ArrayList<>();
                    for (String key : subSonMap.keySet()) {
                        subParentList.add(key);
                    }
                    // The adapter and listener are set once per successful load, each time with a
                    // new subParentList.
                    remarkCheckSortAdapter = new RemarkCheckSortAdapter(MyRemarkCheckSortActivity.this, subParentList);
                    lv_checkremark.setAdapter(remarkCheckSortAdapter);
                    lv_checkremark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // Passes the subject key itself, not an id, to the next screen.
                            MyRemarkManageActivity.launch(mContext, subParentList.get(position));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
