/*
 * Fills a RecyclerView with dashboard tool entries, one row per label string, each inflated from
 * layout_tool_item. Each label is compared with string resources to choose an icon and caption.
 * Taps go through the holder, which reports the label at its current adapter position to the
 * listener passed in at construction.
 */
package com.selvatro.guaranteeclaim_android.controllers.mainDashboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.bases.BaseViewHolder;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;

import java.util.List;

public class AdapterTool extends RecyclerView.Adapter<AdapterTool.ToolViewHolder> {

    private Context context;
    private List<String> toolList;
    private SyncDBTransaction dbTransaction;

    private RecyclerViewClickListener<Object> listener;

    public AdapterTool(Context context, List<String> toolList, RecyclerViewClickListener<Object> listener) {
        this.toolList = toolList;
        this.listener = listener;
        this.context = context;
        dbTransaction = new SyncDBTransaction<>(context);
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tool_item, parent, false);
        return new ToolViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        holder.setViews(toolList.get(position));
    }

    @Override
    public int getItemCount() {
        return toolList.size();
    }

    public class ToolViewHolder extends BaseViewHolder<Object> {
        private ImageView ivToolIcon;
        private TextView tvToolName;

        public ToolViewHolder(View view, RecyclerViewClickListener<Object> listener) {
            super(view, listener);
            ivToolIcon = view.findViewById(R.id.ivToolIcon);
            tvToolName = view.findViewById(R.id.tvToolName);
            // The holder registers itself as the click listener of the whole row view, so a tap
            // anywhere on the item reaches onClick.
            view.setOnClickListener(this);
        }

        @Override
        public Object getObject() {
            // Returns the label at the holder's current adapter position, not the label captured
            // when the row was bound.
            return toolList.get(getAdapterPosition());
        }

        @Override
        public void setViews(Object object) {
            // Labels are compared with the resolved string resources, so toolList must hold
            // exactly those resource strings. For example, a label equal to dashboard_review_list
            // gets the ic_list icon and that same text. A label that matches none of the three
            // leaves the icon and text as they were.
            String menu = (String) object;
            if(menu.equals(context.getString(R.string.dashboard_add_new_action))){
                ivToolIcon.setImageResource(R.drawable.ic_add_file);
                tvToolName.setText(context.getString(R.string.dashboard_add_new_action));
            }else if(menu.equals(context.getString(R.string.dashboard_review_list))){
                ivToolIcon.setImageResource(R.drawable.ic_list);
                tvToolName.setText(context.getString(R.string.dashboard_review_list));
            }else if(menu.equals(context.getString(R.string.dashboard_reports_graph))){
                ivToolIcon.setImageResource(R.drawable.ic_graph);
                tvToolName.setText(context.getString(R.string.dashboard_reports_graph));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
            // Passes the click on to the base holder, which was given the listener in the
            // constructor.
            super.onClick(v);

        }
    }
}
