/*
 * Supplies an iterator chosen by kind: 0 returns the stored object itself as an Iterator, 1 and
 * the default call iterator() on it, and 2 calls r1(true) on an l7.n_2.
 */
package e7;

import java.util.Iterator;
import java.util.function.Supplier;

import k7.s_2;

public final class k implements Supplier {
  public final int a;
  public final Object b;

  public k(int kind, Object source) {
    this.a = kind;
    this.b = source;
  }

  @Override
  public Object get() {
    switch (this.a) {
      case 0:
        return (Iterator) this.b;
      case 1:
        return ((s_2) this.b).iterator();
      case 2:
        return ((l7.n_2) this.b).r1(true);
      default:
        return ((m7.i_2) this.b).iterator();
    }
  }
}
