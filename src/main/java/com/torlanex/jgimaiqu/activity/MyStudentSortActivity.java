/*
 * Lets the user manage the comments of one parent subject. It loads them into a drag-sortable
 * list, adds or edits one through a dialog, tracks which are checked or unchecked, and sends
 * order, deletions and choices in one request. The sort name extra is split on its first
 * underscore into the title and the parentSubjectId sent with every request. getCommentList builds
 * a fresh DragListAdapter on each successful load, with this activity as its CKCallback, so check
 * toggles land in onCheckedChanged and build up two comma-joined id strings. The confirm button
 * reads the adapter's current order, and CommentOpt posts it with those strings, closing the
 * screen on code 1.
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

public class MyStudentSortActivity extends BaseActivity implements DragListAdapter.CKCallback{

    private Button btn_addremark = null;
    private ImageView img_back048 = null;
    private TextView txt_look_title = null;
    private DragListView lv_remark = null;
    private DragListAdapter dragListAdapter = null;
    private Button btn_remark_ok = null;
    private Context mContext;
    /**
     * Null until the confirm button is pressed. From then on it holds the adapter's list in its
     * current order, and onCheckedChanged writes to it instead of commList.
     */
    private List<TestCommentEntity> mCommentList = null;
    /**
     * The list as last loaded from the server. It is replaced on each successful getCommentList
     * and is indexed by row position in the edit dialog.
     */
    private List<TestCommentEntity> commList = null;
    /**
     * Rebuilt on each confirm press as "id_serial," pairs, with serials counting from 1.
     */
    private String mCidOrsortId = "";
    /**
     * Read from the "sortNameStr" extra in onCreate, before initView. It is read as
     * "<parentSubjectId>_<title>"; for example "12_Piano" gives title "Piano" and parentSubjectId
     * "12".
     */
    private String mSortNameStr = null;
    /**
     * Ids checked since the screen opened, each followed by a comma. It is only ever appended to,
     * so an id checked twice appears twice.
     */
    private String mCheckIdsStr = "";
    /**
     * Ids unchecked since the screen opened, in the same comma-terminated form as mCheckIdsStr.
     */
    private String mCancelCheckIdsStr = "";
    /**
     * Set by showAddCommentDialog and read by its ok button. 0 means add a new comment; any other
     * value is the id to edit.
     */
    private int commentId = 0;
    /**
     * Row index of the comment being edited. It changes only when an id string is passed, so an
     * add dialog leaves the previous value.
     */
    private int position=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarkmanage);
        App.getInstance().addActivity(this);
        mContext = this;
        mSortNameStr = getIntent().getStringExtra("sortNameStr");
        // Without the extra there is nothing to title or query, so the screen closes before
        // initView runs.
        if (mSortNameStr == null) {
            finish();
            return;
        }
        initView();
    }

    /**
     * The sort name travels as an intent extra, so this must be the way the screen is opened.
     */
    public static void launch(Context activity, String sortNameStr) {
        Intent intent = new Intent(activity, MyStudentSortActivity.class);
        intent.putExtra("sortNameStr", sortNameStr);
        activity.startActivity(intent);
    }

    private void initView() {

        btn_addremark = (Button) findViewById(R.id.btn_addremark);
        img_back048 = (ImageView) findViewById(R.id.img_back048);
        txt_look_title = (TextView) findViewById(R.id.txt_look_title);
        lv_remark = (DragListView) findViewById(R.id.lv_remark);
        btn_remark_ok = (Button) findViewById(R.id.btn_remark_ok);

        // Shows the text after the first underscore. If there is no underscore, indexOf is -1 and
        // the whole string is shown.
        txt_look_title.setText(mSortNameStr.substring(mSortNameStr.indexOf("_")+1,mSortNameStr.length()));
        getCommentList();
        img_back048.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_addremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddCommentDialog(1,null);
            }
        });

        btn_remark_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list loads asynchronously, so until a load succeeds there is no adapter and
                // the button does nothing.
                if (dragListAdapter == null) {
                    return;
                }
                mCommentList = dragListAdapter.getCommentList();

                // Serials follow the adapter's current order starting at 1. For example, ids 7
                // then 3 give "7_1,3_2," with the trailing comma included.
                mCidOrsortId = "";
                for (int i = 0; i < mCommentList.size(); i++) {
                    mCidOrsortId += mCommentList.get(i).getTestCommentId() + "_" + (i + 1) + ",";
                }
                CommentOpt(mCidOrsortId);
            }
        });

    }

    /**
     * 显示修改或者添加的dlg
     * type 1是添加  2是编辑
     */
    private void showAddCommentDialog(int type,String commentPosIdorId) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_addcomment, null);
        final Dialog dialog = new Dialog(mContext);
        // A colour of 0 is transparent, so the inflated layout alone defines what the dialog looks
        // like.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() - 200);    //宽度设置为屏幕宽度减200
        dialog.getWindow().setAttributes(p);     //设置生效

        dialog.getWindow().setContentView(view);
        final EditText edt_student_num = (EditText) view.findViewById(R.id.edt_comment_content);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_close = (Button) view.findViewById(R.id.btn_close);

        // The argument is "commentId_rowIndex"; for example, "42_3" gives commentId 42 and
        // position 3. With no argument, commentId 0 makes the save an add.
        if(!TextUtils.isEmpty(commentPosIdorId)){
            position=Integer.parseInt(commentPosIdorId.substring(commentPosIdorId.indexOf("_")+1,commentPosIdorId.length()));
            commentId = Integer.parseInt(commentPosIdorId.substring(0, commentPosIdorId.indexOf("_")));
        } else {
            commentId = 0;
        }

        if (type == 1) {
            btn_ok.setText("确  定");
        } else {
            btn_ok.setText("确定修改");
            // Edit mode prefills from commList at the row index, so commList must still be the
            // list the row was clicked in.
            edt_student_num.setText("" + commList.get(position).getContent());
        }

        // Focuses the field and asks for the soft keyboard so typing can start at once.
        edt_student_num.setFocusableInTouchMode(true);
        edt_student_num.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)edt_student_num.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_student_num, 0);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!edt_student_num.getText().toString().equals(null) && !TextUtils.isEmpty(edt_student_num.getText().toString())){
                    addComment(edt_student_num.getText().toString(),commentId);
                }else{
                    ToastView.showShort(mContext, "评语不能为空");
                }
                // The dialog closes whether or not anything was sent; an empty entry is reported
                // only by the toast.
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

    private void addComment(String contentStr, int commId) {
        // Add and edit share one endpoint, and the presence of testCommentId decides which one
        // happens.
        RequestParams paramsmsg = new RequestParams(URLConstants.editTestComment);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
        // parentSubjectId is the text before the first underscore. A sort name without an
        // underscore makes substring(0, -1) throw StringIndexOutOfBoundsException.
        paramsmsg.addBodyParameter("parentSubjectId", "" + mSortNameStr.substring(0, mSortNameStr.indexOf("_")));
        paramsmsg.addBodyParameter("content", contentStr);

        // commId 0 leaves the id out, so the request creates a comment; any other value edits that
        // comment.
        if (commId != 0) {
            paramsmsg.addBodyParameter("testCommentId", "" + commId);
        }
        // Cancel and finish are ignored; an error shows a toast.
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                JSONObject reposeObj;
                try {
                    reposeObj = new JSONObject(s.toString());
                    if (reposeObj.getInt("code") == 1) {
                        // Reloading builds a new adapter, so any order or deletions held only in
                        // the old adapter are no longer used.
                        getCommentList();
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCommentList() {
        RequestParams paramsmsg = new RequestParams(URLConstants.testCommentList);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
        paramsmsg.addBodyParameter("parentSubjectId", "" + mSortNameStr.substring(0, mSortNameStr.indexOf("_")));

        // Failure and cancel are silent, and the list stays as it was.
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                JSONObject reposeObj;
                Gson gson = new Gson();
                try {
                    reposeObj = new JSONObject(s.toString());
                    Type type = new TypeToken<List<TestCommentEntity>>() {
                    }.getType();
                    // The list is parsed only after the code is checked.
                    if (reposeObj.getInt("code") == 1) {
                        // Replaces commList, which both the edit dialog and onCheckedChanged index
                        // by row.
                        commList = gson.fromJson(reposeObj.getString("testCommentList"), type);
                        // Passing this as the callback routes the adapter's check toggles to
                        // onCheckedChanged.
                        dragListAdapter = new DragListAdapter(mContext, commList, MyStudentSortActivity.this);
                        lv_remark.setAdapter(dragListAdapter);

                        lv_remark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Encodes the clicked comment as "id_row" for showAddCommentDialog
                                // to split again.
                                showAddCommentDialog(2,commList.get(i).getTestCommentId()+"_"+i);
                            }
                        });
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends order, deletions and choice changes together, but only if at least one comment was
     * checked or unchecked. Otherwise it shows a toast and posts nothing, even when the order
     * changed.
     */
    private void CommentOpt(String optIdStr) {
        RequestParams paramsmsg = new RequestParams(URLConstants.updateChooiceStatusOrSortOrDelete);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
        paramsmsg.addBodyParameter("parentSubjectId", "" + mSortNameStr.substring(0, mSortNameStr.indexOf("_")));

        if (!TextUtils.isEmpty(optIdStr)) {
            paramsmsg.addBodyParameter("commentIdAndSerials", "" + optIdStr);
        }
        // Deleted ids come from the adapter and are included whenever the request is sent.
        paramsmsg.addBodyParameter("deleteTestCommentIds", "" + dragListAdapter.getDeleteIds());
        if(TextUtils.isEmpty(mCheckIdsStr) && TextUtils.isEmpty(mCancelCheckIdsStr)){
            ToastView.showShort(mContext,"未选择评语");
        }else{
            if (!TextUtils.isEmpty(mCheckIdsStr)) {
                // Checked ids pass through StringUtils.removeSameString before sending, while
                // unchecked ids go as collected.
                paramsmsg.addBodyParameter("beChooiceIds", StringUtils.removeSameString(mCheckIdsStr));
            }
            if (!TextUtils.isEmpty(mCancelCheckIdsStr)) {
                paramsmsg.addBodyParameter("cancelChooiceIds", mCancelCheckIdsStr);
            }

            x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String s) {
                    JSONObject reposeObj;
                    try {
                        reposeObj = new JSONObject(s.toString());
                        if (reposeObj.getInt("code") == 1) {
                            ToastView.showShort(mContext, "评语设置完成");
                            // Only code 1 closes the screen. Other codes leave it open with the
                            // collected id strings unchanged.
                            finish();
                        } else {
                            ToastView.showShort(mContext, "网络连接异常");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * The button's tag holds its row index as text. Checking sets chooiceStatus 1 and appends the
     * id to mCheckIdsStr; unchecking sets 2 and appends to mCancelCheckIdsStr.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Before the first confirm press mCommentList is null, so toggles go to commList. After a
        // press they go to the adapter's list as read at that press.
        if (mCommentList == null || mCommentList.size() == 0) {
            if (b) {
                commList.get(Integer.parseInt(compoundButton.getTag().toString())).setChooiceStatus(1);
                mCheckIdsStr += commList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId() + ",";
            } else {
                commList.get(Integer.parseInt(compoundButton.getTag().toString())).setChooiceStatus(2);
                mCancelCheckIdsStr += commList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId() + ",";
            }
        } else {
            if (b) {
                mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).setChooiceStatus(1);
                mCheckIdsStr += mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId() + ",";
            } else {
                mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).setChooiceStatus(2);
                mCancelCheckIdsStr += mCommentList.get(Integer.parseInt(compoundButton.getTag().toString())).getTestCommentId() + ",";
            }
        }

    }
}
