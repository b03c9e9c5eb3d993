/*
 * Wires the pay-settings screen's title texts, six EditText fields and two clickable layouts into
 * a PerCenterPayActivity instance, looking each view up by id in the given source view. The
 * constructor assigns the target's fields and installs debounced click listeners that both forward
 * to the target's onClick, so that method must tell the back and save layouts apart by view id.
 * unbind reverses the work and may run only once per instance.
 */
package com.veltavel.microPos.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.microPos.R;

public class PerCenterPayActivity_ViewBinding<T extends PerCenterPayActivity> implements Unbinder {
    /**
     * Held so unbind can clear the target's fields, and set to null afterwards to mark the
     * bindings as released.
     */
    protected T target;

    /**
     * The back layout is kept here, not on the target, so unbind can remove its listener.
     */
    private View viewBack;

    private View viewTitleSave;

    @UiThread
    public PerCenterPayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.tv_title_save = Utils.findRequiredViewAsType(source, R.id.tv_title_save, "field 'tv_title_save'", TextView.class);
        target.et_alipay = Utils.findRequiredViewAsType(source, R.id.et_alipay, "field 'et_alipay'", EditText.class);
        target.et_alipay_name = Utils.findRequiredViewAsType(source, R.id.et_alipay_name, "field 'et_alipay_name'", EditText.class);
        target.et_bank_account = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'et_bank_account'", EditText.class);
        target.et_bank_branch = Utils.findRequiredViewAsType(source, R.id.et_bank_branch, "field 'et_bank_branch'", EditText.class);
        target.et_bank_cardnumber = Utils.findRequiredViewAsType(source, R.id.et_bank_cardnumber, "field 'et_bank_cardnumber'", EditText.class);
        target.et_beneficiary_name = Utils.findRequiredViewAsType(source, R.id.et_beneficiary_name, "field 'et_beneficiary_name'", EditText.class);
        // A required lookup, so a layout without ll_back fails at bind time and does not leave a
        // null view.
        viewBack = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewTitleSave = Utils.findRequiredView(source, R.id.ll_title_save, "method 'onClick'");
        viewTitleSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar_title = null;
        target.tv_title_save = null;
        target.et_alipay = null;
        target.et_alipay_name = null;
        target.et_bank_account = null;
        target.et_bank_branch = null;
        target.et_bank_cardnumber = null;
        target.et_beneficiary_name = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity once it is unbound.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTitleSave.setOnClickListener(null);
        viewTitleSave = null;

        this.target = null;
    }
}
