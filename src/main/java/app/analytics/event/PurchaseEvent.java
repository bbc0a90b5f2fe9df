/*
 * Models the four outcomes of a purchase flow (start, cancel, fail and success) as value-like
 * events keyed by a product SKU. Each subclass keeps its own sku field, set from the same argument
 * as the base field, and overrides getSku to return it, so both always hold the same string.
 * Start, Cancel and Fail events are equal when their SKUs are equal; a Success event also compares
 * its billing Purchase.
 */
package app.analytics.event;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringUtils;

import com.android.billingclient.api.Purchase;

public abstract class PurchaseEvent {
    /**
     * Set by the base constructor without a null check; three subclasses add their own check after
     * super returns.
     */
    public final String sku;

    public PurchaseEvent(String str) {
        this.sku = str;
    }

    public String getSku() {
        return this.sku;
    }

    public static final class CancelEvent extends PurchaseEvent {
        public final String sku;

        public CancelEvent(String str) {
            super(str);
            // A null sku throws here, after the base field was already assigned, so no event with
            // a null sku is ever returned.
            Intrinsics.checkNotNullParameter(str, "sku");
            this.sku = str;
        }

        @Override // app.analytics.event.PurchaseEvent
        public final String getSku() {
            return this.sku;
        }

        /**
         * The instanceof test keeps events of different kinds unequal even with the same SKU, so a
         * Cancel and a Fail for one SKU differ.
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CancelEvent)) {
                return false;
            }
            CancelEvent cancelEvent = (CancelEvent) obj;
            return Intrinsics.areEqual(this.sku, cancelEvent.sku);
        }

        /**
         * Equal SKUs give equal hashes, which keeps hashCode consistent with equals.
         */
        public final int hashCode() {
            return this.sku.hashCode();
        }

        public final String toString() {
            return StringUtils.appendAndBuild(new StringBuilder("Cancel(sku="), this.sku, ')');
        }
    }

    /**
     * Same shape and rules as CancelEvent; only the class and the toString prefix differ.
     */
    public static final class FailEvent extends PurchaseEvent {
        public final String sku;

        public FailEvent(String str) {
            super(str);
            Intrinsics.checkNotNullParameter(str, "sku");
            this.sku = str;
        }

        @Override // app.analytics.event.PurchaseEvent
        public final String getSku() {
            return this.sku;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FailEvent)) {
                return false;
            }
            FailEvent failEvent = (FailEvent) obj;
            return Intrinsics.areEqual(this.sku, failEvent.sku);
        }

        public final int hashCode() {
            return this.sku.hashCode();
        }

        public final String toString() {
            return StringUtils.appendAndBuild(new StringBuilder("Fail(sku="), this.sku, ')');
        }
    }

    /**
     * Same shape and rules as CancelEvent; only the class and the toString prefix differ.
     */
    public static final class StartEvent extends PurchaseEvent {
        public final String sku;

        public StartEvent(String str) {
            super(str);
            Intrinsics.checkNotNullParameter(str, "sku");
            this.sku = str;
        }

        @Override // app.analytics.event.PurchaseEvent
        public final String getSku() {
            return this.sku;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof StartEvent)) {
                return false;
            }
            StartEvent startEvent = (StartEvent) obj;
            return Intrinsics.areEqual(this.sku, startEvent.sku);
        }

        public final int hashCode() {
            return this.sku.hashCode();
        }

        public final String toString() {
            return StringUtils.appendAndBuild(new StringBuilder("Start(sku="), this.sku, ')');
        }
    }

    public static final class SuccessEvent extends PurchaseEvent {
        public final String sku;
        public final Purchase purchase;

        /**
         * There is no null check here, yet hashCode dereferences both sku and purchase, so both
         * must be non-null before the event is hashed.
         */
        public SuccessEvent(String str, Purchase purchase) {
            super(str);
            this.sku = str;
            this.purchase = purchase;
        }

        @Override // app.analytics.event.PurchaseEvent
        public final String getSku() {
            return this.sku;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SuccessEvent)) {
                return false;
            }
            SuccessEvent successEvent = (SuccessEvent) obj;
            // Both the SKU and the purchase must be equal for the events to match.
            return Intrinsics.areEqual(this.sku, successEvent.sku) && Intrinsics.areEqual(this.purchase, successEvent.purchase);
        }

        public final int hashCode() {
            // Example: an SKU hash of 2 and a JSON hash of 5 give 5 + 2 * 31 = 67; integer
            // overflow wraps silently.
            return this.purchase.getOriginalJson().hashCode() + (this.sku.hashCode() * 31);
        }

        public final String toString() {
            // Embeds the purchase's own toString, so the output carries whatever that object
            // prints.
            return "Success(sku=" + this.sku + ", purchase=" + this.purchase + ")";
        }
    }
}
