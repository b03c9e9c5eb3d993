/*
 * Lists store coupons page by page, with pull-to-refresh, load-more and a keyword search bar that
 * animates open and closed. Every load goes through getStoreCouponList, which cancels the previous
 * call and asks for pageIndex with the current keyword. Refresh, search and cancel reset pageIndex
 * to 1, while load-more increments it. requestJsonObject replaces the adapter's rows for page 1
 * and appends rows for later pages, and Error rolls pageIndex back so the failed page is asked for
 * again. Tapping a row opens StoreCouponDetailsActivity with that coupon's id.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.CouponAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.CouponSummaryResponse;
import com.veltavel.microPos.model2.CouponSummaryResponse.CouponSummary;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.network.ApiRequest;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class StoreCouponActivity extends BaseActivity implements View.OnClickListener, ErrorCallback, RefreshListener {
    private PullLoadMoreRecyclerView recyclerView;
    private CouponAdapter adapter;
    private EditText searchEdit;
    private RelativeLayout searchClickLayout;
    private TextView searchTopText;
    private TextView cancelText;
    private ApiRequest storeCouponCall;
    private boolean isRefreshing;
    private NoDataLayoutHelper emptyHelper;
    ArrayList<CouponSummary> couponList = new ArrayList<CouponSummary>();
    /**
     * The 1-based page of the latest request; the load, response and error handlers all read it
     * and compare it with INITIAL_PAGE.
     */
    int pageIndex = 1;
    private static final int INITIAL_PAGE = 1;
    private final int requestTag = 1;
    /**
     * The search term sent with every page request; an empty string means no filter.
     */
    String keyword = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.store_coupon_activity);
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar,
                ResourceStringUtils.getStringResources(activityContext, R.string.store_coupon_activity));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    protected void initData() {
        setupToolbar();
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.onDoInRefresh();
        searchTopText = (TextView) findViewById(R.id.tv_store_coupon_search_top);
    }

    @Override
    protected void initListeners() {
        recyclerView.setLinearLayout();
        adapter = new CouponAdapter(this);
        recyclerView.setAdapter(adapter);
        // The id is put under "couponId", which is the extra StoreCouponDetailsActivity reads to
        // load its details.
        adapter.setOnItemClickListener((position, item) -> {
            Bundle bundle = new Bundle();
            bundle.putString("couponId", ((CouponSummary) item).couponsId);
            openActivity(StoreCouponDetailsActivity.class, bundle);
        });
        searchEdit = (EditText) findViewById(R.id.et_store_coupon_search);
        // 按关键字从第一页重新搜索
        searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            // Only the keyboard's search action is consumed; other actions return false and keep
            // their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = view.getText().toString();
                showKeyboark();
                // Search restarts from page 1, so the response replaces the current rows instead
                // of appending to them.
                pageIndex = 1;
                couponList.clear();
                getStoreCouponList();
                return true;
            }
            return false;
        });
        recyclerView.setOnPullLoadMoreListener(this);
        searchClickLayout = (RelativeLayout) findViewById(R.id.rl_store_coupon_search_click);
        searchClickLayout.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tv_store_coupon_cancel);
        cancelText.setOnClickListener(this);
        emptyHelper = new NoDataLayoutHelper(this);
        emptyHelper.setNotDataLayout(true, true);
    }

    @Override
    protected void initLogic() {
    }

    /**
     * Cancelling the previous call before starting a new one means this field only ever holds the
     * latest request. Each request asks for page pageIndex with a page size of 10.
     */
    public void getStoreCouponList() {
        if (storeCouponCall != null) {
            storeCouponCall.cancel(true);
        }
        storeCouponCall = ApiRequest.getStoreCouponList(this, 1, keyword, 2, pageIndex, 10);
    }

    @Override
    public void Error(String msg, int code) {
        recyclerView.setPullLoadMoreCompleted();
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again; e.g. a failed page 3 drops pageIndex back to 2, and the next pull requests 3
        // again. Page 1 is never lowered.
        if (pageIndex > INITIAL_PAGE) {
            pageIndex--;
        }
        adapter.notifyDataSetChanged();
        ToastUtils.toast(activityContext, msg);
    }

    private void animateSearch(boolean shorten) {
        // Slide distance equal to half the width difference between the tap layout and the label,
        // e.g. a 600 px layout and a 200 px label give dx = 200.
        int dx = ((searchClickLayout.getWidth() - searchTopText.getWidth()) / 2);
        ValueAnimator searchAnimator;
        // Opening slides the edit box from dx to 0 and gives it focus and the keyboard at the end.
        // Closing slides it back to dx, clears text and focus at the start, and restores the tap
        // layout at the end.
        if (shorten) {
            searchAnimator = ObjectAnimator.ofFloat(searchEdit, "translationX", dx, 0);
            searchAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    cancelText.setVisibility(View.VISIBLE);
                    searchClickLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    searchEdit.setText("");
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    showKeyboark();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });

        } else {
            searchAnimator = ObjectAnimator.ofFloat(searchEdit, "translationX", 0, dx);
            searchAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    searchEdit.setText("");
                    searchEdit.setFocusable(false);
                    searchEdit.setFocusableInTouchMode(false);
                    cancelText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    searchClickLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        searchAnimator.setInterpolator(new DecelerateInterpolator());
        searchAnimator.setDuration(500);
        searchAnimator.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_store_coupon_search_click:
                animateSearch(true);
                break;
            case R.id.tv_store_coupon_cancel:
                // Clearing the keyword reloads the unfiltered list from page 1.
                keyword = "";
                pageIndex = 1;
                getStoreCouponList();
                // The keyboard is hidden here because the closing animation itself never touches
                // the keyboard.
                InputMethodManager manager = ((InputMethodManager) searchEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(searchEdit
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                animateSearch(false);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        storeCouponCall.cancel(true);
    }

    @Override
    public void requestJsonObject(String jsonString,int tag) {
        CouponSummaryResponse response = gson.fromJson(jsonString, CouponSummaryResponse.class);
        if (response != null) {
            ArrayList<CouponSummary> coupons = response.data;
            // Page 1 comes from refresh, search or cancel, so the old rows are dropped before the
            // new ones are added; later pages append.
            if (pageIndex == INITIAL_PAGE && adapter.getListData() != null) {
                adapter.getListData().clear();
                adapter.notifyDataSetChanged();
            }
            // A null or empty data list adds nothing, so a page 1 response with no rows leaves the
            // list empty.
            if (coupons != null && coupons.size() > 0) {

                if (pageIndex == INITIAL_PAGE) {
                    adapter.addReDatas(coupons);
                } else {
                    adapter.addReDatas(coupons, 10);
                }
            }
            // The empty-state layout is chosen from the adapter's state after the add, so it
            // reflects all bound rows, not just this page.
            if (adapter.blnDataBind()) {
                emptyHelper.setNotDataLayout(true, true);
            } else {
                emptyHelper.setNotDataLayout(false, true);
            }
            // A null parse result skips this block, including this call, so the pull indicator is
            // not completed in that case.
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void onLoadMore() {
        // Error decrements this again if the request for this page fails.
        pageIndex++;
        getStoreCouponList();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        pageIndex = 1;
        getStoreCouponList();
    }

    /**
     * toggleSoftInput flips the keyboard's visibility: it shows the keyboard when hidden and hides
     * it when shown.
     */
    public void showKeyboark(){

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

}
