/*
 * Shows share targets in a recycler list, each row an icon and a caption taken from a ShareInfo.
 * onCreate inflates share_adapter_item into a ShareViewHolder and onBind fills it.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.share.ShareInfo;

public class ShareAdapter extends BaseRecyclerAdapter<ShareInfo> {
    private Context context;

    public ShareAdapter(Context context){
        this.context = context;
    }


    @Override
    public void onBind(RecyclerView.ViewHolder u, int i, ShareInfo shareInfo) {
        if(u instanceof ShareViewHolder){
            ShareViewHolder holder = (ShareViewHolder) u;
            // drawable is used as a resource id and set as the image view's background, not its
            // source; shareCn supplies the caption.
            holder.shareImage.setBackgroundResource(shareInfo.drawable);
            holder.shareTitle.setText(shareInfo.shareCn);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching keeps the row's XML layout params.
        return new ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.share_adapter_item,viewGroup,false));
    }


    class ShareViewHolder extends RecyclerView.ViewHolder  {
        private ImageView shareImage;
        private TextView shareTitle;
        public ShareViewHolder(View view) {
            super(view);
            shareImage = (ImageView) view.findViewById(R.id.shareImage);
            shareTitle = (TextView) view.findViewById(R.id.sharetitle);
        }
    }
}
