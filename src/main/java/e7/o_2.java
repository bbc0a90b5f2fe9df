/*
 * Maps an index by kind. Kind 0 takes the Supplier at that position of the stored ArrayList and
 * returns what its get yields, as an Iterator. Any other kind calls x(index) on a k7.r_2.
 */
package e7;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import k7.r_2;

public final class o_2 implements IntFunction {
  public final int a;
  public final Object b;

  public o_2(int kind, Object source) {
    this.a = kind;
    this.b = source;
  }

  @Override
  public Object apply(int index) {
    switch (this.a) {
      case 0:
        return ((Iterator) ((Supplier) ((ArrayList) this.b).get(index)).get());
      default:
        return ((r_2) this.b).x(index);
    }
  }
}
