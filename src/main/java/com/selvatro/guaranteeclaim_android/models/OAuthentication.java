package com.selvatro.guaranteeclaim_android.models;

/**
 * Credentials sent to the server: email and password to log in, the tokens to refresh them, and
 * the client secret for either.
 */
public class OAuthentication {

    private String email;
    private String password;
    private String clientSecret;
    private String refreshToken;
    private String accessToken;

    //region Getter-Setter_Region
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    //endregion
}
