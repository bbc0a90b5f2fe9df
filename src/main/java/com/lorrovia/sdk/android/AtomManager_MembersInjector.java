package com.lorrovia.sdk.android;

import T6.a_2;

import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.data.remote.AtomVPNRepository;
import com.lorrovia.sdk.android.shield.AtomShieldManager;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;

/**
 * Sets the five injected fields of AtomManager from providers. Each provider is queried once per
 * injectMembers call.
 */
public final class AtomManager_MembersInjector implements a_2<AtomManager> {
    private final q7.a_2<AtomRepository> atomRepositoryProvider;
    private final q7.a_2<AtomShieldManager> atomShieldManagerProvider;
    private final q7.a_2<AtomVPNRepository> atomVPNRepositoryProvider;
    private final q7.a_2<TrafficMonitor> trafficMonitorProvider;
    private final q7.a_2<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider;

    public AtomManager_MembersInjector(q7.a_2<TrafficMonitor> trafficMonitorProvider, q7.a_2<AtomShieldManager> atomShieldManagerProvider, q7.a_2<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider, q7.a_2<AtomRepository> atomRepositoryProvider, q7.a_2<AtomVPNRepository> atomVPNRepositoryProvider) {
        this.trafficMonitorProvider = trafficMonitorProvider;
        this.atomShieldManagerProvider = atomShieldManagerProvider;
        this.wireGuardVPNConfigurationProvider = wireGuardVPNConfigurationProvider;
        this.atomRepositoryProvider = atomRepositoryProvider;
        this.atomVPNRepositoryProvider = atomVPNRepositoryProvider;
    }

    /**
     * The parameter order is traffic monitor, shield manager, WireGuard configuration, repository,
     * then VPN repository. This differs from the field declaration order, so match arguments by
     * type, not by position.
     */
    public static a_2<AtomManager> create(q7.a_2<TrafficMonitor> trafficMonitorProvider, q7.a_2<AtomShieldManager> atomShieldManagerProvider, q7.a_2<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider, q7.a_2<AtomRepository> atomRepositoryProvider, q7.a_2<AtomVPNRepository> atomVPNRepositoryProvider) {
        return new AtomManager_MembersInjector(trafficMonitorProvider, atomShieldManagerProvider, wireGuardVPNConfigurationProvider, atomRepositoryProvider, atomVPNRepositoryProvider);
    }

    /**
     * Each call overwrites all five fields with whatever the providers return now. This includes a
     * manager that was injected before.
     */
    public void injectMembers(AtomManager atomManager) {
        injectTrafficMonitor(atomManager, this.trafficMonitorProvider.get());
        injectAtomShieldManager(atomManager, this.atomShieldManagerProvider.get());
        injectWireGuardVPNConfiguration(atomManager, this.wireGuardVPNConfigurationProvider.get());
        injectAtomRepository(atomManager, this.atomRepositoryProvider.get());
        injectAtomVPNRepository(atomManager, this.atomVPNRepositoryProvider.get());
    }

    /**
     * These static setters write the field directly with no null check. They let a single
     * dependency be set without a provider.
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
