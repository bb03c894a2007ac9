/*
 * Shows one notice, with its title, body, creation time and a list of images, fetched by a single
 * POST keyed by the notice id. Callers go through launch, which stores the id in a static field
 * that initDate later reads, so launch must run before the activity is created. When the body
 * contains CRLF it is rendered as HTML on a worker thread that downloads inline pictures, then
 * posted back to the UI thread. Otherwise it is set as plain text.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.OrgnazitiongImageAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.NoticeInfoEntity;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通知详情页面
 *
 */
public class NoticeInfoActivity extends BaseActivity {
    /**
     * Shared by all instances and overwritten by each launch call; initDate sends whatever value
     * it holds when the activity is created.
     */
    private static String noticeId;
    private Context mContext;
    private TextView tv_noticeinfo_title, tv_noticeinfo_context, tv_noticeinfo_time;
    private NoticeInfoEntity nie;
    private ListViewForScrollView lv_noticeinfo_tupian;
    public static void launch(Context activity, String mnoticeId) {
        Intent intent = new Intent(activity, NoticeInfoActivity.class);
        // NEW_TASK lets launch start the activity from a Context that is not an activity, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        noticeId = mnoticeId;
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeinfo);
        App.getInstance().addActivity(this);
        mContext = this;
        // initView must come before initDate, since the request callback writes to the views it
        // looks up.
        initView();
        initDate();
    }

    private void initView() {
        tv_noticeinfo_title = (TextView) findViewById(R.id.tv_noticeinfo_title);
        tv_noticeinfo_context = (TextView) findViewById(R.id.tv_noticeinfo_context);
        tv_noticeinfo_time = (TextView) findViewById(R.id.tv_noticeinfo_time);
        lv_noticeinfo_tupian = (ListViewForScrollView) findViewById(R.id.lv_noticeinfo_tupian);
    }

    private void initDate() {
        RequestParams paramsmsg = new RequestParams(URLConstants.noticeinfo);
        paramsmsg.addBodyParameter("noticeId", noticeId);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is turned into a string so numeric and textual codes both match. A
                    // code of 0 shows a network-error toast, 1 fills the views, and any other
                    // value does nothing.
                    switch (jsonObject.get("code").toString()) {
                        case "0":
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "1":
                            Gson gson = new Gson();
                            nie = gson.fromJson(jsonObject.get("notice").toString(), NoticeInfoEntity.class);
                            if (nie != null) {
                                tv_noticeinfo_title.setText(nie.getTitle());
                                // A body containing CRLF goes through Html.fromHtml so markup and
                                // inline pictures are rendered; a body without CRLF is shown
                                // exactly as received.
                                if (nie.getContext().contains("\r\n")) {
                                    // The getter reads each picture from the network, which the main
                                    // thread may not do, so the text is built on a thread of its own.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each img tag's src is handed to the image getter
                                            // below; the empty tag handler adds no treatment for
                                            // tags Html does not handle itself.
                                            final Spanned html = Html.fromHtml(nie.getContext(), new Html.ImageGetter() {

                                                @Override
                                                public Drawable getDrawable(String source) {
                                                    Drawable drawable = null;
                                                    try {
                                                        URL url = new URL(source);
                                                        InputStream is = (InputStream) url.getContent();
                                                        drawable = Drawable.createFromStream(is, "src");
                                                        // Bounds set to the picture's intrinsic size give it
                                                        // room in the text. If decoding returned null this
                                                        // line throws, and the catch turns that into a null
                                                        // drawable.
                                                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                                        is.close();
                                                    } catch (Exception e) {
                                                        drawable = null;
                                                    }
                                                    return drawable;
                                                }
                                            }, new Html.TagHandler() {
                                                @Override
                                                public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

                                                }
                                            });
                                            // Views may be changed only on the UI thread, so the
                                            // finished text is handed back through runOnUiThread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tv_noticeinfo_context.setText(html);
                                                }
                                            });
                                        }
                                    }).start();
                                } else {
                                    tv_noticeinfo_context.setText(nie.getContext());
                                }
                                // Time and images are set right away, while an HTML body may still
                                // be loading on the worker thread.
                                tv_noticeinfo_time.setText(nie.getCreateTime());
                                // bigImage is split on semicolons, so "a;b" gives the adapter two
                                // entries and a value with no semicolon gives one.
                                lv_noticeinfo_tupian.setAdapter(new OrgnazitiongImageAdapter(mContext, nie.getBigImage().split(";")));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Drawable LoadImageFromWebOperations(String url) {
        Drawable drawable = null;
        try {
            InputStream is = (InputStream) new URL(url).getContent();
            drawable = Drawable.createFromStream(is, "src name");
        } catch (Exception e) {
            System.out.println("Exc=" + e);
            return null;
        }
        return drawable;
    }

    /**
     * Closes the screen; its public single-View signature is the form an XML onClick binding
     * calls.
     */
    public void backClick(View v) {
        finish();
    }
}
