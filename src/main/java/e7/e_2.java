/*
 * Marker with no members; implementers need only be Serializable.
 */
package e7;

import java.io.Serializable;

public interface e_2 extends Serializable {}
