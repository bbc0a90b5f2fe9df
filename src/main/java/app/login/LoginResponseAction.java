package app.login;

import app.functions.Cancellable;
import app.kotlin.support.RuntimeChecks;
import app.retrofit.ApiResponse;
import app.value.VoidValue;

import com.sylevex.R;
import com.sylevex.ui.auth.faLogin.FALoginFragment;
import com.sylevex.util.Response.AndroidTvResponse;
import com.sylevex.util.Response.Header;

/**
 * The constructor overload picks the behaviour. (fragment, response) sets variant 1, which always
 * shows the QR; (response, fragment) sets variant 0, which first checks the header code.
 */
public final class LoginResponseAction implements Cancellable {
    public final int variant;
    public final FALoginFragment fragment;
    public final ApiResponse response;

    public LoginResponseAction(FALoginFragment fALoginFragment, ApiResponse apiResponse) {
        this.variant = 1;
        this.fragment = fALoginFragment;
        this.response = apiResponse;
    }

    public LoginResponseAction(ApiResponse<AndroidTvResponse> apiResponse, FALoginFragment fALoginFragment) {
        this.variant = 0;
        this.response = apiResponse;
        this.fragment = fALoginFragment;
    }

    @Override // app.functions.Cancellable
    public final Object call() {
        switch (this.variant) {
            case 0: {
                AndroidTvResponse body = (AndroidTvResponse) this.response.getBody();
                FALoginFragment fALoginFragment = this.fragment;
                Header header;
                // Only a header response_code of 500 shows the error dialog. A null body, a null
                // header or any other code falls through to the QR path, which may then receive
                // null.
                if (body != null && (header = body.getHeader()) != null && header.getResponse_code() == 500) {
                    String string = fALoginFragment.getString(R.string.something_went_wrong);
                    RuntimeChecks.checkNotNullExpressionValue(string, "getString(...)");
                    FALoginFragment.showErrorDialog(fALoginFragment, string);
                } else {
                    AndroidTvResponse currentBody = (AndroidTvResponse) this.response.getBody();
                    FALoginFragment.showAuthorizationQr(fALoginFragment, currentBody != null ? currentBody.getBody() : null);
                }
                // Every branch returns VoidValue.INSTANCE, so the result carries no data.
                return VoidValue.INSTANCE;
            }
            default: {
                AndroidTvResponse body = (AndroidTvResponse) this.response.getBody();
                FALoginFragment.showAuthorizationQr(this.fragment, body != null ? body.getBody() : null);
                return VoidValue.INSTANCE;
            }
        }
    }
}
