/*
 * Provides a generic picker list that shows one line of text per option, inflated from
 * layout_option_item. Options may be several model types or plain strings. Like the claim list, it
 * keeps the displayed list, which is the caller's own list, apart from a snapshot taken at
 * construction that filter searches. Both filter and setViews pick an item's text by its runtime
 * type, and for each type they use the same getter, so a query matches exactly the text the user
 * sees.
 */
package com.selvatro.guaranteeclaim_android.controllers.reviewList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.bases.BaseViewHolder;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Deck;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.FrameNumber;
import com.selvatro.guaranteeclaim_android.models.Impact;
import com.selvatro.guaranteeclaim_android.models.People;
import com.selvatro.guaranteeclaim_android.models.PriorityLevel;
import com.selvatro.guaranteeclaim_android.models.Project;
import com.selvatro.guaranteeclaim_android.models.Ship;
import com.selvatro.guaranteeclaim_android.models.Supplier;
import com.selvatro.guaranteeclaim_android.models.WorkBy;

import java.util.ArrayList;
import java.util.List;

/**
 * T is unbounded, so any element type compiles, but only the types tested below get text or can
 * match a query.
 */
public class AdapterOption<T> extends RecyclerView.Adapter<AdapterOption.OptionViewHolder> {

    private Context context;
    /**
     * The caller's list itself; filter() clears and refills it.
     */
    private List<T> itemList;
    /**
     * Snapshot of the constructor's list. Nothing in this adapter changes it afterwards, so
     * filtering always searches the original options.
     */
    private List<T> itemsCopy;
    private RecyclerViewClickListener<Object> listener;
    private int type;

    public AdapterOption(Context context, List<T> itemList, RecyclerViewClickListener<Object> listener) {
        this.itemList = itemList;
        this.itemsCopy = new ArrayList<>();
        this.itemsCopy.addAll(itemList);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_option_item, parent, false);
        return new OptionViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(AdapterOption.OptionViewHolder holder, int position) {
        // Binding passes the raw element; setViews decides how to render it by its type.
        holder.setViews(itemList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * filter must not be null. An empty string restores all options from the snapshot.
     */
    public void filter(String filter) {
        itemList.clear();
        if (filter.isEmpty()) {
            itemList.addAll(itemsCopy);
        } else {
            filter = filter.toLowerCase();
            // Each item is tested against every type check in turn and is kept when the text for
            // its type contains the lowercased query. For example, with the query "de", a Deck
            // whose value is "Main Deck" is kept. For any non-empty query, items whose text is
            // null and items of an unlisted type are dropped.
            for (T item : itemsCopy) {
                if(item instanceof Project) {
                    Project p = (Project)item;
                    // Project items are searched by getShipName and Ship items by getProjectName,
                    // matching what setViews displays for them.
                    if (p.getShipName() != null && p.getShipName().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                if(item instanceof Ship) {
                    Ship s = (Ship)item;
                    if(s.getProjectName() != null && s.getProjectName().toLowerCase().contains(filter)){
                        itemList.add(item);
                    }
                }
                if(item instanceof Area) {
                    Area a = (Area)item;
                    if (a.getValue() != null && a.getValue().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                if(item instanceof People) {
                    People p = (People)item;
                    if (p.getEmpName() != null && p.getEmpName().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                if(item instanceof  Deck){
                    Deck d = (Deck)item;
                    if (d.getValue() != null && d.getValue().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                if(item instanceof Discipline){
                    Discipline d = (Discipline)item;
                    if (d.getValue() != null && d.getValue().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                if(item instanceof Supplier) {
                    Supplier s = (Supplier)item;
                    if (s.getCompany() != null && s.getCompany().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                if(item instanceof Impact) {
                    Impact i = (Impact)item;
                    if (i.getValue() != null && i.getValue().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                if(item instanceof WorkBy) {
                    WorkBy w = (WorkBy)item;
                    if (w.getValue() != null && w.getValue().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                if(item instanceof PriorityLevel) {
                    PriorityLevel l = (PriorityLevel)item;
                    if (l.getValue() != null && l.getValue().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                if(item instanceof FrameNumber) {
                    FrameNumber f = (FrameNumber)item;
                    if (f.getValue() != null && f.getValue().toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
                // Plain string options are compared directly, so a list of strings needs no model
                // type.
                if(item instanceof String) {
                    if (((String) item).toLowerCase().contains(filter)) {
                        itemList.add(item);
                    }
                }
            }
        }
        // A full refresh is used because the displayed list may have changed anywhere.
        notifyDataSetChanged();
    }

    public class OptionViewHolder extends BaseViewHolder<Object> {
        private TextView tvItem;

        public OptionViewHolder(View view, RecyclerViewClickListener<Object> listener) {
            super(view, listener);
            tvItem = view.findViewById(R.id.tvItemName);
            // The holder handles clicks on the whole row itself, and BaseViewHolder receives the
            // listener through super.
            view.setOnClickListener(this);
        }

        @Override
        public Object getObject() {
            // Returns the option at the holder's current position in the displayed, possibly
            // filtered, list.
            return itemList.get(getAdapterPosition());
        }

        @Override
        public void setViews(Object object) {
            // Starts empty, so an object of an unlisted type shows a blank line.
            String item = "";
            // The types are tested in an else-if chain, so the first matching branch supplies the
            // text. Each type's getter is the same one that filter searches.
            if(object instanceof Project) {
                item = ((Project) object).getShipName();
            }else if(object instanceof Area){
                item = ((Area) object).getValue();
            }else if(object instanceof Deck){
                item = ((Deck) object).getValue();
            }else if(object instanceof People){
                item = ((People) object).getEmpName();
            }else if(object instanceof Discipline){
                item = ((Discipline) object).getValue();
            }else if(object instanceof Supplier){
                item = ((Supplier) object).getCompany();
            }else if(object instanceof String){
                item = (String) object;
            }else if(object instanceof Ship){
                item = ((Ship) object).getProjectName();
            }else if(object instanceof Impact){
                item = ((Impact) object).getValue();
            }else if(object instanceof WorkBy){
                item = ((WorkBy) object).getValue();
            }else if(object instanceof PriorityLevel){
                item = ((PriorityLevel) object).getValue();
            }else if(object instanceof FrameNumber){
                item = ((FrameNumber) object).getValue();
            }
            tvItem.setText(item);
        }
    }
}
