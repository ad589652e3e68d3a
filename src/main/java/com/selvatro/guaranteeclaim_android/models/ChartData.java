package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * One slice of a report chart: a value of the chosen column and how many claims have it. Not
 * stored.
 */
public class ChartData {

    @SerializedName("item")
    private String item;
    @SerializedName("count")
    private int count;

    //region Getter-Setter_Region
    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    //endregion
}
