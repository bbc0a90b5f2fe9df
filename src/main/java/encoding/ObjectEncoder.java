package encoding;

/**
 * A function that can encode an object of type {@code T} with an {@code ObjectEncoderContext}.
 */
public interface ObjectEncoder<T> extends Encoder<T, ObjectEncoderContext> {}
