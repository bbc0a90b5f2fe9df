/*
 * Combines a_2 and f7.e_2, adding three int accessors and F0.
 */
package e7;

public interface c_2 extends a_2, f7.e_2 {
  int D0();

  boolean F0(c_2 other);

  int Y();

  int e0();
}
