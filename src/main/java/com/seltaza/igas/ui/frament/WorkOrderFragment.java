/*
 * newInstance stores the state in the arguments. onViewCreated sets up the list and calls
 * refreshData, which asks the server for the user's orders in that state and replaces the orders
 * list on success before redrawing. The loading dialog opens in onStart and closes in onDone,
 * after success or failure. OrderAdapter reads the same orders list, which changes only in
 * onSuccess, each time followed by notifyDataSetChanged.
 */
package com.seltaza.igas.ui.frament;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.WorkOrderBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/** The user's work orders in one state ("0" in progress, "1" completed). */
public class WorkOrderFragment extends ESBaseFragment {

    private static final String ARG_STATE = "state";

    /**
     * Backing list for OrderAdapter, filled in place so the adapter always reads the current rows.
     */
    private final List<WorkOrderBean> orders = new ArrayList<>();
    private OrderAdapter adapter;

    public static WorkOrderFragment newInstance(String state) {
        WorkOrderFragment fragment = new WorkOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATE, state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_work_order;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.work_order_lv);
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        // The empty view shows while orders is empty, including before the first reply.
        listView.setEmptyView(view.findViewById(R.id.work_order_empty_tv));
        refreshData();
    }

    /** Loads the list again from the server. */
    public void refreshData() {
        // Before onViewCreated there is no adapter, so an early call sends no request.
        if (adapter == null) {
            return;
        }
        APIHelper.getInstance().queryWorkOrderList(new ReqHandler<Result<List<WorkOrderBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<WorkOrderBean>, Object> result) {
                // Replaced, not appended: each reply is the whole list for the state, and a null
                // result empties it.
                orders.clear();
                if (result.getResult() != null) {
                    orders.addAll(result.getResult());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<List<WorkOrderBean>, Object> result) {
                // A failure keeps the previous rows and shows the server's message.
                ToastUtil.showShort(context, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, ToolUtils.getUserId(), getArguments().getString(ARG_STATE));
    }

    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public WorkOrderBean getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView; all four text views are set again, so a reused
            // row shows nothing of its old order.
            View item = convertView != null ? convertView : View.inflate(context, R.layout.item_work_order, null);
            WorkOrderBean order = getItem(position);
            ((TextView) item.findViewById(R.id.order_type_tv)).setText(order.getTypeName());
            ((TextView) item.findViewById(R.id.order_time_tv)).setText(order.getCreateTime());
            ((TextView) item.findViewById(R.id.order_content_tv)).setText(order.getContent());
            ((TextView) item.findViewById(R.id.order_address_tv)).setText(order.getAddress());
            return item;
        }
    }
}
