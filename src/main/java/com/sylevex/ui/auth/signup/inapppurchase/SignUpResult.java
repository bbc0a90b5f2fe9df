/*
 * Result of a sign-up attempt: Success holds the returned LoggedInUser, and Failure, through its
 * ApiError subtype, holds an optional error message. Each concrete type compares, hashes and
 * prints by its single field, so two results with equal contents are equal.
 */
package com.sylevex.ui.auth.signup.inapppurchase;

import kotlin.jvm.internal.Intrinsics;

public abstract class SignUpResult {

    public static final class Success extends com.sylevex.ui.auth.signup.inapppurchase.SignUpResult {
        public final com.sylevex.core.model.LoggedInUser data;

        public Success(com.sylevex.core.model.LoggedInUser data) {
            // A null user is rejected by checkNotNullParameter, which lets hashCode call
            // data.hashCode() without a null check.
            Intrinsics.checkNotNullParameter(data, "data");
            this.data = data;
        }

        @Override
        public String toString() {
            return "Success(data=" + data + ')';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Success))
                return false;
            com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Success currentObj = this;
            com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Success otherObj = ((com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Success) o);
            // Equality delegates to LoggedInUser.equals, so whether two successes match depends on
            // how that class defines equality.
            if (!Intrinsics.areEqual(currentObj.data, otherObj.data)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Success currentObj = this;
            return currentObj.data.hashCode();
        }
    }

    /**
     * Abstract grouping for failed sign-ups; ApiError is its only subtype in this file.
     */
    public abstract static class Failure extends com.sylevex.ui.auth.signup.inapppurchase.SignUpResult {

        public final static class ApiError extends com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Failure {
            public final String error;

            public ApiError(String error) {
                // The message may be null. In that case equals matches only another null message
                // and hashCode returns 0.
                this.error = error;
            }

            @Override
            public String toString() {
                // Prints "ApiError(error=null)" when no message is set.
                return "ApiError(error=" + error + ')';
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Failure.ApiError))
                    return false;
                com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Failure.ApiError currentObj = this;
                com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Failure.ApiError otherObj = ((com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Failure.ApiError) o);
                if (!Intrinsics.areEqual(currentObj.error, otherObj.error)) return false;
                return true;
            }

            @Override
            public int hashCode() {
                com.sylevex.ui.auth.signup.inapppurchase.SignUpResult.Failure.ApiError currentObj = this;
                return currentObj.error != null ? currentObj.error.hashCode() : 0;
            }
        }
    }
}
