/*
 * Feeds card configurations to a list view, one row each with the card picture, the maker's name
 * and a marker that shows only on the selected entry. Callers set the selection and the data
 * separately: setDate refreshes the list but setSelectedItem does not, so a new selection appears
 * only after the next refresh.
 */
package com.seltaza.igas.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.iccard.Entity.CardConfigBean;
import com.seltaza.igas.utils.ToolUtils;

import java.util.List;

/** The merchant's IC card configurations (picture and maker's name); the selected one (same id) is marked. */
public class CardListAdapter extends BaseAdapter {
    private Context context;
    private List<CardConfigBean> list;
    /**
     * Compared by id in getView; null means no row is marked.
     */
    private CardConfigBean selected;

    public CardListAdapter(Context context, List<CardConfigBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedItem(CardConfigBean selected) {
        this.selected = selected;
    }

    public void setDate(List<CardConfigBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public CardConfigBean getItem(int i) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_card_config, viewGroup, false);
        }
        CardConfigBean card = getItem(i);
        ToolUtils.setViewImg(context, (ImageView) view.findViewById(R.id.item_card_img_iv), card.getCardimage(), R.mipmap.default_banner);
        ((TextView) view.findViewById(R.id.item_card_name_tv)).setText(card.getFactoryname());
        // Rows match by id, not by object identity, so a selection taken from another fetch still
        // marks its row; a selection with a null id marks nothing.
        boolean isSelected = selected != null && selected.getId() != null && selected.getId().equals(card.getId());
        view.findViewById(R.id.item_card_selected_tv).setVisibility(isSelected ? View.VISIBLE : View.GONE);
        return view;
    }
}
