/*
 * Store details form covering name, short name, email, contact person, phone, a region picked in
 * another screen, and a detail address. A region tap starts StoreCityChooseActivity for a result.
 * The host activity must pass its onActivityResult to this view, which stores the chosen text as
 * the label and the code as the label's tag. judgeDataIsComplete checks the fields in a fixed
 * order and stops at the first failure with one toast. setData copies the trimmed values into a
 * StoreForm, and showData fills the fields from a StoreInfo.
 */
package com.veltavel.microPos.Widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.StoreCityChooseActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.StoreForm;
import com.veltavel.microPos.model2.StoreInfo;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class StoreQueueCommonLayout extends LinearLayout implements View.OnClickListener {

    private EditText nameEdit;
    private EditText emailEdit;
    private EditText peopleEdit;
    private EditText phoneEdit;
    private EditText detailAddressEdit;
    private TextView addressText;
    private EditText simpleNameEdit;

    /**
     * Kept so validation can toast and so onClick can start the picker when the context is an
     * Activity.
     */
    private Context context;
    /**
     * Must match the code onActivityResult checks, or picked regions are ignored.
     */
    private static final int addressRequestCode = 101;

    public StoreQueueCommonLayout(Context context) {
        this(context, null);
    }

    public StoreQueueCommonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreQueueCommonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.store_queue_add_common, this);
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_store_add_name);
        emailEdit = (EditText) findViewById(R.id.et_store_add_email);
        peopleEdit = (EditText) findViewById(R.id.et_store_add_people);
        phoneEdit = (EditText) findViewById(R.id.et_store_add_phone);
        detailAddressEdit = (EditText) findViewById(R.id.et_store_add_detail_address);
        addressText = (TextView) findViewById(R.id.tv_store_add_address_content);
        simpleNameEdit = (EditText) findViewById(R.id.et_store_simple_name);

        // The length caps are 50 for the name, 10 for the short name and 11 for the phone; the
        // phone cap matches the exact-length check in judgeDataIsComplete.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), InputFilterFactory.getEmptyInputFilter()});
        simpleNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), InputFilterFactory.getEmptyInputFilter()});
        emailEdit.setFilters(new InputFilter[]{InputFilterFactory.getEmptyInputFilter()});
        peopleEdit.setFilters(new InputFilter[]{InputFilterFactory.getEmptyInputFilter()});
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11),InputFilterFactory.getEmptyInputFilter()});
        detailAddressEdit.setFilters(new InputFilter[]{InputFilterFactory.getEmptyInputFilter()});
        addressText.setFilters(new InputFilter[]{InputFilterFactory.getEmptyInputFilter()});

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-aligns after each edit, so a name that wraps to a second line switches to
                // left alignment.
                setLineChange(nameEdit);
            }
        });

        detailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setLineChange(detailAddressEdit);
            }
        });


        addressText.setOnClickListener(this);
    }

    /**
     * One line is right-aligned and two or more are left-aligned; the second branch only sees
     * counts above 1, and a count of 0 (before layout) changes nothing. Gravity is set only when
     * it differs from the current value.
     */
    private void setLineChange(EditText editText) {
        if(editText.getLineCount() == 1) {
            if(editText.getGravity() != (Gravity.RIGHT|Gravity.CENTER_VERTICAL)) {
                editText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            }
        } else if(editText.getLineCount() >= 1) {
            if(editText.getGravity() != (Gravity.LEFT|Gravity.CENTER_VERTICAL)) {
                editText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }
        }
    }

    public String getStoreAddress() {
        return addressText.getText().toString().trim();
    }

    public String getStoreAddressCode() {
        // Returns the code stored by onActivityResult or showData, or null if neither has run.
        return (String) addressText.getTag();
    }

    public String getStoreDetailsAddress() {
        return detailAddressEdit.getText().toString().trim();
    }

    public String getStoreEmail() {
        return emailEdit.getText().toString().trim();
    }

    public String getStoreName() {
        return nameEdit.getText().toString().trim();
    }

    public String getStorePeople() {
        return peopleEdit.getText().toString().trim();
    }

    public String getStorePhone() {
        return phoneEdit.getText().toString().trim();
    }

    public String getStoreSimpleName() { return simpleNameEdit.getText().toString().trim(); }

    private Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * Checks run in field order and only the first failure is toasted. The email is checked for
     * emptiness before its format so each case has its own message. A phone of 10 digits passes
     * the empty check but fails the length check. The detail address is not checked.
     */
    public boolean judgeDataIsComplete() {
        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_store));
            return false;
        }
        if (StringUtils.isEmpty(simpleNameEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_simple_store));
            return false;
        }
        if(StringUtils.isEmpty(emailEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_email));
            return false;
        }
        if(!emailPattern.matcher(emailEdit.getText().toString().trim()).matches()){
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_error_email));
            return false;
        }
        if (StringUtils.isEmpty(peopleEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_people));
            return false;
        }
        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_phone));
            return false;
        }
        if (phoneEdit.getText().toString().trim().length() != 11) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_error_phone));
            return false;
        }
        if (StringUtils.isEmpty(addressText.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_address));
            return false;
        }
        return true;
    }

    /**
     * 获取地址返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, a cancel, or no Intent are ignored.
        if(requestCode == addressRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String address = bundle.getString("data");
            String code = bundle.getString("code");
            // An empty address keeps the previous label and tag, so the code is updated only
            // together with the text.
            if(!StringUtils.isEmpty(address)) {
                addressText.setText(address);
                addressText.setTag(code);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_store_add_address_content:
                // startActivityForResult exists only on Activity, so a tap under any other context
                // does nothing.
                if(context != null && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(new Intent(context, StoreCityChooseActivity.class), addressRequestCode);
                }
                break;
        }
    }

    public void setData(StoreForm storeForm) {
        storeForm.storeName = getStoreName();
        storeForm.shortName = getStoreSimpleName();
        storeForm.storeEmail = getStoreEmail();
        storeForm.contactName = getStorePeople();
        storeForm.contactTel = getStorePhone();
        // Sends the tag's code, not the label text the user sees.
        storeForm.storeAddCode = getStoreAddressCode();
        storeForm.storeAddDtail = getStoreDetailsAddress();
    }

    public void setStoreNameGone() {
        // Only hides the rows; judgeDataIsComplete still requires a name, so the field must
        // already hold one, for example from showData.
        findViewById(R.id.view_store_add_name).setVisibility(View.GONE);
        findViewById(R.id.rl_store_add_name).setVisibility(View.GONE);
    }

    public void showData(StoreInfo storeInfo) {
        LogUtils.e("setLineChange", "showData");
        // Null or empty values become "", so no field shows leftover text from an earlier call.
        nameEdit.setText(StringUtils.isEmpty(storeInfo.storeName)?"":storeInfo.storeName);
        simpleNameEdit.setText(StringUtils.isEmpty(storeInfo.shortName)?"":storeInfo.shortName);
        emailEdit.setText(StringUtils.isEmpty(storeInfo.storeEmail)?"":storeInfo.storeEmail);
        peopleEdit.setText(StringUtils.isEmpty(storeInfo.contactName)?"":storeInfo.contactName);
        phoneEdit.setText(StringUtils.isEmpty(storeInfo.contactTel) ? "" : storeInfo.contactTel);
        // The label shows storeAddCode with full-width commas turned into dashes, so "A，B"
        // displays as "A-B", while the tag gets storeCode.
        addressText.setText(StringUtils.isEmpty(storeInfo.storeAddCode) ? "" : storeInfo.storeAddCode.replaceAll("，", "-"));
        addressText.setTag(StringUtils.isEmpty(storeInfo.storeCode) ? "" : storeInfo.storeCode);
        detailAddressEdit.setText(StringUtils.isEmpty(storeInfo.storeAddDtail) ? "" : storeInfo.storeAddDtail);
        // Line counts may not be known before layout, so names longer than 15 characters are
        // left-aligned from their length instead.
        if(!StringUtils.isEmpty(storeInfo.storeName)) {
            if(storeInfo.storeName.length()>15) {
                nameEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }
        }
        if(!StringUtils.isEmpty(storeInfo.storeAddDtail)) {
            if(storeInfo.storeAddDtail.length()>15) {
                detailAddressEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }
        }
        if(!StringUtils.isEmpty(storeInfo.shortName)) {
            // Puts the cursor at the end. The 10-character filter can shorten the text, so a
            // 12-character short name leaves 10 characters and setSelection(12) throws; the catch
            // leaves the cursor where it was.
            try {
                simpleNameEdit.setSelection(storeInfo.shortName.length());
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
