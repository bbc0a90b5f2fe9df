/*
 * Copies a collection's elements into an Object array, or into a caller's typed array, by walking
 * its iterator instead of trusting its reported size. Both methods allocate from the size, grow by
 * about half when more elements arrive and trim when fewer do, so a collection whose count changes
 * mid-iteration still yields exactly what the iterator returned.
 */
package app.kotlin.support

import java.lang.reflect.Array as ReflectArray
import java.util.Arrays

public object CollectionToArray {
  public val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

  public fun toArray(collection: Collection<*>): Array<Any?> {
    val size: Int = collection.size
    if (size == 0) {
      return CollectionToArray.EMPTY_ARRAY
    }
    val it: Iterator<*> = collection.iterator()
    if (!it.hasNext()) {
      return CollectionToArray.EMPTY_ARRAY
    }
    var a: Array<Any?> = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
      val i2 = i + 1
      a[i] = it.next()
      if (i2 >= a.size) {
        if (!it.hasNext()) {
          return a
        }
        // Grow by half again, capped just below Int.MAX_VALUE
        var newCapacity = (i2 * 3 + 1).ushr(1)
        // With i2 = 4 the capacity becomes 13 ushr 1 = 6; the unsigned shift stays correct past
        // Int.MAX_VALUE, and the cap applies once the result no longer exceeds i2.
        if (newCapacity <= i2) {
          if (i2 >= Int.MAX_VALUE - 2) {
            throw OutOfMemoryError()
          }
          newCapacity = Int.MAX_VALUE - 2
        }
        a = Arrays.copyOf(a, newCapacity)
      } else if (!it.hasNext()) {
        // Fewer elements than the reported size arrived, so the array is trimmed to exactly i2.
        a = Arrays.copyOf(a, i2)
        return a
      }
      i = i2
    }
  }

  public fun toTypedArray(collection: Collection<*>, os: Array<Any?>): Array<Any?> {
    val size: Int = collection.size
    if (size == 0) {
      // Follows the Collection.toArray(T[]) convention: an empty result returns os untouched
      // except for a null in its first slot.
      if (os.size > 0) os[0] = null
      return os
    }
    val it: Iterator<*> = collection.iterator()
    if (!it.hasNext()) {
      if (os.size > 0) os[0] = null
      return os
    }
    @Suppress("UNCHECKED_CAST")
    var a: Array<Any?> = if (size <= os.size) os else ReflectArray.newInstance(os.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
      val i2 = i + 1
      a[i] = it.next()
      if (i2 >= a.size) {
        if (!it.hasNext()) {
          return a
        }
        // Grow by half again, capped just below Int.MAX_VALUE
        var newCapacity = (i2 * 3 + 1).ushr(1)
        if (newCapacity <= i2) {
          if (i2 >= Int.MAX_VALUE - 2) {
            throw OutOfMemoryError()
          }
          newCapacity = Int.MAX_VALUE - 2
        }
        a = Arrays.copyOf(a, newCapacity)
      } else if (!it.hasNext()) {
        if (a !== os) {
          return Arrays.copyOf(a, i2)
        }
        // A partly filled os gets a null right after the last element; an exactly filled os gets
        // no marker.
        os[i2] = null
        return os
      }
      i = i2
    }
  }
}
