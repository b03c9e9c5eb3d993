/*
 * Confirms that a member card was issued, using one of two layouts chosen by the "isnot" extra.
 * With a value of 1 it shows the associated-order success block and the points given from
 * giveIntegral. Any other value shows an HTML prompt naming the store. The save button closes the
 * screen.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;

public class StoreSendMemberCardSuccess extends BaseActivity implements View.OnClickListener {
    private TextView vipNameText;
    private TextView promptText;
    private Button saveButton;
    private Toolbar toolbar;
    private TextView bindingText;
    private TextView integralText;
    private int sendCount;
    /**
     * Read from the "isnot" extra, defaulting to 0. Only 1 selects the associated-order layout.
     */
    private int isNotPayFlag;

    private void initCardToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setNavigationIconReisize(toolbar, R.mipmap.bg_white);
        // Inflates the shared toolbar menu, then hides the search item and shows the notification
        // item with the bg_white icon.
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        MenuItem menuSearch = toolbar.getMenu().findItem(R.id.action_search);
        menuSearch.setVisible(false);
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.store_sendcard_success);
    }

    @Override
    protected void initData() {
        initCardToolbar();
        vipNameText = (TextView) findViewById(R.id.tv_vip_phone_name);
        promptText = (TextView) findViewById(R.id.tv_sendmembercard_prompt);
        saveButton = (Button) findViewById(R.id.save_btn_success);
        bindingText = (TextView) findViewById(R.id.tv_bangding_success);
        integralText = (TextView) findViewById(R.id.tv_zengsong_scoure);
    }

    @Override
    protected void initListeners() {
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is filled in and the toolbar keeps no title.
        if (null != bundle) {
            String phone = bundle.getString("vip_name");
            vipNameText.setText(phone);
            // A missing key reads as 0 and takes the else branch.
            isNotPayFlag = bundle.getInt("isnot", 0);
            if (isNotPayFlag == 1) {
                findViewById(R.id.ly_card_success).setVisibility(View.VISIBLE);
                promptText.setVisibility(View.GONE);
                setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.associated_order));
                bindingText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.store_member_success));
                // The points label is followed by the giveIntegral value, for example 50 gives the
                // label then "50". A missing key appends 0.
                integralText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.store_member_jifen) + bundle.getInt("giveIntegral", 0));
            } else {
                setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.store_sendcard_success));
                findViewById(R.id.ly_card_success).setVisibility(View.GONE);
                // Html.fromHtml builds one styled text from alternating grey (#999999) and blue
                // (#3296fa) font spans, starting with the store name from MicroApplication.
                promptText.setText(Html.fromHtml("<font color='#999999' size=19>" + MicroApplication.getStoreName()
                        + "同时为会员开通线上商城账号，</font><font color='#3296fa' size=19>账号</font><font color='#999999' size=19>与</font>" +
                        "<font color='#3296fa' size=19>默认密码</font><font color='#999999' size=19>已通过</font><font color='#3296fa' size=19>短信</font>" +
                        "<font color='#999999' size=19>发送至会员手机，</font><font color='#3296fa' size=19>请提醒会员查收！</font>"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn_success:
                finish();
                break;
        }
    }
}
