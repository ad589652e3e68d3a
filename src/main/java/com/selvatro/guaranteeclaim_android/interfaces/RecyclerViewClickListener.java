package com.selvatro.guaranteeclaim_android.interfaces;

/**
 * Receives taps on a RecyclerView row together with the row's item.
 */
public interface RecyclerViewClickListener<T> {

    /**
     * @param position the adapter position of the tapped row (adapters may pass their own codes)
     * @param item     the item shown by the row
     */
    void onRecyclerItemClick(int position, T item);
}
