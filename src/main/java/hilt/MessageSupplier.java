/*
 * Supplies one of two strings from the host fragment when invoked: variant 0 gets the first
 * resource and every other value gets the second.
 */
package hilt;

import kotlin.jvm.functions.Function0;

public final class MessageSupplier implements Function0 {
    public final int variant;
    public final LanguageFragment host;

    public MessageSupplier(LanguageFragment languageFragment, int variant) {
        this.variant = variant;
        this.host = languageFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // getString needs an attached fragment, since it goes through requireContext.
        switch (variant) {
            case 0:
                return this.host.getString(2132017786);
            default:
                return this.host.getString(2132017791);
        }
    }
}
