/*
 * Maps an index to whatever the stored factory's f returns for that index and the stored network,
 * cast to inet.ipaddr.i_2.
 */
package e7;

import java.util.function.IntFunction;

public final class h_2 implements IntFunction {
  public final inet.ipaddr.h_2.e_2 a;
  public final inet.ipaddr.h_2 b;

  public h_2(inet.ipaddr.h_2.e_2 factory, inet.ipaddr.h_2 network) {
    this.a = factory;
    this.b = network;
  }

  @Override
  public Object apply(int index) {
    return (inet.ipaddr.i_2) this.a.f(index, this.b);
  }
}
