/*
 * Closed set of one-off effects the login flow can emit: dismiss and retry signals, logout
 * outcomes and migration prompts. Stateless cases are shared singletons compared by identity,
 * while the data-carrying cases define value equality, hash codes and readable strings over their
 * fields, so two effects holding the same data compare equal. Required strings and objects are
 * checked with Kotlin's Intrinsics in the constructor, so a null there throws at construction
 * rather than later in hashCode.
 */
package app.login2;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringUtils;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.analytics.Screen;
import com.sylevex.core.data.inventory.ItemType;

public abstract class LoginEffect {

    /**
     * Stateless effect with no equals override; use INSTANCE, because separately created instances
     * would not compare equal.
     */
    public static final class Dismissed extends LoginEffect {
        public static final Dismissed INSTANCE = new Dismissed();
    }

    public static final class Retry extends LoginEffect {
        public static final Retry INSTANCE = new Retry();
    }

    /**
     * Groups the logout-related effects so callers can handle them by this common type.
     */
    public static abstract class LogoutEffect extends LoginEffect {
        public static final class Ignored extends LoginEffect.LogoutEffect {
            public static final LoginEffect.LogoutEffect.Ignored INSTANCE = new LoginEffect.LogoutEffect.Ignored();
        }

        public static final class LogoutOnFailure extends LoginEffect.LogoutEffect {
            public final String reason;

            public LogoutOnFailure( String reason) {
                Intrinsics.checkNotNullParameter(reason, "reason");
                this.reason = reason;
            }

            public final boolean equals( Object other) {
                return this == other ||
                        other instanceof LoginEffect.LogoutEffect.LogoutOnFailure &&
                                Intrinsics.areEqual(this.reason, ((LoginEffect.LogoutEffect.LogoutOnFailure) other).reason);
            }

            public final int hashCode() {
                return this.reason.hashCode();
            }

            public final String toString() {
                return StringUtils.appendAndBuild(new StringBuilder("LogoutOnFailure(reason="), this.reason, ')');
            }
        }

        public static final class ConnectionError extends LoginEffect.LogoutEffect {
            public final int errorId;
            public final String via;

            /**
             * Calls the int,int constructor with id 0 and flags 3; bit 0 of 3 is set, so the
             * result has errorId -1 and via connect.
             */
            public ConnectionError() {
                this(0, 3);
            }

            public ConnectionError(int errorId, String via) {
                this.errorId = errorId;
                this.via = via;
            }

            public final boolean equals( Object other) {
                return this == other ||
                        other instanceof LoginEffect.LogoutEffect.ConnectionError &&
                                this.errorId == ((LoginEffect.LogoutEffect.ConnectionError) other).errorId &&
                                Intrinsics.areEqual(this.via, ((LoginEffect.LogoutEffect.ConnectionError) other).via);
            }

            public final int hashCode() {
                // via hash plus errorId times 31; for example errorId 2 adds 62 to the hash of
                // via.
                return this.via.hashCode() + Integer.hashCode(this.errorId) * 31;
            }

            public final String toString() {
                return "ConnectionError(id=" + this.errorId + ", via=" + this.via + ")";
            }

            /**
             * Only bit 0 of flags matters: (5, 0) keeps errorId 5, (5, 1) gives -1, and via is set
             * to connect in both cases.
             */
            public ConnectionError(int id, int flags) {
                this((flags & 1) != 0 ? -1 : id, "connect");
            }
        }
    }

    /**
     * Groups the migration-related effects under one common type.
     */
    public static abstract class MigrationEffect extends LoginEffect {
        public static final class AskForMigration extends LoginEffect.MigrationEffect {
            public final String loginMethod;
            public final String loginVia;

            /**
             * Both strings are required; a null throws from the Intrinsics check before any field
             * is set.
             */
            public AskForMigration(String loginMethod, String loginVia) {
                Intrinsics.checkNotNullParameter(loginMethod, "loginMethod");
                Intrinsics.checkNotNullParameter(loginVia, "loginVia");
                this.loginMethod = loginMethod;
                this.loginVia = loginVia;
            }

            public final boolean equals( Object other) {
                if (this == other) {
                    return true;
                }

                if (!(other instanceof LoginEffect.MigrationEffect.AskForMigration)) {
                    return false;
                }

                return Intrinsics.areEqual(this.loginMethod, ((LoginEffect.MigrationEffect.AskForMigration) other).loginMethod)
                        && Intrinsics.areEqual(this.loginVia, ((LoginEffect.MigrationEffect.AskForMigration) other).loginVia);
            }

            public final int hashCode() {
                // loginMethod hash times 31 plus loginVia hash, so swapping the two strings
                // usually changes the result.
                return this.loginVia.hashCode() + (this.loginMethod.hashCode() * 31);
            }

            public final String toString() {
                return StringUtils.appendAndBuild(
                        new StringBuilder("AskForMigration(loginMethod=")
                                .append(this.loginMethod)
                                .append(", loginVia="),
                        this.loginVia,
                        ')');
            }
        }

        /**
         * location is the only nullable field here: it has no null check and hashes as 0 when
         * absent.
         */
        public static final class ChangeOfConditions extends LoginEffect.MigrationEffect {
            public final ItemType via;
            public final AtomDataManager.Location location;
            public final Screen selectedScreen;

            public ChangeOfConditions(ItemType via, AtomDataManager.Location l, Screen scr) {
                Intrinsics.checkNotNullParameter(via, "via");
                Intrinsics.checkNotNullParameter(scr, "selectedScreen");
                this.via = via;
                this.location = l;
                this.selectedScreen = scr;
            }

            public final boolean equals( Object other) {
                // Intrinsics.areEqual treats two null locations as equal.
                return this == other ||
                        other instanceof LoginEffect.MigrationEffect.ChangeOfConditions &&
                                Intrinsics.areEqual(this.via, ((LoginEffect.MigrationEffect.ChangeOfConditions) other).via) &&
                                Intrinsics.areEqual(this.location, ((LoginEffect.MigrationEffect.ChangeOfConditions) other).location) &&
                                Intrinsics.areEqual(this.selectedScreen, ((LoginEffect.MigrationEffect.ChangeOfConditions) other).selectedScreen);
            }

            public final int hashCode() {
                int result = this.via.hashCode() * 31;
                AtomDataManager.Location location1 = this.location;
                // Computes (via hash * 31 + location hash or 0) * 31 + screen hash; with via hash
                // 1, no location and screen hash 2 that is (31 + 0) * 31 + 2 = 963.
                return this.selectedScreen.hashCode() + (result + (location1 == null ? 0 : location1.hashCode())) * 31;
            }

            public final String toString() {
                return "COC(via=" + this.via + ", location=" + this.location + ", selectedScreen=" + this.selectedScreen + ")";
            }
        }
    }
}
