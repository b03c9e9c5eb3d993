/*
 * Shows stores in a list and lets callers find a store's row by id. onBind reads the store at the
 * bound position from the adapter's own list and fills in the logo, the names and the phone. It
 * then works out the visibility of the status image, the stock label, the store-type label and the
 * purchase row from four numeric or flag fields. Several of these rules combine, so the purchase
 * row depends on both the store type and the offline code. getChildPosition scans the same list
 * that onBind reads, so its result is a valid bind position whenever it is not -1.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Widget.RoundImageView;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.model2.StoreInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StoreQueueAdapter extends BaseRecyclerAdapter<StoreInfo> {
    private Context context;

    public StoreQueueAdapter(Context context) {
        this.context = context;
    }

    /**
     * Linear scan from the first row that returns the index of the first store whose storeId
     * equals id, or -1 when none matches or the list is empty. For example, ids [7, 9, 9] searched
     * for 9 give 1.
     */
    public int getChildPosition(int id) {
        List<StoreInfo> mData = getListData();
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).storeId == id) {
                position = i;
                break;
            }
        }
        return position;

    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, StoreInfo storeInfo) {
        // The store is read from getListData at this position rather than taken from the storeInfo
        // argument. A null entry skips all binding.
        StoreInfo store = getListData().get(position);
        if (store != null && holder instanceof StoreQueueHolder) {
            StoreQueueHolder storeHolder = (StoreQueueHolder) holder;
            // A default mipmap resource is passed alongside the logo URL for the helper to use.
            ImageLoaderHelper.displayImage(store.storeLogo, storeHolder.headImage, R.mipmap.sotre_default_img);
            // StringUtils.isEmpty is true for both null and "", so a missing name, contact or
            // phone is shown as an empty string.
            storeHolder.storeNameText.setText(StringUtils.isEmpty(store.storeName) ? "" : store.storeName);
            storeHolder.userNameText.setText(StringUtils.isEmpty(store.contactName) ? "" : store.contactName);
            storeHolder.userPhoneText.setText(StringUtils.isEmpty(store.contactTel) ? "" : store.contactTel);

            // Only status 2 shows the status image; statuses 0 and 1 hide it.
            if(store.storeStatus == 0){
                storeHolder.storeStatusImage.setVisibility(View.GONE);
            }else if(store.storeStatus == 1){
                storeHolder.storeStatusImage.setVisibility(View.GONE);
            }else if(store.storeStatus == 2){
                storeHolder.storeStatusImage.setVisibility(View.VISIBLE);
            }

            // Only the exact lowercase string "y" counts as private stock. It shows the stock row
            // with its fixed label, and any other value hides the row.
            if (store.isPrivateStock.equals("y")) {
                storeHolder.storeStatusText.setText("门店独立库存");
                storeHolder.userStatusLayout.setVisibility(View.VISIBLE);
            } else {
                storeHolder.userStatusLayout.setVisibility(View.GONE);
            }

            // storeTypeStr stays null for any type other than 1 or 2, and isEmpty(null) is true,
            // so the job label is then hidden.
            String storeTypeStr = null;
            if (store.storeType == 1) {
                storeTypeStr = "上级管理";
            } else if (store.storeType == 2) {
                storeTypeStr = "自主经营";
            }
            if (StringUtils.isEmpty(storeTypeStr)) {
                storeHolder.jobText.setVisibility(View.GONE);
            } else {
                storeHolder.jobText.setText(storeTypeStr);
                storeHolder.jobText.setVisibility(View.VISIBLE);
            }

            // userStatus stays null for isOffline values other than 0 or 1, which keeps the
            // purchase row hidden.
            String userStatus = null;
            if (store.isOffline == 0) {
                userStatus = "未开通进货";
            } else if (store.isOffline == 1) {
                userStatus = "已开通进货";
            }
            // The purchase row is shown here only for self-run stores (type 2) that have a known
            // offline code.
            if (!StringUtils.isEmpty(userStatus) && store.storeType == 2) {
                storeHolder.userStatusText.setText(userStatus);
                storeHolder.purchaseLayout.setVisibility(View.VISIBLE);
            } else {
                storeHolder.purchaseLayout.setVisibility(View.GONE);
            }
            // This runs after the branch above and hides the row again when isOffline is 0. The
            // net rule: the purchase row is visible only when storeType is 2 and isOffline is 1.
            // For example, type 2 with isOffline 0 is shown first and then hidden here.
            if("未开通进货".equals(userStatus)){
                storeHolder.purchaseLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the RecyclerView attaches the row
        // itself.
        View queueView = LayoutInflater.from(context).inflate(R.layout.store_queue_item, parent, false);
        return new StoreQueueHolder(queueView);
    }

    /**
     * Holds every view of a store row, looked up once in the constructor.
     */
    class StoreQueueHolder extends RecyclerView.ViewHolder {

        // 头像
        RoundImageView headImage;
        RelativeLayout userStatusLayout;
        RelativeLayout userPhoneLayout;
        RelativeLayout purchaseLayout;
        RelativeLayout userNameLayout;
        ImageView storeStatusImage;
        // 职位
        TextView jobText;
        // 门店名称(几号门店)
        TextView storeNameText;
        // 他的名字
        TextView userNameText;
        // 是否已开通进货
        TextView userStatusText;
        // 联系方式
        TextView userPhoneText;
        // 库存类型
        TextView storeStatusText;


        public StoreQueueHolder(View itemView) {
            super(itemView);
            headImage = (RoundImageView) itemView.findViewById(R.id.iv_store_queue_head);
            jobText = (TextView) itemView.findViewById(R.id.tv_store_queue_job);
            storeNameText = (TextView) itemView.findViewById(R.id.tv_store_queue_store_name);
            userNameText = (TextView) itemView.findViewById(R.id.tv_store_queue_user_name);
            userStatusText = (TextView) itemView.findViewById(R.id.tv_store_queue_user_status);
            userPhoneText = (TextView) itemView.findViewById(R.id.tv_store_queue_user_phone);
            storeStatusText = (TextView) itemView.findViewById(R.id.tv_store_queue_store_status);
            userStatusLayout = (RelativeLayout) itemView.findViewById(R.id.ll_store_queue_user_status);
            userPhoneLayout = (RelativeLayout) itemView.findViewById(R.id.ll_store_queue_user_phone);
            purchaseLayout = (RelativeLayout) itemView.findViewById(R.id.ll_store_queue_user_purchase);
            userNameLayout = (RelativeLayout) itemView.findViewById(R.id.ll_store_queue_user_name);
            storeStatusImage = (ImageView) itemView.findViewById(R.id.imv_storeStatus);
        }
    }
}
