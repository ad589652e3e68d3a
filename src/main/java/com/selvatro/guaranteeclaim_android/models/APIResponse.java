package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every server reply: {"success", "message", "data"}. data is left untyped; the
 * API classes write it back to JSON and read it into the model they expect.
 */
public class APIResponse {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Object data;

    //region Getter-Setter_Region
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
    //endregion
}
