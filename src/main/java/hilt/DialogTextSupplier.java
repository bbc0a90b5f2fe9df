/*
 * Supplies one of four strings from the host fragment, looked up only when invoked: variants 0, 1
 * and 2 each pick their own resource, and any other value gets the fourth.
 */
package hilt;

import kotlin.jvm.functions.Function0;

public final class DialogTextSupplier implements Function0 {
    public final int variant;
    public final LanguageFragment host;

    public DialogTextSupplier(LanguageFragment languageFragment, int variant) {
        this.variant = variant;
        this.host = languageFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return this.host.getString(2132017782);
            case 1:
                return this.host.getString(2132017784);
            case 2:
                return this.host.getString(2132017789);
            default:
                return this.host.getString(2132017783);
        }
    }
}
