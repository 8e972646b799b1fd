/*
 * Connects ReadCardActivity's annotated fields and click methods to its layout. The constructor
 * looks up each required view under source, assigns it to the activity's fields, and attaches
 * debouncing click listeners that forward to warningClcik, onChangeBtn and readCardClick. unbind
 * undoes all of this and may run only once.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ReadCardActivity_ViewBinding extends MyBasePage_ViewBinding {
    /**
     * Cleared in unbind so that a second unbind can be detected.
     */
    private ReadCardActivity target;

    /**
     * Each of these three views is kept so that unbind can remove the listener set on it.
     */
    private View view7f0900cb;

    private View view7f09001f;

    private View view7f090019;

    @UiThread
    public ReadCardActivity_ViewBinding(ReadCardActivity target) {
        // The window decor view is the root, so every view in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadCardActivity_ViewBinding(final ReadCardActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A missing view or a wrong type fails here with a message that names the field.
        target.userName = Utils.findRequiredViewAsType(source, R.id.act_read_card_user_name_tv, "field 'userName'", TextView.class);
        target.userNo = Utils.findRequiredViewAsType(source, R.id.act_read_card_user_no_tv, "field 'userNo'", TextView.class);
        target.gasCardNo = Utils.findRequiredViewAsType(source, R.id.act_read_card_gas_card_no_tv, "field 'gasCardNo'", TextView.class);
        target.payApartment = Utils.findRequiredViewAsType(source, R.id.act_read_card_pay_apartment_tv, "field 'payApartment'", TextView.class);
        target.userAddress = Utils.findRequiredViewAsType(source, R.id.act_read_card_user_address_tv, "field 'userAddress'", TextView.class);
        // This view is both a field and a click target, so it is found once, then cast for the
        // field and given the listener.
        view = Utils.findRequiredView(source, R.id.act_read_card_warning_tv, "field 'warningTv' and method 'warningClcik'");
        target.warningTv = Utils.castView(view, R.id.act_read_card_warning_tv, "field 'warningTv'", TextView.class);
        view7f09001f = view;
        // The debouncing listener drops rapid repeat taps before they reach the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.warningClcik();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'onChangeBtn'");
        target.changeBtn = view;
        view7f0900cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeBtn(p0);
            }
        });
        // The read button has a click method only and no field, so it is kept just in the private
        // reference.
        view = Utils.findRequiredView(source, R.id.act_read_card_btn, "method 'readCardClick'");
        view7f090019 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.readCardClick();
            }
        });
    }

    @Override
    public void unbind() {
        ReadCardActivity target = this.target;
        // A second unbind throws IllegalStateException, because target was set to null by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userName = null;
        target.userNo = null;
        target.gasCardNo = null;
        target.payApartment = null;
        target.userAddress = null;
        target.warningTv = null;
        target.changeBtn = null;

        // Listeners are removed so the views no longer hold the handlers that call into the
        // activity.
        view7f09001f.setOnClickListener(null);
        view7f09001f = null;
        view7f0900cb.setOnClickListener(null);
        view7f0900cb = null;
        view7f090019.setOnClickListener(null);
        view7f090019 = null;

        super.unbind();
    }
}
