package app.login;

import app.auth.AuthApi2;
import app.auth.profile.ActionObserver;
import app.converter.GsonConverter;
import app.http.HttpClient;
import app.interceptor.LoggingInterceptor;
import app.kotlin.support.RuntimeChecks;
import app.onboarding.OnboardingViewModel;
import app.retrofit.ApiCall;
import app.retrofit.ApiCallback;
import app.retrofit.ApiClient;
import app.retrofit.ApiResponse;

import com.google.gson.Gson;
import com.sylevex.ui.auth.faLogin.FALoginFragment;
import com.sylevex.util.Response.WebLoginResponse;

import java.util.TimerTask;

/**
 * One polling step run by the fragment's timer. Each run builds a fresh client and asks for the
 * status of the web login named by token.
 */
public final class LoginPollTask extends TimerTask {
    public final FALoginFragment fragment;
    public final String token;

    public LoginPollTask(FALoginFragment fALoginFragment, String str) {
        this.fragment = fALoginFragment;
        this.token = str;
    }

    @Override
    public final void run() {
        final FALoginFragment fALoginFragment = this.fragment;
        // requireContext throws IllegalStateException once the fragment is detached, so a late
        // tick fails before any request is sent.
        RuntimeChecks.checkNotNullExpressionValue(fALoginFragment.requireContext(), "requireContext(...)");
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        ApiClient.Builder builder = new ApiClient.Builder();
        builder.baseUrl("https://api.service.example");
        Gson gson = new Gson();
        builder.addConverterFactory(new GsonConverter(gson));
        HttpClient.Builder builder2 = new HttpClient.Builder();
        builder2.addInterceptor(loggingInterceptor);
        builder.client = new HttpClient(builder2);
        ((AuthApi2) builder.build().create(AuthApi2.class)).fetchWebLoginStatus(String.valueOf(this.token)).enqueue(new ApiCallback<WebLoginResponse>() {
            @Override // app.retrofit.ApiCallback
            public final void onFailure(ApiCall<WebLoginResponse> call, Throwable t) {
                RuntimeChecks.checkNotNullParameter(call, "call");
                // Failures are ignored, so nothing on the fragment changes.
                t.getMessage();
            }

            @Override // app.retrofit.ApiCallback
            public final void onResponse(ApiCall<WebLoginResponse> call, ApiResponse<WebLoginResponse> response) {
                RuntimeChecks.checkNotNullParameter(call, "call");
                // Unsuccessful responses are ignored as well.
                if (response.getRaw().successful) {
                    WebLoginResponse body = response.getBody();
                    String code = null;
                    WebLoginResponse.Body loginBody;
                    Integer status = (body == null || (loginBody = body.getBody()) == null) ? null : loginBody.getStatus();
                    // A successful response with no body or no status throws here, inside the
                    // callback.
                    RuntimeChecks.checkNotNull(status);
                    // Status 1 means the login is done. The fragment's timer is purged and
                    // cancelled first so polling stops before the token is stored.
                    if (status.intValue() == 1) {
                        FALoginFragment fALoginFragment2 = fALoginFragment;
                        fALoginFragment2.timer.purge();
                        fALoginFragment2.timer.cancel();
                        if (body != null && (loginBody = body.getBody()) != null) {
                            loginBody.getCode();
                        }
                        OnboardingViewModel onboardingViewModel = (OnboardingViewModel) fALoginFragment2.deviceViewModel.getValue();
                        if (body != null && (loginBody = body.getBody()) != null) {
                            code = loginBody.getCode();
                        }
                        // If the body has no code, String.valueOf stores the text "null".
                        onboardingViewModel.storeEncryptedToken(String.valueOf(code));
                        ((OnboardingViewModel) fALoginFragment2.deviceViewModel.getValue()).startSessionCheck();
                        ((OnboardingViewModel) fALoginFragment2.deviceViewModel.getValue()).getStatusStateLive().observe(fALoginFragment2.getViewLifecycleOwner(), new ActionObserver(1, fALoginFragment2));
                    }
                }
            }
        });
    }
}
