/*
 * Dialog click handler whose kind picks one of three actions on a LoginBindingFragment: open the
 * pricing page in a custom tab, start a renewal on the playstore path, or log in with a method.
 * Each convenience constructor fixes kind together with the type stored in payload, which onClick
 * later casts.
 */
package app.login2;

import android.content.DialogInterface;

import app.base.BaseActivity;
import auth.login.AuthFlow;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final String loginVia;
    public final LoginBindingFragment fragment;
    public final Object payload;
    public final int kind;

    public ActionClickListener(int kind, LoginBindingFragment fragment, String loginVia, Object payload) {
        this.kind = kind;
        this.fragment = fragment;
        this.loginVia = loginVia;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // payload is a ConnectionViewModel for kinds 0 and 1 and a String login method for kind 2;
        // a mismatched payload throws ClassCastException, and any other kind does nothing.
        switch (kind){

            case 0:
                 {
                    ((ConnectionViewModel)payload).getAnalytics();

                    // requireActivity throws if the fragment is not attached, and the cast
                    // requires the host activity to be a BaseActivity.
                    androidx.fragment.app.FragmentActivity activity = fragment.requireActivity();

                    ((BaseActivity) activity).openCustomTab("https://app.example/pricing");
                }
                break;
            case 1:
                fragment.startRenewal(((ConnectionViewModel) payload),loginVia,"playstore");
                break;
            case 2:
                {
                    fragment.getLoginViewModel();
                    fragment.getLoginViewModel().login(loginVia, (String) payload);
                }
                break;
        }
    }

    public ActionClickListener(LoginBindingFragment fragment, ConnectionViewModel cvm,String loginVia) {
        this.fragment = fragment;
        this.kind = 1;
        this.loginVia = loginVia;
        this.payload = cvm;
    }

    public ActionClickListener(LoginBindingFragment fragment,String loginVia, String method) {
        this.fragment = fragment;
        this.kind = 2;
        this.loginVia = loginVia;
        this.payload = method;
    }

    public ActionClickListener(ConnectionViewModel cvm, String action, String via, LoginBindingFragment fragment) {
        this.fragment = fragment;
        this.payload = cvm;
        this.kind = 0;
        this.loginVia = via;
    }
}
