/*
 * Feeds the product lines of an order into a ListView, one row per promotion entry. Each row shows
 * an image, activity name, spec, unit price, count and line total, plus stock figures when stock
 * falls short. Rows are reused through a holder stored as the view tag. setDataList replaces the
 * list and setTag hides the price columns; both only change fields and do not notify the list
 * widget themselves.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.order.OrderDetailPage;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    private List<OrderDetailPage.OrderDetailInfo.OrderDetailPromotion> orderList;
    private Context context;
    /**
     * When true, getView hides the unit price and count views, and the line total stays visible.
     */
    private boolean hidePrice=false;//是否隐藏单价以及数量

    public OrderDetailsAdapter(Context context , List<OrderDetailPage.OrderDetailInfo.OrderDetailPromotion> orderList) {
        this.context = context;
        this.orderList= orderList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is not called for a list that was
        // never set.
        return (orderList != null && orderList.size() > 0) ? orderList.size()
                :0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry, so callers that need the data must
        // read the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailsViewHolder mViewHolder = null;
        // The first use of a row inflates the layout and caches all nine child views in a holder
        // tag, and later calls with a recycled view reuse that holder.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ordersdetails_adapter_main, null);
            mViewHolder = new OrderDetailsViewHolder();
            mViewHolder.productImage = (ImageView) convertView
                    .findViewById(R.id.img_Order_picture);
            mViewHolder.imv_stockDiff = (ImageView) convertView
                    .findViewById(R.id.imv_stockDiff);
            mViewHolder.tv_order_Activity_name = (TextView) convertView
                    .findViewById(R.id.tv_order_Activity_name);
            mViewHolder.tv_order_guige = (TextView) convertView
                    .findViewById(R.id.tv_order_guige);
            mViewHolder.tv_order_danjia = (TextView) convertView
                    .findViewById(R.id.tv_order_danjia);
            mViewHolder.tv_order_account = (TextView) convertView
                    .findViewById(R.id.tv_order_account);
            mViewHolder.tv_order_total_account = (TextView) convertView
                    .findViewById(R.id.tv_order_total_account);
            mViewHolder.tv_stock = (TextView) convertView
                    .findViewById(R.id.tv_stock);
            mViewHolder.tv_stockDifference = (TextView) convertView
                    .findViewById(R.id.tv_stockDifference);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (OrderDetailsViewHolder) convertView.getTag();
        }

        OrderDetailPage.OrderDetailInfo.OrderDetailPromotion data = orderList.get(position);

        if (null != data) {
            // A new helper is created for each bound row to load listUrl into the product image.
            ImageLoaderHelper ImageLoaderHelper = new ImageLoaderHelper();
            ImageLoaderHelper.disPlayImage(data.listUrl,
                    mViewHolder.productImage);
            mViewHolder.tv_order_Activity_name.setText("活动名称：" + data.masterName);
            mViewHolder.tv_order_guige.setText("规格：" + data.strSpecName);
            // singlePrice is in hundredths, so 1990 becomes 19.9 before formatting.
            mViewHolder.tv_order_danjia.setText("￥"
                    +DeviceIntentUtils .formatMoneyStr( data.singlePrice / 100f));
            mViewHolder.tv_order_account.setText("x" + data.totalCount);
            mViewHolder.imv_stockDiff.setVisibility(View.GONE);
            // Stock figures appear only when stockDifference is negative. For example, -2 shows
            // both the stock and a difference of -2, while zero or a positive value hides both
            // views.
            if (data.stockDifference<0) {
                mViewHolder.tv_stock.setVisibility(View.VISIBLE);
                mViewHolder.tv_stockDifference.setVisibility(View.VISIBLE);
                mViewHolder.tv_stock.setText("库存："+data.stock);
                mViewHolder.tv_stockDifference.setText("库存差异："+data.stockDifference);
            }else {
                mViewHolder.tv_stock.setVisibility(View.GONE);
                mViewHolder.tv_stockDifference.setVisibility(View.GONE);
            }
        }
        if(hidePrice){
            mViewHolder.tv_order_danjia.setVisibility(View.GONE);
            mViewHolder.tv_order_account.setVisibility(View.GONE);
        }
        // The line total is the unit price times the count. For example, 1990 hundredths with
        // totalCount 3 gives about 59.7 as a float before formatMoneyStr.
        float price = data.singlePrice / 100f * data.totalCount;
        mViewHolder.tv_order_total_account.setText(
                "￥"+DeviceIntentUtils .formatMoneyStr(price));
        return convertView;
    }

    /**
     * Replaces only the list reference, so the caller must call notifyDataSetChanged for the rows
     * to change.
     */
    public void setDataList(List<OrderDetailPage.OrderDetailInfo.OrderDetailPromotion> list) {
            orderList = list;
    }
    /**
     * Sets the hidePrice flag, which getView reads on later binds.
     */
    public void setTag(boolean isHide){
        hidePrice=isHide;
    }


    static class OrderDetailsViewHolder {
        /** 订单商品图片. */
        private ImageView productImage;
        public ImageView imv_stockDiff;
        /** 订单活动名称. */
        public TextView tv_order_Activity_name;
        /** 订单活动规格. */
        public TextView tv_order_guige;
        /** 订单活动价格. */
        public TextView tv_order_danjia;
        /** 订单活动数量. */
        public TextView tv_order_account;
        /** 订单活动金额总额. */
        public TextView tv_order_total_account;
        public TextView tv_stock, tv_stockDifference;
    }
}
