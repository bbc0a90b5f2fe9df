/*
 * Session-level effects: login completed, idle, login started with its method and via, and logout
 * with a reason. The two stateless cases are singletons; LoginStarted keeps its strings without
 * overriding equals, so it compares by identity, while Logout compares, hashes and prints by its
 * reason.
 */
package app.login2;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringUtils;

public abstract class SessionEffect {

    public static final class LoginCompleted extends SessionEffect {
        public static final SessionEffect.LoginCompleted INSTANCE = new SessionEffect.LoginCompleted();
    }

    public static final class Idle extends SessionEffect {
        public static final SessionEffect.Idle INSTANCE = new SessionEffect.Idle();
    }

    public static final class LoginStarted extends SessionEffect {
        public final String loginMethod;
        public final String loginVia;

        /**
         * Nulls are rejected up front by the Intrinsics checks, which throw before any field is
         * assigned.
         */
        public LoginStarted(String loginMethod, String loginVia) {
            Intrinsics.checkNotNullParameter(loginMethod, "loginMethod");
            Intrinsics.checkNotNullParameter(loginVia, "loginVia");
            this.loginMethod = loginMethod;
            this.loginVia = loginVia;
        }
    }

    public static final class Logout extends SessionEffect {
        public final String reason;

        public Logout(String reason) {
            Intrinsics.checkNotNullParameter(reason, "reason");
            this.reason = reason;
        }

        public final boolean equals( Object other) {
            return this == other ||
                    other instanceof SessionEffect.Logout &&
                            Intrinsics.areEqual(this.reason, ((SessionEffect.Logout) other).reason);
        }

        public final int hashCode() {
            // Equal reasons give equal hashes, in line with equals.
            return this.reason.hashCode();
        }

        public final String toString() {
            return StringUtils.appendAndBuild(new StringBuilder("Logout(reason="), this.reason, ')');
        }
    }
}
