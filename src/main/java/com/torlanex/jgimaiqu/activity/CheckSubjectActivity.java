/*
 * Lets the user choose a two-level subject and hands the choice back to the caller as an activity
 * result. On create it posts the organisation's teach project ids, then parses the reply's
 * "subjectMap" with Gson into parent keys mapped to child subject lists. It fills the left list
 * with the parent keys and the grid with the first parent's children. Tapping a parent marks it in
 * the list adapter and swaps the grid to that parent's children through getSubjectSonList. Tapping
 * a child packs its name, logo and ids into a result for IssueCourseActivity and closes this
 * screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.CheckSubjectGridViewAdapter;
import com.torlanex.jgimaiqu.adapter.FirstListAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.SubjectSonEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckSubjectActivity extends FragmentActivity {

    private CheckSubjectGridViewAdapter mGridadapter;
    private FirstListAdapter mAadapter = null;
    private ListView lv_firstsubject = null;
    private TextView txt_title = null;
    private GridView gv_second = null;
    private ImageView img_back012 = null;
    private String teacherId = null;
    /**
     * Reassigned in the parse loop to each parent's list in turn, so it ends holding the last
     * key's list.
     */
    private List<SubjectSonEntity> subSonList = null;
    private List<String> subParentList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checksubject);
        App.getInstance().addActivity(this);
        initLayout();
    }

    private void initLayout() {
        lv_firstsubject = (ListView) this.findViewById(R.id.lv_firstsubject);
        gv_second = (GridView) this.findViewById(R.id.gv_second);
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        img_back012 = (ImageView) this.findViewById(R.id.img_back012);

        img_back012.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckSubjectActivity.this.finish();
            }
        });

        String teacherIdStr = OrganizationInfo.getInstance().getUserData().getTeachProjectIds();
        RequestParams param = new RequestParams(URLConstants.subjectListByOrgId);
        // The first character of teachProjectIds is dropped before sending. An empty value is
        // sent as is.
        param.addBodyParameter("teachProjectIds", "" + (teacherIdStr.isEmpty() ? "" : teacherIdStr.substring(1, teacherIdStr.length())));
        // Errors, cancellation and a JSON failure all leave both the list and the grid empty, with
        // no message shown.
        x.http().post(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    //使用json进行解析
                    JSONObject jsonObject = new JSONObject(result.toString());

                    // The anonymous TypeToken subclass keeps the generic Map<String,
                    // List<SubjectSonEntity>> type at runtime, so Gson builds typed lists instead
                    // of raw maps.
                    Type type = new TypeToken<Map<String, List<SubjectSonEntity>>>() {
                    }.getType();
                    // getString returns the nested object's text, which Gson then parses. A reply
                    // without "subjectMap" throws JSONException, which is only logged.
                    final Map<String, List<SubjectSonEntity>> subSonMap = gson.fromJson(jsonObject.getString("subjectMap"), type);
                    subParentList = new ArrayList<String>();
                    subSonList = new ArrayList<SubjectSonEntity>();
                    for (String key : subSonMap.keySet()) {
                        subParentList.add(key);
                        subSonList = subSonMap.get(key);
                    }
                    // The parent list follows the map's key iteration order, and each position in
                    // it leads back into subSonMap by key.
                    mAadapter = new FirstListAdapter(CheckSubjectActivity.this, subParentList);
                    lv_firstsubject.setAdapter(mAadapter);
                    // The first parent is shown at start, if there is one.
                    if (!subParentList.isEmpty()) {
                        getSubjectSonList(subSonMap.get(subParentList.get(0).toString()), subParentList.get(0));
                    }
                    lv_firstsubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // Marks the tapped row for the adapter and redraws it, while the grid
                            // is rebuilt for that parent.
                            mAadapter.setSelectedPosition(position);
                            getSubjectSonList(subSonMap.get(subParentList.get(position).toString()), subParentList.get(position));
                            mAadapter.notifyDataSetChanged();

                        }
                    });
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

            }
        });
    }

    /**
     * Replaces the grid's adapter and click listener with ones bound to subList and its parent
     * key, title. It is called once at start and again on every parent tap.
     */
    private void getSubjectSonList(final List<SubjectSonEntity> subList, final String title) {
        mGridadapter = new CheckSubjectGridViewAdapter(CheckSubjectActivity.this, subList);
        gv_second.setAdapter(mGridadapter);
        gv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(CheckSubjectActivity.this, IssueCourseActivity.class);
                Bundle bundle = new Bundle();
                // Worked example: a parent key "12_Art" and a child "Piano" give subStr
                // "12_Art-Piano" and parentId 12, read from the text before the first underscore.
                // A key with no underscore or a non-numeric prefix makes the parse below throw.
                String subStr = title + "-" + subList.get(position).getSubjectName();
                bundle.putString("subStr", subStr);
                bundle.putString("subLogo", subList.get(position).getSubjectLogo());
                bundle.putInt("parentId", Integer.parseInt(title.substring(0, title.indexOf("_"))));
                bundle.putInt("childId", subList.get(position).getSubjectId());
                intent.putExtras(bundle);
                // The result code is IssueCourseActivity.CHECK_FALG and the activity finishes at
                // once, so the extras go back to whichever activity started this one for a result.
                setResult(IssueCourseActivity.CHECK_FALG, intent);
                finish();
            }
        });
    }
}
