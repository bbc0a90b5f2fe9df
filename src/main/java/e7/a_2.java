/*
 * Adds to f7.a_2 an inet.ipaddr.c_2 accessor and a String accessor.
 */
package e7;

public interface a_2 extends f7.a_2 {
  inet.ipaddr.c_2<?> C();

  String w0();
}
