/*
 * Empty activity: all four BaseActivity hooks have empty bodies, so it sets no layout and does
 * nothing.
 */
package com.veltavel.microPos.Activity;

public class StoreOrderMessageActivity extends BaseActivity {
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initLogic() {

    }
}
