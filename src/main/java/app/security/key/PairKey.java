/*
 * Key that combines an int with another e_2 key; two PairKeys are equal only when both parts are
 * equal. b first feeds the inner key into the digest, then the int as four big-endian bytes. Value
 * 1, for example, adds 00 00 00 01 after the inner key's bytes.
 */
package app.security.key;

import U1.e_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import q2.k;

public final class PairKey implements e_2 {
    public final e_2 key;
    public final int value;

    public PairKey(int value, e_2 key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public final void b(MessageDigest digest) {
        this.key.b(digest);
        digest.update(ByteBuffer.allocate(4).putInt(this.value).array());
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof PairKey) {
            PairKey otherKey = (PairKey) other;
            return this.value == otherKey.value && this.key.equals(otherKey.key);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return k.h(this.value, this.key);
    }
}
