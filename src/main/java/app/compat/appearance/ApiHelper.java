/*
 * Static one-call wrappers over platform builders and decoders for precomputed text, image
 * decoding, job scheduling and strict-mode thread policy. Each method acts only on the objects it
 * is given and keeps no state between calls.
 */
package app.compat.appearance;

import android.app.job.JobInfo;
import android.graphics.ImageDecoder;
import android.os.StrictMode;
import android.text.PrecomputedText;

import java.util.concurrent.ExecutorService;

import de.blinkt.openvpn.core.a_2;

/** Thin wrappers around platform API calls. */
public final class ApiHelper {

  public static void buildParams(final PrecomputedText.Params.Builder builder) {
    builder.build();
  }

  /**
   * Call this only with an ImageDecoder.Source; any other object makes the cast throw
   * ClassCastException.
   */
  public static void ensureImageSource(Object obj) {
    ImageDecoder.Source  source = (ImageDecoder.Source) obj;
  }

  /**
   * Software allocation keeps decoded pixels in ordinary memory, the opposite choice to
   * setHardwareAllocator below.
   */
  public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
    imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
  }

  public static void setHardwareAllocator(ImageDecoder imageDecoder) {
    imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
  }

  public static void setImportantWhileForeground(JobInfo.Builder builder) {
    builder.setImportantWhileForeground(true);
  }

  /**
   * Penalty reports from the thread policy being built go to listener, run on executor.
   */
  public static void setPenaltyListener(
      StrictMode.ThreadPolicy.Builder threadPolicyBuilder,
      ExecutorService executor,
      a_2 listener) {
    threadPolicyBuilder.penaltyListener(executor, listener);
  }
}
