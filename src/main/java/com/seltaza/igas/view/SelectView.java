/*
 * Inflates the filter form into itself and fills a single-choice grid with the AccountType names
 * in enum order. On search it hides itself and passes the trimmed fields, plus the code of the
 * chosen type, to the listener. Reset clears the form without running a search. A grid position
 * maps back to AccountType by index, so the adapter order and the values() order must match.
 */
package com.seltaza.igas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.enums.AccountType;

/** Meter filter panel: user number, user name, address and a meter type; search hands them to the listener. */
public class SelectView extends LinearLayout {

    public interface OnSearchListener {
        /** type is the chosen AccountType code, "" for none. */
        void onSearch(String userNo, String userName, String address, String type);
    }

    @BindView(R.id.userno_et)
    EditText userNoEt;
    @BindView(R.id.username_et)
    EditText userNameEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.option_business_type_gv)
    GridView typeGv;

    private OnSearchListener listener;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_select, this);
        // Binding must come after the inflate, because the bound views come from view_select.
        ButterKnife.bind(this);
        String[] names = new String[AccountType.values().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = AccountType.values()[i].getName();
        }
        // Single choice mode is what lets getCheckedItemPosition report the picked type later.
        typeGv.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        typeGv.setAdapter(new ArrayAdapter<String>(context, R.layout.item_select_type, names));
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.meter_select)
    void emptyClick() {
        // A tap here only hides the panel; no search runs.
        setVisibility(GONE);
    }

    @OnClick(R.id.sure_btn)
    void onSearchClick(View v) {
        int pos = typeGv.getCheckedItemPosition();
        // With no checked cell the position is INVALID_POSITION, which gives ""; otherwise
        // position 2, for example, gives the code of AccountType.values()[2].
        String type = pos == GridView.INVALID_POSITION ? "" : AccountType.values()[pos].getCode();
        // The panel hides before the callback runs, and it also hides when no listener is set.
        setVisibility(GONE);
        if (listener != null) {
            listener.onSearch(userNoEt.getText().toString().trim(), userNameEt.getText().toString().trim(),
                    addressEt.getText().toString().trim(), type);
        }
    }

    @OnClick(R.id.restore_btn)
    void onResetClick(View v) {
        userNoEt.setText("");
        userNameEt.setText("");
        addressEt.setText("");
        typeGv.clearChoices();
        // clearChoices drops the checked state, and invalidateViews redraws the cells so the
        // highlight disappears.
        typeGv.invalidateViews();
    }
}
