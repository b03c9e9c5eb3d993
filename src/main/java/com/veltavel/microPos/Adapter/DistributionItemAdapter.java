/*
 * Feeds a ListView from a fixed list of goods profit entries that is passed in at construction and
 * never replaced. Each row shows the goods name cut to 13 characters, the profit ratio as a
 * percentage, the quantity and the profit total.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.model.response.GoodsProfitResponse;

import java.util.List;

public class DistributionItemAdapter extends BaseAdapter {

	private Context context;

    private List<GoodsProfitResponse.GoodsProfit> items;

	public DistributionItemAdapter(Context context, List<GoodsProfitResponse.GoodsProfit> items) {
		this.context = context;
        this.items = items;
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the entry, so callers needing the entry
		// must read the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistributionItemViewHolder  viewHolder;
        // The row and its holder are built only for new rows; recycled rows get the holder back
        // from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.distribution_item_adapter, null);
            viewHolder = new DistributionItemViewHolder();
            viewHolder.goodsNameView = (TextView) convertView.findViewById(R.id.goods_name);
            viewHolder.profitRatioView = (TextView) convertView.findViewById(R.id.profit_ratio);
            viewHolder.quantityView = (TextView) convertView.findViewById(R.id.quantity);
            viewHolder.profitTotalView = (TextView) convertView.findViewById(R.id.profit_total);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DistributionItemViewHolder) convertView.getTag();
        }
        GoodsProfitResponse.GoodsProfit goodsProfit = items.get(position);
        // A null entry skips binding entirely.
        if (goodsProfit != null) {
            // Names of 13 or more characters keep their first 13 and get "..." added; a
            // 15-character name shows 13 characters plus "...", and an exactly 13-character name
            // also gets "...".
            if (goodsProfit.goods_name.length() >= 13 ){
                viewHolder.goodsNameView.setText(goodsProfit.goods_name.substring(0, 13) + "...");
            } else {
                viewHolder.goodsNameView.setText(goodsProfit.goods_name);
            }
            // The ratio gets a "%" suffix and the quantity an "x" prefix, each joined to the raw
            // field values.
            viewHolder.profitRatioView.setText(goodsProfit.profit_ratio + "%");
            viewHolder.quantityView.setText("x" + goodsProfit.quantity);
            viewHolder.profitTotalView.setText("分销收益：￥" + goodsProfit.profit_total);
        }
        return convertView;
    }

    private class DistributionItemViewHolder {
        TextView goodsNameView, profitRatioView, quantityView, profitTotalView;

    }
}
