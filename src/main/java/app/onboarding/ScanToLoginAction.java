/*
 * Navigation directions for the scan-to-login action. getArguments puts the single source string
 * under the key "source", and the action id is always R.id.action_scanToLogin. Equality and the
 * hash depend only on source. Since actionId is the same for every instance, leaving it out does
 * not change the result.
 */
package app.onboarding;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import app.util.StringUtils;

import com.sylevex.R;
import kotlin.jvm.internal.Intrinsics;

public final class ScanToLoginAction implements NavDirections {
    public final String source;
    public final int actionId;

    @Override
    public final Bundle getArguments() {
        Bundle result = new Bundle();
        result.putString("source", source);
        return result;
    }

    @Override
    public final int getActionId() {
        return this.actionId;
    }

    @Override
    public final boolean equals(Object oth)
       {
        if (this == oth) {
            return true;
        }
        if (!(oth instanceof ScanToLoginAction)) {
            return false;
        }
        ScanToLoginAction other = (ScanToLoginAction) oth;
        // Intrinsics.areEqual treats two null sources as equal, and a null and a non-null source
        // as unequal.
        if (!Intrinsics.areEqual(this.source, other.source)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndBuild(new StringBuilder("ActionScanToLogin(source="), this.source, ')');
    }
    

    public ScanToLoginAction(String source) {
        this.source = source;
        this.actionId = R.id.action_scanToLogin;
    }

    /**
     * The no-argument form calls the main constructor, so actionId is set the same way as in the
     * main constructor.
     */
    public ScanToLoginAction() {
        this("");
    }
}
