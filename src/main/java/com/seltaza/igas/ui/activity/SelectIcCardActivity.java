/*
 * Shows a pull-to-refresh list of IC card configurations and returns the card the user taps, with
 * the sub-merchant code used for the query, to the calling page. A string resource flag decides
 * the start. Either the query runs at once with an empty sub-merchant code, or
 * SelectSubMctActivity is launched first and the query runs only after it returns a non-empty
 * code. Each query replaces cardConfigList and the adapter data, so taps index the latest list.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Entity.CardConfigBean;
import com.seltaza.igas.ui.adapter.CardListAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SelectIcCardActivity extends MyBasePage {
  private String TAG = SelectIcCardActivity.class.getSimpleName();
  @BindView(R.id.select_card_lv)
  PullToRefreshListView pullToRefreshListView;//下拉刷新列表
  @BindView(R.id.bind_detail_warning_tv)
  TextView warnTv;
  /**
   * Created the first time setEmptyView needs it and reused after every later query.
   */
  View emptyView;//空列表提示
  private CardListAdapter adapter;
  /**
   * Null until the first successful query, and replaced as a whole by each later one.
   */
  private List<CardConfigBean> cardConfigList;
  private CardConfigBean curCardConfig;
  /**
   * Stays empty unless the sub-merchant picker returns a code. It is sent with each query and
   * returned with the chosen card.
   */
  private String subMerchantCode = "";
  @Override
  protected void getTagName() {
    TAG = SelectIcCardActivity.class.getSimpleName();
  }

  @Override
  public void initView() {
    super.initView();
    String merchant_flag = getResources().getString(R.string.select_subMerchantCode_flag);
    // Read before the list is built so the adapter can highlight the card passed in under
    // "cardConfig".
    curCardConfig = getIntent().getParcelableExtra("cardConfig");
    initRefreshListView();
    // With flag "0" no sub-merchant is chosen and the card query runs with an empty code.
    if ("0".equals(merchant_flag)) {
      queryIcconfig();
    } else {
      // REQ_SELECT_SUBMERCHANTCODE must match the case in onActivityResult.
      startActivityForResult(new Intent(this, SelectSubMctActivity.class), Constants.REQ_SELECT_SUBMERCHANTCODE);
    }
  }
  /**
   * 初始化卡列表
   */
  private void initRefreshListView() {
    // One project type gets its own warning text, and every other type shares the default.
    if (AppConfigs.PROJECT_TYPE.equals("P0011")) {
      warnTv.setText(getResources().getString(R.string.remind_select_card_bhtz));
    } else {
      warnTv.setText(getResources().getString(R.string.remind_select_card));
    }

    // The adapter starts with no data because cardConfigList is still null here. queryIcconfig
    // supplies the data later through setDate.
    adapter = new CardListAdapter(this, cardConfigList);
    adapter.setSelectedItem(curCardConfig);
    pullToRefreshListView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置初始下拉模式
    pullToRefreshListView
        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
          @Override
          public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            queryIcconfig();
          }
        });

    pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item positions run one ahead of list indexes, so tapping position 1 selects
        // cardConfigList.get(0).
        adapter.setSelectedItem(cardConfigList.get(position - 1));
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("cardConfig", cardConfigList.get(position - 1));
        intent.putExtra("subMerchantCode", subMerchantCode);
        // The caller receives both the card and the sub-merchant code it was queried with.
        setResult(RESULT_OK, intent);
        finish();
      }
    });
  }

  //------------------------------------查询卡配置信息-下拉刷新数据-------------------------
  private void queryIcconfig() {
    APIHelper.getInstance().getMctICConfig(new ReqHandler<Result<List<CardConfigBean>, Object>>() {
      @Override
      public void onStart() {
        showLoadingDialog(getString(R.string.loading_tip));

      }

      @Override
      public void onSuccess(Result<List<CardConfigBean>, Object> result) {
        cardConfigList = result.getResult();
        adapter.setDate(cardConfigList);
      }

      @Override
      public void onFail(Result<List<CardConfigBean>, Object> result) {
        ToastUtil.showShort(SelectIcCardActivity.this, result.getMessage());
      }

      @Override
      public void onDone() {
        // Stops the pull indicator and the loading dialog and installs the empty view, so a query
        // that returns no cards shows the no-cards hint.
        pullToRefreshListView.onRefreshComplete();
        closeLoadingDialog();
        setEmptyView();
      }
    },subMerchantCode);
  }

  /**
   * 设置空列表提示
   */
  private void setEmptyView() {

    if (emptyView == null) {
      emptyView = getEmptyView(getString(R.string.no_cards));
    }

    pullToRefreshListView.setEmptyView(emptyView);
  }

  @Override
  protected void leftBtnClicked() {
    UIUtils.finishPage(this);
  }

  @Override
  protected Integer layoutRes() {
    return R.layout.activity_select_card;
  }

  @Override
  protected String navTitle() {
    return getString(R.string.select_card_title);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case Constants.REQ_SELECT_SUBMERCHANTCODE:
          // SelectSubMctActivity's back button returns RESULT_OK with an empty code. That case
          // lands here and closes this page as well.
          String merchantCode = data.getStringExtra("subMerchantCode");
          if (StringUtils.isEmpty(merchantCode)) {
            UIUtils.finishPage(this);
            return;
          }
          if (!StringUtils.isEmpty(merchantCode)) {
            this.subMerchantCode = merchantCode;
          }
          queryIcconfig();
          break;
      }

    }
    // Other request codes or result codes reach only the base handling.
    super.onActivityResult(requestCode, resultCode, data);
  }
}
