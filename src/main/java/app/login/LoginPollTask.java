/*
 * Timer task that, on each run, builds a fresh Retrofit client with a logging OkHttp interceptor
 * and Gson conversion. It then asks the login service, asynchronously, for the web-login status of
 * the stored token. When a successful HTTP response reports status 1, it stops the fragment's
 * timer, stores the returned code through the onboarding view model, starts the session check and
 * observes status updates with an ActionObserver bound to the fragment. A failed call or any other
 * status leaves the timer running, so the next tick polls again.
 */
package app.login;

import app.auth.LoginServiceApi;
import app.auth.profile.ActionObserver;
import kotlin.jvm.internal.Intrinsics;
import app.onboarding.OnboardingViewModel;

import com.google.gson.Gson;
import com.sylevex.ui.auth.faLogin.FALoginFragment;
import com.sylevex.util.Response.WebLoginResponse;

import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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
        // requireContext throws IllegalStateException once the fragment is detached, so a tick
        // after detachment fails before any request is sent.
        Intrinsics.checkNotNullExpressionValue(fALoginFragment.requireContext(), "requireContext(...)");
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(LoginServiceApi.baseUrl("https://api.service.example"));
        Gson gson = new Gson();
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
        builder2.addInterceptor(loggingInterceptor);
        builder.client(new OkHttpClient(builder2));
        // String.valueOf turns a null token into the text "null" instead of failing.
        builder.build().create(LoginServiceApi.class).fetchWebLoginStatus(String.valueOf(this.token)).enqueue(new Callback<WebLoginResponse>() {
            @Override // retrofit2.Callback
            public final void onFailure(Call<WebLoginResponse> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                // A failed call takes no action, so the next timer tick simply retries.
                t.getMessage();
            }

            @Override // retrofit2.Callback
            public final void onResponse(Call<WebLoginResponse> call, Response<WebLoginResponse> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (response.raw().isSuccessful()) {
                    WebLoginResponse body = response.body();
                    String code = null;
                    WebLoginResponse.Body loginBody;
                    // status is null when the body or its inner body is missing, and checkNotNull
                    // then throws. A 2xx reply without a status therefore ends in an exception,
                    // not a retry.
                    Integer status = (body == null || (loginBody = body.getBody()) == null) ? null : loginBody.getStatus();
                    Intrinsics.checkNotNull(status);
                    if (status.intValue() == 1) {
                        FALoginFragment fALoginFragment2 = fALoginFragment;
                        // Cancelling the timer stops further ticks once login is confirmed; purge
                        // removes cancelled tasks from its queue.
                        fALoginFragment2.timer.purge();
                        fALoginFragment2.timer.cancel();
                        if (body != null && (loginBody = body.getBody()) != null) {
                            loginBody.getCode();
                        }
                        OnboardingViewModel onboardingViewModel = (OnboardingViewModel) fALoginFragment2.deviceViewModel.getValue();
                        if (body != null && (loginBody = body.getBody()) != null) {
                            code = loginBody.getCode();
                        }
                        // A missing code is stored as the string "null", because String.valueOf
                        // converts the null.
                        onboardingViewModel.storeEncryptedToken(String.valueOf(code));
                        ((OnboardingViewModel) fALoginFragment2.deviceViewModel.getValue()).startSessionCheck();
                        ((OnboardingViewModel) fALoginFragment2.deviceViewModel.getValue()).getStatusStateLive().observe(fALoginFragment2.getViewLifecycleOwner(), new ActionObserver(1, fALoginFragment2));
                    }
                }
            }
        });
    }
}
