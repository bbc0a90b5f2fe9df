/*
 * Navigation direction for the move-to-IAP action. It carries via and email strings, null-checked
 * on construction and packed into the argument Bundle under the keys "via" and "email".
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import app.util.StringUtils;

import androidx.navigation.NavDirections;

import com.sylevex.R;

public final class MoveToIapAction implements NavDirections {
    public final String via;
    public final String email;

    public MoveToIapAction(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "via");
        Intrinsics.checkNotNullParameter(str2, "email");
        this.via = str;
        this.email = str2;
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("email", this.email);
        bundle.putString("via", this.via);
        return bundle;
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        // The destination comes from the navigation resource id, so this class needs no target
        // reference of its own.
        return R.id.action_moveToIAP;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MoveToIapAction)) {
            return false;
        }
        MoveToIapAction moveToIapAction = (MoveToIapAction) obj;
        // Both fields must match, and areEqual compares them by value, so two directions with the
        // same via and email are equal.
        return Intrinsics.areEqual(this.via, moveToIapAction.via) && Intrinsics.areEqual(this.email, moveToIapAction.email);
    }

    public final int hashCode() {
        // The two hashes combine as 31 times via plus email, which agrees with equals comparing
        // both fields. Equal pairs always hash alike, while swapping the values usually changes
        // the hash.
        return this.email.hashCode() + (this.via.hashCode() * 31);
    }

    public final String toString() {
        // The printed label reads ActionMoveToIAP rather than the class name.
        return StringUtils.appendAndBuild(new StringBuilder("ActionMoveToIAP(via=").append(this.via).append(", email="), this.email, ')');
    }
}
