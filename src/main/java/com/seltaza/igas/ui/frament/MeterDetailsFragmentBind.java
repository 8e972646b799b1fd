/*
 * A host configures it before its view is made: addHeader sets a list header that onCreateView
 * adds, and setRefreshCallback lets the host end a pull itself through onRefreshComplete. The rows
 * come from ToolUtils.getAllMeters on every resume and pull, unless showEmptyList has switched to
 * an empty list; showMeterList switches back. toBuy maps the tapped meter's account type to a
 * route and opens it with the meter's appMeterId.
 */
package com.seltaza.igas.ui.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.enums.AccountType;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.ui.adapter.MeterListAdapter;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;

import java.util.ArrayList;

/**
 * The meters bound to the account (the stored ones), under an optional header. With toBuy a tapped meter opens
 * its purchase page (IC card or IoT); without it the rows only show.
 */
public class MeterDetailsFragmentBind extends ESBaseFragment {

    public interface RefreshCallback {
        void onRefresh();
    }

    private PullToRefreshListView listView;
    private MeterListAdapter adapter;
    private View header;
    private RefreshCallback refreshCallback;
    /**
     * false makes refresh give the adapter an empty list instead of the stored meters.
     */
    private boolean showList = true;

    public static MeterDetailsFragmentBind newInstance(boolean toBuy) {
        MeterDetailsFragmentBind fragment = new MeterDetailsFragmentBind();
        Bundle args = new Bundle();
        args.putBoolean("toBuy", toBuy);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read only in onCreateView, so a header set after the view exists is never added.
     */
    public void addHeader(View header) {
        this.header = header;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Does nothing until onCreateView has set listView.
     */
    public void onRefreshComplete() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    public void showEmptyList() {
        showList = false;
        // refresh does nothing while adapter is null, so before the view exists this only sets the
        // flag, which the next onResume applies.
        refresh();
    }

    public void showMeterList() {
        showList = true;
        refresh();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_meter_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates, binds and runs initView and initData; the list setup follows it, so
        // those hooks do not see listView or adapter.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Missing arguments, as with a plain constructor, count as false, and the rows only show.
        final boolean toBuy = getArguments() != null && getArguments().getBoolean("toBuy");
        listView = view.findViewById(R.id.meter_list_lv);
        if (header != null) {
            // Added before setAdapter, because older ListView versions reject addHeaderView once
            // an adapter is set.
            listView.getRefreshableView().addHeaderView(header);
        }
        // Starts with no data; onResume fills it.
        adapter = new MeterListAdapter(context, null);
        listView.setAdapter(adapter);
        if (toBuy) {
            // When toBuy is set the host must be a MyBasePage, since the empty view comes from it.
            listView.setEmptyView(((MyBasePage) context).getEmptyView(getString(R.string.bind_no_meters)));
        }
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list reloads from storage at once. A host with a callback fetches elsewhere
                // and must call onRefreshComplete itself; without one, the pull ends here.
                refresh();
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                } else {
                    onRefreshComplete();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header rows too, so the item is taken from the list view
                // rather than the adapter, and the instanceof check skips header rows.
                Object item = parent.getItemAtPosition(position);
                if (toBuy && item instanceof MeterInfoEntity) {
                    toBuy((MeterInfoEntity) item);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.setData(showList ? ToolUtils.getAllMeters() : new ArrayList<MeterInfoEntity>());
        }
    }

    private void toBuy(MeterInfoEntity meter) {
        AccountType type = AccountType.ofCode(meter.getAccountType());
        // IC_METER opens the IC card purchase route and IOT_METER the IoT charge route. Any other
        // type, or a code that ofCode maps to neither, gets the toast.
        String path = type == AccountType.IC_METER ? Constants.R_TRANS_EIC_BUY
                : type == AccountType.IOT_METER ? Constants.R_TRANS_IOT_CHARGE : null;
        if (path == null) {
            ToastUtil.showShort(context, getString(R.string.bind_meter_no_buy));
            return;
        }
        ARouter.getInstance().build(path).withString(Constants.EXTRA_KEY_APP_METER_ID, meter.getAppMeterId()).navigation(context);
    }
}
