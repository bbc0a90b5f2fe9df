/*
 * Immutable CharSequence wrapper around a non-null String; character access, length and hash all
 * delegate to the wrapped value, so a ValueString acts like its text in hashed collections and in
 * ordering.
 */
package app.collections;

import java.nio.CharBuffer;

public final class ValueString implements CharSequence, Comparable {
    public final String value;

    public ValueString(String value) {
        if (value == null) {
            throw new NullPointerException("String initializer must be non-null");
        }
        this.value = value;
    }

    @Override
    public final char charAt(int index) {
        return value.charAt(index);
    }

    @Override
    public final int compareTo(Object other) {
        String otherString = other.toString();
        return value.compareTo(otherString);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ValueString) {
            String value = ((ValueString) other).value;
            if (this.value.equals(value)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final int length() {
        return value.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return CharBuffer.wrap(value).subSequence(start, end);
    }

    @Override
    public final String toString() {
        return value;
    }
}
