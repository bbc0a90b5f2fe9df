/*
 * Two event kinds, each wrapping one SessionRating and comparing, hashing and printing by that
 * rating the way a data class would.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;

import com.sylevex.core.user.SessionRating;

public abstract class RatingEvent {

    public static final class ReferAFriend extends RatingEvent {
        public final SessionRating sessionRating;

        public ReferAFriend(SessionRating sessionRating) {
            this.sessionRating = sessionRating;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // The exact-class test means a ReferAFriend never equals a StoreRating, even when both
            // hold the same rating.
            if (!(other instanceof ReferAFriend)) {
                return false;
            }
            ReferAFriend referAFriend = (ReferAFriend) other;
            // Events with equal ratings also share a hash code below, which keeps them usable as
            // map keys; hashCode needs a non-null rating.
            return Intrinsics.areEqual(this.sessionRating, referAFriend.sessionRating);
        }

        @Override
        public final int hashCode() {
            return this.sessionRating.hashCode();
        }

        @Override
        public final String toString() {
            return "ReferAFriend(sessionRating=" + this.sessionRating + ")";
        }
    }

    public static final class StoreRating extends RatingEvent {
        public final SessionRating sessionRating;

        public StoreRating(SessionRating sessionRating) {
            this.sessionRating = sessionRating;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // As in ReferAFriend, only another StoreRating can be equal, and only when its rating
            // matches.
            if (!(other instanceof StoreRating)) {
                return false;
            }
            StoreRating storeRating = (StoreRating) other;
            return Intrinsics.areEqual(this.sessionRating, storeRating.sessionRating);
        }

        @Override
        public final int hashCode() {
            return this.sessionRating.hashCode();
        }

        @Override
        public final String toString() {
            return "StoreRating(sessionRating=" + this.sessionRating + ")";
        }
    }
}
