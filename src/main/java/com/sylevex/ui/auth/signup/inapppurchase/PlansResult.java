/*
 * Result of loading store plans: either Success with a list of StorePlan, or a Failure. Failure is
 * abstract and has one subtype here, ApiError, which carries an optional error message. Each
 * concrete type defines equality, hash and text form over its single field, so results compare by
 * value.
 */
package com.sylevex.ui.auth.signup.inapppurchase;

import kotlin.jvm.internal.Intrinsics;

import com.sylevex.core.model.StorePlan;

public abstract class PlansResult {

    public static final class Success extends com.sylevex.ui.auth.signup.inapppurchase.PlansResult {
        public final java.util.ArrayList<StorePlan> plans;

        public Success(java.util.ArrayList<StorePlan> plans) {
            Intrinsics.checkNotNullParameter(plans, "plans");
            // The caller's list itself is kept, not a copy. Later changes to that list show
            // through plans and change what equals and hashCode return.
            this.plans = plans;
        }

        @Override
        public String toString() {
            return "Success(plans=" + plans + ')';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Success)) return false;
            com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Success currentObj = this;
            com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Success otherObj = ((com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Success) o);
            // ArrayList equality compares sizes and then elements in order, so two lists holding
            // the same plans in a different order are not equal.
            if (!Intrinsics.areEqual(currentObj.plans, otherObj.plans)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Success currentObj = this;
            return currentObj.plans.hashCode();
        }
    }

    /**
     * Abstract, so failures can be matched as one group while each subtype holds its own details.
     */
    public abstract static class Failure extends com.sylevex.ui.auth.signup.inapppurchase.PlansResult {

        public final static class ApiError extends com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Failure {
            public final String error;

            public ApiError(String error) {
                // error is not checked, so a null message is allowed; it hashes to 0 and equals
                // only another null message.
                this.error = error;
            }

            @Override
            public String toString() {
                return "ApiError(error=" + error + ')';
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Failure.ApiError))
                    return false;
                com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Failure.ApiError currentObj = this;
                com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Failure.ApiError otherObj = ((com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Failure.ApiError) o);
                if (!Intrinsics.areEqual(currentObj.error, otherObj.error)) return false;
                return true;
            }

            @Override
            public int hashCode() {
                com.sylevex.ui.auth.signup.inapppurchase.PlansResult.Failure.ApiError currentObj = this;
                return currentObj.error != null ? currentObj.error.hashCode() : 0;
            }
        }
    }
}
