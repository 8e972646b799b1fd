/*
 * Shows a merchant's name and address in each row, taken from a list of beans. A null list shows
 * zero rows. setDate swaps in a new list and redraws. Row views are reused through a view holder
 * kept in each view's tag.
 */
package com.seltaza.igas.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.SubMctInfoBean;

import java.util.List;

public class SubMctListAdapter extends BaseAdapter {
    private Context context;
    private List<SubMctInfoBean> list;


    public SubMctListAdapter(Context context, List<SubMctInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SubMctInfoBean getItem(int i) {
        // With a null list this returns null; an index outside the list makes List.get throw
        // IndexOutOfBoundsException.
        return list == null ? null : list.get(i);
    }
    /**
     * Replaces the whole list and asks the list view to redraw every visible row.
     */
    public void setDate(List<SubMctInfoBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View convertView = view;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_submct_layout, null);
            // Fills the holder's two TextView fields from the inflated row before the holder is
            // stored as the tag.
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubMctInfoBean bean = getItem(i);
        // For a null element the text update is skipped.
        if (bean != null) {
            holder.addrTv.setText(bean.getMerchantAddress());
            holder.nameTv.setText(bean.getMerchantName());
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_mct_name_tv)
        TextView nameTv;
        @BindView(R.id.item_mct_addr_tv)
        TextView addrTv;
    }
}
