/*
 * Dagger members injector that fills five dependency fields of an AtomManager from providers.
 * injectMembers calls get() once on each provider and assigns the result through the matching
 * static inject method. The order is traffic monitor, shield manager, WireGuard configuration,
 * repository, then VPN repository. The static inject methods can also set a single field to a
 * given value, and create is a factory equivalent to the constructor.
 */
package com.lorrovia.sdk.android;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.data.remote.AtomVPNRepository;
import com.lorrovia.sdk.android.shield.AtomShieldManager;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;

public final class AtomManager_MembersInjector implements MembersInjector<AtomManager> {
    /**
     * The fields are declared alphabetically, but the constructor and create take the providers in
     * a different order. All five types differ, so a mismatched argument fails to compile.
     */
    private final Provider<AtomRepository> atomRepositoryProvider;
    private final Provider<AtomShieldManager> atomShieldManagerProvider;
    private final Provider<AtomVPNRepository> atomVPNRepositoryProvider;
    private final Provider<TrafficMonitor> trafficMonitorProvider;
    private final Provider<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider;

    public AtomManager_MembersInjector(Provider<TrafficMonitor> trafficMonitorProvider, Provider<AtomShieldManager> atomShieldManagerProvider, Provider<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider, Provider<AtomRepository> atomRepositoryProvider, Provider<AtomVPNRepository> atomVPNRepositoryProvider) {
        this.trafficMonitorProvider = trafficMonitorProvider;
        this.atomShieldManagerProvider = atomShieldManagerProvider;
        this.wireGuardVPNConfigurationProvider = wireGuardVPNConfigurationProvider;
        this.atomRepositoryProvider = atomRepositoryProvider;
        this.atomVPNRepositoryProvider = atomVPNRepositoryProvider;
    }

    /**
     * Returns a new injector on each call, with the same argument order as the constructor.
     */
    public static MembersInjector<AtomManager> create(Provider<TrafficMonitor> trafficMonitorProvider, Provider<AtomShieldManager> atomShieldManagerProvider, Provider<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider, Provider<AtomRepository> atomRepositoryProvider, Provider<AtomVPNRepository> atomVPNRepositoryProvider) {
        return new AtomManager_MembersInjector(trafficMonitorProvider, atomShieldManagerProvider, wireGuardVPNConfigurationProvider, atomRepositoryProvider, atomVPNRepositoryProvider);
    }

    /**
     * Each call fetches values from the providers again, so whether AtomManager shares instances
     * depends on how each provider is bound. Calling this again overwrites all five fields.
     */
    public void injectMembers(AtomManager atomManager) {
        injectTrafficMonitor(atomManager, this.trafficMonitorProvider.get());
        injectAtomShieldManager(atomManager, this.atomShieldManagerProvider.get());
        injectWireGuardVPNConfiguration(atomManager, this.wireGuardVPNConfigurationProvider.get());
        injectAtomRepository(atomManager, this.atomRepositoryProvider.get());
        injectAtomVPNRepository(atomManager, this.atomVPNRepositoryProvider.get());
    }

    /**
     * Plain field assignment with no null check, so a null value is stored as is.
     */
    public static void injectTrafficMonitor(AtomManager instance, TrafficMonitor trafficMonitor) {
        instance.trafficMonitor = trafficMonitor;
    }

    public static void injectAtomShieldManager(AtomManager instance, AtomShieldManager atomShieldManager) {
        instance.atomShieldManager = atomShieldManager;
    }

    public static void injectWireGuardVPNConfiguration(AtomManager instance, WireGuardVPNConfiguration wireGuardVPNConfiguration) {
        instance.wireGuardVPNConfiguration = wireGuardVPNConfiguration;
    }

    public static void injectAtomRepository(AtomManager instance, AtomRepository atomRepository) {
        instance.atomRepository = atomRepository;
    }

    public static void injectAtomVPNRepository(AtomManager instance, AtomVPNRepository atomVPNRepository) {
        instance.atomVPNRepository = atomVPNRepository;
    }
}
