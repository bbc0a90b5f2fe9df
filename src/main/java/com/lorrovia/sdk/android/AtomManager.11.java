package com.lorrovia.sdk.android;

import android.content.Context;
import android.text.TextUtils;
import app.core.CoreManager;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;

import java.util.List;
import stream.FindFirstOperation;
import stream.ListStreams;
import org.strongswan.android.logic.VpnStateService;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener,
        WireguardStateChangeListener {

    public VPNProperties vpnProperties;
    private String vpnType;
    private int updScannedPort;
    private Protocol mLastDialedProtocol;
    List<Channel> mChannelList;
    List<com.lorrovia.core.models.Country> mCountryList;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    List<com.lorrovia.core.models.City> mCityList;
    private String mLastDialedHostMethod;
    private String mLastDialedHostServerType;
    private String mLastDialedHost;

    private void setLastDialedProtocol(Protocol protocol) {
        mLastDialedProtocol = protocol;
    }

    /**
     * Multiport dialing applies only when the server reports multiPort == 1 and uses an OpenVPN
     * protocol; every other server takes the single-port path below.
     */
    private void setServerOnVpnProfile(Context context, Server server) {
        if (server.getMultiPort() == 1 && isOVPNProtocol(server)) {
            ConnectionDetails.getConnectionDetails().setDialedWithMultiport(true);
            // The connect event is tracked only on the first attempt, so retries of the same
            // connection are not counted again.
            if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() == 1) {
                trackVpnConnectEvent();
            }
            // A manual port above 0 takes precedence over any scanned UDP port.
            if (vpnProperties.manualPortNumber > 0) {
                setupPropertiesToVpnProfileWithMultiPort(context, server, ovpnProfile,
                        vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
            } else {
                if (updScannedPort > 0 && server.getProtocol().equalsIgnoreCase("UDP")) {
                    // The scanned UDP port fills in only an empty server port; a port the server
                    // already carries is kept.
                    if (TextUtils.isEmpty(server.getPortNumber())) {
                        server.setPortNumber(String.valueOf(updScannedPort));
                    }
                    if (!TextUtils.isEmpty(server.getPortNumber())) {
                        ConnectionDetails.getConnectionDetails()
                                .setDialedPort(updScannedPort);
                    }
                    setupPropertiesToVpnProfile(context, server);
                } else {
                    setupPropertiesToVpnProfileWithMultiPort(context, server, ovpnProfile,
                            vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
                }
            }
        } else {
            // Integer.parseInt throws NumberFormatException if the server port is not numeric.
            ConnectionDetails.getConnectionDetails().setDialedWithMultiport(false);
            if (!TextUtils.isEmpty(server.getPortNumber()))
                ConnectionDetails.getConnectionDetails()
                        .setDialedPort(Integer.parseInt(server.getPortNumber()));
            // This runs after the parse above, so an IKEV server always ends with a dialed port of
            // 0, whatever port it lists.
            if (server.getProtocol() != null && server.getProtocol().equals("IKEV"))
                ConnectionDetails.getConnectionDetails()
                        .setDialedPort(0);
            if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() == 1) {
                trackVpnConnectEvent();
            }
            setupPropertiesToVpnProfile(context, server);
        }
    }

    /**
     * The dialed protocol is recorded only when one is set. vpnType keeps its previous value when
     * the protocol has no slug.
     */
    private void setupPropertiesForDedicatedIp() {
        if (vpnProperties.getProtocol() != null) {
            ConnectionDetails.getConnectionDetails()
                    .setProtocol(vpnProperties.getProtocol());
            ConnectionDetails.getConnectionDetails()
                    .setSelectedProtocolName(vpnProperties.getProtocol().getName());
            if (vpnProperties.getProtocol().getProtocol() != null) {
                this.vpnType =
                        getVPNType(vpnProperties.getProtocol().getProtocol());
            }
            setLastDialedProtocol(vpnProperties.getProtocol());
        }

        this.mLastDialedHostServerType = this.vpnProperties.getServerType();
        this.mLastDialedHost = this.vpnProperties.getDedicatedHostName();
        // A dedicated host has no host method, so an empty string is recorded.
        this.mLastDialedHostMethod = "";
    }

    /**
     * Country, then city, then channel are checked in that order. A later match overwrites the
     * recommended protocol and the dialed-with-recommended flag. For example, a city and a channel
     * that both match leave the channel's values.
     */
    private void setCountryCityChannelProtocolNameToConnectionDetails(VPNProperties vpnProperties) {
        com.lorrovia.core.models.Country country = null;

        if (vpnProperties.getCountry() != null) {
            ConnectionDetails.getConnectionDetails()
                    .setCountry(vpnProperties.getCountry().getName());
            country = new FindFirstOperation<>(ListStreams.of(mCountryList),
                    new VpnPropertiesFilterPredicate(vpnProperties, 2)).get();
            if (country != null && country.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails()
                        .setRecommendedProtocol(
                                country.getRecommendedProtocol());

                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                        country.getRecommendedProtocol().getProtocol()
                                .equals(vpnProperties.getProtocol().getProtocol()));
            }
        }

        if (vpnProperties.getCity() != null) {
            ConnectionDetails.getConnectionDetails().setCity(vpnProperties.getCity());
            com.lorrovia.core.models.City city = new FindFirstOperation<>(ListStreams.of(mCityList),
                    new CityPredicate(vpnProperties, 1)).get();
            if (city != null && city.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails()
                        .setRecommendedProtocol(city.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                        city.getRecommendedProtocol().getProtocol()
                                .equals(vpnProperties.getProtocol().getProtocol()));
            }

            // The country found for the city replaces the country name set from the country
            // property, but only if that name is not empty.
            if (vpnProperties.getCity().getCountry() != null) {
                country = new FindFirstOperation<>(ListStreams.of(mCountryList),
                        new CountryPredicate(vpnProperties, 1)).get();
                if (country != null && !TextUtils.isEmpty(country.getName())) {
                    ConnectionDetails.getConnectionDetails().setCountry(country.getName());

                }
            }
        }

        if (vpnProperties.getChannel() != null) {
            ConnectionDetails.getConnectionDetails().setChannel(vpnProperties.getChannel());
            Channel channel = new FindFirstOperation<>(ListStreams.of(mChannelList),
                    new VpnPropertiesFilterPredicate(vpnProperties, 3)).get();
            if (channel != null && channel.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails()
                        .setRecommendedProtocol(channel.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                        channel.getRecommendedProtocol().getProtocol()
                                .equals(vpnProperties.getProtocol().getProtocol()));
            }
        }

        if (vpnProperties.getProtocol() != null) {
            ConnectionDetails.getConnectionDetails()
                    .setSelectedProtocolName(vpnProperties.getProtocol().getName());
            ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());

            // When the last dialed slug equals the selected protocol's slug, the flag copies
            // isRecommendedProtocolEnabled rather than being set to true. Otherwise it is false.
            if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getLastDialedProtocolSlug())
                    && null != vpnProperties.getProtocol()
                    && ConnectionDetails.getConnectionDetails().getLastDialedProtocolSlug()
                        .equals(vpnProperties.getProtocol().getProtocol())) {
                ConnectionDetails.getConnectionDetails().setDialedWithLastDialedProtocol(vpnProperties.isRecommendedProtocolEnabled);
            } else
                ConnectionDetails.getConnectionDetails().setDialedWithLastDialedProtocol(false);

        }
    }

}
