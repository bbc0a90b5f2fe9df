package encoding;

import java.util.Collections;
import java.util.Map;

/**
 * A description of a field in an object. It contains a name and properties describing the field.
 *
 * <p>To create an instance use {@link #of}.
 */
public final class FieldDescriptor {
  /** The name of the field. */
  public final String name;

  /** The properties of the field. */
  public final Map<Class<?>, Object> properties;

  /**
   * Properties are stored as given, so the caller's map is used directly.
   */
  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /** Creates a {@link FieldDescriptor} with the given name and no properties. */
  public static FieldDescriptor of(String name) {
    // Uses the shared immutable empty map, so a descriptor made here never carries properties.
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    // Both the name and the properties must match, so equal names with different properties are
    // distinct.
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public final int hashCode() {
    // Hashes the same two parts that equals compares, keeping the two consistent.
    return name.hashCode() * 31 + properties.hashCode();
  }

  @Override
  public final String toString() {
    // Prints only the property values, not their class keys.
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
  }
}
