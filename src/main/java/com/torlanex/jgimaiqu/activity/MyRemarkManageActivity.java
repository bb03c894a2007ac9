/*
 * Manages the comments under one parent subject: it loads them from the server into a draggable
 * list, lets the user add or edit a comment in a dialog, and tracks which comments are checked or
 * unchecked. The parent subject id and the title both come from the "sortNameStr" extra, and the
 * id is sent with every request. getCommentList rebuilds the adapter each time it succeeds, and it
 * runs again after each successful add or edit. Pressing OK takes the adapter's current order, its
 * delete ids and the accumulated check and uncheck ids, and posts them in one request through
 * CommentOpt; the screen closes on success.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.DragListAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.TestCommentEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.StringUtils;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.DragListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评语管理
 *
 */
public class MyRemarkManageActivity extends BaseActivity implements DragListAdapter.CKCallback {

    private Context mContext;

    private Button btn_addremark = null, btn_remark_ok = null;
    private ImageView img_back048 = null;
    private TextView txt_look_title = null;

    private DragListView lv_remark = null;
    private DragListAdapter dragListAdapter = null;

    /**
     * Read from the "sortNameStr" extra in onCreate. It must have the form
     * "<parentSubjectId>_<title>", split at the first '_'.
     */
    private String mSortNameStr = null;
    /**
     * Null until OK is pressed; from then on it holds the adapter's list, and onCheckedChanged
     * indexes into it instead of commList.
     */
    private List<TestCommentEntity> mCommentList = null;
    /**
     * The list last parsed by getCommentList and handed to the adapter; the item-click and
     * edit-dialog code index into it by row position.
     */
    private List<TestCommentEntity> commList = null;
    /**
     * Order string built on OK, one "id_serial," pair per row.
     */
    private String mCidOrsortId = "";
    /**
     * Comma-terminated ids checked since the screen opened; onCheckedChanged keeps it and
     * mCancelCheckIdsStr disjoint.
     */
    private String mCheckIdsStr = "";
    private String mCancelCheckIdsStr = "";
    /**
     * Id of the comment being edited in the dialog; 0 means a new comment, and addComment only
     * sends an id when it is non-zero.
     */
    private int commentId = 0;
    /**
     * Row index of the comment being edited; it is only read for edits (type 2) to prefill the
     * dialog.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarkmanage);
        App.getInstance().addActivity(this);
        mContext = this;
        mSortNameStr = getIntent().getStringExtra("sortNameStr");
        initView();
    }


    /**
     * The sort name is passed as an intent extra.
     */
    public static void launch(Context activity, String sortNameStr) {
        Intent intent = new Intent(activity, MyRemarkManageActivity.class);
        intent.putExtra("sortNameStr", sortNameStr);
        activity.startActivity(intent);
    }

    private void initView() {
        btn_addremark = (Button) findViewById(R.id.btn_addremark);
        img_back048 = (ImageView) findViewById(R.id.img_back048);
        txt_look_title = (TextView) findViewById(R.id.txt_look_title);
        lv_remark = (DragListView) findViewById(R.id.lv_remark);
        btn_remark_ok = (Button) findViewById(R.id.btn_remark_ok);

        // Shows everything after the first underscore, so "12_Math" gives the title "Math".
        txt_look_title.setText(mSortNameStr.substring(mSortNameStr.indexOf("_") + 1, mSortNameStr.length()));

        // Starts the asynchronous load; the list, adapter and item clicks are set up in its
        // success callback.
        getCommentList();

        img_back048.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_addremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddCommentDialog(1, null);
            }
        });

        btn_remark_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after a list load has returned code 1, so OK does
                // nothing before that.
                if (dragListAdapter == null) {
                    return;
                }
                mCommentList = dragListAdapter.getCommentList();
                mCidOrsortId = "";
                for (int i = 0; i < mCommentList.size(); i++) {
                    // Serials are 1-based positions in the dragged order: ids 7 then 3 give
                    // "7_1,3_2,".
                    mCidOrsortId += mCommentList.get(i).getTestCommentId() + "_" + (i + 1) + ",";
                }
                CommentOpt(mCidOrsortId);
            }
        });
    }

    //显示编辑评语弹窗
    private void showAddCommentDialog(final int type, String commentPosIdorId) {
        // Type 1 opens an empty dialog for a new comment; any other type edits the comment named
        // by commentPosIdorId, in the form "<commentId>_<rowPosition>".
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_addcomment, null);
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Makes the dialog 200 pixels narrower than the display width.
        lp.width = d.getWidth() - 200;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);

        final EditText edt_student_num = (EditText) view.findViewById(R.id.edt_comment_content);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_close = (Button) view.findViewById(R.id.btn_close);

        if (!TextUtils.isEmpty(commentPosIdorId)) {
            // "42_3" gives position 3 and commentId 42, splitting at the first underscore.
            position = Integer.parseInt(commentPosIdorId.substring(commentPosIdorId.indexOf("_") + 1, commentPosIdorId.length()));
            commentId = Integer.parseInt(commentPosIdorId.substring(0, commentPosIdorId.indexOf("_")));
        } else {
            // 新增评语时不带评语id
            commentId = 0;
        }

        if (type == 1) {
            btn_ok.setText("确  定");
        } else {
            btn_ok.setText("确定修改");
            // Prefills the comment at the clicked row, so commList must still be the list the row
            // came from.
            edt_student_num.setText("" + commList.get(position).getContent());
        }


        // 强制显示软键盘
        edt_student_num.setFocusableInTouchMode(true);
        edt_student_num.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) edt_student_num.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_student_num, 0);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (edt_student_num.getText().toString().equals(null) || TextUtils.isEmpty(edt_student_num.getText().toString()))
                    ToastView.showShort(mContext, "评语不能为空");
                else {
                    // Passes the field commentId, which was set when this dialog opened.
                    addComment(edt_student_num.getText().toString(), commentId);
                }
                // Closes the dialog in both branches, so empty input is discarded after the toast.
                dialog.dismiss();
            }
        });


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

    }

    // 增加或者修改评语
    private void addComment(String contentStr, int commId) {
        RequestParams paramsmsg = new RequestParams(URLConstants.editTestComment);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
        paramsmsg.addBodyParameter("parentSubjectId", "" + mSortNameStr.substring(0, mSortNameStr.indexOf("_")));
        paramsmsg.addBodyParameter("content", contentStr);

        // A new comment is posted without testCommentId; an edit includes the existing id.
        if (commId != 0) {
            paramsmsg.addBodyParameter("testCommentId", "" + commId);
        }
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getInt("code") == 1) {
                        // Reloads the whole list. This replaces the adapter, so drag order and
                        // deletions made in the old adapter are not carried over.
                        getCommentList();
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 评语列表
    private void getCommentList() {
        RequestParams paramsmsg = new RequestParams(URLConstants.testCommentList);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
        paramsmsg.addBodyParameter("parentSubjectId", "" + mSortNameStr.substring(0, mSortNameStr.indexOf("_")));

        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    Type type = new TypeToken<List<TestCommentEntity>>() {
                    }.getType();
                    // Parses the list before checking the code, so a response without
                    // "testCommentList" throws here and ends in the catch block without a toast.
                    commList = gson.fromJson(jsonObject.getString("testCommentList"), type);
                    if (jsonObject.getInt("code") == 1) {
                        // The activity is passed as the adapter's CKCallback, so checkbox changes
                        // in the rows reach onCheckedChanged.
                        dragListAdapter = new DragListAdapter(mContext, (List<TestCommentEntity>) commList, MyRemarkManageActivity.this);
                        lv_remark.setAdapter(dragListAdapter);

                        lv_remark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Passes "<id>_<row>", which showAddCommentDialog splits back into
                                // commentId and position.
                                showAddCommentDialog(2, commList.get(position).getTestCommentId() + "_" + position);
                            }
                        });
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 提交评语排序、删除及选中状态
    private void CommentOpt(String optIdStr) {
        RequestParams paramsmsg = new RequestParams(URLConstants.updateChooiceStatusOrSortOrDelete);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
        paramsmsg.addBodyParameter("parentSubjectId", "" + mSortNameStr.substring(0, mSortNameStr.indexOf("_")));

        if (!TextUtils.isEmpty(optIdStr))
            paramsmsg.addBodyParameter("commentIdAndSerials", "" + optIdStr);
        // Delete ids come from the adapter and are sent on every submit.
        paramsmsg.addBodyParameter("deleteTestCommentIds", "" + dragListAdapter.getDeleteIds());

        // The request goes out only if at least one checkbox changed. Otherwise only the toast
        // appears, even when the order or deletions changed.
        if (TextUtils.isEmpty(mCheckIdsStr) && TextUtils.isEmpty(mCancelCheckIdsStr))
            ToastView.showShort(mContext, "未选择评语");
        else {
            if (!TextUtils.isEmpty(mCheckIdsStr))
                paramsmsg.addBodyParameter("beChooiceIds", StringUtils.removeSameString(mCheckIdsStr));
            if (!TextUtils.isEmpty(mCancelCheckIdsStr))
                paramsmsg.addBodyParameter("cancelChooiceIds", mCancelCheckIdsStr);
            x.http().post(paramsmsg,
                    new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(final String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.toString());
                                if (jsonObject.getInt("code") == 1) {
                                    ToastView.showShort(mContext, "评语设置完成");
                                    // The screen closes only when the server answers code 1.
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
                            ToastView.showShort(mContext, "网络连接异常");
                        }

                        @Override
                        public void onCancelled(CancelledException e) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
        }
    }

    //评语选中回调
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The button's tag holds its row index as a string. Until OK fills mCommentList, rows are
        // looked up in commList; after that, in mCommentList. Status 1 means checked and 2 means
        // unchecked.
        if (mCommentList == null || mCommentList.size() == 0) {
            if (b) {
                commList.get(Integer.parseInt(compoundButton.getTag().toString())).setChooiceStatus(1);
                // Ids are appended with a trailing comma, e.g. "5,9,". An id is kept only in the
                // string matching its last state.
                mCheckIdsStr += commList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId() + ",";
                // Checking id 5 and then unchecking it leaves mCheckIdsStr "" and
                // mCancelCheckIdsStr "5,".
                mCancelCheckIdsStr = removeId(mCancelCheckIdsStr, "" + commList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId());
            } else {
                commList.get(Integer.parseInt(compoundButton.getTag().toString())).setChooiceStatus(2);
                mCancelCheckIdsStr += commList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId() + ",";
                mCheckIdsStr = removeId(mCheckIdsStr, "" + commList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId());
            }
        } else {
            if (b) {
                mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).setChooiceStatus(1);
                mCheckIdsStr += mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId() + ",";
                mCancelCheckIdsStr = removeId(mCancelCheckIdsStr, "" + mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId());
            } else {
                mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).setChooiceStatus(2);
                mCancelCheckIdsStr += mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId() + ",";
                mCheckIdsStr = removeId(mCheckIdsStr, "" + mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId());
            }
        }
    }

    /**
     * Removes every whole-token occurrence of id from a comma-terminated list. The leading comma
     * lets the first token match ",id,", and substring(1) drops it again: removeId("5,9,", "5")
     * goes ",5,9," → ",9," → "9,".
     */
    private static String removeId(String ids, String id) {
        String s = "," + ids;
        // A single replace skips adjacent repeats: ",5,5," becomes ",5,", so the loop runs until
        // no match is left. An empty input becomes "," and returns "".
        while (s.contains("," + id + ",")) {
            s = s.replace("," + id + ",", ",");
        }
        return s.substring(1);
    }
}
