package com.sylevex.ui.accountdetails;

import kotlin.jvm.internal.Intrinsics;

/**
 * Actions sent by the account details screen. Initial is a shared singleton; GetUserInfo carries a
 * via value.
 */
public abstract class AccountDetailsAction {

    public final static class Initial extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        public static final com.sylevex.ui.accountdetails.AccountDetailsAction.Initial INSTANCE = new com.sylevex.ui.accountdetails.AccountDetailsAction.Initial();
    }

    public final static class GetUserInfo extends com.sylevex.ui.accountdetails.AccountDetailsAction {
        /**
         * This field is not final, so changing via after the action is stored in a hash-based
         * collection changes its hashCode.
         */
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
            if (!Intrinsics.areEqual(currentObj.via, otherObj.via)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            com.sylevex.ui.accountdetails.AccountDetailsAction.GetUserInfo currentObj = this;
            // Only via takes part in equals and hashCode.
            return currentObj.via.hashCode();
        }
    }
}
