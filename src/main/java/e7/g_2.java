/*
 * Maps an index to the int field P of the inet.ipaddr.i_2 that the stored factory's f returns for
 * that index and the stored network. The kind kept in a selects the switch branch.
 */
package e7;

import java.util.function.IntUnaryOperator;

public final class g_2 implements IntUnaryOperator {
  public final int a;
  public final inet.ipaddr.h_2.e_2 b;
  public final inet.ipaddr.h_2 c;

  public g_2(inet.ipaddr.h_2.e_2 factory, inet.ipaddr.h_2 network, int kind) {
    this.a = kind;
    this.b = factory;
    this.c = network;
  }

  @Override
  public int applyAsInt(int index) {
    switch (this.a) {
      case 0:
        return ((inet.ipaddr.i_2) this.b.f(index, this.c)).P;
      default:
        return ((inet.ipaddr.i_2) this.b.f(index, this.c)).P;
    }
  }
}
