/*
 * Caches a list row's inflated layout and its child views for adapters. getViewHolder inflates a
 * new row and stores the holder as the root's tag, or returns the holder tagged on a recycled
 * view. getView looks up each child by id once, then serves it from the sparse array.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    private final SparseArray<View> views;

    private View rootView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int pos) {
        this.views = new SparseArray<View>();
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    public static ViewHolder getViewHolder(View convertView, Context context,
                                           ViewGroup parent, int layoutId, int pos) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, pos);
        }
        // Assumes the recycled view was built by this class, so its tag is a ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return rootView;
    }

    public <T extends View> T getView(int id) {
        View childView = views.get(id);

        if (childView == null) {
            childView = rootView.findViewById(id);
            views.put(id, childView);
        }

        // Unchecked cast: the caller's target type decides T, so a mismatch fails where the result
        // is assigned.
        return (T) childView;
    }

}
