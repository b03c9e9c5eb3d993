/*
 * Shows the store's member list ten rows per page, sorted by one of three columns, and lets the
 * user assign tags to many members at once. Sort header taps, pull-to-refresh, load-more and a
 * filter returned from StoreVipSelectorActivity all reset or advance pageIndex and call
 * getStoreVipData, whose type-1 response is gathered in vipList. Tagging runs in two steps: the
 * bottom bar opens a tag dialog, whose next button switches to selection mode where list taps
 * toggle checks, and confirm posts the chosen member and tag ids. isNormalMode and the two bottom
 * bars track the active mode, and the save response switches back to normal.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.VipPondAdapter;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.NoDataLayoutHelper;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.ToolbarHelper;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.dialog.FlagSelectorDialog;
import com.veltavel.microPos.Widget.dialog.VipPondTipDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.RefreshListener;
import com.veltavel.microPos.model2.CustomerFilter;
import com.veltavel.microPos.model2.CustomerListResponse;
import com.veltavel.microPos.model2.CustomerListResponse.CustomerListItem;
import com.veltavel.microPos.model2.TagSelectResponse;
import com.veltavel.microPos.model2.TagSelectResponse.TagSelectItem;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:会员池(盘)
 */
public class StoreVipPondActivity extends BaseActivity implements View.OnClickListener,
        ErrorCallback, RefreshListener {

    TextView selectedFlagCountView;//已选中的标签数量
    TextView selectedPeopleCountView;//归组人员数量

    private PullLoadMoreRecyclerView recyclerView;
    private ImageView consumeArrowView, timeArrowView, integralArrowView;
    private TextView consumeTitleView, timeTitleView, integralTitleView;

    /**
     * Id of the sort header tapped last; tapping the same header again flips the order, tapping
     * another starts descending.
     */
    private int lastSortViewId;
    VipPondAdapter vipAdapter;

    private ApiRequest storeVipTask;
    private ApiRequest vipFlagQueryTask;
    private ApiRequest saveFlagTask;

    private NoDataLayoutHelper emptyLayoutHelper;

    /**
     * Sort column codes are 1 (consume), 2 and 3 (the time and integral headers); sortType holds
     * one of them, is sent as the list's column and drives setTitleStyle.
     */
    private final int sortTypeConsume = 1;//vip消费

    private final String sortAsc = "asc";
    private final String sortDesc = "desc";
    private int sortType = sortTypeConsume;
    /**
     * 1-based page number; onLoadMore increments it and every other list request resets it to 1
     * first.
     */
    private int pageIndex = 1;
    private Boolean sortDescending = true;
    /**
     * Rows accumulated across pages. Cleared by every first-page response (a sort tap or a filter
     * asks for page 1 twice: directly and through the refresh), or after needReload is set.
     */
    private ArrayList<CustomerListItem> vipList = new ArrayList<>();
    /**
     * Null until a filter comes back from the selector screen; passed as is to the list request
     * and back to the selector as its starting filter.
     */
    private CustomerFilter vipFilter;
    private int filterRequestCode = 0x111;//筛选规则页请求Code

    FlagSelectorDialog tagSelectorDialog;
    /**
     * Tag ids from the last confirm, marked as selected again the next time the dialog opens; a
     * successful save does not clear them.
     */
    private String[] selectedTagIds;
    private LinearLayout bottomConfirmLayout;
    private static final int REQUEST_VIP_FLAG_LIST = 111;
    private static final int REQUEST_SAVE_FLAG = 113;

    LinearLayout bottomBar;
    /**
     * Read by onCreateOptionsMenu: true shows the search and filter actions, false leaves them out
     * during selection mode.
     */
    boolean isNormalMode = true;
    RelativeLayout tableRoot;
    /**
     * Makes the next successful list response replace vipList instead of appending; that response
     * clears it again.
     */
    private boolean needReload;
    private TextView cancelFlagView;
    private TextView confirmFlagView;

    @Override
    protected void initViews() {
        setContentView(R.layout.store_vip_pond_activity);
    }

    @Override
    protected void initData() {
        setupTitleBar();

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.onDoInRefresh();//刷新数据 初始化加载
        RelativeLayout consumeLayout = (RelativeLayout) findViewById(R.id.rl_pond_consume);
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.rl_pond_time);
        RelativeLayout integralLayout = (RelativeLayout) findViewById(R.id.rl_pond_integarl);
        consumeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);

        consumeTitleView = (TextView) findViewById(R.id.tv_pond_consume);
        timeTitleView = (TextView) findViewById(R.id.tv_pond_time);
        integralTitleView = (TextView) findViewById(R.id.tv_pond_integarl);
        consumeArrowView = (ImageView) findViewById(R.id.iv_pond_consume);
        timeArrowView = (ImageView) findViewById(R.id.iv_pond_time);
        integralArrowView = (ImageView) findViewById(R.id.iv_pond_integarl);
        // Consume is the initial sort (sortType starts at 1, descending), so its header counts as
        // the last one tapped.
        lastSortViewId = consumeLayout.getId();

        emptyLayoutHelper = new NoDataLayoutHelper(this);
        // Same no-data state the list handlers set for an empty first page, kept until rows
        // arrive.
        emptyLayoutHelper.setNotDataLayout(true, true);


        bottomBar = (LinearLayout) findViewById(R.id.ll_store_vip_pond_bottom);
        bottomBar.setOnClickListener(StoreVipPondActivity.this);

        bottomConfirmLayout = (LinearLayout) findViewById(R.id.ll_bottom_confirm);
        selectedFlagCountView = (TextView) findViewById(R.id.tv_selector_flag);
        selectedPeopleCountView = (TextView) findViewById(R.id.tv_selector_people);
        cancelFlagView = (TextView) findViewById(R.id.tv_flag_cancel);
        confirmFlagView = (TextView) findViewById(R.id.tv_flag_confirm);
        cancelFlagView.setOnClickListener(this);
        confirmFlagView.setOnClickListener(this);

        // Starts in normal mode: the tag bar is shown and the cancel/confirm bar hidden.
        switchBottomBar(true);
        tableRoot = (RelativeLayout) findViewById(R.id.rl_table_root);
    }

    @Override
    protected void initListeners() {
        recyclerView.setLinearLayout();
        vipAdapter = new VipPondAdapter(StoreVipPondActivity.this);
        recyclerView.setAdapter(vipAdapter);
        recyclerView.setOnPullLoadMoreListener(this);


        // The mode is read from the bottom bar's visibility, which switchBottomBar keeps in step
        // with isNormalMode. In selection mode a tap flips the row's isChecked and updates the
        // count; in normal mode it opens the member's details with their customerId.
        vipAdapter.setOnItemClickListener((position, item) -> {
            if (bottomBar.getVisibility() == View.GONE) {
                // 选择模式下切换会员的选中状态
                CustomerListItem customerListItem = (CustomerListItem) vipAdapter.getListData().get(position);
                customerListItem.isChecked = !customerListItem.isChecked;
                vipAdapter.notifyItemChanged(position);
                selectedPeopleCountView.setText("已选择中会员：" + vipAdapter.getSelectorCount() + "个");
            } else {
                CustomerListItem customerListItem = (CustomerListItem) item;
                Bundle bundle = new Bundle();
                bundle.putString("customer", customerListItem.customerId);
                openActivity(VipDetailsActivity.class, bundle);
            }
        });

    }

    private void switchBottomBar(boolean normal) {
        // Exactly one of the two bottom bars is visible at a time.
        bottomBar.setVisibility(normal ? View.VISIBLE : View.GONE);
        bottomConfirmLayout.setVisibility(normal ? View.GONE : View.VISIBLE);
    }

    private void setupTitleBar() {
        ToolbarHelper helper = new ToolbarHelper(this);
        View titleView = LayoutInflater.from(activityContext).inflate(R.layout.store_vip_title_tiem, null);
        helper.setCustomView(titleView);
        helper.setComeBackIcon(R.mipmap.come_back);
        // Tapping the custom title shows the tip dialog.
        titleView.setOnClickListener(view -> new VipPondTipDialog(activityContext).show());
    }

    @Override
    protected void initLogic() {
    }

    /**
     * 标签设置
     *
     * @param customerIds 客户id
     * @param tagIds      标签id
     */
    private void saveVipFlag(String customerIds, String tagIds) {
        // The result comes back as REQUEST_SAVE_FLAG in requestJsonObject or Error.
        saveFlagTask = ApiRequest.saveVipFlagData(this, REQUEST_SAVE_FLAG, getDataJson(customerIds, tagIds));
    }

    public String getDataJson(String customerIds, String tagIds) {
        // Built by string concatenation, so both arguments must already be comma-separated JSON
        // values. Example: customerIds "12,15", tagIds "3" and store id 7 give
        // {"customerIds":[12,15],"tagIds":[3],"storeId":7}.
        return "{\"customerIds\":[" + customerIds + "]," + "\"tagIds\":[" + tagIds + "]," +
                "\"storeId\":" + UserPrefs.getParentStoreId(activityContext) + "}";
    }

    public String getSortType(boolean sort) {
        // true maps to "desc", false to "asc".
        return sort ? sortDesc : sortAsc;
    }

    /**
     * 获取列表数据
     *
     * @param pColumn   排序列
     * @param sortModel true:降序
     */
    public void getStoreVipData(int pColumn, boolean sortModel) {
        // Request type 1 routes the response to the list case of requestJsonObject; the page size
        // 10 here matches the fewer-than-10 end-of-list check there. vipFilter may be null.
        storeVipTask = ApiRequest.getStoreVipData(this, 1, MicroApplication.getLoginUserId(),
                MicroApplication.getStoreId(), "", pColumn, getSortType(sortModel), vipFilter, pageIndex, 10);
    }

    /**
     * 查询标签数据 (全量数据)
     */
    private void queryVipFlagData() {
        // The response is handled under REQUEST_VIP_FLAG_LIST, which fills the dialog and shows
        // it.
        vipFlagQueryTask = ApiRequest.getVipFlagDataFromAll(this, REQUEST_VIP_FLAG_LIST, 1, 1, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the filter is replaced and the list restarts at page 1 in the current order.
        if (requestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                recyclerView.onDoInRefresh();
                vipFilter = (CustomerFilter) data.getSerializableExtra("filter");
                // Makes the page-1 response replace the rows gathered under the old filter.
                needReload = true;
                pageIndex = 1;
                getStoreVipData(sortType, sortDescending);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 with the current column and order; needReload discards the rows
        // already shown once the response arrives.
        pageIndex = 1;
        needReload = true;
        getStoreVipData(sortType, sortDescending);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so it asks for the next page; the response appends to
        // vipList.
        pageIndex++;
        getStoreVipData(sortType, sortDescending);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pond_consume://vip消费
                sortType = sortTypeConsume;
                // Example: with consume descending, tapping consume again gives ascending; tapping
                // time next gives time descending.
                sortDescending = (lastSortViewId == v.getId()) ? !sortDescending : true;
                setImgState(sortDescending, consumeArrowView);
                setTitleStyle(sortType);
                break;
            case R.id.rl_pond_time://入池时间
                sortType = 2;
                sortDescending = (lastSortViewId == v.getId()) ? !sortDescending : true;
                setImgState(sortDescending, timeArrowView);
                setTitleStyle(sortType);

                break;
            case R.id.rl_pond_integarl://积分
                sortType = 3;
                sortDescending = (lastSortViewId == v.getId()) ? !sortDescending : true;
                setImgState(sortDescending, integralArrowView);
                setTitleStyle(sortType);
                break;
            case R.id.ll_store_vip_pond_bottom:
                showTagDialog();
                break;
            case R.id.tv_flag_cancel:
                // Leaves selection mode without sending anything; invalidateOptionsMenu rebuilds
                // the menu with the search and filter actions.
                isNormalMode = true;
                tableRoot.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
                switchBottomBar(true);
                vipAdapter.setCheckVisibility(false);
                selectedFlagCountView.setText("已选中标签：0 个");
                break;
            case R.id.tv_flag_confirm:
                // The confirm bar is only visible in selection mode, which is entered through the
                // dialog, so tagSelectorDialog is set here. Members are checked before tags.
                if (vipAdapter.getSelectorCount() == 0) {
                    ToastUtils.toast(activityContext, "请选择会员");
                    return;
                } else if (tagSelectorDialog.getSelectorCount() == 0) {
                    ToastUtils.toast(activityContext, "请选择标签");
                    return;
                } else {
                    String tagId = tagSelectorDialog.getSelectorChild();
                    // The dialog's comma-separated ids are kept for the next opening and also sent
                    // as the tagIds array.
                    selectedTagIds = tagId.split(",");
                    saveVipFlag(vipAdapter.getSelectorIds2Json(), tagId);
                    return;
                }
        }

        // Only the three sort headers reach this reload: the tag bar and cancel are excluded, and
        // confirm returns above.
        if (v.getId() != R.id.ll_store_vip_pond_bottom &&
                v.getId() != R.id.tv_flag_cancel &&
                v.getId() != R.id.tv_flag_confirm) {
            needReload = true;
            pageIndex = 1;
            getStoreVipData(sortType, sortDescending);
            // Recorded after the request so the next tap compares against this header.
            lastSortViewId = v.getId();

            recyclerView.onDoInRefresh();
        }
    }

    private void showTagDialog() {
        // Created once and reused, so loaded tags and selections persist between openings.
        if (tagSelectorDialog == null) {
            tagSelectorDialog = new FlagSelectorDialog(activityContext);
        }
        // With no tags loaded, the tag request's callback shows the dialog once data arrives;
        // otherwise it is shown straight away.
        if (tagSelectorDialog.isEmptyData()) {
            queryVipFlagData();
        } else {
            /**
             * 已经选中的标签，回显
             */
            List<TagSelectItem> reDatas = tagSelectorDialog.getReDatas();
            // Marks each loaded tag whose id matches one of the last saved ids; matches are only
            // added here, never cleared.
            if (selectedTagIds != null) {
                if (reDatas != null && reDatas.size() > 0) {
                    for (int i = 0; i < reDatas.size(); i++) {
                        for (int j = 0; j < selectedTagIds.length; j++) {
                            if (reDatas.get(i).tagId.equals(selectedTagIds[j])) {
                                reDatas.get(i).isSelector = true;
                            }
                        }
                    }
                }
            }
            tagSelectorDialog.addReDatas(reDatas);
            tagSelectorDialog.show();
        }

        // Set on every call; the callback requires a selected tag before switching to member
        // selection mode.
        tagSelectorDialog.setOnNextClickListener(() -> {
            if (!tagSelectorDialog.isSelector()) {
                ToastUtils.toast(activityContext, "请选择标签");
            } else {
                // 进入会员选择模式
                isNormalMode = false;
                // Hides the sort header row and rebuilds the menu, which leaves out the actions
                // now that isNormalMode is false.
                tableRoot.setVisibility(View.GONE);
                invalidateOptionsMenu();
                tagSelectorDialog.dismiss();
                switchBottomBar(false);
                vipAdapter.setCheckVisibility(true);
                selectedFlagCountView.setText("已选中标签：" + tagSelectorDialog.getSelectorCount() + " 个");
            }
        });
    }


    /**
     * true (descending) shows the down arrow, false the up arrow.
     */
    public void setImgState(boolean b, ImageView imgv) {
        if (b) {
            imgv.setImageResource(R.mipmap.report_store_down);
        } else {
            imgv.setImageResource(R.mipmap.report_store_top);
        }
    }

    /**
     * Takes a sort column code, not a view id: it highlights that header and shows only its arrow;
     * other values change nothing.
     */
    public void setTitleStyle(int viewId) {
        switch (viewId) {
            case sortTypeConsume:
                consumeTitleView.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.color_0b9fff));
                timeTitleView.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                integralTitleView.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                consumeArrowView.setVisibility(View.VISIBLE);
                timeArrowView.setVisibility(View.INVISIBLE);
                integralArrowView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                consumeTitleView.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                timeTitleView.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.color_0b9fff));
                integralTitleView.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                consumeArrowView.setVisibility(View.INVISIBLE);
                timeArrowView.setVisibility(View.VISIBLE);
                integralArrowView.setVisibility(View.INVISIBLE);

                break;

            case 3:
                consumeTitleView.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                timeTitleView.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.text_color_black));
                integralTitleView.setTextColor(ResourceStringUtils.getColorResources(activityContext, R.color.color_0b9fff));
                consumeArrowView.setVisibility(View.INVISIBLE);
                timeArrowView.setVisibility(View.INVISIBLE);
                integralArrowView.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only normal mode inflates the menu; action_notification gets a search icon and
        // action_search a filter icon.
        if (isNormalMode) {
            getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
            MenuItem searchItem = menu.findItem(R.id.action_notification);
            searchItem.setIcon(R.mipmap.title_search_blue);
            MenuItem moreItem = menu.findItem(R.id.action_search);
            moreItem.setIcon(R.mipmap.report_filtrate);

            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // action_notification opens MallOnlineSearchActivity with searchType 1; action_search
            // opens the filter screen for a result, passing the current filter if one is set.
            case R.id.action_notification:
                Bundle sBundle = new Bundle();
                sBundle.putInt("searchType", 1);
                openActivity(MallOnlineSearchActivity.class, sBundle);
                break;
            case R.id.action_search:
                Intent intent = new Intent(this, StoreVipSelectorActivity.class);
                if (vipFilter != null) {
                    intent.putExtra("filter", vipFilter);
                }
                startActivityForResult(intent, filterRequestCode);
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Cancels each request that was started.
        super.onDestroy();
        if (storeVipTask != null) {
            storeVipTask.cancel(true);
        }
        if (vipFlagQueryTask != null) {
            vipFlagQueryTask.cancel(true);
        }
        if (saveFlagTask != null) {
            saveFlagTask.cancel(true);
        }
    }


    @Override
    public void requestJsonObject(String jsonStr, int type) {
        switch (type) {
            case 1://列表数据
                CustomerListResponse customerListResponse = gson.fromJson(jsonStr, CustomerListResponse.class);
                // A page counts as data only if the code is SUCCESS and the list is non-empty;
                // anything else goes to the empty branch.
                if (customerListResponse != null && customerListResponse.code == ApiConstants.SUCCESS &&
                        customerListResponse.data != null && customerListResponse.data.size() > 0) {
                    // Page 1 or a pending reload replaces the gathered rows; later pages append.
                    if (needReload || pageIndex == 1) {
                        vipList.clear();
                        needReload = false;
                    }
                    vipList.addAll(customerListResponse.data);
                    // The adapter receives the whole gathered list, not just this page.
                    vipAdapter.addDatas(vipList);

                    // Example: a page of 7 rows turns load-more off; exactly 10 leaves it on, and
                    // an empty next page then lands in the else branch with pageIndex above 1,
                    // keeping the rows shown.
                    if (customerListResponse.data.size() < 10) {
                        recyclerView.setHasMore(false);
                    } else {
                        recyclerView.setHasMore(true);
                    }
                    emptyLayoutHelper.setNotDataLayout(false, true);
                } else {
                    // An empty or failed first page clears the adapter and shows the no-data
                    // layout.
                    if (pageIndex == 1) {
                        emptyLayoutHelper.setNotDataLayout(true, true);
                        vipAdapter.getListData().clear();
                        vipAdapter.notifyDataSetChanged();
                    } else {
                        emptyLayoutHelper.setNotDataLayout(false, true);
                    }
                }
                // Called on both branches to end the pull or load-more state.
                recyclerView.setPullLoadMoreCompleted();
                break;
            case REQUEST_VIP_FLAG_LIST://标签数据结果
                TagSelectResponse vipFlag = gson.fromJson(jsonStr, TagSelectResponse.class);
                // Shows the dialog unless it is already showing, since showTagDialog skips show()
                // when it had to fetch tags first.
                if (vipFlag.data != null) {
                    if (tagSelectorDialog != null) {
                        tagSelectorDialog.addReDatas(vipFlag.data);
                        if (!tagSelectorDialog.isShowing()) {
                            tagSelectorDialog.show();
                        }
                    }
                }
                break;
            case REQUEST_SAVE_FLAG://保存标签
                // The body is not read; any response of this type ends selection mode, clears
                // member and dialog selections and brings back the normal bar, while
                // selectedTagIds is kept for the next opening.
                isNormalMode = true;
                tableRoot.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
                vipAdapter.clearSelectorStatus();
                vipAdapter.setCheckVisibility(false);
                tagSelectorDialog.removeSelector();

                switchBottomBar(true);
                selectedFlagCountView.setText("已选中标签：0 个");
                ToastUtils.toast(activityContext, "标签设置成功");
                break;
        }
    }

    @Override
    public void Error(String err, int type) {
        // Matches the empty branch of the list response: a failed first page clears the list, a
        // failed later page keeps it.
        switch (type) {
            case 1://会员列表，批量处理
                recyclerView.setPullLoadMoreCompleted();
                if (pageIndex == 1) {
                    vipAdapter.getListData().clear();
                    vipAdapter.notifyDataSetChanged();
                    emptyLayoutHelper.setNotDataLayout(true, true);
                } else {
                    emptyLayoutHelper.setNotDataLayout(false, true);
                }
                break;
            // Only a toast, so selection mode and the checked members stay in place for another
            // try.
            case REQUEST_SAVE_FLAG://标签设置
                ToastUtils.toast(activityContext, "标签设置失败");
                break;
        }
    }

}
