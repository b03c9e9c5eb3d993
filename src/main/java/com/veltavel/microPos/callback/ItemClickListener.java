/*
 * Generic listener given a position and a value of type T.
 */
package com.veltavel.microPos.callback;

public interface ItemClickListener<T> {
    void onItemClick(int position, T t);
}
