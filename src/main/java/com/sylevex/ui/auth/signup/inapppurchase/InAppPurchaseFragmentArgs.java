/*
 * Holds the two navigation arguments of the in-app purchase screen, via and email, and rebuilds
 * them from a Bundle. The outer fromBundle forwards to Companion.fromBundle, which reads and
 * checks each key before calling the constructor. equals compares both fields with null-safe
 * equality, while hashCode dereferences both fields and so relies on the non-null values that
 * fromBundle guarantees.
 */
package com.sylevex.ui.auth.signup.inapppurchase;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class InAppPurchaseFragmentArgs implements NavArgs {
    public final String via;

    public final String email;

    public InAppPurchaseFragmentArgs(String via, String email) {
        this.via = via;
        this.email = email;
    }

    @Override
    public String toString() {
        return "InAppPurchaseFragmentArgs(via=" + via + ", email=" + email + ')';
    }

    public static final com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragmentArgs fromBundle(Bundle bundle) {
        return com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragmentArgs.Companion.fromBundle(bundle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragmentArgs))
            return false;
        com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragmentArgs currentObj = this;
        com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragmentArgs otherObj = ((com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragmentArgs) o);
        if (!Intrinsics.areEqual(currentObj.via, otherObj.via)) return false;
        if (!Intrinsics.areEqual(currentObj.email, otherObj.email)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragmentArgs currentObj = this;
        // Combines the two hashes as 31 * hash(via) + hash(email). A via or email passed as null
        // straight to the constructor throws here.
        int result = currentObj.via.hashCode();
        result = 31 * result + currentObj.email.hashCode();
        return result;
    }

    public static final class Companion {
        public static InAppPurchaseFragmentArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The class loader is set before any read, so values in the bundle can be unparceled
            // with this app's classes.
            bundle.setClassLoader(com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragmentArgs.class.getClassLoader());
            String email;
            // email is optional: a missing key gives "". A key that is present with a null value
            // is rejected. For example, a bundle holding only via="x" yields email "".
            if (bundle.containsKey("email")) {
                email = bundle.getString("email");
                if (email == null) {
                    throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
                }
            } else {
                email = "";
            }

            // via is required and has no default, so both a missing key and a null value throw
            // IllegalArgumentException.
            if (!bundle.containsKey("via")) {
                throw new IllegalArgumentException("Required argument \"via\" is missing and does not have " + "an android:defaultValue");
            }
            String via = bundle.getString("via");
            if (via == null) {
                throw new IllegalArgumentException("Argument \"via\" is marked as non-null but was passed a null value.");
            }
            return new InAppPurchaseFragmentArgs(via, email);
        }
    }
}
