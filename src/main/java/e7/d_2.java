/*
 * Combines f7.d_2 and a_2, adding accessors and indexed c_2 lookup.
 */
package e7;

public interface d_2 extends f7.d_2, a_2 {
  int B0();

  int I0();

  String s0();

  int u0();

  c_2 x(int index);
}
