/*
 * Builds a fixed status string: the epoch instant formatted by a shared default date-time format,
 * then constant zero fields.
 */
package app.sinkhole.ui;

import java.text.DateFormat;
import java.util.Date;

public final class StatusFormatter {
    public static final DateFormat dateFormat = DateFormat.getDateTimeInstance();

    @Override
    public final String toString() {
        Date now = new Date(0L);
        return dateFormat.format(now.getTime()) + " v0 p0 null/0 uid 0 out 0 in 0";
    }
}
