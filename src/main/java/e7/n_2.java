/*
 * On each get, writes the stored m_2 into the list at the stored index and then returns the stored
 * iterator. Because the write comes first, that list entry is already replaced when the iterator
 * is returned.
 */
package e7;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Supplier;

public final class n_2 implements Supplier {
  public final ArrayList a;
  public final int b;
  public final m_2 c;
  public final Iterator d;

  public n_2(ArrayList list, int index, m_2 value, Iterator iterator) {
    this.a = list;
    this.b = index;
    this.c = value;
    this.d = iterator;
  }

  @Override
  public Object get() {
    m_2 value = this.c;
    this.a.set(this.b, value);
    return this.d;
  }
}
