/*
 * Shows a searchable, paged list of employees in a pull-to-refresh list, and opens a detail screen
 * when a row is tapped. Refresh, load-more, search and cancel all lead to getStoreCouponList,
 * which cancels the pending request and starts one for the current keyword and page. Responses
 * arrive in requestJsonObject, which appends to the shared employees list and clears it first when
 * the refreshing flag is set. It then hands the whole list to the adapter. Error steps the page
 * number back after a failed load, and animateSearchBar swaps the tap-to-search bar for the
 * editable field and back.
 */
package com.veltavel.microPos.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.EmployeeDetailActivity;
import com.veltavel.microPos.Adapter.EmployeeAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.ItemClickListener;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.employee.EmployeeListPage;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class EmployeeManagerFragment extends BaseFragment implements View.OnClickListener, ErrorCallback, RefreshListener {
    private static final int DEFAULT_PAGE_NUMBER = 1;
    private PullLoadMoreRecyclerView recyclerView;
    private EmployeeAdapter employeeAdapter;
    private EditText searchEditText;
    private RelativeLayout searchClickLayout;
    private TextView cancelText;
    private ApiRequest requestTask;
    /**
     * Set by onRefresh and by the cancel button so the next successful response replaces the rows
     * instead of adding to them; requestJsonObject clears it again.
     */
    private boolean refreshing;
    private NoDataLayoutHelper notDataLayoutHelper;
    private TextView searchTopText;
    /**
     * Page sent with the next request; onLoadMore increments it and Error undoes that increment,
     * so it stays at 1 or above.
     */
    private int currentPage = DEFAULT_PAGE_NUMBER;
    final private int initialPage = DEFAULT_PAGE_NUMBER;
    /**
     * Rows gathered across pages; the adapter receives this whole list on every response, and item
     * clicks index into it by position.
     */
    private List<EmployeeListPage.EmployeeItem> employees;
    /**
     * Stays empty until a search is submitted; cancel empties it again so the next request is
     * unfiltered.
     */
    private String searchKeyword = "";

    /**
     * 搜索框动画<br>
     *
     * @param show true 显示，false 隐藏
     */
    private void animateSearchBar(boolean show) {
        ValueAnimator goneAnimator = null;
        // Half the width difference between the bar and its label; for a 600 px bar and a 200 px
        // label, dis is 200, so showing animates translationX from 200 to 0.
        int dis = (searchClickLayout.getWidth() - searchTopText.getWidth()) / 2;
        // Showing hides the tap target and reveals cancel as the slide starts, and gives the field
        // focus and the keyboard only once the slide has ended.
        if (show) {
            goneAnimator = ObjectAnimator.ofFloat(searchEditText, "translationX", dis, 0);
            goneAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    searchEditText.setText("");
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                    showKeyboark();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    cancelText.setVisibility(View.VISIBLE);
                    searchClickLayout.setVisibility(View.GONE);
                }
            });

        } else {
            // Hiding reverses the slide: the field is emptied and made unfocusable at once, and
            // the tap target returns only when the slide ends.
            goneAnimator = ObjectAnimator.ofFloat(searchEditText, "translationX", 0, dis);
            goneAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    searchClickLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    searchEditText.setText("");
                    searchEditText.setFocusable(false);
                    searchEditText.setFocusableInTouchMode(false);
                    cancelText.setVisibility(View.GONE);

                }
            });
        }
        goneAnimator.setInterpolator(new DecelerateInterpolator());
        goneAnimator.setDuration(500);
        goneAnimator.start();
    }

    @Override
    public void Error(String errorMsg, int type) {
        // A failed load-more rolls the page back so the next pull asks for the same page again;
        // page 3 failing leaves currentPage at 2, while page 1 stays at 1.
        if (currentPage > DEFAULT_PAGE_NUMBER) {
            currentPage--;
        }
        // Ends the pull spinner even on failure, so the list can be pulled again.
        recyclerView.setPullLoadMoreCompleted();
        employeeAdapter.notifyDataSetChanged();
        ToastUtils.toast(context, errorMsg);
    }

    protected void afterViewCreated() {

    }

    protected void initViews(View mContentView) {
        // Created first because the click listener and the search action below both read or clear
        // it.
        employees = new ArrayList<EmployeeListPage.EmployeeItem>();
        recyclerView = (PullLoadMoreRecyclerView) mContentView.findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.onDoInRefresh();
        searchTopText = (TextView) mContentView.findViewById(R.id.tv_store_coupon_search_top);
        recyclerView.setLinearLayout();
        employeeAdapter = new EmployeeAdapter(getActivity());
        recyclerView.setAdapter(employeeAdapter);
        employeeAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item)
            {
                Bundle bundle = new Bundle();
                // Reads the row from the fragment's own list by position rather than from the item
                // argument, so it relies on the adapter showing employees in the same order.
                bundle.putString("userId", ((EmployeeListPage.EmployeeItem)employees.get(position)).userId);
                Intent employeeAddIntent = new Intent(getActivity(), EmployeeDetailActivity.class);
                employeeAddIntent.putExtras(bundle);
                startActivityForResult(employeeAddIntent,0);
            }
        });
        searchEditText = (EditText) mContentView.findViewById(R.id.et_store_coupon_search);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; other actions return false and
                // keep the field's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = v.getText().toString();
                    // toggleSoftInput flips the keyboard state, so here it normally closes the
                    // keyboard that the show animation opened.
                    showKeyboark();
                    currentPage = DEFAULT_PAGE_NUMBER;
                    // The list is cleared here directly instead of through the refreshing flag, so
                    // the new search's first page starts from empty.
                    employees.clear();
                    getStoreCouponList();
                    return true;
                }
                return false;
            }
        });
        recyclerView.setOnPullLoadMoreListener(this);
        searchClickLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_store_coupon_search_click);
        searchClickLayout.setOnClickListener(this);
        cancelText = (TextView)mContentView.findViewById(R.id.tv_store_coupon_cancel);
        cancelText.setOnClickListener(this);
        notDataLayoutHelper = new NoDataLayoutHelper(getActivity(),mContentView);
        // Starts in the same no-data state that the response handler uses for an empty list, until
        // the first page arrives.
        notDataLayoutHelper.setNotDataLayout(true, true);


    }

    public void getStoreCouponList() {
        // Only the newest request is held in requestTask; the earlier one is cancelled before
        // being replaced.
        if (requestTask != null) {
            requestTask.cancel(true);
        }
        // Sends the current keyword and page together with the fixed values 1 and 10; the reply
        // comes back to this fragment through requestJsonObject or Error.
        requestTask = ApiRequest.getEmployeeUserStoreList(this, 1, searchKeyword, 10, currentPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_coupon_cancel:
                searchKeyword = "";
                // Hides the keyboard through the window token of the activity's focused view,
                // before the hide animation makes the field unfocusable.
                InputMethodManager imm =  (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                animateSearchBar(false);
                // Going back to page 1 with refreshing set makes the unfiltered response replace
                // the search results rather than add to them.
                refreshing = true;
                currentPage = DEFAULT_PAGE_NUMBER;
                getStoreCouponList();
                break;

            case R.id.rl_store_coupon_search_click:
                animateSearchBar(true);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.employee_manager_fragment, null);
        initViews(mContentView);
        afterViewCreated();
        return mContentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestTask.cancel(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; if that request fails, Error steps currentPage back.
        currentPage++;
        getStoreCouponList();
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        currentPage = DEFAULT_PAGE_NUMBER;
        getStoreCouponList();
    }

    @Override
    public void requestJsonObject(String json, int requestCode) {
        Gson gson = new Gson();
        EmployeeListPage resultModel = gson.fromJson(json,EmployeeListPage.class);

        if(resultModel != null){
            List<EmployeeListPage.EmployeeItem> items = resultModel.data;
            if(null != items){
                // Old rows are cleared only once a page has actually arrived, so a failed refresh
                // leaves the previous list on screen.
                if (refreshing) {
                    employees.clear();
                    refreshing = false;
                }
                employees.addAll(items);
                employeeAdapter.addDatas(employees);
            }
            // The no-data view appears only when no rows have been gathered and the adapter's
            // blnDataBind() returns true; in every other case it is hidden.
            if (employees.size() == 0 && employeeAdapter.blnDataBind())
                notDataLayoutHelper.setNotDataLayout(true, true);
            else
                notDataLayoutHelper.setNotDataLayout(false, true);
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    /**
     * Toggles the soft keyboard instead of forcing a state, so the outcome depends on whether the
     * keyboard is already open.
     */
    public void showKeyboark() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, 2);
    }


}
