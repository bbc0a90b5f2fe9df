/*
 * Reacts to the inventory API result. After the inventory is saved and reloaded, it starts
 * data-center pinging if ping optimization has not yet succeeded. While the VPN is disconnected it
 * prepares a UDP port scan against the first acknowledgement server, and it sets up Mixpanel
 * analytics and the validated event list. When the inventory call fails, it only fetches the MP
 * events on their own.
 */
package com.lorrovia.sdk.android;

import android.os.AsyncTask;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.multiport.portmanager.PortManager;
import com.lorrovia.sdk.android.multiport.portmanager.PortSearchInterface;
import com.google.gson.internal.LinkedTreeMap;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.List;

import util.concurrent.BackgroundCallback;

/**
 * Handles inventory fetched from the API. A valid response is saved to localdata.json on a
 * background thread and then reloaded from that file. An invalid reseller id, or any exception
 * while parsing, falls back to callPopulateInventoryFromAPI.
 */
class AtomManager$40 implements Callback{
    final AtomManager atomManager;
    public AtomManager$40(AtomManager atomManager){
        this.atomManager=atomManager;
    }
    @Override
    public void onSuccess(Object result) {
         // A null result does nothing and triggers no fallback.
         if (result != null) {
            try {
                // The raw result, a Gson tree map, is serialized back to JSON and parsed again to
                // get a typed InventoryResponse.
                String mJSON = Common.getJSON(result, LinkedTreeMap.class);
                final InventoryResponse mResponse = Common.getObjectFromGSON(mJSON, InventoryResponse.class);
                // The catch below covers only this parse, the reseller check and the scheduling;
                // failures inside the background task are handled by that task.
                if (AtomManager.callIsValidResellerId(atomManager, mResponse)) {
                    AsyncTask.execute(
                            new BackgroundCallback() {
                                @Override
                                public Object doInBackground() {
                                    try {
                                        atomManager.offlineInventoryProvider.saveContentToLocalAppFile(atomManager.mContext, Common.getJSON(mResponse), "localdata.json");
                                        return "success";
                                    } catch (Exception e) {
                                        // Returning null tells onSuccess that the save failed, so
                                        // every later step is skipped.
                                        return null;
                                    }
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // Runs only after the file was written, so getLocalFileData
                                    // reads the inventory just saved.
                                    if (result != null) {
                                        atomManager.offlineInventoryProvider.populateInventoryFromLocal(atomManager.offlineInventoryProvider.getLocalFileData());
                                        // Pinging and the connectivity listener are set up only
                                        // while ping optimization has not yet succeeded.
                                        if (!AtomManager.isPingOptimizationSuccessfulOf(atomManager)) {
                                            AtomManager.callPingAllDataCenters(atomManager);
                                            atomManager.mInternetAvailabilityChecker.addInternetConnectivityListener(AtomManager.getCurrentInstance());
                                        }
                                        if (atomManager.getCurrentVpnStatus(atomManager.mContext).equalsIgnoreCase("DISCONNECTED")) {
                                            List<InventoryProtocol> protocols = atomManager.mProtocolInventoryList;
                                            // The scan needs a loaded protocol list and at least
                                            // one acknowledgement server; it uses the first
                                            // server's DNS and the protocol entry named UDP,
                                            // matched ignoring case.
                                            if (protocols != null && atomManager.mAcknowledgementServerInventoryList != null && !atomManager.mAcknowledgementServerInventoryList.isEmpty()) {
                                                InventoryProtocol protocolToScan = protocols.stream().filter(protocol -> protocol.getProtocol().equalsIgnoreCase("UDP")).findFirst().orElse(null);
                                                if (protocolToScan != null) {
                                                    PortManager mPortManager = new PortManager(atomManager.mContext, atomManager.mAcknowledgementServerInventoryList.get(0).getDns(), protocolToScan, new PortSearchInterface() {
                                                        @Override
                                                        public void onScanSuccess(int port) {
                                                            AtomManager.setUpdScannedPort(atomManager, port);
                                                            AtomManager.callPingAllDataCenters(atomManager);
                                                        }

                                                        @Override
                                                        public void onScanFail() {
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        AtomConfiguration mConnection=AtomManager.getAtomConfiguration2();
                                        if (mConnection!=null) {
                                            if (mConnection.isAnalyticsEnabled()) {
                                                String mLastKey = AtomManager.getLastEncryptedMPKeyOf(atomManager);
                                                // Mixpanel is set up again only when no key was
                                                // stored or the encrypted key differs, ignoring
                                                // case, from the last one; the new key is recorded
                                                // first.
                                                if (mLastKey == null || !mLastKey.equalsIgnoreCase(atomManager.getEncryptedMPKey())) {
                                                    AtomManager.setLastEncryptedMPKeyOf(atomManager, atomManager.getEncryptedMPKey());
                                                    String mKey = AtomManager.decryptedMPKeyOf(atomManager);
                                                    MPAnalyticsManager.setInstance(MixpanelAPI.getInstance(atomManager.mContext, mKey, false));
                                                }
                                                // Events are saved and validated only when analytics
                                                // is enabled and a list was already fetched.
                                                if (atomManager.mpEventsList != null) {
                                                    MPValidator.saveMPEvents(atomManager.mContext, atomManager.mpEventsList);
                                                    MPValidator.build(atomManager.mContext);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                    );
                } else {
                    AtomManager.callPopulateInventoryFromAPI(atomManager);
                }

            } catch (Exception e) {
                AtomManager.callPopulateInventoryFromAPI(atomManager);
            }

        }
    }

    @Override
    public void onError(AtomException error) {
        // On an inventory failure the MP events are still fetched on their own; the
        // populateInventoryFromAPI fallback is not tried here.
        atomManager.getMPEvents(mpEventsCallback());
    }

    @Override
    public void onNetworkError(AtomException error) {
        atomManager.getMPEvents(mpEventsCallback());
    }

    // The MP events fetched on their own are kept and validated as those of the inventory are.
    private CollectionCallback<String> mpEventsCallback() {
        return new CollectionCallback<String>() {
            @Override
            public void onSuccess(List<String> data) {
                atomManager.mpEventsList = data;
                MPValidator.saveMPEvents(atomManager.mContext, data);
                MPValidator.build(atomManager.mContext);
            }

            // Failures are ignored, which leaves mpEventsList as it was.
            @Override
            public void onError(AtomException exception) {
            }

            @Override
            public void onNetworkError(AtomException exception) {
            }
        };
    }

}
