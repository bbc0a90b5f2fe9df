/*
 * Shares a referral string as plain text. invoke formats the string into a localized message,
 * builds an ACTION_SEND intent carrying the caller's package and activity, and starts a chooser
 * from the ReferAFriendActivity held as the bound receiver.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import app.util.StringUtils;
import com.sylevex.ui.referafriend.ReferAFriendActivity;

public final class ShareReferralFunction extends FunctionReferenceImpl implements Function1 {
    /**
     * Passes arity, receiver, owner class, name, signature and flags to FunctionReferenceImpl. The
     * receiver must be a ReferAFriendActivity, or invoke fails on its cast.
     */
    public ShareReferralFunction(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // A null argument is rejected with an exception before any intent is built.
        Intrinsics.checkNotNullParameter(str, "p0");
        ReferAFriendActivity referAFriendActivity = (ReferAFriendActivity) this.receiver;
        int i = ReferAFriendActivity.defaultValue;
        referAFriendActivity.getResources().getBoolean(2131034121);
        String shareText = StringUtils.format(referAFriendActivity.getString(2132017761), str);
        Intent intent = new Intent().setAction("android.intent.action.SEND");
        // Caller extras go under both the androidx and legacy support keys, so a receiver reading
        // either one finds them.
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", referAFriendActivity.getPackageName());
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", referAFriendActivity.getPackageName());
        intent.addFlags(524288);
        // Unwrap the context until the calling activity is found
        Context context = referAFriendActivity;
        Activity callingActivity;
        // Walks the ContextWrapper chain to the first Activity. The activity passed in is itself
        // an Activity, so the loop ends on its first pass, and a context that is not a wrapper
        // ends it with null.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                callingActivity = null;
                break;
            }
            if (context instanceof Activity) {
                callingActivity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // When no activity is found, only the package extras are sent.
        if (callingActivity != null) {
            ComponentName componentName = callingActivity.getComponentName();
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }
        intent.putExtra("android.intent.extra.TEXT", (CharSequence) shareText);
        intent.putExtra("android.intent.extra.SUBJECT", referAFriendActivity.getString(2132017763));
        intent.setType("text/plain");
        String chooserTitle = referAFriendActivity.getString(2132018289);
        // These steps strip any stream, clip data and the lowest flag bit, leaving a text-only
        // intent for the chooser.
        intent.setAction("android.intent.action.SEND");
        intent.removeExtra("android.intent.extra.STREAM");
        intent.setClipData(null);
        intent.setFlags(intent.getFlags() & ~1);
        referAFriendActivity.startActivity(Intent.createChooser(intent, chooserTitle));
        // Returns Unit because the Function1 contract requires an object result.
        return Unit.INSTANCE;
    }
}
