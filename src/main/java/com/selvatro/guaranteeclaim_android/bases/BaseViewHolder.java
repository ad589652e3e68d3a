/*
 * Base RecyclerView holder that binds an item through setViews and reports clicks with the adapter
 * position and the item from getObject, but only when a listener was given to the constructor;
 * otherwise onClick does nothing.
 */
package com.selvatro.guaranteeclaim_android.bases;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {


    private RecyclerViewClickListener<T> listener;


    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, RecyclerViewClickListener<T> listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (listener != null) listener.onRecyclerItemClick(getAdapterPosition(), getObject());

    }


    public abstract T getObject();

    public abstract void setViews(T t);

}
