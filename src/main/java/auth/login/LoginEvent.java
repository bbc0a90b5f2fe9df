/*
 * Models the states and outcomes of a login as nested event classes: idle, loading, failures,
 * subscription results and server-side errors. Outcomes without data are exposed as shared
 * singletons (Idle, Dismissed, Empty), while the others carry strings, codes or user data.
 * Challenge, Redirect, Message2, Server and Migration do not override equals, so two of them
 * holding the same values are still unequal.
 */
package auth.login;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringUtils;

import com.sylevex.core.model.LoggedInUser;

public abstract class LoginEvent {

  /**
   * Has no data; since equals is not overridden, compare against INSTANCE by identity.
   */
  public static final class Idle extends LoginEvent {
    public static final Idle INSTANCE = new Idle();
  }

  /**
   * Groups the ways a login attempt can end without success; each nested class extends it.
   */
  public abstract static class Failure extends LoginEvent {
    public static final class Challenge extends Failure {
      public final String email;
      public final String loginMethod;
      public final String loginVia;

      /**
       * Only loginMethod and loginVia are null-checked; email is stored as given and may be null.
       */
      public Challenge(String email, String loginMethod, String loginVia) {
        Intrinsics.checkNotNullParameter(loginMethod, "loginMethod");
        Intrinsics.checkNotNullParameter(loginVia, "loginVia");

        this.email = email;
        this.loginMethod = loginMethod;
        this.loginVia = loginVia;
      }
    }

    /**
     * Has no shared instance, so each new Cancelled is a distinct object under the inherited
     * identity equals.
     */
    public static final class Cancelled extends Failure {}

    public static final class Dismissed extends Failure {
      public static final Dismissed INSTANCE = new Dismissed();
    }

    /**
     * Stores its message without a null check.
     */
    public static final class Message2 extends Failure {
      public final String message;

      public Message2(String message) {
        this.message = message;
      }
    }

    /**
     * Holds the same two required strings as AuthFlow.LaunchMigrationFlow, but without value
     * equality.
     */
    public static final class Redirect extends Failure {
      public final String loginMethod;
      public final String loginVia;

      public Redirect(String loginMethod, String loginVia) {
        Intrinsics.checkNotNullParameter(loginMethod, "loginMethod");
        Intrinsics.checkNotNullParameter(loginVia, "loginVia");

        this.loginMethod = loginMethod;
        this.loginVia = loginVia;
      }
    }

    /**
     * Has no fields; equals treats any two ValidationError instances as equal, and toString always
     * prints null for data, error and type.
     */
    public static final class ValidationError extends Failure {
      @Override
      public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ValidationError)) return false;
        if (!Intrinsics.areEqual((Object) null, null)) return false;
        if (!Intrinsics.areEqual((Object) null, null)) return false;
        if (!Intrinsics.areEqual((Object) null, null)) return false;
        return true;
      }

      @Override
      public int hashCode() {
        throw null;
      }

      @Override
      public String toString() {
        return "ValidationError(data=null, error=null, type=null)";
      }
    }
  }

  /**
   * Groups subscription outcomes into Expired, Subscribed and Unsubscribed variants.
   */
  public abstract static class Subscription extends LoginEvent {
    /**
     * Although nested here, Empty extends LoginEvent directly, so an instanceof Subscription check
     * does not match it.
     */
    public static final class Empty extends LoginEvent {
      public static final Empty INSTANCE = new Empty();
    }

    /** The subscription has run out. */
    public static final class Expired extends Subscription {
    }

    public abstract static class Subscribed extends Subscription {
      /**
       * Has no fields; equals treats all instances as equal, and toString always prints data=null.
       */
      public static final class MultipleSubscription extends Subscribed {
        @Override
        public boolean equals(Object other) {
          if (this == other) return true;
          if (!(other instanceof MultipleSubscription)) return false;
          if (!Intrinsics.areEqual((Object) null, null)) return false;
          return true;
        }

        @Override
        public int hashCode() {
          throw null;
        }

        @Override
        public String toString() {
          return "MultipleSubscription(data=null)";
        }
      }

      /**
       * Wraps one required user, and its equality, hash and text all come from that user alone.
       */
      public static final class SingleSubscription extends Subscribed {
        public final LoggedInUser data;

        public SingleSubscription(LoggedInUser data) {
          Intrinsics.checkNotNullParameter(data, "data");
          this.data = data;
        }

        @Override
        public boolean equals(Object other) {
          if (this == other) return true;
          if (!(other instanceof SingleSubscription)) return false;
          SingleSubscription that = (SingleSubscription) other;
          if (!Intrinsics.areEqual(this.data, that.data)) return false;
          return true;
        }

        @Override
        public int hashCode() {
          return this.data.hashCode();
        }

        @Override
        public String toString() {
          return "SingleSubscription(data=" + this.data + ")";
        }
      }
    }

    public abstract static class Unsubscribed extends Subscription {
      public static final class NoSubscription extends Unsubscribed {
        public final String email;
        public final String via;

        /**
         * via is set to the same constant for every instance, so two NoSubscription values are
         * equal exactly when their emails are equal.
         */
        public NoSubscription(String email) {
          this.email = email;
          this.via = "";
        }

        @Override
        public boolean equals(Object other) {
          if (this == other) return true;
          if (!(other instanceof NoSubscription)) return false;
          NoSubscription that = (NoSubscription) other;
          if (!Intrinsics.areEqual(this.email, that.email)) return false;
          if (!Intrinsics.areEqual(this.via, that.via)) return false;
          return true;
        }

        @Override
        public int hashCode() {
          return (this.email.hashCode() * 31 + this.via.hashCode());
        }

        @Override
        public String toString() {
          return StringUtils.appendAndBuild(new StringBuilder("NoSubscription(email=").append(this.email).append(", via="), this.via, ')');
        }
      }
    }
  }

  /** A login step is under way. */
  public static final class Loading extends LoginEvent {
  }

  /** A login that failed on the server's side. */
  public abstract static class Error extends LoginEvent {
    /**
     * Carries no data and has no shared instance, so each Banned is distinct under identity
     * equals.
     */
    public static final class Banned extends Error {
    }

    /** The user could not be fetched after login. */
    public static final class UserFetch extends Error {
    }

    /**
     * Keeps the numeric code and the message as given; message is not null-checked.
     */
    public static final class Server extends Error {
      public final int code;
      public final String message;

      public Server(int code, String message) {
        this.code = code;
        this.message = message;
      }
    }

    /** The migration to the new login failed with the server's message. */
    public static final class Migration extends Error {
      public final String message;

      public Migration(String message) {
        this.message = message;
      }
    }
  }
}
