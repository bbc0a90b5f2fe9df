/*
 * Extends d_2 with g0, a boolean test against another b_2.
 */
package e7;

public interface b_2 extends d_2 {
  boolean g0(b_2 other);
}
