/*
 * Declares one operation: encode text into a given barcode format and size.
 */
package encoder;

import output.EncodedOutput;

import com.google.zxing.WriterException;

public interface BarcodeWriter {

    EncodedOutput encode(String contents, BarcodeFormat format, int size) throws WriterException;
}
