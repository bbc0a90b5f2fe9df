/*
 * Shows a chronometer's elapsed time as zero-padded HH:MM:SS, replacing its default text on every
 * tick.
 */
package app.home.actions;

import android.os.SystemClock;
import android.widget.Chronometer;


public final class ElapsedTimeFormatter implements Chronometer.OnChronometerTickListener {
    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        // Elapsed milliseconds since the chronometer's base. For example, 3,725,000 ms gives hours
        // 1, remainder 125,000, minutes 2 and seconds 5, shown as "01:02:05". Hours of 100 or more
        // print with more digits.
        long elapsedRealtime = SystemClock.elapsedRealtime() - chronometer.getBase();
        int hours = (int) (elapsedRealtime / 3600000);
        long remainder = elapsedRealtime - (3600000 * hours);
        int minutes = (int) (remainder / 60000);
        int seconds = (int) ((remainder - (minutes * 60000)) / 1000);
        // Values below ten get a leading zero
        Object hoursText = hours < 10 ? "0" + hours : Integer.valueOf(hours);
        Object minutesText = minutes < 10 ? "0" + minutes : Integer.valueOf(minutes);
        Object secondsText = seconds < 10 ? "0" + seconds : Integer.valueOf(seconds);
        chronometer.setText(hoursText + ":" + minutesText + ":" + secondsText);
    }
}
