/*
 * Lists the merchant's notices and opens a tapped one in the web view page. initData requests the
 * list once and refills notices, the same list the SimpleAdapter reads, with "title", "fdesc" and
 * "createTime" shown in the message row layout. The click listener set in initEvent indexes that
 * same list by position, so the row order on screen and the list order must match.
 */
package com.seltaza.igas.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统公告: the merchant's notices; a notice opens in the web page, with sharing.
 */
@Route(path = Constants.R_COMMON_NOTICE_LIST)
public class NoticeListActivity extends MyBasePage {

    @BindView(R.id.notices_lv)
    ListView listView;
    @BindView(R.id.notices_empty_tv)
    TextView emptyTv;

    /**
     * The adapter holds this reference; the request callback mutates it in place, and the click
     * handler reads from it by position.
     */
    private final List<JSONObject> notices = new ArrayList<JSONObject>();
    private SimpleAdapter adapter;

    @Override
    protected void getTagName() {
        TAG = NoticeListActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.home_notice);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        // Reuses the message row layout; here the middle text view shows the notice's "fdesc"
        // value instead of "content".
        adapter = new SimpleAdapter(this, notices, R.layout.item_message, new String[]{"title", "fdesc", "createTime"},
                new int[]{R.id.item_message_title_tv, R.id.item_message_content_tv, R.id.item_message_time_tv});
        listView.setAdapter(adapter);
        // Shown whenever notices is empty, including after a failed or empty response.
        listView.setEmptyView(emptyTv);
    }

    @Override
    public void initData() {
        APIHelper.getInstance().queryNoticeList(new ReqHandler<Result<List<JSONObject>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<JSONObject>, Object> result) {
                // Clearing before adding keeps a repeated load from duplicating rows; a null
                // result leaves the list empty.
                notices.clear();
                if (result.getResult() != null) {
                    notices.addAll(result.getResult());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<List<JSONObject>, Object> result) {
                // On failure the rows already shown stay, and the server message appears in a
                // short toast.
                ToastUtil.showShort(NoticeListActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                // Runs after success or failure, closing the dialog opened in onStart.
                closeLoadingDialog();
            }
        });
    }

    @Override
    public void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the row's JSON object into a SysNoticeBean with fastjson, so the fields
                // passed on come from the same entry the row displays.
                SysNoticeBean notice = JSON.toJavaObject(notices.get(position), SysNoticeBean.class);
                // Passes the notice's target URL and title to the web page, shareType "1", and the
                // whole bean as a Serializable extra under "sysNoticeBean".
                ARouter.getInstance().build(Constants.R_WEB_WEBVIEW).withString("url", notice.getTargetUrl())
                        .withString("titleName", notice.getTitle()).withString("shareType", "1")
                        .withSerializable("sysNoticeBean", notice).navigation(NoticeListActivity.this);
            }
        });
    }
}
