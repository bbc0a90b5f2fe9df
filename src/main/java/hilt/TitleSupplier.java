/*
 * Supplies a title string from the host fragment on invoke: variants 0 and 1 each pick their own
 * resource, and any other value gets the third.
 */
package hilt;

import kotlin.jvm.functions.Function0;

public final class TitleSupplier implements Function0 {
    public final int variant;
    public final LanguageFragment host;

    public TitleSupplier(LanguageFragment languageFragment, int variant) {
        this.variant = variant;
        this.host = languageFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The lookup runs at call time, so the fragment must be attached then.
        switch (variant) {
            case 0:
                return this.host.getString(2132017781);
            case 1:
                return this.host.getString(2132017790);
            default:
                return this.host.getString(2132017792);
        }
    }
}
