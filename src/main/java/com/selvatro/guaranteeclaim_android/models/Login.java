package com.selvatro.guaranteeclaim_android.models;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a login or token refresh: the tokens and the signed-in user.
 */
public class Login {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("user")
    private User user;

    //region Getter-Setter_Region
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
    //endregion
}
