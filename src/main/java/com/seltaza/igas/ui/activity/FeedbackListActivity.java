/*
 * Shows the signed-in user's feedback entries, each with its reply and time, as fetched from the
 * server. initView puts a SimpleAdapter over the feedbacks list, and initData triggers the first
 * load. Every later load refills that same list and notifies the same adapter. The top-bar button
 * opens FeedbackActivity for a result, and a RESULT_OK return starts a fresh load.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: the user's feedback and its replies; the top-bar button writes a new one (FeedbackActivity).
 */
public class FeedbackListActivity extends MyBasePage {

    @BindView(R.id.feedback_lv)
    ListView listView;
    @BindView(R.id.feedback_empty_tv)
    TextView emptyTv;

    /**
     * Final and shared with the adapter, so loads must change its contents in place. Replacing the
     * list would leave the adapter showing the old one.
     */
    private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    private SimpleAdapter adapter;

    @Override
    protected void getTagName() {
        TAG = FeedbackListActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.lable_mine_feedback);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected void addRightBtn() {
        mTopBar.addRightTextButton(getResources().getString(R.string.title_feedback), R.id.qmui_topbar_item_right_share)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Constants.REQ_USER_FEEDBACK lets onActivityResult tell this return apart
                        // from others.
                        toActivity(new Intent(FeedbackListActivity.this, FeedbackActivity.class), Constants.REQ_USER_FEEDBACK);
                    }
                });
    }

    @Override
    public void initView() {
        // Each JSONObject is read as a map. Its "content", "reply" and "createTime" values fill
        // the three text views of item_feedback in that order, and a missing key leaves its text
        // blank.
        adapter = new SimpleAdapter(this, feedbacks, R.layout.item_feedback, new String[]{"content", "reply", "createTime"},
                new int[]{R.id.item_feedback_content_tv, R.id.item_feedback_reply_tv, R.id.item_feedback_time_tv});
        listView.setAdapter(adapter);
        // The empty text shows whenever the list has no rows, including before the first load
        // answers.
        listView.setEmptyView(emptyTv);
    }

    @Override
    public void initData() {
        queryFeedbackList();
    }

    private void queryFeedbackList() {
        APIHelper.getInstance().queryFeedbackList(new ReqHandler<Result<List<JSONObject>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<JSONObject>, Object> result) {
                // Cleared even when the result is null, so a null answer shows the empty view
                // rather than stale entries.
                feedbacks.clear();
                if (result.getResult() != null) {
                    feedbacks.addAll(result.getResult());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<List<JSONObject>, Object> result) {
                // On failure the entries from the previous load stay shown.
                ToastUtil.showShort(FeedbackListActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, ToolUtils.getUserId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or back-button return leaves the list as it was.
        if (requestCode == Constants.REQ_USER_FEEDBACK && resultCode == RESULT_OK) {
            queryFeedbackList();
        }
    }
}
