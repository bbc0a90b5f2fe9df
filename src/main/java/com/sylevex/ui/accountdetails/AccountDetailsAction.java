/*
 * Closed set of actions sent from the account details screen, each a subclass of
 * AccountDetailsAction. Most actions carry no data and exist as a single shared INSTANCE, so a
 * receiver tells them apart by type or by reference. GetUserInfo is the only action with a value,
 * its via field, and it defines its own equality, hash and text form on that field.
 */
package com.sylevex.ui.accountdetails;

import kotlin.jvm.internal.Intrinsics;

public abstract class AccountDetailsAction {

    public final static class Initial extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        /**
         * No data-free action overrides equals, so a separately built object would not equal
         * INSTANCE; senders and receivers should use the shared INSTANCE.
         */
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.Initial INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.Initial();
    }

    /**
     * There is no constructor, so a new object starts with via null; the field is public and not
     * final, so it is set after creation.
     */
    public final static class GetUserInfo extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public String via;

        @Override
        public String toString() {
            return "GetUserInfo(via=" + via + ")";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof com.sylevex.ui.accountdetails.AccountDetailsAction.GetUserInfo)) return false;
            com.sylevex.ui.accountdetails.AccountDetailsAction.GetUserInfo currentObj = this;
            com.sylevex.ui.accountdetails.AccountDetailsAction.GetUserInfo otherObj = ((com.sylevex.ui.accountdetails.AccountDetailsAction.GetUserInfo) o);
            // areEqual treats two null values as equal, so two fresh objects with via never set
            // compare equal.
            if (!Intrinsics.areEqual(currentObj.via, otherObj.via)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            com.sylevex.ui.accountdetails.AccountDetailsAction.GetUserInfo currentObj = this;
            // A null via hashes to 0, which matches equals on two null values. Because via can
            // change after creation, an object whose via changes while it sits in a hash-based set
            // or map is no longer found under its old hash.
            return currentObj.via == null ? 0 : currentObj.via.hashCode();
        }
    }
    /** Sent by the MAC address login row. */
    public final static class MACLogin extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        /**
         * Like the other rows below, this action is one shared object with no fields, so sending
         * it tells the receiver only which row was used.
         */
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.MACLogin INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.MACLogin();
    }

    /** Sent by the change password row. */
    public final static class ChangePassword extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.ChangePassword INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.ChangePassword();
    }

    /** Sent by the change location row. */
    public final static class ChangeLocation extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.ChangeLocation INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.ChangeLocation();
    }

    /** Sent by the coupons row. */
    public final static class CouponManagement extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.CouponManagement INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.CouponManagement();
    }

    /** Sent by the OpenVPN credentials row. */
    public final static class ChangeOpenvpnCredentials extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.ChangeOpenvpnCredentials INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.ChangeOpenvpnCredentials();
    }

    /** Sent by the change email row. */
    public final static class ChangeEmail extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.ChangeEmail INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.ChangeEmail();
    }

    /** Sent by the logout row. */
    public final static class Logout extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.Logout INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.Logout();
    }

    /** Sent by a row with no action. */
    public final static class NoAction extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.NoAction INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.NoAction();
    }

    /** Sent by the retry button. */
    public final static class ReTry extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.ReTry INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.ReTry();
    }
}
