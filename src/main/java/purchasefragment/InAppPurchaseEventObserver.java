/*
 * Kotlin function object that handles two kinds of value from the purchase flow, chosen by its
 * selector. An error message ends loading and shows a non-cancelable alert with one positive
 * button. A loading flag toggles the progress bar and passes the inverse to the fragment's loading
 * state.
 */
package purchasefragment;

import kotlin.jvm.functions.Function1;

import app.databinding.ScrollListBinding;


import views.ViewUtils;

import hilt.DialogClickListener;

import kotlin.jvm.internal.Intrinsics;

import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;

import app.base.fragment.BaseBindingFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;

public final class InAppPurchaseEventObserver implements Function1 {
    // 0 shows an error message, any other value updates the loading state.
    public final int selector;
    public final InAppPurchaseFragment fragment;

    public InAppPurchaseEventObserver(InAppPurchaseFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                String str = (String) obj;
                InAppPurchaseFragment fragment = this.fragment;
                // Loading is cleared first, whatever the message turns out to be.
                fragment.getViewModel().setLoading(false);
                if (str != null) {
                    try {
                        // An empty string shows no dialog, and any exception thrown while building
                        // or showing the dialog is swallowed.
                        if (str.length() != 0) {
                            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
                            materialAlertDialogBuilder.setMessage(str);
                            materialAlertDialogBuilder.setCancelable(false);
                            materialAlertDialogBuilder.setPositiveButton(fragment.getString(2132018164), new DialogClickListener(4, fragment));
                            materialAlertDialogBuilder.create().show();
                        }
                    } catch (Exception unused) {
                    }
                }
                // A null message still throws here, after loading has already been cleared.
                Intrinsics.checkNotNull(str);
                return Unit.INSTANCE;
            default:
                Boolean isLoading = (Boolean) obj;
                Intrinsics.checkNotNull(isLoading);
                boolean booleanValue = isLoading.booleanValue();
                ScrollListBinding scrollListBinding = this.fragment.getBinding();
                // The binding is null when the fragment has no view; the progress bar is then
                // skipped, but the fragment state below is still updated.
                if (scrollListBinding != null) {
                    ViewUtils.setVisible(scrollListBinding.progressBar, booleanValue);
                }
                // The inverse is passed, so true while loading becomes false and false becomes
                // true.
                this.fragment.setLoadingState(!booleanValue);
                return Unit.INSTANCE;
        }
    }
}
