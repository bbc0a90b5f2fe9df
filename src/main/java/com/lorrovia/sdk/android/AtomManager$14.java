/*
 * Receives the fastest-server API result for a dial attempt, records its timing, raw response and
 * header code on the shared ConnectionDetails, and, unless the manager was cancelled, builds
 * atomManager.mServerQueue and hands it to the dial step. With failover enabled the body's queue
 * is used whole and local servers may be added to it. Otherwise entries whose speed-test method is
 * FO or LFO are removed. Failures either lead to a redial through callTryRedialingIfAPIFails or
 * are reported through callOnDialErrorWithTag with the tag Disconnected, and API errors are first
 * mapped to SDK codes.
 */
package com.lorrovia.sdk.android;

import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Utils;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.ErrorMask;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.speedtest.SpeedTestBody;

import java.util.Calendar;
import java.util.LinkedList;

import java.util.stream.Collectors;

class AtomManager$14 implements Callback<SpeedTestBody> {
    /**
     * The manager whose fields this callback reads and writes; every method checks its cancel flag
     * before acting on the outcome.
     */
    final AtomManager atomManager;
    public AtomManager$14(AtomManager atomManager) {
        this.atomManager = atomManager;
    }
    @Override
    public void onSuccess(SpeedTestBody result) {
        // objectToString passes the body's string form in as mObject, which is stored as the API
        // response; the lambda returns null only because it must return a value.
        Utils.INSTANCE.objectToString(result,mObject->{
            // Elapsed time runs from the request time stored on the manager to now, and it is
            // recorded before the cancel check, so a cancelled attempt still keeps it.
            ConnectionDetails.getConnectionDetails().setTimeTakenToFindFastestServer(Common.getTimesDifferenceInDouble(AtomManager.getServerRequestTimeOf(atomManager), Common.getCurrentTime(Calendar.getInstance())));
            ConnectionDetails.getConnectionDetails().setFastestServerFindingApiResponse(mObject);
            ConnectionDetails.getConnectionDetails().setFastestServerFindingApiCode(result.getHeader().getCode());
            if (!AtomManager.isCancelOf(atomManager)) {
                if (result.getServerQueue() != null && !result.getServerQueue().isEmpty() && result.getServerQueue().element() != null)
                    result.getServerQueue().element().getOvpnObf();
                // With failover the body's own queue object becomes mServerQueue rather than a
                // filtered copy.
                if (atomManager.vpnProperties.isUseFailoverEnabled) {
                    atomManager.mServerQueue = result.getServerQueue();
                } else {
                    // Drop servers that are only meant for failover dialing
                    if (result.getServerQueue() == null) {
                        atomManager.mServerQueue = new LinkedList<>();
                    } else {
                        // The filtered servers go into a new LinkedList, so the body's queue is
                        // left as it was; for example a queue with methods [X, FO, LFO] keeps only
                        // the X server.
                        atomManager.mServerQueue = new LinkedList<>(result.getServerQueue().stream().filter(server -> !server.getSpeedTestMethod().equals("FO") && !server.getSpeedTestMethod().equals("LFO")).collect(Collectors.toList()));
                    }
                }
                // Local inventory is used only when there is no PSK; with a PSK the dial is marked
                // as not optimized and the queue built above is used as it is.
                if (TextUtils.isEmpty(atomManager.vpnProperties.getPSK())) {
                    final String currentTimes = Common.getCurrentTime(Calendar.getInstance());
                    if (atomManager.vpnProperties.isUseFailoverEnabled) {
                        // Only the most specific selection is used: channel first, then city, then
                        // country. With none set nothing is populated, but the build time is still
                        // recorded.
                        if (atomManager.vpnProperties.getChannel() != null) {
                            atomManager.offlineInventoryProvider.populateServersFromLocalChannel(atomManager.vpnProperties, atomManager.getLocalSecondaryProtocol(), atomManager.getLocalTertiaryProtocol(), atomManager.mServerQueue);
                        } else {
                            if (atomManager.vpnProperties.getCity() != null) {
                                atomManager.offlineInventoryProvider.populateServersFromLocalCity(atomManager.vpnProperties, atomManager.getLocalSecondaryProtocol(), atomManager.getLocalTertiaryProtocol(), atomManager.mServerQueue);
                            } else {
                                if (atomManager.vpnProperties.getCountry() != null) {
                                    atomManager.offlineInventoryProvider.populateServersFromLocalCountry(atomManager.vpnProperties, atomManager.getLocalSecondaryProtocol(), atomManager.getLocalTertiaryProtocol(), atomManager.mServerQueue);
                                }
                            }
                        }
                        // secondsSince counts from currentTimes, so this covers only the local
                        // population step and not the API call.
                        atomManager.timeTaken.setTimeTakenToBuildServerQueue(InventoryFilterPredicate.secondsSince(currentTimes));
                    }
                } else {
                    ConnectionDetails.getConnectionDetails().setDialedWithOptimization(false);
                }
                // Both this call and the dial call read mServerQueue, so it must already be set by
                // this point.
                AtomManager.callMapAndReadyServerQueue(atomManager);
                AtomManager.invokeDialVpnUsingServers(atomManager, atomManager.mContext, atomManager.mServerQueue);
            }
            return null;
        });
    }

    @Override
    public void onError(AtomException error) {
        ConnectionDetails.getConnectionDetails().setTimeTakenToFindFastestServer(Common.getTimesDifferenceInDouble(AtomManager.getServerRequestTimeOf(atomManager), Common.getCurrentTime(Calendar.getInstance())));
        // A cancelled attempt neither redials nor reports an error.
        if (!AtomManager.isCancelOf(atomManager)) {
            // callShouldProceedToLFODialing decides whether this error leads to a redial attempt
            // instead of a reported failure.
            if (AtomManager.callShouldProceedToLFODialing(atomManager, error.errorCode)) {
                AtomManager.callTryRedialingIfAPIFails(atomManager, error);
            } else {
                // 5014 is the default code. For codes accepted by callIsApiErrorCodeMatches, 1008
                // becomes 5077, 1009 becomes 5078, 1030 becomes 5071 and 40019 becomes 5172. 5012,
                // 5013 and 5015 pass through, and any other accepted code stays 5014. Codes that
                // are not accepted become 5029, except 5014, which stays.
                int errorCode = 5014;
                if (AtomManager.callIsApiErrorCodeMatches(atomManager, error.errorCode)) {
                    if (error.errorCode == 1008) {
                        errorCode = 5077;
                    } else if (error.errorCode == 1009) {
                        errorCode = 5078;
                    } else if (error.errorCode == 1030) {
                        errorCode = 5071;
                    } else if (error.errorCode == 40019) {
                        errorCode = 5172;
                    } else if (error.errorCode == 5012) {
                        errorCode = 5012;
                    } else if (error.errorCode == 5013) {
                        errorCode = 5013;
                    } else if (error.errorCode == 5015) {
                        errorCode = 5015;
                    }
                } else if (error.errorCode != 5014) {
                    errorCode = 5029;
                }
                String errorMessage = Errors.getErrorMessage(errorCode);
                // The mask is looked up by the original API code, not the mapped one, and when
                // present it replaces both the code and the message chosen above; for example 1008
                // first becomes 5077 with its message, but a mask for 1008 overrides both.
                ErrorMask mappedError = Errors.getMappedError(error.errorCode);
                if (mappedError != null) {
                    errorCode = mappedError.getCode();
                    errorMessage = mappedError.getMessage();
                }
                // The original exception is kept as the cause, and its retryable flag is copied
                // over separately.
                AtomException mappedException = new AtomException(errorCode, errorMessage, error);
                mappedException.retryable = error.retryable;
                AtomManager.callOnDialErrorWithTag(mappedException, atomManager, ConnectionDetails.getConnectionDetails(), "Disconnected");
            }
        }
    }

    @Override
    public void onNetworkError(AtomException error) {
        ConnectionDetails.getConnectionDetails().setTimeTakenToFindFastestServer(Common.getTimesDifferenceInDouble(AtomManager.getServerRequestTimeOf(atomManager), Common.getCurrentTime(Calendar.getInstance())));
        if (!AtomManager.isCancelOf(atomManager)) {
            // Only codes 5014 and 5015 can lead to a redial, and only when the configured
            // protocols include one other than WireGuard; every other case reports the original
            // exception unchanged.
            if (error.errorCode == 5015 || error.errorCode == 5014) {
                if (Common.isAnyProtocolOtherThanWireGuard(atomManager.getVPNProperties())) {
                    AtomManager.callTryRedialingIfAPIFails(atomManager, error);
                } else {
                    AtomManager.callOnDialErrorWithTag(error, atomManager, ConnectionDetails.getConnectionDetails(), "Disconnected");

                }
            } else {
                AtomManager.callOnDialErrorWithTag(error, atomManager, ConnectionDetails.getConnectionDetails(), "Disconnected");
            }
        }
    }
}
