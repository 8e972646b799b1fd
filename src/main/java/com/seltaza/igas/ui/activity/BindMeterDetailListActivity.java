/*
 * Lists the meters a lookup returned and opens BindMeterDetailActivity for the one tapped. The
 * meters arrive under Constants.EXTRA_KEY_METER_LIST and their AccountType under
 * EXTRA_KEY_ACCOUNT_TYPE. The tip line counts the meters and names the type. A tap passes the
 * chosen MeterInfoEntity on under EXTRA_KEY_METER.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.enums.AccountType;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.ui.adapter.MeterListAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

import java.util.List;

/** The meters a query found ("UserInfoEntity_list", of "bind_account_type"); a tapped one opens its bind page. */
public class BindMeterDetailListActivity extends MyBasePage {
    @BindView(R.id.bind_list_tip_tv)
    TextView tipTv;
    @BindView(R.id.bind_list_lv)
    ListView listView;

    /**
     * The same list the adapter shows, so a tapped position indexes the matching meter.
     */
    private List<MeterInfoEntity> meters;

    @Override
    protected void getTagName() {
        TAG = BindMeterDetailListActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        AccountType type = (AccountType) getIntent().getSerializableExtra(Constants.EXTRA_KEY_ACCOUNT_TYPE);
        // The list extra is required, because meters.size() below reads it directly. An empty list
        // gives a count of 0 and no rows.
        meters = getIntent().getParcelableArrayListExtra(Constants.EXTRA_KEY_METER_LIST);
        // bind_list_tip is filled with the count and the type name. For example, three meters with
        // no type give 3 and an empty name.
        tipTv.setText(getString(R.string.bind_list_tip, meters.size(), type == null ? "" : type.getName()));
        listView.setAdapter(new MeterListAdapter(this, meters));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BindMeterDetailListActivity.this, BindMeterDetailActivity.class);
                // This page stays open behind the detail page, which closes it by name once a bind
                // succeeds.
                intent.putExtra(Constants.EXTRA_KEY_METER, meters.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bind_meter_list;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.bind_list_title);
    }
}
