/*
 * Loads the current user's messages once, when initData runs, and lists them. Each message is a
 * JSON object whose "title", "content" and "createTime" values fill the three text views of a row.
 * The adapter is bound to the same messages list the request callback refills, so clearing and
 * adding to that list followed by notifyDataSetChanged is what redraws the page.
 */
package com.seltaza.igas.ui.activity;

import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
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
 * 我的消息: the user's messages.
 */
@Route(path = Constants.R_COMMON_MESSAGE_LIST)
public class MyMessagesActivity extends MyBasePage {

    @BindView(R.id.messages_lv)
    ListView listView;
    @BindView(R.id.messages_empty_tv)
    TextView emptyTv;

    /**
     * Must stay the same instance: the adapter keeps this reference, so assigning a new list would
     * leave the adapter showing the old one.
     */
    private final List<JSONObject> messages = new ArrayList<JSONObject>();
    private SimpleAdapter adapter;

    @Override
    protected void getTagName() {
        TAG = MyMessagesActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_my_messages;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_my_messages);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        // SimpleAdapter reads rows as maps; JSONObject is used directly because it implements Map,
        // and keys are looked up by the names listed here.
        adapter = new SimpleAdapter(this, messages, R.layout.item_message, new String[]{"title", "content", "createTime"},
                new int[]{R.id.item_message_title_tv, R.id.item_message_content_tv, R.id.item_message_time_tv});
        listView.setAdapter(adapter);
        // The empty view appears whenever the list is empty: before data arrives, after an empty
        // or null result, and after a failure.
        listView.setEmptyView(emptyTv);
    }

    @Override
    public void initData() {
        queryMessageList();
    }

    private void queryMessageList() {
        // The loading dialog opened in onStart is closed in onDone, which runs on both success and
        // failure.
        APIHelper.getInstance().queryMessageList(new ReqHandler<Result<List<JSONObject>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<JSONObject>, Object> result) {
                // Clears first so a repeated query replaces the rows instead of appending
                // duplicates; a null result therefore leaves an empty list.
                messages.clear();
                if (result.getResult() != null) {
                    messages.addAll(result.getResult());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<List<JSONObject>, Object> result) {
                // Failure leaves the previous rows untouched and shows the server's message in a
                // short toast.
                ToastUtil.showShort(MyMessagesActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, ToolUtils.getUserId());
    }
}
