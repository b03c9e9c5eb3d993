/*
 * Wraps another adapter, passing creation, binding, counts, view types and ids straight through,
 * and forwards its data-change notifications as its own. On top of that it slides each row into
 * place the first time a position beyond all earlier ones is bound.
 */
package com.veltavel.microPos.PullRecyClerView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps an adapter and slides each row up into place the first time it is shown. Data changes of
 * the wrapped adapter are passed on.
 */
public class TranslateYAnimationAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final RecyclerView.Adapter<VH> adapter;
    private final RecyclerView recyclerView;
    /**
     * Highest position already animated; -1 means none yet, so position 0 animates.
     */
    private int lastPosition = -1;

    public TranslateYAnimationAdapter(RecyclerView.Adapter<VH> adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // After a full data change every row counts as new and animates again.
                lastPosition = -1;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a full refresh, which leaves lastPosition unchanged.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        adapter.onBindViewHolder(holder, position);
        if (position > lastPosition) {
            lastPosition = position;
            // Example: in an 800 px tall list a new row starts 200 px lower and moves up to its
            // place over 300 ms.
            holder.itemView.setTranslationY(recyclerView.getHeight() / 4f);
            holder.itemView.animate().translationY(0).setDuration(300).start();
        } else {
            // A reused view may still carry an offset from an earlier animation, so it is reset.
            holder.itemView.setTranslationY(0);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }
}
