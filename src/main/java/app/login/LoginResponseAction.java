/*
 * Deferred UI step run as a Kotlin Function0 on a login API response, with the constructor's
 * parameter order picking the variant. Variant 0 shows an error dialog when the response header
 * reports code 500, and otherwise shows the authorization QR from the response body. Variant 1
 * always shows the QR. A missing body passes null to the QR display.
 */
package app.login;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.sylevex.R;
import com.sylevex.ui.auth.faLogin.FALoginFragment;
import com.sylevex.util.Response.AndroidTvResponse;
import com.sylevex.util.Response.Header;

import retrofit2.Response;

public final class LoginResponseAction implements Function0<Unit> {
    public final int variant;
    public final FALoginFragment fragment;
    public final Response response;

    /**
     * Fragment-first argument order selects variant 1, the unconditional QR path.
     */
    public LoginResponseAction(FALoginFragment fALoginFragment, Response apiResponse) {
        this.variant = 1;
        this.fragment = fALoginFragment;
        this.response = apiResponse;
    }

    /**
     * Response-first argument order selects variant 0, which checks for a server error before
     * showing the QR.
     */
    public LoginResponseAction(Response<AndroidTvResponse> apiResponse, FALoginFragment fALoginFragment) {
        this.variant = 0;
        this.response = apiResponse;
        this.fragment = fALoginFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.variant) {
            case 0: {
                AndroidTvResponse body = (AndroidTvResponse) this.response.body();
                FALoginFragment fALoginFragment = this.fragment;
                Header header;
                // Only an explicit 500 in the header leads to the error dialog. A null body, a
                // null header or any other code falls through to the QR display.
                if (body != null && (header = body.getHeader()) != null && header.getResponse_code() == 500) {
                    String string = fALoginFragment.getString(R.string.something_went_wrong);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    FALoginFragment.showErrorDialog(fALoginFragment, string);
                } else {
                    AndroidTvResponse currentBody = (AndroidTvResponse) this.response.body();
                    FALoginFragment.showAuthorizationQr(fALoginFragment, currentBody != null ? currentBody.getBody() : null);
                }
                // Every branch returns Unit.INSTANCE, so the result carries no data.
                return Unit.INSTANCE;
            }
            default: {
                AndroidTvResponse body = (AndroidTvResponse) this.response.body();
                FALoginFragment.showAuthorizationQr(this.fragment, body != null ? body.getBody() : null);
                return Unit.INSTANCE;
            }
        }
    }
}
