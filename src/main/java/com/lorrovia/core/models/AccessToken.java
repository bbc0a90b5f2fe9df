/*
 * Holds an access token with its refresh token, reseller id and uid, and expiry, as carried in the
 * body of ApiEnvelope's token reply; each setter stores its value unchecked.
 */
package com.lorrovia.core.models;

public class AccessToken {

    private String accessToken;
    private String refreshToken;
    private String resellerId;
    private String resellerUid;
    /**
     * expiry is a long defaulting to 0 and the strings default to null, so an object that no
     * setter or parser filled reads as empty with expiry 0.
     */
    private long expiry;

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

    public String getResellerId() {
        return resellerId;
    }

    public void setResellerId(String resellerId) {
        this.resellerId = resellerId;
    }

    public String getResellerUid() {
        return resellerUid;
    }

    public void setResellerUid(String resellerUid) {
        this.resellerUid = resellerUid;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }
}
