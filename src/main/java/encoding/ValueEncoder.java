package encoding;

/**
 * A function that can encode a value of type {@code T} with a {@code ValueEncoderContext}.
 */
public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {}
