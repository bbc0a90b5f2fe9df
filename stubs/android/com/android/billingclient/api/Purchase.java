/* Stand-in for Google Play Billing's Purchase (not served by Maven Central): a purchase as the store's JSON. */
package com.android.billingclient.api;

public final class Purchase {
    private final String originalJson;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
