/*
 * Transition screen after login: it shows the store logo, store name and user name from the intent
 * extras, then after 1500 ms opens MainActivity with the same bundle and finishes. Without extras
 * nothing is filled in and no transition is scheduled.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Widget.CircleImageView;

/**
 * 登录的过度页面
 */
public class InterludeActivity extends BaseActivity {

    private CircleImageView logoImage;

    private TextView storeNameText;

    private TextView userNameText;

    /**
     * Created with the activity, so it posts to the main looper and the delayed transition runs on
     * the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void initViews() {
        setContentView(R.layout.interlude_layout);
    }

    @Override
    protected void initData() {
        logoImage = (CircleImageView) findViewById(R.id.imv_login_logo);

        storeNameText = (TextView) findViewById(R.id.tv_storeName);

        userNameText = (TextView) findViewById(R.id.userName);
    }

    @Override
    protected void initListeners() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            storeNameText.setText(bundle.getString("storeName", ""));
            userNameText.setText(bundle.getString("userName", ""));
            ImageLoaderHelper.disPlayImage(bundle.getString("logo", ""), logoImage);
            handler.postDelayed(() -> {
                openActivity(MainActivity.class, bundle);
                finish();
            }, 1500);
        }
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onDestroy() {
        // Removes the pending transition so a screen closed early does not still open
        // MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
