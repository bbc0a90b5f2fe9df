/*
 * Reacts to font-load outcomes by clearing the loading flag on the holder's session state, but
 * only while not cancelled and only when that state reports a match for the typeface in question.
 * The success path checks the delivered font, while the failure path checks the typeface given at
 * construction.
 */
package app.compat.appearance;

import android.graphics.Typeface;

import app.billing.WorkerFactoryBase;
import app.session.BindingSession;
import app.session.SessionState;

/**
 * Font callback that refreshes the session state when the tracked typeface matches, unless it has
 * been cancelled.
 */
public final class ResourceFontCallback extends WorkerFactoryBase {

  public final BindingSession holder;
  /**
   * Once this is true, both callbacks return at once and leave the session state untouched.
   */
  public boolean cancelled;
  public final Typeface typeface;

  public ResourceFontCallback(
      BindingSession holder, Typeface typeface) {
    super(0);
    this.typeface = typeface;
    this.holder = holder;
  }

  @Override
  public final void setStyleFlag(int stringId) {
    if (cancelled) {
      return;
    }
    // holder.state must be a SessionState, or this cast throws ClassCastException.
    SessionState state = (SessionState) holder.state;
    if (state.matchesTypeface(typeface)) {
      state.setLoading(false);
    }
  }

  @Override
  public final void applyTypeface(Typeface font, boolean skipWhenAttached) {
    if (cancelled) {
      return;
    }
    SessionState state = (SessionState) holder.state;
    if (state.matchesTypeface(font)) {
      state.setLoading(false);
    }
  }
}
