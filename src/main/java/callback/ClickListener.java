package callback;

import android.view.View;

/**
 * The click listener the binding compiler generates per app: it hands a click to its binding
 * together with the id the binding gave it, so one binding can tell its listeners apart.
 */
public final class ClickListener implements View.OnClickListener {
    final ClickCallback mListener;
    final int mSourceId;

    public ClickListener(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener._internalCallbackOnClick(mSourceId);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId);
    }
}
