/*
 * Lists sub-merchants in a pull-to-refresh view and returns the tapped entry's merchant code to
 * the caller under "subMerchantCode". The list is queried as soon as the view is initialised and
 * again on each pull. Each successful reply replaces subMctList and the adapter data. Backing out
 * also reports RESULT_OK, but with an empty code, which SelectIcCardActivity treats as nothing
 * chosen.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.SubMctInfoBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.SubMctListAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SelectSubMctActivity extends MyBasePage  {
  @BindView(R.id.select_card_lv)
  PullToRefreshListView pullToRefreshListView;//下拉刷新列表
  View emptyView;//空列表提示
  private SubMctListAdapter adapter;
  /**
   * Null until the first successful query. Item clicks index into it.
   */
  private List<SubMctInfoBean> subMctList;
  @Override
  protected void getTagName() {
    TAG = SelectSubMctActivity.class.getSimpleName();
  }

  @Override
  public void initView() {
    super.initView();
    initRefreshListView();
    querySubMctInfoList();
  }

  /**
   * 初始化子商户列表
   */
  private void initRefreshListView() {
    adapter = new SubMctListAdapter(this, subMctList);
    pullToRefreshListView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置初始下拉模式
    pullToRefreshListView
        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
          @Override
          public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            querySubMctInfoList();
          }
        });

    pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions run one ahead of list indexes, so position 1 maps to subMctList index 0.
        SubMctInfoBean infoBean = subMctList.get(position - 1);
        Intent intent = new Intent();
        // Only the merchant code is returned, not the whole bean.
        intent.putExtra("subMerchantCode", infoBean.getMerchantCode());
        setResult(RESULT_OK, intent);
        finish();
      }
    });
  }

  // 查询子商户信息
  private void querySubMctInfoList() {
    // Runs when the view starts and again on each pull. The trailing "0" argument is passed
    // unchanged every time.
    APIHelper.getInstance().querySubMctInfoList(new ReqHandler<Result<List<SubMctInfoBean>, Object>>() {
      @Override
      public void onStart() {
        showLoadingDialog(getString(R.string.loading_tip));
      }

      @Override
      public void onSuccess(Result<List<SubMctInfoBean>, Object> result) {
        LogUtil.e("aaaa","=======result:"+result.getResult());
        // On every successful query the whole list is replaced, never merged.
        subMctList = result.getResult();
        adapter.setDate(subMctList);
      }

      @Override
      public void onFail(Result<List<SubMctInfoBean>, Object> result) {
        ToastUtil.showShort(SelectSubMctActivity.this, result.getMessage());
      }

      @Override
      public void onDone() {
        // Stops the pull indicator and the loading dialog and installs the no-sub-merchants hint
        // for an empty list.
        pullToRefreshListView.onRefreshComplete();
        closeLoadingDialog();
        setEmptyView();
      }
    },"0");
  }

  /**
   * 设置空列表提示
   */
  private void setEmptyView() {

    // The hint view is built once and reused by later queries.
    if (emptyView == null) {
      emptyView = getEmptyView(getString(R.string.no_submerchantcode));
    }

    pullToRefreshListView.setEmptyView(emptyView);
  }

  @Override
  protected void leftBtnClicked() {
    Intent intent = new Intent();
    // Returning RESULT_OK with an empty code lets SelectIcCardActivity recognise the back press
    // and close itself. A result other than OK would skip its handling.
    intent.putExtra("subMerchantCode", "");
    setResult(RESULT_OK, intent);
    finish();
    UIUtils.finishPage(this);
  }

  @Override
  protected Integer layoutRes() {
    return R.layout.activity_select_submerchant;
  }

  @Override
  protected String navTitle() {
    return getString(R.string.select_submerchantcode_title);
  }

}
