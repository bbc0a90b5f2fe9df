/*
 * Sends barcode encoding to a writer chosen by the format's ordinal position. Each call builds a
 * new writer instance, passes the same contents, format and size through unchanged, and returns
 * whatever that writer produces. The factory keeps no state between calls.
 */
package encoder;

import output.EncodedOutput;

import util.ViewUtils;

import writers.ConnectionEvent;
import writers.EighthFormatWriter;
import writers.FifteenthFormatWriter;
import writers.FifthFormatWriter;
import writers.FourthFormatWriter;
import writers.LocationsViewModel;
import writers.NinthFormatWriter;
import writers.SecondFormatWriter;
import writers.SixteenthFormatWriter;

import com.google.zxing.WriterException;

public final class WriterFactory implements BarcodeWriter {

    // Picks the writer by the format's ordinal; formats without a writer are rejected
    @Override
    public EncodedOutput encode(String contents, BarcodeFormat format, int size) throws WriterException {
        BarcodeWriter writer;
        // Because the switch keys on the ordinal, reordering or inserting BarcodeFormat constants
        // shifts which writer each format gets. Ordinals 9, 12 and 13 have no case, so a format at
        // ordinal 12, for example, falls to the default.
        switch (format.ordinal()) {
            case 0:
                writer = new ViewUtils();
                break;
            case 1:
                writer = new SecondFormatWriter();
                break;
            case 2:
                writer = new ConnectionEvent();
                break;
            case 3:
                writer = new FourthFormatWriter();
                break;
            case 4:
                writer = new FifthFormatWriter();
                break;
            case 5:
                // This is the only writer here that is built with a constructor argument.
                writer = new lookup.EntryPointLookup(5);
                break;
            case 6:
                writer = new LocationsViewModel();
                break;
            case 7:
                writer = new EighthFormatWriter();
                break;
            case 8:
                writer = new NinthFormatWriter();
                break;
            case 10:
                writer = new eleventhformat.EleventhFormatWriter();
                break;
            case 11:
                writer = new twelfthformat.TwelfthFormatWriter();
                break;
            case 14:
                writer = new FifteenthFormatWriter();
                break;
            case 15:
                writer = new SixteenthFormatWriter();
                break;
            default:
                // The exception is unchecked, so callers that catch only WriterException will not
                // handle it.
                throw new IllegalArgumentException(
                        "No encoder available for format " + format);
        }
        // A WriterException thrown by the chosen writer passes straight to the caller.
        return writer.encode(contents, format, size);
    }
}
