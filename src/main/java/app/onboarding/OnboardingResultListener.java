package app.onboarding;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.analytics.event.AppEvent;
import app.analytics.AnalyticsReporter;
import app.analytics.sessions.ConsentGate;

import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;

/**
 * type 0 records the return from web login; any other value treats the result as a scan result
 * (type 9, the web view's, first shows loading).
 */
public final class OnboardingResultListener implements ActivityResultCallback<ActivityResult> {
    public final int type;
    public final UserOnBoardingFragment fragment;

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (type) {
            case 9:
                // The web view's result: loading shows while its code is exchanged for a token.
                if (result.getResultCode() == -1) this.fragment.setLoading(true);
            default:
                // -1 is the "OK" result code
                if (result.getResultCode() == -1) {
                    Intent resultData = result.getData();
                    if (resultData != null) {
                        var extractedCode = resultData.getStringExtra("result_data");
                        var extractedCode2 = resultData.getStringExtra("result_data");
                        if (extractedCode2 != null) {
                            this.fragment.requestAccessToken(extractedCode2);
                        }
                    }
                }
                break;
            case 0:
                final AnalyticsReporter currentState = this.fragment.getOnboardingViewModel().getAnalytics();
                currentState.analytics.track(new ConsentGate[]{AppEvent.ReturnWebLogin.INSTANCE});
                break;
        }
    }

    /**
     * The type is fixed for the listener's lifetime.
     */
    public OnboardingResultListener(UserOnBoardingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

}
