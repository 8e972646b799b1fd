/*
 * Parses the reader list from a comma-separated string resource into CardReaderType values and
 * shows them in a list, with the saved type preselected. The current selection lives in the
 * adapter: a row tap only moves its index, and OK reads that index back. OK stores the name of the
 * picked type in shared preferences before it calls the callback. Each instance owns one dialog,
 * so show() may be called again on the same object.
 */
package com.seltaza.igas.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltaza.igas.R;
import com.seltaza.igas.iccard.Constants;
import com.seltaza.igas.iccard.Enums.CardReaderType;
import com.seltaza.igas.ui.adapter.ReaderWaysAdapter;
import com.seltaza.igas.utils.SharePUtils;

/**
 * Lets the user choose the card reader among those the build supports (R.string.card_reader_types, the list
 * iccard.Constants.initCardReadType counts); the choice is saved under iccard.Constants.SP_READER_TYPE as the
 * CardReaderType name, then onSure. Cancel leaves the saved choice as it was.
 */
public class ReadersSelectDialog {
    private final Dialog dialog;
    private final ReaderWaysAdapter adapter;
    private final CardReaderType[] types;

    public ReadersSelectDialog(final Context context, final SelectReaderCallBack callBack) {
        // The resource is trimmed and split on commas, and each entry is trimmed again; an entry
        // that is not an exact CardReaderType constant name makes valueOf throw, so the resource
        // and the enum must agree.
        String[] names = TextUtils.split(context.getString(R.string.card_reader_types).trim(), ",");
        types = new CardReaderType[names.length];
        for (int i = 0; i < names.length; i++) {
            types[i] = CardReaderType.valueOf(names[i].trim());
        }
        dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_readers_select);
        adapter = new ReaderWaysAdapter(context, types);
        // The stored value is a type name; with nothing stored, the default "" matches no type, so
        // no row starts selected.
        String saved = (String) SharePUtils.getData(context, Constants.SP_READER_TYPE, "");
        for (int i = 0; i < types.length; i++) {
            if (types[i].name().equals(saved)) {
                adapter.setSelectedIndex(i);
            }
        }
        ListView listView = (ListView) dialog.findViewById(R.id.readers_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap here only changes the adapter's index; nothing is saved until OK is
                // pressed.
                adapter.setSelectedIndex(position);
            }
        });
        dialog.findViewById(R.id.readers_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item is treated as no selection: the reminder toast shows and the dialog
                // stays open.
                CardReaderType type = adapter.getItem(adapter.getSelectedIndex());
                if (type == null) {
                    Toast.makeText(context, R.string.readers_select_remind, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The preference is written before the dismiss and before onSure, so the callback
                // already sees the new choice.
                SharePUtils.saveData(context, Constants.SP_READER_TYPE, type.name());
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onSure();
                }
            }
        });
        dialog.findViewById(R.id.readers_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel writes nothing, so the choice saved earlier stays in place.
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public interface SelectReaderCallBack {
        void onCancel();

        void onSure();
    }
}
