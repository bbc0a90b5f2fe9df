/*
 * Handles the protocol inventory result. It keeps the non-null entries that AtomManager reports as
 * Android-supported and stores them on AtomManager. It then converts them into AtomManager's
 * protocol list through the offline inventory provider and passes a copy to the caller's callback.
 * Both error kinds reach the caller through onError.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;

import java.util.ArrayList;
import java.util.List;

import java.util.stream.Collectors;

class AtomManager$49 implements CollectionCallback<InventoryProtocol> {
    final AtomManager atomManager;
    final CollectionCallback callback;

    public AtomManager$49(AtomManager atomManager, CollectionCallback collectionCallback) {
        this.atomManager = atomManager;
        this.callback = collectionCallback;
    }

    public static boolean acceptsProtocol(AtomManager$49 inventoryCallback, InventoryProtocol inventoryProtocol) {
        return inventoryCallback.filterProtocol(inventoryProtocol);
    }

    @Override
    public void onSuccess(List<InventoryProtocol> inventoryProtocols) {
        // filterProtocol tests for null first, so null entries are dropped instead of throwing.
        // This list must be set before the conversion below reads it.
        this.atomManager.mProtocolInventoryList = inventoryProtocols.stream().filter(new InventoryPredicate(2, this)).collect(Collectors.toList());
        this.atomManager.mProtocolList = this.atomManager.offlineInventoryProvider.getProtocolFromInventory(this.atomManager.mProtocolInventoryList);
        // The copy keeps the caller from holding AtomManager's own list.
        this.callback.onSuccess(new ArrayList(this.atomManager.mProtocolList));
    }

    @Override
    public void onError(AtomException atomException) {
        this.callback.onError(atomException);
    }

    @Override
    public void onNetworkError(AtomException atomException) {
        // Network errors are reported as ordinary errors, so the caller cannot tell the two apart.
        this.callback.onError(atomException);
    }

    private boolean filterProtocol(InventoryProtocol inventoryProtocol) {
        return inventoryProtocol != null && this.atomManager.isAndroidSupportedProtocol(inventoryProtocol.getProtocol());
    }
}
