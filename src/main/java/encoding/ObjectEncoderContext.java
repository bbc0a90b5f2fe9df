package encoding;

import java.io.IOException;

/**
 * A context used to add fields to the object currently being encoded.
 */
public interface ObjectEncoderContext {
  /** Adds the {@code int} value of a field to the object being encoded. */
  ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException;

  /** Adds the {@code long} value of a field to the object being encoded. */
  ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException;

  /** Adds the {@code boolean} value of a field to the object being encoded. */
  ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException;

  /** Adds the {@code Object} value of a field to the object being encoded. */
  ObjectEncoderContext add(FieldDescriptor field, Object value)
      throws IOException;
}
