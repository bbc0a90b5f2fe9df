package purchasefragment;

import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;

/**
 * The component returned by generatedComponent() must implement this, because onAttach casts to
 * it.
 */
public interface InAppPurchaseFragmentInjector {

  void injectFragment(InAppPurchaseFragment fragment);
}
