/*
 * Single-method callback that receives an AuthActivity instance.
 */
package app.auth.profile;

import com.sylevex.ui.auth.AuthActivity;

public interface AuthActivityCallback {
    public void onActivityReady(AuthActivity authActivity);
}
