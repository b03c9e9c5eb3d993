/*
 * Edits a store's profit-sharing settings. The config is loaded at start (GET_CONFIG_CODE). A
 * single button switches between view and edit mode, and its label, "编辑" or "保存", is the mode
 * state itself. Saving checks two integer inputs and sends either an add or an update. Which one
 * is decided by isCreatingConfig, set when the loaded config has id 0; an add reply reloads the
 * config, which fills profitConfig, and update needs profitConfig's id. The three request handles
 * are kept so onDestroy can cancel them, and the input touch listeners consult the same button
 * label through onToucher.
 */
package com.veltavel.microPos.Activity;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Animation.ReportAnimationHelper;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.ProfitConfigResponse;
import com.veltavel.microPos.model2.ProfitConfigResponse.ProfitConfig;
import com.veltavel.microPos.network.ApiRequest;

/*分润设置页*/
public class DistributionSettingActivity extends BaseActivity implements View.OnClickListener, ErrorCallback {
    private TextView editButton;
    private RelativeLayout onOffProfitLayout;
    private LinearLayout onOffProfitRow;

    /**
     * Handles from the three ApiRequest calls, kept only so onDestroy can cancel whichever have
     * been started.
     */
    private ApiRequest getConfigTask, addConfigTask, updateConfigTask;

    /**
     * Set only when the loaded config has a non-zero id; if it is null, updateStoreProfitConfig
     * sends nothing.
     */
    private ProfitConfig profitConfig;

    /**
     * These codes route responses in requestJsonObject; add and update show the server "msg", and
     * add then reloads the config.
     */
    private final int GET_CONFIG_CODE = 1;
    private final int ADD_CONFIG_CODE = 2;
    private final int UPDATE_CONFIG_CODE = 3;
    private FrameLayout topLayout;
    private ImageView profitDownArrow;
    EditText profitRatioEdit;
    EditText contributionEdit;

    /**
     * True after a load returns id 0, meaning no config exists yet; the add reply clears it.
     */
    private boolean isCreatingConfig = false;

    @Override
    protected void initViews() {
        setContentView(R.layout.distributionsetting_activity_main);
    }

    @Override
    protected void initData() {
        ImageView gobackButton = (ImageView) findViewById(R.id.img_toolbar_goback);
        if (gobackButton != null) {
            gobackButton.setOnClickListener(this);
        }
        editButton = (TextView) findViewById(R.id.tv_profit_edtor);
        if (editButton != null) {
            editButton.setOnClickListener(this);
        }
        onOffProfitLayout = (RelativeLayout) findViewById(R.id.rl_onOff_profit);
        if (onOffProfitLayout != null) {
            // Both on/off views start hidden; the config response shows one of them depending on
            // onOff.
            onOffProfitLayout.setVisibility(View.GONE);
        }
        onOffProfitRow = (LinearLayout) findViewById(R.id.ll_onOff_profit);
        if (onOffProfitRow != null) {
            onOffProfitRow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        topLayout = (FrameLayout) findViewById(R.id.top_layout);
        profitDownArrow = (ImageView) findViewById(R.id.profit_down);
        profitRatioEdit = (EditText) findViewById(R.id.tv_profit_ratio);
        contributionEdit = (EditText) findViewById(R.id.tv_profit_contribution);
        TextView redText = (TextView) findViewById(R.id.tv_step_red);
        if (redText != null) {
            // The &lt; entities render as literal "<" separators between the red step names.
            redText.setText(Html.fromHtml("<font color='#ff6565' size=19>\"店客源\"</font>"
                    + "<font color='#c9c9c9' size=19> &lt; </font>"
                    + "<font color='#ff6565' size=19>\"任务\"</font>"
                    + "<font color='#c9c9c9' size=19> &lt; </font>"
                    + "<font color='#ff6565' size=19>\"分润设置\"</font>"));
        }
        // Fired after the EditTexts are found, because the config reply writes into them.
        getNetWork();

        // onToucher decides whether the EditText sees the touch, so the fields only react while
        // the button reads "保存".
        profitRatioEdit.setOnTouchListener((v, event) -> onToucher());
        contributionEdit.setOnTouchListener((v, event) -> onToucher());

        profitRatioEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Moves the cursor to the end of the existing text when the field gains focus.
                profitRatioEdit.setSelection(profitRatioEdit.getText().length());
            }
        });
        contributionEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                contributionEdit.setSelection(contributionEdit.getText().length());
            }
        });

    }

    @Override
    protected void initLogic() {
        topLayout.startAnimation(new ReportAnimationHelper().makeTransLateIn(this));
        profitDownArrow.startAnimation(new ReportAnimationHelper().makeTransLateOut(this));
    }

    public void getNetWork() {
        getConfigTask = ApiRequest.getStoreProfitConfig(this, GET_CONFIG_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_goback:
                finish();
                break;
            case R.id.tv_profit_edtor:
                // The mode is read from the button label by exact string match, so changing this
                // label text means changing the checks here and in onToucher as well.
                String s = editButton.getText().toString().trim();
                if (s.equals("编辑")) {
                    editButton.setText("保存");
                    contributionEdit.setCursorVisible(true);
                    profitRatioEdit.setCursorVisible(true);
                    contributionEdit.setFocusable(true);
                    contributionEdit.setFocusableInTouchMode(true);
                    profitRatioEdit.setFocusable(true);
                    profitRatioEdit.setFocusableInTouchMode(true);
                } else if (s.equals("保存")) {
                    // When the onOff == 1 row is shown, saving does nothing and the screen stays
                    // in save mode.
                    if (onOffProfitRow.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // Edit mode ends before validation, so a rejected value leaves the fields
                    // locked with the button back at "编辑".
                    editButton.setText("编辑");
                    contributionEdit.setCursorVisible(false);
                    contributionEdit.setFocusable(false);
                    contributionEdit.setFocusableInTouchMode(false);
                    profitRatioEdit.setCursorVisible(false);
                    profitRatioEdit.setFocusable(false);
                    profitRatioEdit.setFocusableInTouchMode(false);
                    String profitInputStr = profitRatioEdit.getText().toString().trim();
                    String contributionInputStr = contributionEdit.getText().toString().trim();
                    try {
                        // Only the upper bound is checked, e.g. "1200" is rejected with a toast,
                        // while "abc" or an empty field is reset to "0"; negative numbers pass.
                        int profitRationInt = Integer.parseInt(profitInputStr);
                        if (profitRationInt > 1000) {
                            ToastUtils.toast(activityContext, "最大分润比不能超过1000");
                            return;
                        }
                    } catch (NumberFormatException numberFormatException) {
                        profitRatioEdit.setText("0");
                        ToastUtils.toast(activityContext, "请输入正确的统一分润比");
                        return;
                    }
                    try {
                        int defaultBenefit = Integer.parseInt(contributionInputStr);
                        if (defaultBenefit > 1000) {
                            ToastUtils.toast(activityContext, "最大团队贡献比不能超过1000");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        contributionEdit.setText("0");
                        ToastUtils.toast(activityContext, "请输入正确的团队贡献比");
                        return;
                    }
                    // Sends the trimmed input strings as typed, not the parsed ints.
                    if (isCreatingConfig) {
                        addStoreProfitConfig(profitInputStr, contributionInputStr);
                    } else {
                        updateStoreProfitConfig(profitInputStr, contributionInputStr);
                    }
                }
        }
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        switch (requestCode) {
            case GET_CONFIG_CODE:
                ProfitConfigResponse profitConfigResponse = gson.fromJson(json, ProfitConfigResponse.class);
                if (profitConfigResponse != null) {
                    // An id of 0 means no config exists. The screen enters create mode with the
                    // button already at "保存", so onToucher lets the fields take touches at once.
                    if (profitConfigResponse.data.id == 0) {
                        isCreatingConfig = true;
                        editButton.setText("保存");
                        onOffProfitLayout.setVisibility(View.VISIBLE);
                        profitRatioEdit.setText("0");
                        contributionEdit.setText("0");
                    } else {
                        profitConfig = profitConfigResponse.data;
                        // onOff 0 shows the layout filled with the stored values; onOff 1 shows
                        // only the row, with the values left unset; any other value shows neither.
                        if (profitConfig.onOff == 0) {
                            onOffProfitLayout.setVisibility(View.VISIBLE);
                            profitRatioEdit.setText(profitConfig.defaultProfit + "");
                            contributionEdit.setText(profitConfig.defaultBenefit + "");
                        } else if (profitConfig.onOff == 1) {
                            onOffProfitRow.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case ADD_CONFIG_CODE:
                // After an add, the server's "msg" is shown, create mode is left, and the config
                // is reloaded so profitConfig gets its id for later updates.
                ToastUtils.toast(activityContext, JsonUtils.jsonString(json, "msg"));
                isCreatingConfig = false;
                getNetWork();
                break;
            case UPDATE_CONFIG_CODE:
                ToastUtils.toast(activityContext, JsonUtils.jsonString(json, "msg"));
                break;
            default:
                break;
        }
    }

    @Override
    public void Error(String json, int requestCode) {
        ToastUtils.toast(activityContext, json);
    }

    public void updateStoreProfitConfig(String defaultProfit, String defaultBenefit) {
        if (profitConfig != null) {
            updateConfigTask = ApiRequest.updateStoreProfitConfig(this, UPDATE_CONFIG_CODE, String.valueOf(profitConfig.id), defaultProfit, defaultBenefit);
        }
    }

    public void addStoreProfitConfig(String defaultProfit, String defaultBenefit) {
        addConfigTask = ApiRequest.addStoreProfitConfig(this, ADD_CONFIG_CODE, defaultProfit, defaultBenefit);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) is called on each request that was started.
        if (getConfigTask != null) {
            getConfigTask.cancel(true);
        }
        if (addConfigTask != null) {
            addConfigTask.cancel(true);
        }
        if (updateConfigTask != null) {
            updateConfigTask.cancel(true);
        }
    }

    // consumes touches on the inputs unless they are in edit mode
    public boolean onToucher() {
        String s = editButton.getText().toString().trim();
        if (s.equals("编辑")) {
            return true;
        } else
            return !s.equals("保存");
    }

    @Override
    public void setTheme() {
        // The flag and the theme are set before super.setTheme() runs.
        is_white_font_stutar = false;
        setTheme(R.style.AppTheme_DisSetting);
        super.setTheme();
    }
}
