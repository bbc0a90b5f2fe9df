/*
 * Supplies a value chosen by kind from the stored source. Kind 0 returns the source itself, 1 and
 * 2 read the A array of the t1(true) or r1(true) result, and 3 returns an iterator. Any other kind
 * returns a copy of a segment array for an m7.h_2, built lazily and cached on the section.
 */
package e7;

import java.util.function.Supplier;

import k7.r_2;
import k7.s_2;

public final class l_2 implements Supplier {
  public final int a;
  public final Object b;

  public l_2(int kind, Object source) {
    this.a = kind;
    this.b = source;
  }

  @Override
  public Object get() {
    switch (this.a) {
      case 0:
        return (inet.ipaddr.k) this.b;
      case 1:
        return (s_2[]) ((r_2) this.b).t1(true).A;
      case 2:
        return (l7.o_2[]) ((l7.n_2) this.b).r1(true).A;
      case 3:
        return ((l7.o_2) this.b).iterator();
      default:
        {
          m7.h_2 section = (m7.h_2) this.b;
          // Uses the result of g7.i_2.j0 first; only when it is null does control fall back to the
          // K holder and then to building.
          f7.c_2 cached = (m7.h_2) g7.i_2.j0(section);
          if (cached == null) {
            g7.i_2.c_2 cache = section.K;
            if (cache == null || (cached = (m7.h_2) cache.a) == null) {
              // builds the cached value once, re-checking under the lock
              synchronized (section) {
                g7.i_2.c_2 lockedCache = section.K;
                // A missing holder is installed right away so later callers find it; an existing
                // holder may already hold a value stored by another thread.
                boolean create = lockedCache == null;
                if (create) {
                  section.K = new g7.i_2.c_2<>();
                } else {
                  cached = (m7.h_2) lockedCache.a;
                  create = cached == null;
                }
                if (create) {
                  m7.b_2.a_2 creator = m7.h_2.X0(section.L);
                  // Fills one segment per index from 0 up to u0(), then wraps them with the
                  // creator.
                  int count = section.u0();
                  c_2[] segments = creator.a(count);
                  for (int i = 0; i < count; i++) {
                    segments[i] = m7.h_2.V0(section, i);
                  }
                  m7.i_2[] typedSegments = (m7.i_2[]) segments;
                  inet.ipaddr.a_2.k();
                  Integer prefix;
                  // When PREFIXED_ZERO_HOSTS_ARE_SUBNETS.e() is false and z() gives a non-null
                  // prefix, the prefix is passed to o; otherwise j wraps the segments alone.
                  if (!inet.ipaddr.c_2.b_2.PREFIXED_ZERO_HOSTS_ARE_SUBNETS.e()
                      && (prefix = section.z()) != null) {
                    cached = m7.b_2.a_2.o(typedSegments, prefix);
                  } else {
                    cached = creator.j(typedSegments);
                  }
                  // Storing the result in K lets later calls skip the build and reuse it.
                  section.K.a = cached;
                }
              }
            }
          }
          // Returns a clone, so callers can change their array without altering the cached one.
          return (m7.i_2[]) cached.A.clone();
        }
    }
  }
}
