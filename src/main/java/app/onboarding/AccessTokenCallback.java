/*
 * Retrofit callback for the onboarding fragment's access-token request. An HTTP success whose body
 * carries a code has that code stored through the fragment's view model, has loading cleared, and
 * then has the session check started. Every other outcome clears loading and shows the same short
 * error toast. That includes a network failure reported to onFailure, a non-success status, a null
 * body, or a body whose data or code is null.
 */
package app.onboarding;

import android.widget.Toast;

import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;
import com.sylevex.core.model.GetAccessTokenApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccessTokenCallback implements Callback<GetAccessTokenApiResponse> {

    public final UserOnBoardingFragment fragment;


    public AccessTokenCallback(UserOnBoardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<GetAccessTokenApiResponse> call, Throwable t) {
        UserOnBoardingFragment fragment = this.fragment;

        fragment.setLoading(false);
        t.getMessage();
        Toast.makeText(fragment.requireContext(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
    }
    @Override
    public final void onResponse(Call<GetAccessTokenApiResponse> call, Response<GetAccessTokenApiResponse> response) {
        UserOnBoardingFragment fragment = this.fragment;

        // On this branch, a missing body, data or code clears loading and shows an error.
        if (response.raw().isSuccessful()) {
            // Example: a 200 response whose getBody() returns null leaves code null and ends in
            // the error toast.
            GetAccessTokenApiResponse body = response.body();
            String code;
            if (body != null) {
                GetAccessTokenApiResponse.Body data = body.getBody();
                if (data != null) {
                    code = data.getCode();
                } else {
                    code = null;
                }
            } else {
                code = null;
            }

            // The token is stored before startSessionCheck is called, so the check runs after the
            // code has been saved.
            if (code != null) {
                fragment.getOnboardingViewModel().storeEncryptedToken(code);
                fragment.setLoading(false);
                fragment.getOnboardingViewModel().startSessionCheck();
            } else {
                fragment.setLoading(false);
                Toast.makeText(fragment.requireContext(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Clears loading and shows a toast on this path.
            fragment.setLoading(false);
            Toast.makeText(fragment.requireContext(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
        }
    }
}
