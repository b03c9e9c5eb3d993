/*
 * Runs a keyword search over dispatch orders and shows the matches in a list that loads 10 rows
 * per page. The keyboard search action and the commit button both trim the input, hide the
 * keyboard, reset pageNumber to 1 and call loadDispatchList. Scrolling to the end of the list
 * raises pageNumber and asks for the next page with the same keyword. Each reply comes back
 * through requestJsonObject, which replaces or extends the adapter rows and switches the no-data
 * layout. Error ends the load-more state and shows the message in a toast.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreOrderPullAdapter;
import com.veltavel.microPos.PullRecyClerView.LoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model2.OrderPageResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.ItemClickListener;
import com.veltavel.microPos.callback.LoadMoreListener;
import com.google.gson.Gson;

import java.util.List;

public class StoreOrderPullSerchActivity extends BaseActivity implements ErrorCallback, LoadMoreListener, ItemClickListener {

    private LoadMoreRecyclerView resultList;
    EditText searchInput;
    private NoDataLayoutHelper noDataHelper;
    private StoreOrderPullAdapter adapter;
    private ApiRequest requestTask;
    /**
     * Holds the last submitted search term, so onLoadMore fetches further pages of the same search
     * even if the input text has changed since.
     */
    String keyword = "";
    /**
     * Page numbers start at 1. New searches reset it to 1 and onLoadMore raises it by one.
     * requestJsonObject reads it to decide whether to replace the rows or append to them.
     */
    int pageNumber = 1;
    /**
     * Fixed at 1 and passed unchanged as the first filter to getDispathList.
     */
    private int dispatchType = 1;

    private void bindViews() {
        RelativeLayout imvComeBack = (RelativeLayout)findViewById(R.id.imv_come_back);
        imvComeBack.setOnClickListener(v->{
            finish();
        });
        searchInput = (EditText) findViewById(R.id.et_orderpull_search);
        searchInput.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard when the screen opens. HIDE_NOT_ALWAYS is the hide flag given
        // to the toggle.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        //软键盘点击搜索
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
                // Only the search action is consumed, by returning true. Other editor actions
                // return false and get their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString().trim();
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // trim() never yields null here, so only the empty check matters. Blank or
                    // spaces-only input shows a toast, sends no request and leaves the earlier
                    // results on screen.
                    if (keyword != null && !keyword.equals("")) {
                        // Setting the page back to 1 makes requestJsonObject drop the previous
                        // search's rows before showing the new ones.
                        pageNumber = 1;
                        loadDispatchList();
                    } else {
                        ToastUtils.toast(activityContext, "请先输入关键字");
                    }
                    return true;
                }
            return false;
        });
        TextView tvSearchCommit = (TextView)findViewById(R.id.tv_search_commit);
        tvSearchCommit.setOnClickListener(v->{
            // Mirrors the keyboard search path, so both triggers behave the same.
            keyword = searchInput.getText().toString().trim();
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (keyword != null && !keyword.equals("")) {
                pageNumber = 1;
                loadDispatchList();
            } else {
                ToastUtils.toast(activityContext, "请先输入关键字");
            }
        });
    }

    final void loadDispatchList() {
        // Requests page pageNumber with 10 rows per page and -1 as the second filter. Each call
        // replaces requestTask, so onDestroy can only cancel the most recent request.
        requestTask = ApiRequest.getDispathList(this,dispatchType,-1,keyword,pageNumber,10);

    }

    @Override
    public void Error(String error, int requestCode) {
        // Ends the load-more state so the list can trigger another load. The rows already shown
        // stay in place.
        resultList.setPullLoadMoreCompleted();
        adapter.notifyDataSetChanged();
        ToastUtils.toast(activityContext, error);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.orderpullsearch_activity_main);
    }

    @Override
    protected void initData() {
        bindViews();
        resultList = (LoadMoreRecyclerView) findViewById(R.id.loadmorerecyclerview);
        resultList.setLinearLayout();
        noDataHelper = new NoDataLayoutHelper(this);
        noDataHelper.setNotDataLayout(false, false);
        resultList.setOnLoadMoreListener(this);
        searchInput.setHint(R.string.online_status_phone_no);

    }

    @Override
    protected void initListeners() {
        adapter = new StoreOrderPullAdapter(this);
        adapter.setOnItemClickListener(this);
        resultList.setAdapter(adapter);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request stored by the last loadDispatchList call, if one was made.
        if (null != requestTask) {
            requestTask.cancel(true);
        }
    }

    @Override
    public void onItemClick(int position, Object object) {
    }



    @Override
    public void onLoadMore() {
        // For example, once page 1 is showing, this requests page 2 for the same keyword. The
        // reply is appended because pageNumber is no longer 1.
        pageNumber++;
        loadDispatchList();
    }

    @Override
    public void requestJsonObject(String url, int requestCode) {
        Gson gson = new Gson();
        // Despite its name, the url parameter carries the JSON reply body, which is parsed here.
        OrderPageResponse response = gson.fromJson(url, OrderPageResponse.class);
        if (null != response) {
            OrderPageResponse.OrderPage orderPage = response.getResult();
            if(orderPage != null){
                List<OrderPageResponse.OrderPage.OrderItem> listTemp = orderPage.data;
                // On page 1 the old rows are cleared even when the new page is empty, so a search
                // with no hits shows no leftover rows.
                if (pageNumber == 1 && adapter.getListData() != null) {
                    adapter.getListData().clear();
                    adapter.notifyDataSetChanged();
                }

                // Page 1 uses the one-argument addReDatas. Later pages pass the page size 10 as
                // well.
                if (null != listTemp && listTemp.size() > 0) {
                    if (pageNumber == 1) {
                        adapter.addReDatas(listTemp);
                    } else {
                        adapter.addReDatas(listTemp, 10);
                    }
                }
                // blnDataBind picks which of the two no-data states is shown after the rows
                // change.
                if (adapter.blnDataBind()) {
                    noDataHelper.setNotDataLayout(true, true);
                } else {
                    noDataHelper.setNotDataLayout(false, true);
                }

            }

        }
        // Runs whether or not the reply parsed, so the load-more state always ends.
        resultList.setPullLoadMoreCompleted();
    }
}
