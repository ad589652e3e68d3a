/*
 * Generic adapter that lists items of type T in a pop-up and reports row clicks through the shared
 * listener. Each row is inflated from the pop-up item layout, and getObject returns the item at
 * the holder's current position.
 */
package com.selvatro.guaranteeclaim_android.controllers.addAction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.bases.BaseViewHolder;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterPopUp<T> extends RecyclerView.Adapter<AdapterPopUp.ItemViewHolder> {

    private RecyclerViewClickListener<Object> listener;
    private List<T> list, listCopy;

    /**
     * list is held by reference, while listCopy is a separate list holding the same elements as
     * list at construction time.
     */
    public AdapterPopUp(List<T> list, RecyclerViewClickListener<Object> listener) {
        this.list = list;
        listCopy = new ArrayList<>();
        listCopy.addAll(list);
        this.listener = listener;
    }

    public void filter(String str) {

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pop_up_item, parent, false);
        return new ItemViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(AdapterPopUp.ItemViewHolder holder, int position) {
        holder.setViews(list.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows list, not listCopy.
        return list.size();
    }

    public class ItemViewHolder extends BaseViewHolder<Object> {

        private TextView tvItem;

        public ItemViewHolder(View itemView, RecyclerViewClickListener<Object> listener) {
            super(itemView, listener);
            tvItem = itemView.findViewById(R.id.tvItem);

            // The whole row is the click target, and the base holder handles the click.
            itemView.setOnClickListener(this);
        }

        @Override
        public Object getObject() {
            // getAdapterPosition can be NO_POSITION during a removal, and list.get would then
            // throw.
            return list.get(getAdapterPosition());
        }

        @Override
        public void setViews(Object object) {
            tvItem.setText("");
        }
    }
}
