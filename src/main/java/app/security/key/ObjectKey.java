/*
 * Key that wraps one object. Equality and hashCode come from that object. b feeds the bytes of the
 * object's toString, encoded with e_2.a, into a MessageDigest; an Integer 42, for example,
 * contributes the bytes of "42".
 */
package app.security.key;

import U1.e_2;

import java.security.MessageDigest;

import n2.f_2;

public final class ObjectKey implements e_2 {
    public final Object object;

    public ObjectKey(Object object) {
        f_2.c(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public final void b(MessageDigest digest) {
        digest.update(this.object.toString().getBytes(e_2.a));
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ObjectKey) {
            ObjectKey otherKey = (ObjectKey) other;
            return this.object.equals(otherKey.object);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
