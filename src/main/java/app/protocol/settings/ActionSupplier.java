/*
 * Another kind-indexed Function0 whose cases cover resetting fallback, going back in a web view,
 * and returning or wrapping its target. Case 0 repeats ActionRunner's case 0 step for step.
 */
package app.protocol.settings;

import android.webkit.WebView;

import androidx.preference.TwoStatePreference;

import app.databinding.ToolbarWebViewBindingBase;
import app.logging.Logger;
import app.ui.base.ValueSupplier;

import com.lorrovia.core.models.Country;
import com.sylevex.core.atom.Atom;
import com.sylevex.ui.webview.WebViewActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionSupplier implements Function0<Object> {
    public final int kind;
    public final Object target;

    public ActionSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ProtocolSettingsFragment protocolSettingsFragment = (ProtocolSettingsFragment) this.target;
                protocolSettingsFragment.getViewModel().updateFallback(false);
                TwoStatePreference fallbackPreference = protocolSettingsFragment.fallbackPreference;
                if (fallbackPreference != null) {
                    fallbackPreference.setChecked(protocolSettingsFragment.getViewModel().storage.isFallbackEnabled());
                    break;
                }
                break;
            case 1:
                ToolbarWebViewBindingBase toolbarWebViewBinding = ((WebViewActivity) this.target).binding;
                WebView wv = toolbarWebViewBinding != null ? toolbarWebViewBinding.mWebView : null;
                // Returns TRUE only when a bound web view has history to go back through; a
                // missing binding or view yields FALSE.
                if (wv != null && wv.canGoBack()) {
                    wv.goBack();
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 2:
                // Hands back target unchanged, which makes this a constant supplier.
                return this.target;
            case 3:
                return Atom.toCountryDetails((Country) this.target);
            case 4:
                ((ValueSupplier) this.target).invoke();
                break;
            case 5:
                // Case 5 passes the Object array to Logger.iteratorOf. Every other unlisted kind
                // expects a List and returns its iterator.
                return Logger.iteratorOf((Object[])this.target);
            default:
                return ((List)this.target).iterator();
        }
        return Unit.INSTANCE;
    }
}
