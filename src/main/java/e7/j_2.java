/*
 * Applies to its argument an accessor chosen by kind: 0 reads s0 of an inet.ipaddr.f_2, while 1,
 * 2, 3 and any other value read getCount of differently typed inputs.
 */
package e7;

import java.util.function.Function;

import l7.s_2;

public final class j_2 implements Function {
  public final int a;

  public j_2(int kind) {
    this.a = kind;
  }

  @Override
  public Object apply(Object o) {
    switch (this.a) {
      case 0:
        return ((inet.ipaddr.f_2) o).s0();
      case 1:
        return ((l7.a_2) o).getCount();
      case 2:
        return ((l7.n_2) o).getCount();
      case 3:
        return ((s_2) o).getCount();
      default:
        return ((m7.h_2) o).getCount();
    }
  }
}
