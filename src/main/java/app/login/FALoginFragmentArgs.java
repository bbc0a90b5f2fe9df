/*
 * Navigation arguments for the login fragment, holding one source string that defaults to empty.
 * fromBundle reads it from a Bundle, and equality, hashing and toString all depend on that field
 * alone.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import app.util.StringUtils;

import androidx.navigation.NavArgs;

public final class FALoginFragmentArgs implements NavArgs {
    public final String source;

    public FALoginFragmentArgs() {
        this.source = "";
    }

    public FALoginFragmentArgs(String str) {
        this.source = str;
    }

    public static final FALoginFragmentArgs fromBundle(Bundle bundle) {
        String string;
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        bundle.setClassLoader(FALoginFragmentArgs.class.getClassLoader());
        // A missing key falls back to the empty default, but a key present with a null value is
        // rejected. For example, a bundle mapping source to null throws, while an empty bundle
        // yields source "".
        if (bundle.containsKey("source")) {
            string = bundle.getString("source");
            if (string == null) {
                throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
            }
        } else {
            string = "";
        }
        return new FALoginFragmentArgs(string);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FALoginFragmentArgs)) {
            return false;
        }
        // areEqual compares the two source strings by value, so two instances built from equal
        // strings are equal.
        return Intrinsics.areEqual(this.source, ((FALoginFragmentArgs) obj).source);
    }

    public final int hashCode() {
        return this.source.hashCode();
    }

    public final String toString() {
        return StringUtils.appendAndBuild(new StringBuilder("FALoginFragmentArgs(source="), this.source, ')');
    }
}
