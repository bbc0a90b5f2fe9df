/*
 * Connects TextAppearance.fetchFont to an outer callback. A delivered typeface is first applied to
 * the captured paint through the appearance's style rules, then passed on unchanged with its flag.
 * Failure codes pass straight through and leave the paint as it was.
 */
package app.compat.appearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.billing.WorkerFactoryBase;

/**
 * Applies a loaded {@link Typeface} to the given {@link TextPaint}, then forwards the result to the
 * wrapped {@link WorkerFactoryBase}.
 */
public final class TextAppearanceFontCallback extends WorkerFactoryBase {
  public final TextAppearance appearance;
  public final Context context;
  public final TextPaint paint;
  public final WorkerFactoryBase callback;

  public TextAppearanceFontCallback(
      TextAppearance appearance,
      Context context,
      TextPaint paint,
      WorkerFactoryBase callback) {
    super(0);
    this.appearance = appearance;
    this.context = context;
    this.paint = paint;
    this.callback = callback;
  }

  @Override
  public final void setStyleFlag(int result) {
    callback.setStyleFlag(result);
  }

  @Override
  public final void applyTypeface(Typeface font, boolean fontResolvedSynchronously) {
    // Styling comes before forwarding, so the outer callback sees a paint that is already updated.
    appearance.applyStyleToPaint(context, paint, font);
    callback.applyTypeface(font, fontResolvedSynchronously);
  }
}
