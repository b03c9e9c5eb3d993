/*
 * Lists member tags by name in a RecyclerView. onCreate inflates one vip_flag_item row per holder,
 * and onBind writes the tag item's name into its single text view, skipping holders of any other
 * type.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.model2.TagSelectResponse;

public class VipFlagAdapter extends BaseRecyclerAdapter<TagSelectResponse.TagSelectItem> {

    private Context context;

    public VipFlagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int i, TagSelectResponse.TagSelectItem tagSelectItem) {
        if(viewHolder instanceof VipFlagViewHolder){
            VipFlagViewHolder flagViewHolder = (VipFlagViewHolder)viewHolder;
            flagViewHolder.tvFlag.setText(tagSelectItem.name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_flag_item,viewGroup,false);
        return new VipFlagViewHolder(view);
    }

    /**
     * Finds the text view once per inflated row, so onBind only sets the text.
     */
    class VipFlagViewHolder extends RecyclerView.ViewHolder{

        private TextView tvFlag;
        public VipFlagViewHolder(View itemView) {
            super(itemView);
            tvFlag = (TextView)itemView.findViewById(R.id.tv_flag_item);
        }
    }
}
