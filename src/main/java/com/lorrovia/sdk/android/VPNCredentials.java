/*
 * Plain holder of the account username and password given at construction, with validate to reject
 * a blank pair before use.
 */
package com.lorrovia.sdk.android;

import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomValidationException;

/**
 * The VPN account's username and password.
 */
public class VPNCredentials {

    private String username;
    private String password;

    public VPNCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Both must be given, else error 5006.
     */
    public void validate() throws AtomValidationException {
        // TextUtils.isEmpty treats null and "" alike, so ("user", "") fails the same as (null,
        // null), while a whitespace-only password still passes.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            throw new AtomValidationException(Errors._5006, Errors.getErrorMessage(Errors._5006),
                    new IllegalArgumentException(Errors.getErrorMessage(Errors._5006)));
        }
    }
}
