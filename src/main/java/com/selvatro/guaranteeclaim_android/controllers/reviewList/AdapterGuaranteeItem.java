/*
 * Shows guarantee claim items in a RecyclerView, each row with the defect description, claim
 * number, a three-part created date and an attachment thumbnail. The adapter keeps two lists:
 * guaranteeItemList, the caller's own list, which is what is displayed, and guaranteeItemCopy, the
 * full set that text filtering searches. setActionCopy reloads that full set from the database
 * using filter criteria, and filter rebuilds the displayed list from it and refreshes the view. A
 * thumbnail comes from a local file when one exists; otherwise it is fetched by URL through the
 * application's image loader.
 */
package com.selvatro.guaranteeclaim_android.controllers.reviewList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.bases.BaseViewHolder;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIConstants;
import com.selvatro.guaranteeclaim_android.customviews.CustomAsyncTask;
import com.selvatro.guaranteeclaim_android.customviews.CustomImageLoader;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.DateHelper;
import com.selvatro.guaranteeclaim_android.helpers.ImageHelper;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.FilterDataList;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItemData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterGuaranteeItem extends RecyclerView.Adapter<AdapterGuaranteeItem.ActionViewHolder> {

    private Context context;
    private ApplicationClass applicationClass;
    private CustomImageLoader imageLoader;
    private SyncDBTransaction dbTransaction;
    /**
     * Held by reference, not copied, so filter() clears and refills the very list the caller
     * passed in.
     */
    private List<GuaranteeItem> guaranteeItemList;
    /**
     * The full set of candidates for filter(). It starts as a snapshot of the constructor's list
     * and is replaced wholesale by setActionCopy.
     */
    private List<GuaranteeItem> guaranteeItemCopy;
    private RecyclerViewClickListener<Object> listener;
    /**
     * Shared by all holders and overwritten on every bind, so it only holds the attachment of the
     * row bound last.
     */
    private Attachment attachment;

    public AdapterGuaranteeItem(Context context, List<GuaranteeItem> guaranteeItemList, RecyclerViewClickListener<Object> listener) {
        this.guaranteeItemList = guaranteeItemList;
        this.guaranteeItemCopy = new ArrayList<>();
        this.guaranteeItemCopy.addAll(guaranteeItemList);
        this.listener = listener;
        this.context = context;
        this.applicationClass = ApplicationClass.getInstance();
        this.dbTransaction = new SyncDBTransaction<>(context);
        this.imageLoader = applicationClass.getImageLoader();
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_action_item, parent, false);
        return new ActionViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        holder.setViews(guaranteeItemList.get(position));
    }

    @Override
    public int getItemCount() {
        return guaranteeItemList.size();
    }

    public void setActionCopy(GuaranteeItemData guaranteeItemData, List<FilterDataList> filterDataList) {
        this.guaranteeItemCopy.clear();
        // Only the search base changes here. The displayed list stays as it is, and nothing is
        // refreshed until filter() is called, for example with the current query or an empty
        // string.
        this.guaranteeItemCopy.addAll(dbTransaction.getActionsWithFilter(GuaranteeItem.class, guaranteeItemData, filterDataList));
    }

    /**
     * filter must not be null, since isEmpty is called on it directly. An empty string restores
     * every item from guaranteeItemCopy.
     */
    public void filter(String filter) {
        guaranteeItemList.clear();
        if (filter.isEmpty()) {
            guaranteeItemList.addAll(guaranteeItemCopy);
        } else {
            filter = filter.toLowerCase();
            // Does a case-insensitive substring match over sixteen text fields, tried in order.
            // The else-if chain stops at the first field that matches, so each item is added at
            // most once. For example, the query "Pump" becomes "pump" and matches an item whose
            // maker name is "Fuel Pump". Null fields are skipped, never matched.
            for (GuaranteeItem item : guaranteeItemCopy) {
                if (item.getAreaName() != null && item.getAreaName().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getShipName() != null && item.getShipName().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getProjectName() != null && item.getProjectName().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getPriority() != null && item.getPriority().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getImpact() != null && item.getImpact().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getDisciplineName() != null && item.getDisciplineName().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getMakerName() != null && item.getMakerName().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getMakerModelNo() != null && item.getMakerModelNo().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getMakerPartname() != null && item.getMakerPartname().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getMakerPartNo() != null && item.getMakerPartNo().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getClaimOwnerName() != null && item.getClaimOwnerName().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getDateOfClaim() != null && item.getDateOfClaim().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getDescriptionOfDefect() != null && item.getDescriptionOfDefect().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getRequestedAction() != null && item.getRequestedAction().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getWorkBy() != null && item.getWorkBy().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                } else if (item.getComments() != null && item.getComments().toLowerCase().contains(filter)) {
                    guaranteeItemList.add(item);
                }
            }
        }
        // A full refresh is used because rows may have been removed or added anywhere in the list.
        notifyDataSetChanged();
    }

    public class ActionViewHolder extends BaseViewHolder<Object> {
        private TextView tvRemarks, tvRemarkDetail, tvDate, tvDate2, tvDate3;
        private ImageView ivAttachment;

        public ActionViewHolder(View view, RecyclerViewClickListener<Object> listener) {
            super(view, listener);
            tvRemarkDetail = view.findViewById(R.id.tvDetails);
            tvRemarks = view.findViewById(R.id.tvRemarks);
            tvDate = view.findViewById(R.id.tvDate);
            tvDate2 = view.findViewById(R.id.tvDate2);
            tvDate3 = view.findViewById(R.id.tvDate3);
            ivAttachment = view.findViewById(R.id.ivAttachment);
            view.setOnClickListener(this);
        }

        @Override
        public Object getObject() {
            // Reads the displayed list at the current adapter position, so after filtering it
            // returns the item now in that row.
            return guaranteeItemList.get(getAdapterPosition());
        }

        @Override
        public void setViews(Object object) {
            GuaranteeItem guaranteeItem = (GuaranteeItem) object;
            tvRemarks.setText(guaranteeItem.getDescriptionOfDefect());
            tvRemarkDetail.setText(guaranteeItem.getClaimNumber());

            // The created date is formatted three times, with patterns MMM, dd and yyyy, one per
            // text view. Without a date, each view shows a dash so that a recycled row does not
            // keep the previous item's date.
            if(guaranteeItem.getCreatedDate() != null) {
                tvDate.setText(DateHelper.convertDateToDisplayListDate(guaranteeItem.getCreatedDate(), "MMM"));
                tvDate2.setText(DateHelper.convertDateToDisplayListDate(guaranteeItem.getCreatedDate(), "dd"));
                tvDate3.setText(DateHelper.convertDateToDisplayListDate(guaranteeItem.getCreatedDate(), "yyyy"));
            }else{
                tvDate.setText("-");
                tvDate2.setText("-");
                tvDate3.setText("-");
            }

            // Looks up the attachment whose parentId equals this item's id. If none is found, the
            // row falls back to the placeholder image.
            attachment = (Attachment) dbTransaction.getDynamicRealmObject(Attachment.class, "parentId", guaranteeItem.getId());
            if (attachment != null) {
                // The copyFromRealm result replaces the looked-up object before any of its fields
                // is read.
                attachment = (Attachment) dbTransaction.copyFromRealm(attachment);
                // Any path containing .doc, which also covers .docx, gets the document icon
                // instead of an image preview.
                if(attachment.getFilenamePath().contains(".docx") || attachment.getFilenamePath().contains(".doc")){
                    ivAttachment.setImageResource(R.drawable.ic_docx);
                }else{
                    String path;
                    // A bare file name lives in the app's attachment folder
                    if(!attachment.getFilenamePath().contains("/")){
                        // For example, photo.jpg becomes <files dir>/<attachment_path
                        // resource>/photo.jpg. A value containing a slash is used unchanged as the
                        // full path.
                        path = String.format("%s/%s/%s", applicationClass.getFilesDir().toString(), context.getString(R.string.attachment_path), attachment.getFilenamePath());
                    }else {
                        path = attachment.getFilenamePath();
                    }
                    File file = new File(path);
                    if(file.isFile()){
                        // A local file is shown through ImageHelper.rotateImage with that path.
                        ivAttachment.setImageBitmap(ImageHelper.rotateImage(path));
                    }else {
                        // Not stored locally, download it from the server
                        ivAttachment.setImageBitmap(null);
                        // The image is cleared first so that a recycled row does not show the
                        // previous item's picture while the request runs. The URL is
                        // DOWNLOAD_IMAGE_URL, then the attachment's uploaded id as a path segment,
                        // then the current access token as the access_token query parameter.
                        String baseUrl = String.format("%s/%s?%s=%s", APIConstants.DOWNLOAD_IMAGE_URL, attachment.getUploadedId(), "access_token", applicationClass.getAccessToken());
                        imageLoader.get(baseUrl,
                                new CustomImageLoader.CustomImageListener(attachment.getFilenamePath(), context, getAdapterPosition()) {
                                    @Override
                                    public void onCustomResponse(ImageLoader.ImageContainer response, boolean isImmediate, String imgPath, int position) {
                                        if (response.getBitmap() != null) {
                                            // On success, the bitmap and the file path go to
                                            // CustomAsyncTask together with two positions: the one
                                            // captured when the request was made and the holder's
                                            // position at response time. A null bitmap shows the
                                            // placeholder instead.
                                            CustomAsyncTask task = new CustomAsyncTask(ivAttachment, imgPath, position, ActionViewHolder.this.getAdapterPosition(), AdapterGuaranteeItem.this.context);
                                            task.execute(response.getBitmap());
                                        } else {
                                            ivAttachment.setImageResource(R.drawable.placeholder);
                                        }

                                    }
                                });
                    }
                }
            } else {
                ivAttachment.setImageResource(R.drawable.placeholder);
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
