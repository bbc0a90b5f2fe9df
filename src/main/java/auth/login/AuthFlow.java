/*
 * Defines two immutable flow variants under one abstract base: FetchPasswordFlow carries a
 * usernameOrEmail string, a logged-in user, a switch-account flag and a fixed auth method, and
 * LaunchMigrationFlow carries a loginMethod and a loginVia string. The constructors reject null
 * arguments. Each variant's equals, hashCode and toString are built from all of its stored fields.
 */
package auth.login;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringUtils;

import com.sylevex.core.model.FusionAuthMethod;
import com.sylevex.core.model.LoggedInUser;

public abstract class AuthFlow {

  public static final class FetchPasswordFlow extends AuthFlow {
    public final String usernameOrEmail;
    public final LoggedInUser loggedInUser;
    public final boolean switchAccount;
    public final FusionAuthMethod method;

    public FetchPasswordFlow(
        String usernameOrEmail,
        LoggedInUser loggedInUser,
        int flags) {
      // switchAccount is taken from the flags word: it is true unless the bit with value 4 is set,
      // so flags 0 or 3 give true and flags 4 or 6 give false.
      boolean switchAccount = (flags & 4) == 0;
      // Every flow built here gets FusionAuthMethod.FAAlreadyLogin.INSTANCE as its method, so
      // callers cannot pick another.
      FusionAuthMethod method = FusionAuthMethod.FAAlreadyLogin.INSTANCE;
      // A null argument throws before any field is assigned, so no partly built flow is returned.
      Intrinsics.checkNotNullParameter(usernameOrEmail, "usernameOrEmail");
      Intrinsics.checkNotNullParameter(loggedInUser, "loggedInUser");
      Intrinsics.checkNotNullParameter(method, "method");

      this.usernameOrEmail = usernameOrEmail;
      this.loggedInUser = loggedInUser;
      this.switchAccount = switchAccount;
      this.method = method;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof FetchPasswordFlow)) return false;
      FetchPasswordFlow that = (FetchPasswordFlow) other;
      if (!Intrinsics.areEqual(this.usernameOrEmail, that.usernameOrEmail)) return false;
      if (!Intrinsics.areEqual(this.loggedInUser, that.loggedInUser)) return false;
      if (this.switchAccount != that.switchAccount) return false;
      if (!Intrinsics.areEqual(this.method, that.method)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Runs the combined username and user hash through HashUtils.addBooleanHash twice, first
      // with switchAccount and then with a constant false, and adds the method hash last. Every
      // input that varies is one that equals also compares.
      return ((hashing.HashUtils.addBooleanHash(hashing.HashUtils.addBooleanHash((this.loggedInUser.hashCode() + (this.usernameOrEmail.hashCode() * 31)) * 31, this.switchAccount, 31), false, 31) + this.method.hashCode()));
    }

    @Override
    public String toString() {
      return "FetchPasswordFlow(usernameOrEmail=" + this.usernameOrEmail + ", loggedInUser=" + this.loggedInUser + ", switchAccount=" + this.switchAccount + ", singleVpnAccount=false, method=" + this.method + ")";
    }
  }

  /**
   * Holds two required strings; equality and hashing depend on these two values alone.
   */
  public static final class LaunchMigrationFlow extends AuthFlow {
    public final String loginMethod;
    public final String loginVia;

    public LaunchMigrationFlow(String loginMethod, String loginVia) {
      Intrinsics.checkNotNullParameter(loginMethod, "loginMethod");
      Intrinsics.checkNotNullParameter(loginVia, "loginVia");

      this.loginMethod = loginMethod;
      this.loginVia = loginVia;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof LaunchMigrationFlow)) return false;
      LaunchMigrationFlow that = (LaunchMigrationFlow) other;
      if (!Intrinsics.areEqual(this.loginMethod, that.loginMethod)) return false;
      if (!Intrinsics.areEqual(this.loginVia, that.loginVia)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Combines both string hashes with the usual 31 multiplier, so flows that are equal under
      // equals also hash alike.
      return (this.loginMethod.hashCode() * 31 + this.loginVia.hashCode());
    }

    @Override
    public String toString() {
      return StringUtils.appendAndBuild(new StringBuilder("LaunchMigrationFlow(loginMethod=").append(this.loginMethod).append(", loginVia="), this.loginVia, ')');
    }
  }
}
