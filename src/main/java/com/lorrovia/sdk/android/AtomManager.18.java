package com.lorrovia.sdk.android;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.AutomationLogs;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.NotificationHelper;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.shield.delegate.AtomShieldListener;
import com.lorrovia.sdk.android.utb.UtbListener;
import com.lorrovia.sdk.android.utb.UtbManager;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.VpnPermission;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.StatusListener;

import app.core.CoreManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.strongswan.android.logic.VpnStateService;

/**
 * Single SDK entry point that takes state callbacks from the IKEv2, OpenVPN and WireGuard stacks
 * plus connectivity changes and passes them on to registered listeners.
 */
public class AtomManager extends CoreManager implements
    VpnStateService.VpnStateListener,
    InternetConnectivityListener,
    WireguardStateChangeListener {
  public VPNProperties vpnProperties;
  public Context mContext;
  List<com.lorrovia.core.models.Country> mCountryList;
  List<Channel> mChannelList;
  AtomRepository atomRepository;
  List<InventoryDataCenter> mInventoryDataCenterList;
  private boolean isConnectingCalled;
  private boolean isIKEVDisconnectAndStopRetryCalled;
  private boolean isLastConnectionWasUTB;
  private static final List<VPNStateListener> mVpnStateListeners;
  private static final List<AtomShieldListener> mAtomShieldListeners;

  private static EventListener eventListener;
  private static AtomConfiguration mAtomConfiguration;
  private static AtomManager sInstance;
  private int resellerId;
  private String isMultiPortEnabledFromProtocol;
  private String mLastConnectedTime;
  private String internetCheckTime;
  private String uUID;
  private VPNCredentials vpnCredentials;
  private Protocol tertiaryProtocol;
  private Protocol secondaryProtocol;
  private de.blinkt.openvpn.VpnProfile ovpnProfile;
  private boolean mIsCancel;
  TrafficMonitor trafficMonitor;
  private VpnStateService mIkevStateService;
  private final ServiceConnection mIkevServiceConnection;
  private boolean isPausingVPN;
  private UtbListener mUtbListener;
  private ArrayList<String> customDomains;
  protected TimeTaken timeTaken;
  private ApiUrls mApiUrls;

  public interface InitializeCallback {
    void onInitialized(AtomManager atomManager);
  }

  public void setUTBListener(UtbListener listener) {
    mUtbListener = listener;
  }

  public void removeAtomShieldListener(AtomShieldListener listener) {
    // Locks the same list object that guards listener iteration, so removal never overlaps a
    // notification pass.
    synchronized (mAtomShieldListeners) {
      mAtomShieldListeners.remove(listener);
    }
  }

  public void populateCities() {
    getCities(new CollectionCallback<com.lorrovia.core.models.City>() {
      @Override
      public void onSuccess(List<com.lorrovia.core.models.City> cities) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void populateCountries() {
    getCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
      @Override
      public void onSuccess(List<com.lorrovia.core.models.Country> countries) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void populateChannels() {
    getChannels(new CollectionCallback<Channel>() {
      @Override
      public void onSuccess(List<Channel> entity) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void populateDataCenters() {
    getDataCenters(new CollectionCallback<InventoryDataCenter>() {
      @Override
      public void onSuccess(List<InventoryDataCenter> entity) {
        // The list is stored before pinging so the ping run can use it.
        mInventoryDataCenterList = entity;
        // Data centers are pinged only when an earlier ping optimization did not succeed.
        if (!getPingOptimizationSuccessful(AtomManager.this)) {
          runPingAllDataCenters(AtomManager.this);
        }
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void populateAcknowledgmentServers() {
    getAcknowledgementServers(new CollectionCallback<InventoryAcknowledgementServer>() {
      @Override
      public void onSuccess(List<InventoryAcknowledgementServer> entity) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  @Deprecated(forRemoval = true, since = "6.0.0")
  public void populateSmartConnect() {
    getSmartConnect(new CollectionCallback<InventorySmartConnect>() {
      @Override
      public void onSuccess(List<InventorySmartConnect> serverList) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void getChannels(final CollectionCallback<Channel> collectionCallback) {
    // Once channels are cached the repository is not asked again.
    if (mChannelList == null) {
      if (atomRepository != null) {
        getRemoteChannels(collectionCallback);
      } else {
        try {
          // With no repository yet, the request is retried once after 2000 ms on the main thread;
          // exceptions from scheduling are ignored.
          Handler handler = new Handler(Looper.getMainLooper());
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              retryChannelsRequest(collectionCallback);
            }
          }, 2000);
        } catch (Exception ignore) {
        }
      }
    } else {
      // A copy is returned so callers cannot change the cached list.
      collectionCallback.onSuccess(new ArrayList<>(mChannelList));
    }
  }

  /**
   * Setting credentials clears any UUID; setUUID does the reverse, so only one of the two is ever
   * held.
   */
  public AtomManager setVPNCredentials(VPNCredentials vpnCredentials) {
    // The multi-process flag is not written under JUnit.
    if (!Common.isJUnitTest()) {
      Common.saveBooleanMultiProcess(mContext, "isVPNProfileSet", true);
    }
    this.vpnCredentials = vpnCredentials;
    uUID = null;
    return this;
  }

  @Deprecated(forRemoval = true, since = "6.0.0")
  public AtomManager setUUID(String uUID) {
    this.uUID = uUID;
    vpnCredentials = null;
    return this;
  }

  public void getCountries(CollectionCallback<com.lorrovia.core.models.Country> collectionCallback,
      DialingType dialingType) {
    // Only the VPN dialing type loads countries; for any other type the callback is never invoked.
    if (dialingType == DialingType.VPN) getCountries(collectionCallback);
  }

  public void setResellerId(int resellerId) {
    this.resellerId = resellerId;
  }

  public void setLocalSecondaryProtocol(Protocol protocol) {
    this.secondaryProtocol = protocol;
  }

  public void setLocalTertiaryProtocol(Protocol protocol) {
    this.tertiaryProtocol = protocol;
  }

  @Override
  public void stateChanged(VpnStateService.State connectionState) {
    ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
    // The state argument is overwritten with the service's current state, so a late or stale
    // callback value is never acted on; the error state is read from the same service at the same
    // moment.
    connectionState = mIkevStateService.getState();
    VpnStateService.ErrorState errors = mIkevStateService.getErrorState();

    Common.printTestLog("Atom Manager IKEV connectionState " + connectionState.name());
    Common.printTestLog("Atom Manager IKEV errors " + errors.name());
    switch (connectionState) {
      case DISABLED:
        StatusListener.mLastConnectedTime = "";
        stopIKEVConnectionTimer();
        checkUTBDetection("Disconnected");
        if (!mIsCancel) {
          // A disconnect is only reported when the user stopped it manually and not from the
          // notification; other drops are left to the redial path below.
          if (ConnectionDetails.getConnectionDetails().isDisconnectedManually() &&
              !ConnectionDetails.getConnectionDetails().isDisconnectedFromNotification()) {
            Common.printTestLog("Ikev stateChanged DISABLED: onDisconnected called");
            // "Paused" goes out before onDisconnected so listeners see the pause before the
            // disconnect.
            if (isPausingVPN)
              onStateChange("Paused");
            onDisconnected(mIsCancel);
            // A completed manual disconnect resets the redial counter, so the next connection
            // starts with a full redial budget.
            if (AtomManager.getInstance() != null)
              AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
          }
        } else {
          Common.printTestLog("IKEV DISABLED but Canceled true");
        }
        break;
      case CONNECTING:
        // These flags keep onConnecting and the "Connecting" state from firing again on repeated
        // CONNECTING callbacks.
        if (!isConnectingCalled && !isIKEVDisconnectAndStopRetryCalled) {
          onConnecting();
          StatusListener.mLastConnectedTime = "";
          onStateChange("Connecting");
        }
        break;
      case DISCONNECTING:
        trafficMonitor.endSession();
        clearConnectedStatus();
        try {
          // Shows "Disconnecting" with the latest traffic value, or null when none is available;
          // failures are printed and never stop the state handling.
          NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(),
              "Disconnecting", 0,
              trafficMonitor.getTrafficStatus() != null &&
                      !(trafficMonitor.getTrafficStatus().getValue() == null)
                  ? trafficMonitor.getTrafficStatus().getValue()
                  : null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case CONNECTED:
        onStateChange("Connected");
        saveLastConnectedTime();

        // end_time is only stamped when a session id has already been saved.
        if (sInstance != null &&
            !TextUtils.isEmpty(Common.getSaveData(sInstance.mContext, "session_id"))) {
          Common.saveData(sInstance.mContext, "end_time",
              Common.getCurrentTime(Calendar.getInstance()));
        }
        onConnected();
        stopIKEVConnectionTimer();
        trafficMonitor.startSession();
        if (trafficMonitor.getTrafficStatus() != null) {
          trafficMonitor.getTrafficStatus().e(trafficUpdate -> onTrafficStatusUpdate(trafficUpdate));
        }
        checkUTBDetection("Connected");
        break;
    }

    // Runs after the state switch on every callback, so a DISABLED state that carries an error
    // both reports the disconnect and starts a redial.
    switch (errors) {
      // LOOKUP_FAILED and UNREACHABLE both map to 5064; the cause, with code 0, keeps the raw
      // error name so the two stay distinguishable.
      case LOOKUP_FAILED:
        StatusListener.mLastConnectedTime = "";
        AtomException rootCauseException = new AtomException(5064,
            Errors.getErrorMessage(5064),
            new AtomException(0, errors.name()));
        tryRedialing(mContext, rootCauseException, connectionDetails);
        break;
      case AUTH_FAILED:
        StatusListener.mLastConnectedTime = "";
        tryRedialing(mContext,
            new AtomException(5038, Errors.getErrorMessage(5038),
                new AtomException(0, errors.name())),
            connectionDetails);
        break;
      case PEER_AUTH_FAILED:
        StatusListener.mLastConnectedTime = "";
        tryRedialing(mContext,
            new AtomException(5065, Errors.getErrorMessage(5065),
                new AtomException(0, errors.name())),
            connectionDetails);
        break;
      case UNREACHABLE:
        StatusListener.mLastConnectedTime = "";
        tryRedialing(mContext,
            new AtomException(5064, Errors.getErrorMessage(5064),
                new AtomException(0, errors.name())),
            connectionDetails);
        break;
      case GENERIC_ERROR:
        StatusListener.mLastConnectedTime = "";
        tryRedialing(mContext,
            new AtomException(5063, Errors.getErrorMessage(5063),
                new AtomException(0, errors.name())),
            connectionDetails);
        break;
    }
  }

  public void unBindIKEVStateService(Context context) {
    // Context.unbindService throws IllegalArgumentException if this connection is not currently
    // bound.
    if (mIkevServiceConnection != null)
      context.unbindService(mIkevServiceConnection);
  }

  /**
   * The dialing type is ignored; this behaves exactly like reconnect(context).
   */
  public void reconnect(Context context, DialingType dialingType) {
    reconnect(context);
  }

  public void reconnect(final Context context) {
    // A reconnect while disconnecting is rejected with 5161 instead of being queued.
    if (isVPNDisconnecting(context)) {
      IllegalStateException illegalStateException = new IllegalStateException(Errors.getErrorMessage(5161));
      AtomException atomException = new AtomException(5161, Errors.getErrorMessage(5161),
          illegalStateException);
      ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();

      onDialError(atomException, connectionDetails, "Disconnecting");
      return;
    }

    ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(false);
    Common.saveData(context, "start_time", Common.getCurrentTime(Calendar.getInstance()));
    Common.saveBoolean(mContext, "isReconnectingCalled", false);
    // A live UTB connection is torn down first and reconnect runs again after 5000 ms; if the VPN
    // is still up then, this repeats.
    if (getConnectionDetails().isLastConnectionWasUTB() && isVPNAlreadyConnected(context)) {
      // Disconnect the UTB connection first and try again once it is down
      isLastConnectionWasUTB = true;
      disconnectVPN(mContext);
      Handler reconnectDelayHandler = new Handler(Looper.getMainLooper());
      reconnectDelayHandler.postDelayed(() -> {
        reconnect(context);
      }, 5000);
      return;
    } else {
      if (!isVPNAlreadyConnected(context)) {
        mIsCancel = false;
        if (getCurrentVPNType().equalsIgnoreCase("STRONG_SWAN") && vpnProperties != null) {
          try {
            if (validate()) {
              if (vpnProperties.doCheckInternetConnectivity) {
                if (!mIsCancel) {
                  onStateChange("Waiting for usable network");
                  internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                  Common.internetConnectivityAvailable(mContext,
                      4000,
                      getInstance().mApiUrls,
                      getInstance().getVPNProperties(),
                      new InternetCheckCallback(this, 5));
                }
              } else {
                if (!mIsCancel)
                  connectVPN(mContext, vpnProperties);
              }
            }
          } catch (AtomValidationException iae) {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            onDialError(iae, connectionDetails, "Disconnected");
          }
        } else if (getCurrentVPNType().equalsIgnoreCase("OPEN_VPN") && vpnProperties != null) {
          try {
            if (validate()) {
              // A non-empty PSK takes the normal dial path; otherwise the last OpenVPN profile is
              // reused when it has a server name, and if neither holds nothing is dialed.
              if (!TextUtils.isEmpty(vpnProperties.getPSK())) {
                if (vpnProperties.doCheckInternetConnectivity) {
                  if (!mIsCancel) {
                    onStateChange("Waiting for usable network");
                    internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                    Common.internetConnectivityAvailable(mContext,
                        4000,
                        getInstance().mApiUrls,
                        getInstance().getVPNProperties(),
                        new InternetCheckListener(this, 2));
                  }
                } else {
                  if (!mIsCancel)
                    connectVPN(mContext, vpnProperties);
                }
              } else if (!TextUtils.isEmpty(ovpnProfile.mServerName)) {
                if (!mIsCancel) {
                  reconnectVPNFromLastConnectedProfile(mContext);
                } else {
                  ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                  onDialError(
                      new AtomValidationException(5062, Errors.getErrorMessage(5062),
                          new NullPointerException()),
                      connectionDetails, "Disconnected");
                }
              }
            }
          } catch (AtomValidationException iae) {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            onDialError(iae, connectionDetails, "Disconnected");
          }
        } else {
          if (ProfileManager.getLastConnectedProfile(context, atomConfig.getVpnInterfaceName()) != null) {
            // A stored profile without a username or password fails with 5062, which wraps 5210 as
            // the cause.
            if (ovpnProfile != null &&
                (TextUtils.isEmpty(ovpnProfile.mUsername) || TextUtils.isEmpty(ovpnProfile.mPassword))) {
              AtomValidationException atomException = new AtomValidationException(5210,
                  Errors.getErrorMessage(5210), null);
              AtomValidationException avException = new AtomValidationException(5062,
                  Errors.getErrorMessage(5062), atomException);
              onDialError(avException, ConnectionDetails.getConnectionDetails(), "Disconnected");
              return;
            }
            internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
            if (!mIsCancel)
              reconnectVPN(mContext);

          } else {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            onDialError(
                new AtomValidationException(5062, Errors.getErrorMessage(5062),
                    new NullPointerException()),
                connectionDetails, "Disconnected");
          }

        }
      } else {
        // Reached only when a VPN is already connected; the caller gets 5043.
        onDialError(
            new AtomValidationException(5043, Errors.getErrorMessage(5043),
                new IllegalStateException(Errors.getErrorMessage(5043))),
            ConnectionDetails.getConnectionDetails(), "Disconnected");
      }
    }
  }

  public static synchronized void initialize(Application application, String secretKey,
      InitializeCallback callback) throws AtomValidationException {
    final Preconditions.Conditions conditions = Preconditions.Conditions;
    conditions.checkNotNull(application, "application", 5073);
    conditions.checkNotEmpty(secretKey, "secretKey", 5001);
    // A second initialize only hands the existing instance to the callback; the new secret key is
    // ignored. Validation still runs first, so bad arguments throw even after initialization.
    if (sInstance != null) {
      if (callback != null) {
        callback.onInitialized(sInstance);
      }
      return;
    }
    new AtomManager(application, new AtomConfiguration.Builder(secretKey).build(), callback);
  }

  public static synchronized void initialize(Application application, AtomConfiguration configuration,
      InitializeCallback callback) throws AtomValidationException {
    final Preconditions.Conditions conditions = Preconditions.Conditions;
    conditions.checkNotNull(application, "application", 5073);
    conditions.checkNotNull(configuration, "atomConfig", 5067);
    conditions.checkNotEmpty(configuration.getSecretKey(), "secretKey", 5001);
    // The configuration passed here is ignored once an instance exists.
    if (sInstance != null) {
      if (callback != null) {
        callback.onInitialized(sInstance);
      }
      return;
    }
    // Only this overload initializes UtbManager; the secret-key overload does not.
    UtbManager.initialize();
    new AtomManager(application, configuration, callback);
  }

  public void getRecommendedLocation(FilterLocation filterLocation, Callback<Location> callback) {
    // Without a repository this returns without calling the callback at all.
    if (atomRepository == null) {
      return;
    }
    // A recommendation is only given while fully disconnected; any other status fails with 5113.
    if (!getCurrentVpnStatus(mContext).equalsIgnoreCase("DISCONNECTED")) {
      callback.onError(new AtomValidationException(5113, Errors.getErrorMessage(5113),
          new IllegalStateException(Errors.getErrorMessage(5113))));
      return;
    }
    atomRepository.getLocationFromIP(mApiUrls.getIpmanagement_ip2location(), mApiUrls.getAuthAccessToken(),
        getDecAtomSecretKey(), new RecommendedLocationCallback(this, callback, filterLocation));
  }

  /**
   * The analytics event is sent once per registered listener inside the loop, so with no listeners
   * none is sent. Listeners only get onDialError when the flag is true.
   */
  private void onDialError(AtomException atomException, ConnectionDetails connectionDetails, boolean isConnectingOrStartingToConnect) {
    synchronized (mVpnStateListeners) {
      for (VPNStateListener vpnStateListener : mVpnStateListeners) {
        // Retryable errors are logged as API errors, all others as unable-to-connect.
        if (atomException.retryable) {
          eventListener.onAnalyticsEvent("AnalyticsApiErrorEvent", atomException, ConnectionDetails.getConnectionDetails());
        } else {
          eventListener.onAnalyticsEvent("AnalyticsUnableToConnectEvent", atomException, ConnectionDetails.getConnectionDetails());
        }
        if (isConnectingOrStartingToConnect) {
          vpnStateListener.onDialError(atomException, connectionDetails);
        }
      }
    }
    AutomationLogs.INSTANCE.printDialError(atomException.errorMessage, atomException.errorCode);
  }

  /**
   * Returns the non-virtual country closest to the location reported for the current IP.
   */
  public com.lorrovia.core.models.Country getClosestCountry(IP2LocationResponse response) {
    // Keyed by country name, so two countries with the same name keep only the last distance.
    HashMap<String, Float> distances = new HashMap<>();
    android.location.Location ipLocation = new android.location.Location(response.getIso2());
    // Double.parseDouble throws NumberFormatException if the response coordinates are not numeric.
    ipLocation.setLatitude(Double.parseDouble(response.getLatitude()));
    ipLocation.setLongitude(Double.parseDouble(response.getLongitude()));
    if (mCountryList != null && !mCountryList.isEmpty()) {
      for (int i = 0; i < mCountryList.size(); i++) {
        com.lorrovia.core.models.Country country = mCountryList.get(i);
        // Virtual countries are never candidates.
        if (country != null && !country.isVirtual()) {
          android.location.Location countryLocation = new android.location.Location(country.getIsoCode());
          countryLocation.setLatitude(country.getLatitude());
          countryLocation.setLongitude(country.getLongitude());
          // Location.distanceTo gives the great-circle distance in meters.
          distances.put(country.getCountry(), ipLocation.distanceTo(countryLocation));
        }
      }
    }
    // The first entry of the sorted map is taken as the closest country.
    Map.Entry<String, Float> closestEntry =
        (Map.Entry<String, Float>) Common.sortHasMapByValue(distances).entrySet().iterator().next();
    // Maps the winning name back to the full Country object; null if no entry matches.
    for (com.lorrovia.core.models.Country country : mCountryList) {
      if (country != null && closestEntry.getKey().equals(country.getCountry())) {
        return country;
      }
    }
    return null;
  }

  public void getVPNServicePermission(Fragment fragment) {
    Intent i = new Intent(getContext(), VpnPermission.class);
    // The permission result comes back to the fragment's onActivityResult with request code 1001.
    fragment.startActivityForResult(i, 1001);
  }

  public void setVpnProperties(VPNProperties properties) {
    vpnProperties = properties;
  }

  public void resume() {
    resumeVPNAfterPause(false);
  }

  public void setUserType(UserType userType) {
    // Has no effect until a configuration exists.
    if (mAtomConfiguration != null) {
      mAtomConfiguration.setSDKUserType(userType);
    }
  }

  public void setIsMultiPortEnabledFromProtocol(String isMultiPortEnabledFromProtocol) {
    this.isMultiPortEnabledFromProtocol = isMultiPortEnabledFromProtocol;
  }

  public void setTimeTakenToGetConnectionSpeedResponse(double timeTaken) {
    this.timeTaken.setTimeTakenToGetConnectionSpeedResponse(timeTaken);
  }

  public void setCustomDomainNames(ArrayList<String> customDomanNames) {
    // A null or empty list keeps the previous domains and skips domain resolution.
    if (customDomanNames != null && !customDomanNames.isEmpty()) {
      this.customDomains = customDomanNames;
      checkForDomainResolution();
    }
  }
}
