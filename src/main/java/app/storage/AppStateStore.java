/*
 * Declares the contract for a store of application state, covering connection and tunnel status,
 * location lists and server filters, protocol choice, split-tunnel app lists, account flags such
 * as premium, trial and login, experiments, and settings toggles. It extends Storage, so any
 * implementation also offers raw string and boolean key access. Some calls change state (reload,
 * refresh, save, clearCache, clearAll, resetState, disconnect), but the interface does not say
 * what each one covers or what order callers must use.
 */
package app.storage;

import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.atom.bpc.LocationServerFilter;
import com.sylevex.core.model.AppInfo;
import com.sylevex.core.model.ErrorState;
import com.sylevex.core.model.Experiment;

import java.util.ArrayList;

/**
 * Implementations must also provide the five Storage key-value methods, so callers can read or
 * write raw keys next to these typed accessors.
 */
public interface AppStateStore extends Storage {
    boolean isConnected();

    void setLocations(ArrayList<AtomDataManager.Location> locations);

    void setSettingFlag(String key, boolean value);

    void reload();

    ErrorState getErrorState();

    void setProtocol(String protocol);

    void setAutoUpdate(boolean enabled);

    void save();

    String getSpeedTestGroup();

    void clearCache();

    void setSplitApps(ArrayList<AppInfo> apps);

    void clearAll();

    boolean isAdsEnabled();

    ArrayList<AtomDataManager.Location> getLocations();

    ArrayList<AtomDataManager.Location> getRecentLocations();

    void setServerFilter(LocationServerFilter filter);

    boolean isAutoUpdate();

    void setFavoriteLocations(ArrayList<AtomDataManager.Location> locations);

    String getProtocolFor(String value);

    boolean isNotificationsEnabled();

    boolean isAutoReconnect();

    void disconnect();

    boolean isKillSwitchEnabled();

    boolean isDataSaver();

    ArrayList<AppInfo> getSplitApps();

    void setDataSaver(boolean enabled);

    boolean isSplitTunnelEnabled();

    boolean isBiometricEnabled();

    boolean isPremium();

    boolean isLoggedIn();

    LocationServerFilter getServerFilter();

    void refresh();

    int getSelectedServerId();

    void resetState();

    void setSplitTunnelStatus(String value);

    String getProtocol();

    String getSplitTunnelStatus();

    /**
     * Takes a package name and answers per app, unlike the list getters below, which return whole
     * ArrayLists.
     */
    boolean isAppAllowed(String packageName);

    boolean isSetupComplete();

    boolean isTrial();

    String getDeviceId();

    void setTrial(boolean onTrial);

    void setExperiments(ArrayList<Experiment> experiments);

    /**
     * Declared apart from the inherited setString, with the same String key and String value
     * shape.
     */
    void putValue(String key, String value);

    void setFirstLaunchComplete();

    void setAppList(ArrayList<AppInfo> apps);

    ArrayList<AppInfo> getAllowedApps();

    boolean isTunnelActive();

    void setAutoConnect(boolean auto);

    ArrayList<AppInfo> getBypassApps();

    boolean isPaused();

    void setKillSwitch(boolean enabled);

    boolean isManualConnection();

    boolean isFirstLaunch();

    void setPaused(boolean paused);
}
