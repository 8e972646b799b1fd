/*
 * Lists pay channels as checkable rows and tracks one selection by channel code.
 * setSelectedChannel stores the code and redraws the list, getView ticks the row whose code equals
 * it, and getPayTypeCode maps the same code back to that row's pay type code. The channel code is
 * therefore the only link between what is shown as checked and what is reported.
 */
package com.seltaza.igas.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.PayTypeInfo;

import java.util.List;

/** The pay channels, one checked row for the selected channel. */
public class PayTypeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Fixed at construction, with no setter, so a different set of channels needs a new adapter.
     */
    private final List<PayTypeInfo> list;
    /**
     * Null until setSelectedChannel is called, which leaves every row unchecked.
     */
    private String selectedChannel;

    public PayTypeAdapter(Context context, List<PayTypeInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PayTypeInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Selects the row of this channel code; an unknown code selects none. */
    public void setSelectedChannel(String channelCode) {
        selectedChannel = channelCode;
        notifyDataSetChanged();
    }

    /** The selected row's pay type code, null when none is selected. */
    public String getPayTypeCode() {
        for (int i = 0; i < getCount(); i++) {
            // If codes repeat, the first matching row wins; rows with a null channel code never
            // match.
            if (getItem(i).getChannelCode() != null && getItem(i).getChannelCode().equals(selectedChannel)) {
                return getItem(i).getPayTypeCode();
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All rows come from item_pay_type, so a recycled view is cast straight back to
        // CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : View.inflate(context, R.layout.item_pay_type, null));
        PayTypeInfo info = getItem(position);
        view.setText(info.getPayTypeName());
        // The check state is set on every bind, so a recycled row never keeps another row's tick.
        view.setChecked(info.getChannelCode() != null && info.getChannelCode().equals(selectedChannel));
        return view;
    }
}
