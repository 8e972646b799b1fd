/*
 * Feeds locally stored meters to a list view. setData replaces the list and refreshes it. Each row
 * is filled from one MeterInfoEntity, with label strings from resources placed before the user
 * number, the masked name and the masked address.
 */
package com.seltaza.igas.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.enums.AccountType;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.utils.ToolUtils;

import java.util.List;

/** Meter rows: user number, meter type, masked name and address. A null list shows as an empty list. */
public class MeterListAdapter extends BaseAdapter {
    private Context context;
    private List<MeterInfoEntity> list;

    public MeterListAdapter(Context context, List<MeterInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<MeterInfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount is 0 for a null list, so the list view asks getItem for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public MeterInfoEntity getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The row is inflated against the parent without attaching it, so it gets the parent's
            // layout params and the list view still does the attaching.
            view = LayoutInflater.from(context).inflate(R.layout.item_meter, viewGroup, false);
        }
        MeterInfoEntity meter = getItem(i);
        // An account type code with no match gives null, and the type row then shows an empty
        // string.
        AccountType type = AccountType.ofCode(meter.getAccountType());
        ((TextView) view.findViewById(R.id.item_meter_no_tv)).setText(context.getString(R.string.bind_label_user_no) + meter.getArchivesCode());
        ((TextView) view.findViewById(R.id.item_meter_type_tv)).setText(type == null ? "" : type.getName());
        ((TextView) view.findViewById(R.id.item_meter_name_tv)).setText(context.getString(R.string.bind_label_name) + ToolUtils.desenUsername(meter.getName()));
        ((TextView) view.findViewById(R.id.item_meter_addr_tv)).setText(context.getString(R.string.bind_label_address) + ToolUtils.desenUseraddress(meter.getAddress()));
        // Every field is set on each bind, so a recycled row shows none of its previous meter.
        return view;
    }
}
