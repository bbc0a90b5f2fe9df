/*
 * Outcome states of a login attempt: finished, needing the user to pick one of several VPN
 * accounts, or needing a password for a known user. Done is a shared singleton, and the other two
 * carry one field each and define equality, hash and string forms over it.
 */
package app.login2;

import kotlin.jvm.internal.Intrinsics;

import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.UserResponse;

import java.util.List;

public abstract class LoginStep {

    public static final class Done extends LoginStep {
        public static final Done INSTANCE = new Done();
    }

    public static final class AccountSelectionRequired extends LoginStep {
        public final List<UserResponse.VpnAccount> accounts;

        /**
         * Expects a non-null list, since hashCode calls accounts.hashCode() directly; equals
         * compares the lists element by element through List.equals.
         */
        public AccountSelectionRequired(List<UserResponse.VpnAccount> userVpnAccounts) {
            this.accounts = userVpnAccounts;
        }

        public final boolean equals( Object other) {
            return this == other ||
                    other instanceof LoginStep.AccountSelectionRequired &&
                            Intrinsics.areEqual(this.accounts, ((LoginStep.AccountSelectionRequired) other).accounts);
        }

        public final int hashCode() {
            return this.accounts.hashCode();
        }

        public final String toString() {
            return "AccountSelectionRequired(userVpnAccounts=" + this.accounts + ")";
        }
    }

    public static final class PasswordRequired extends LoginStep {
        public final LoggedInUser loggedInUser;

        /**
         * loggedInUser must likewise be non-null for hashCode to work.
         */
        public PasswordRequired(LoggedInUser loggedInUser) {
            this.loggedInUser = loggedInUser;
        }

        public final boolean equals( Object other) {
            return this == other ||
                    other instanceof LoginStep.PasswordRequired &&
                            Intrinsics.areEqual(this.loggedInUser, ((LoginStep.PasswordRequired) other).loggedInUser);
        }

        public final int hashCode() {
            return this.loggedInUser.hashCode();
        }

        public final String toString() {
            return "PasswordRequired(loggedInUser=" + this.loggedInUser + ")";
        }
    }
}
