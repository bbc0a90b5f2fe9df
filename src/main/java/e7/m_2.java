/*
 * Supplies the stored fallback when flags[index] is true, and otherwise the iterator that the
 * factory's f builds for that index and address. The flags array is read at each call, so later
 * changes to it take effect.
 */
package e7;

import java.util.Iterator;
import java.util.function.Supplier;

public final class m_2 implements Supplier {
  public final boolean[] a;
  public final int b;
  public final inet.ipaddr.l_2 c;
  public final inet.ipaddr.h_2.e_2 d;
  public final inet.ipaddr.i_2 e;

  public m_2(boolean[] flags, int index, inet.ipaddr.l_2 fallback, inet.ipaddr.h_2.e_2 factory, inet.ipaddr.i_2 address) {
    this.a = flags;
    this.b = index;
    this.c = fallback;
    this.d = factory;
    this.e = address;
  }

  @Override
  public Object get() {
    if (this.a[this.b]) {
      return this.c;
    } else {
      return (Iterator) this.d.f(this.b, this.e);
    }
  }
}
