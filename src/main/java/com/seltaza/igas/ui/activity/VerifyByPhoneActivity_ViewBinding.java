/*
 * Binds the phone-verification screen's views, found under a root view, to fields of
 * VerifyByPhoneActivity and routes each view's events to a handler on that activity. The two input
 * fields forward focus changes (only the gained/lost flag) and text changes, while the send-code
 * and next views forward clicks. The constructor must run on the UI thread before the activity
 * uses any bound field. unbind reverses every step exactly once, using the view and watcher
 * references kept here, then lets the base class clear its own bindings.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

/**
 * 验证手机验证码
 */

public class VerifyByPhoneActivity_ViewBinding extends MyBasePage_ViewBinding {
    /**
     * Holds the activity only until unbind; null here means the bindings were already cleared.
     */
    private VerifyByPhoneActivity target;

    /**
     * Views are kept apart from the activity's fields because unbind nulls those fields first and
     * still needs these views to detach their listeners.
     */
    private View phoneEtView;
    /**
     * The exact watcher object is kept because removeTextChangedListener detaches only the
     * instance that was added.
     */
    private TextWatcher phoneEtTextWatcher;
    private View verifyCodeEtView;
    private TextWatcher verifyCodeEtTextWatcher;
    private View sendVerifyCodeTvView;
    private View nextBtnView;

    @UiThread
    public VerifyByPhoneActivity_ViewBinding(VerifyByPhoneActivity target) {
        // Without a source view, the window's decor view is the root under which every id is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyByPhoneActivity_ViewBinding(final VerifyByPhoneActivity target, View source) {
        // The base class binds its own views before this class binds the screen's views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and methods in that error.
        view = Utils.findRequiredView(source, R.id.userphone_et, "field 'phoneEt', method 'onVuserPhoneEtFocusChange', and method 'onPhoneTextChanged'");
        target.phoneEt = Utils.castView(view, R.id.userphone_et, "field 'phoneEt'", EditText.class);
        phoneEtView = view;
        // Only the focus flag is forwarded, so the handler cannot tell which view fired and relies
        // on being wired to this field alone.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onVuserPhoneEtFocusChange(p1);
            }
        });
        // Only onTextChanged reaches the activity; the before and after callbacks are left empty.
        phoneEtTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPhoneTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(phoneEtTextWatcher);
        view = Utils.findRequiredView(source, R.id.verifycode_et, "field 'verifyCodeEt', method 'onVerifyCodeEtFocusChange', and method 'onAuthcodeTextChanged'");
        target.verifyCodeEt = Utils.castView(view, R.id.verifycode_et, "field 'verifyCodeEt'", EditText.class);
        verifyCodeEtView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onVerifyCodeEtFocusChange(p1);
            }
        });
        verifyCodeEtTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onAuthcodeTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(verifyCodeEtTextWatcher);
        view = Utils.findRequiredView(source, R.id.changepwd_send_verifycode_tv, "field 'sendVerifyCodeTv' and method 'sendAuthClick'");
        target.sendVerifyCodeTv = Utils.castView(view, R.id.changepwd_send_verifycode_tv, "field 'sendVerifyCodeTv'", TextView.class);
        sendVerifyCodeTvView = view;
        // Butter Knife's debouncing listener drops a second click that arrives before the first
        // one has been dispatched, so sendAuthClick is not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendAuthClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onNextClick'");
        target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", TextView.class);
        nextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick(p0);
            }
        });
        // The two line views get no listeners, so unbind only nulls their fields.
        target.vPhoneLineView = Utils.findRequiredView(source, R.id.v_phone_line, "field 'vPhoneLineView'");
        target.vVerifyCodeLineView = Utils.findRequiredView(source, R.id.v_verifycode_line, "field 'vVerifyCodeLineView'");
    }

    @Override
    public void unbind() {
        // A local copy lets the activity's fields still be cleared after this.target is set to
        // null.
        VerifyByPhoneActivity target = this.target;
        if (target == null) {
            // Calling unbind a second time fails here instead of hitting the null view references
            // below.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.phoneEt = null;
        target.verifyCodeEt = null;
        target.sendVerifyCodeTv = null;
        target.nextBtn = null;
        target.vPhoneLineView = null;
        target.vVerifyCodeLineView = null;

        // Listeners are removed through the views kept in this class, since the activity's fields
        // were just nulled.
        phoneEtView.setOnFocusChangeListener(null);
        ((TextView) phoneEtView).removeTextChangedListener(phoneEtTextWatcher);
        phoneEtTextWatcher = null;
        phoneEtView = null;
        verifyCodeEtView.setOnFocusChangeListener(null);
        ((TextView) verifyCodeEtView).removeTextChangedListener(verifyCodeEtTextWatcher);
        verifyCodeEtTextWatcher = null;
        verifyCodeEtView = null;
        sendVerifyCodeTvView.setOnClickListener(null);
        sendVerifyCodeTvView = null;
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;

        // The base class clears its bindings last, after this class has finished with its own
        // views.
        super.unbind();
    }
}
