/*
 * Lists stored push messages in a RecyclerView, marking each with an icon by read status and
 * showing its content and time. Tapping a row's detail text opens MallOnlineOrdersDetailsActivity
 * for that message's order number. Rows are created in onCreate and filled in onBind, both from
 * BaseRecyclerAdapter.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.Activity.MallOnlineOrdersDetailsActivity;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.database.MessagePush;

import java.util.List;

public class PushMessageAdapter extends BaseRecyclerAdapter<MessagePush> {
    Context context;
    private List<MessagePush> messages;

    /**
     * These are the status values compared in onBind. A value of 1 selects the gray icon, and 0 or
     * any other value selects the local icon.
     */
    private final int unreadType = 1;
    private final int readType = 0;

    public PushMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, final MessagePush data) {
        if (holder instanceof PushMessageViewHolder) {
            PushMessageViewHolder viewHolder = (PushMessageViewHolder) holder;
            if (data.status == unreadType) {
                viewHolder.statusImage.setImageResource(R.mipmap.message_push_gray);
            } else {
                viewHolder.statusImage.setImageResource(R.mipmap.message_push_local);
            }
            viewHolder.contentText.setText(data.content);
            viewHolder.timeText.setText(data.time);
            // A new listener is set on every bind, replacing the one left from the row's previous
            // item when views are recycled.
            viewHolder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The order number is passed in the extras bundle under the key orderNumber.
                    bundle.putString("orderNumber", data.orderNumber);
                    intent.putExtras(bundle);
                    intent.setClass(context, MallOnlineOrdersDetailsActivity.class);
                    // The activity is started from the context that was given to the constructor.
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new PushMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.messlocal_adapter, parent, false));
    }

    class PushMessageViewHolder extends HeaderViewHolder {
        private ImageView statusImage;
        private TextView contentText;
        private TextView timeText;
        private TextView detailText;

        public PushMessageViewHolder(View itemView) {
            super(itemView);
            statusImage = (ImageView) itemView.findViewById(R.id.imv_message_status);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            detailText = (TextView) itemView.findViewById(R.id.tv_message_detail);
        }
    }
}
