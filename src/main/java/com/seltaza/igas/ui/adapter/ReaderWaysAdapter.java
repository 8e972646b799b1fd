/*
 * Shows one row per card reader type. Each row gets an icon chosen by its type, and the row at the
 * selected index gets a highlighted background and a visible check mark. A row view is inflated
 * once and then reused through a view holder kept in its tag. Replacing the array with setData, or
 * moving the selection with setSelectedIndex, calls notifyDataSetChanged so the list redraws.
 */
package com.seltaza.igas.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltaza.igas.R;
import com.seltaza.igas.iccard.Enums.CardReaderType;

public class ReaderWaysAdapter extends BaseAdapter {
    private Context context;
    private CardReaderType[] list=null;
    /**
     * -1 means no row is selected; no position equals it, so every row draws unchecked.
     */
    private int selectedIndex=-1;
    public ReaderWaysAdapter(Context context,CardReaderType[] list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list==null?0:list.length;
    }

    @Override
    public CardReaderType getItem(int position) {
        // A negative position gives null, but a position at or past the array length is not
        // checked and throws ArrayIndexOutOfBoundsException.
        if(position<0) return null;
        return list!=null?list[position]:null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        View view=convertView;
        if(null==convertView){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_readways_layout,null);
            // Fills the holder's three view fields from the new row; storing the holder as the tag
            // lets recycled rows skip the lookup.
            ButterKnife.bind(holder,view);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        CardReaderType cardReaderType=getItem(position);
        if(cardReaderType!=null){
            if(cardReaderType== CardReaderType.WATCH){
                holder.iconImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.woqi_reader));
            }else if(cardReaderType==CardReaderType.GOLDCARD){
                holder.iconImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.goldcard_reader));
            }else if(cardReaderType==CardReaderType.NFC){
                holder.iconImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.nfc_reader));
            }
            // The background and check visibility are set in both branches, so a reused row never
            // keeps another row's selected look.
            if(selectedIndex==position){
                holder.rl.setBackground(context.getResources().getDrawable(R.drawable.rb_bg_checked));
                holder.cb.setVisibility(View.VISIBLE);
            }else{
                holder.rl.setBackground(context.getResources().getDrawable(R.drawable.rb_bg_uncheck));
                holder.cb.setVisibility(View.GONE);
            }
        }
        return view;
    }
    public void setData(CardReaderType[] list){
        this.list=list;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * For example, setSelectedIndex(2) highlights the third row and unhighlights the rest on the
     * redraw.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.item_reader_rl)RelativeLayout rl;
        @BindView(R.id.reader_icon_img) ImageView iconImg;
        @BindView(R.id.reader_cb) ImageView cb;
    }

}
