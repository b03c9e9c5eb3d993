package com.veltavel.microPos.PullRecyClerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list of T with an optional header row. Subclasses create rows in
 * onCreate and fill them in onBind, which gets the data position (the header not counted).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private ItemClickListener<T> mListener;

    public void setOnItemClickListener(ItemClickListener<T> li) {
        mListener = li;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public List<T> getListData() {
        return mDatas;
    }

    /**
     * Replaces the rows with a copy of datas.
     */
    public void addReDatas(List<T> datas) {
        mDatas = new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of datas.
     */
    public void addReDatas(List<T> datas, int pageSize) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Shows datas itself, so a caller that keeps adding to its list passes the same list again.
     */
    public void addDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setData(List<T> datas, boolean notify) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void cleanData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * True when there are no rows, which is when the screens show their no-data layout.
     */
    public boolean blnDataBind() {
        return mDatas == null || mDatas.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final int pos = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(pos);
        onBind(viewHolder, pos, data);
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(v -> mListener.onItemClick(pos, data));
        }
    }

    @Override
    public int getItemCount() {
        int size = mDatas == null ? 0 : mDatas.size();
        return mHeaderView == null ? size : size + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    /**
     * The resource string must hold one specifier for each value, in order.
     */
    public String getFormatData(Context context, int strId, Object... values) {
        return String.format(ResourceStringUtils.getStringResources(context, strId), values);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
