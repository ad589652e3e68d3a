package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a bulk claim sync: the claims the server added (with their new ids) and the ones
 * it updated.
 */
public class BulkAction {

    @SerializedName("add")
    private List<BulkModel> add = new ArrayList<>();
    @SerializedName("update")
    private List<BulkModel> update = new ArrayList<>();

    //region Getter-Setter_Region
    /**
     * Never null: an absent or null "add" reads as an empty list.
     */
    public List<BulkModel> getAdd() {
        return add != null ? add : new ArrayList<BulkModel>();
    }

    public void setAdd(List<BulkModel> add) {
        this.add = add;
    }

    /**
     * Never null: an absent or null "update" reads as an empty list.
     */
    public List<BulkModel> getUpdate() {
        return update != null ? update : new ArrayList<BulkModel>();
    }

    public void setUpdate(List<BulkModel> update) {
        this.update = update;
    }
    //endregion
}
