package com.lorrovia.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.AutomationLogs;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import compat.ServiceLauncher;
import app.core.CoreManager;
import de.blinkt.openvpn.LaunchVPNService;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.StatusListener;

import java.util.Calendar;
import java.util.List;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;
import streams.FilteredStream;
import streams.ListStream;
import streams.ListStreams;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    public static String PROFILE_NAME = "Atom";
    public Context mContext;

    //State
    int numOfRunningActivities;
    List<Protocol> mProtocolList;

    private String vpnType;

    private boolean mIsCancel;

    private Server mConnectedServer;
    private String mLastDialedHost;
    private String mLastDialedHostMethod;
    private String mLastDialedHostServerType;

    //OpenVPN Profile
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private VPNCredentials vpnCredentials;

    //Strong Swan VPN
    private VpnProfile mIkev2Profile;
    private VpnProfileDataSource mDataSource;

    public VPNProperties vpnProperties;

    private synchronized void setupPropertiesToVpnProfile(Context context, Server connectedServer) {
        StatusListener.mConnectToServerStartTime = Common.getCurrentTime(Calendar.getInstance());
        ConnectionDetails connectionDetails = setConnectionDetails(connectedServer, vpnProperties);
        setCountryCityChannelProtocolNameToConnectionDetails(vpnProperties);
        mConnectedServer = connectedServer;
        if (connectedServer != null) {
            UtilsKt.logD("Dialing with: " + connectedServer.getProtocol() + " : " + connectedServer.getCountry() + " : " + connectedServer.getHost() + " : " + connectedServer.getProtocolIP(), "Tag");
        }
        mLastDialedHostServerType = connectedServer.getServerType();
        mLastDialedHostMethod = connectedServer.getSpeedTestMethod();
        mLastDialedHost = connectedServer.getHost();

        switch (connectedServer.getProtocol()) {
            case "TCP":
            case "UDP":
                vpnType = "OPEN_VPN";
                applyDefaultPortsForOBF(connectedServer);

                if (connectedServer.getHost() != null) {
                    ConnectionDetails.getConnectionDetails().setDialedServer(connectedServer.getHost());
                }
                if (!TextUtils.isEmpty(connectedServer.getConfiguration())){
                    vpnProfileSetup(context, PROFILE_NAME, connectedServer);
                } else {
                    int length = ovpnProfile.mConnections.length;
                    Connection conn = ovpnProfile.mConnections[length - 1];
                    boolean isUDP = connectedServer.getProtocol().equals("UDP");
                    conn.mUseUdp = isUDP;
                    if (!TextUtils.isEmpty(connectedServer.getHost())) {
                        conn.mServerName = connectedServer.getHost();
                    }
                    if (connectedServer.getMultiPort() == 1 && !TextUtils.isEmpty(connectedServer.getPortNumber())) {
                        if (!TextUtils.isEmpty(connectedServer.getPortNumber())) {
                            try {
                                if (Integer.parseInt(connectedServer.getPortNumber()) > 0) {
                                    conn.mServerPort = connectedServer.getPortNumber();
                                } else {
                                    conn.mServerPort = isUDP ? "53" : "80";
                                    connectedServer.setPortNumber(isUDP ? "53" : "80");
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    } else {
                        conn.mServerPort = isUDP ? "53" : "80";
                        connectedServer.setPortNumber(isUDP ? "53" : "80");
                    }
                    //Setting the Dialed Port
                    try {
                        if (!TextUtils.isEmpty(connectedServer.getPortNumber())) {
                            int dialingPort = Integer.parseInt(connectedServer.getPortNumber());
                            if (dialingPort > 0) {
                                ConnectionDetails.getConnectionDetails().setDialedPort(dialingPort);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (connectedServer.getServerType() != null && connectedServer.getServerType().equalsIgnoreCase("linux")) {
                        //Server Is Linux.
                        ovpnProfile.mCaFilename = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
                                "MIIE6DCCA9CgAwIBAgIJAMjXFoeo5uSlMA0GCSqGSIb3DQEBCwUAMIGoMQswCQYD\n" +
                                "VQQGEwJISzEQMA4GA1UECBMHQ2VudHJhbDELMAkGA1UEBxMCSEsxGDAWBgNVBAoT\n" +
                                "D1NlY3VyZS1TZXJ2ZXJDQTELMAkGA1UECxMCSVQxGDAWBgNVBAMTD1NlY3VyZS1T\n" +
                                "ZXJ2ZXJDQTEYMBYGA1UEKRMPU2VjdXJlLVNlcnZlckNBMR8wHQYJKoZIhvcNAQkB\n" +
                                "FhBtYWlsQGhvc3QuZG9tYWluMB4XDTE2MDExNTE1MzQwOVoXDTI2MDExMjE1MzQw\n" +
                                "OVowgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdDZW50cmFsMQswCQYDVQQHEwJI\n" +
                                "SzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQswCQYDVQQLEwJJVDEYMBYGA1UE\n" +
                                "AxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9TZWN1cmUtU2VydmVyQ0ExHzAd\n" +
                                "BgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW4wggEiMA0GCSqGSIb3DQEBAQUA\n" +
                                "A4IBDwAwggEKAoIBAQDluufhyLlyvXzPUL16kAWAdivl1roQv3QHbuRshyKacf/1\n" +
                                "Er1JqEbtW3Mx9Fvr/u27qU2W8lQI6DaJhU2BfijPe/KHkib55mvHzIVvoexxya26\n" +
                                "nk79F2c+d9PnuuMdThWQO3El5a/i2AASnM7T7piIBT2WRZW2i8RbfJaTT7G7LP7O\n" +
                                "pMKIV1qyBg/cWoO7cIWQW4jmzqrNryIkF0AzStLN1DxvnQZwgXBGv0CwuAkfQuNS\n" +
                                "Lu0PQgPp0PhdukNZFllv5D29IhPr0Z+kwPtrAgPQo+lHlOBHBMUpDT4XChTPeAvM\n" +
                                "aUSBsqmonAE8UUHEabWrqYN/kWNHCNkYXMkiVmK1AgMBAAGjggERMIIBDTAdBgNV\n" +
                                "HQ4EFgQU456ijsFrYnzHBShLAPpOUqQ+Z2cwgd0GA1UdIwSB1TCB0oAU456ijsFr\n" +
                                "YnzHBShLAPpOUqQ+Z2ehga6kgaswgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdD\n" +
                                "ZW50cmFsMQswCQYDVQQHEwJISzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQsw\n" +
                                "CQYDVQQLEwJJVDEYMBYGA1UEAxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9T\n" +
                                "ZWN1cmUtU2VydmVyQ0ExHzAdBgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW6C\n" +
                                "CQDI1xaHqObkpTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQCvga2H\n" +
                                "MwOtUxWH/inL2qk24KX2pxLg939JNhqoyNrUpbDHag5xPQYXUmUpKrNJZ0z+o/Zn\n" +
                                "NUPHydTSXE7Z7E45J0GDN5E7g4pakndKnDLSjp03NgGsCGW+cXnz6UBPM5FStFvG\n" +
                                "dDeModeSUyoS9fjk+mYROvmiy5EiVDP91sKGcPLR7Ym0M7zl2aaqV7bb98HmMoBO\n" +
                                "xpeZQinof67nKrCsgz/xjktWFgcmPl4/PQSsmqQD0fTtWxGuRX+FzwvF2OCMCAJg\n" +
                                "p1RqJNlk2g50/kBIoJVPPCfjDFeDU5zGaWGSQ9+z1L6/z7VXdjUiHL0ouOcHwbiS\n" +
                                "4ZjTr9nMn6WdAHU2\n" +
                                "-----END CERTIFICATE-----";
                    } else {
                        //Default server certificate
                        ovpnProfile.mCaFilename = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
                                "MIIEoTCCA4mgAwIBAgIJANysBdFD6U2oMA0GCSqGSIb3DQEBBQUAMIGRMQswCQYD\n" +
                                "VQQGEwJISzELMAkGA1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQK\n" +
                                "EwdQdXJlVlBOMQswCQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UE\n" +
                                "KRMHUHVyZVZQTjEfMB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjAeFw0x\n" +
                                "NDA0MTAwNzI5NDlaFw0yNDA0MDcwNzI5NDlaMIGRMQswCQYDVQQGEwJISzELMAkG\n" +
                                "A1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQKEwdQdXJlVlBOMQsw\n" +
                                "CQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UEKRMHUHVyZVZQTjEf\n" +
                                "MB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjCCASIwDQYJKoZIhvcNAQEB\n" +
                                "BQADggEPADCCAQoCggEBAJYqtUkQTlf/pHcGXuuII8S3pfI0fwFbs7l/1RP3nX3n\n" +
                                "v1vyuvLi7h0jWsgJU0XM7LJywiRFJ8zsMLH7KZnIg7bscb50GY75WIq7C2NnWnnS\n" +
                                "7zzyCCm2XD/2xZPym2lVRytpnWJbpemSS6Hdz7xI3q2FmixuBa1t5FeKsXfeaGGg\n" +
                                "+ohwLvamnGHJYUYu3Nu0EWVzzy5wgT0c2C5jleGxl3kxRimD8FpnlAVdqyt0ib/f\n" +
                                "f9XanaotSopIHUZmpYjT+udRC2+harlNKvOXYgDRl1mpimCvlzEWpZAo8dyBCxWl\n" +
                                "xlBIT8OA8rimGi1XviknuOlWu2cGi13Ug8mCG0MjOQ0CAwEAAaOB+TCB9jAdBgNV\n" +
                                "HQ4EFgQUt+1vJ2X2ho12PUDhdo2CsSHYXbYwgcYGA1UdIwSBvjCBu4AUt+1vJ2X2\n" +
                                "ho12PUDhdo2CsSHYXbahgZekgZQwgZExCzAJBgNVBAYTAkhLMQswCQYDVQQIEwJI\n" +
                                "SzERMA8GA1UEBxMISG9uZ0tvbmcxEDAOBgNVBAoTB1B1cmVWUE4xCzAJBgNVBAsT\n" +
                                "AklUMRAwDgYDVQQDEwdQdXJlVlBOMRAwDgYDVQQpEwdQdXJlVlBOMR8wHQYJKoZI\n" +
                                "hvcNAQkBFhBtYWlsQGhvc3QuZG9tYWluggkA3KwF0UPpTagwDAYDVR0TBAUwAwEB\n" +
                                "/zANBgkqhkiG9w0BAQUFAAOCAQEAAhLQQmkKWJdyGqgMSKOWXSKN2WXTDjIdb9bK\n" +
                                "Q8uHeq0LYCcPoRh8VYJg2X4UWR/KO9pKaG+iZJw4Jqz4GQJjjJLKHfsWwj790ay0\n" +
                                "7U5KT08qmxFaxZUYn663H9b0+Zud1spTsTJjVe1eoRk6IDbbB4OMUzN9zyWEn6er\n" +
                                "xi6llIAjQX1qtlBQasmTAbRtbSsCsZAxL2kXysULIdLrQP0iTgMQqqkv5zvpdEKN\n" +
                                "3ciKCd8OHEhHOlAwA0/DNy3dg3Et0F2hNMDJhqMpxXsbKtGJ/rzGXQF2geEVzLZA\n" +
                                "o42I1wBOSZLTX1fO1gl3gAGS9aYg5o31rrpBKzQewitJgIuc+Q==\n" +
                                "-----END CERTIFICATE-----";
                    }
                }


                try {
                    if (vpnCredentials != null && !TextUtils.isEmpty(vpnCredentials.getUsername()) && !TextUtils.isEmpty(vpnCredentials.getPassword())) {
                        ovpnProfile.mUsername = vpnCredentials.getUsername();
                        ovpnProfile.mPassword = vpnCredentials.getPassword();

                        applySplitTunnelingToVPNProfiles(context);
                        if (connectedServer.getConfigurationVersion() != null && connectedServer.getConfigurationVersion().equalsIgnoreCase("1.0")) {
                            ovpnProfile.mUseCustomConfig = true;
                            ovpnProfile.mCustomConfigOptions = "tls-cipher DEFAULT:@SECLEVEL=0";
                        }

                        ovpnProfile.mServerName = connectedServer.getHost();
                        ovpnProfile.mServerPort = connectedServer.getPortNumber();

                        if (mProtocolList != null) {
                            ListStream<Protocol> protocolListStream = ListStreams.fromList(mProtocolList);
                            // Pick the protocol entry that matches the dialed server's protocol
                            Protocol protocol = new FilteredStream<>(protocolListStream,
                                    candidate -> connectedServer.getProtocol().equalsIgnoreCase(candidate.getProtocol())).firstOrNull();
                            if (protocol != null) {
                                ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                                if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.COUNTRY) {
                                    ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol((protocol.getProtocol() != null && vpnProperties.getCountry() != null && vpnProperties.getCountry().getRecommendedProtocol() != null && protocol.getProtocol().equalsIgnoreCase(vpnProperties.getCountry().getRecommendedProtocol().getProtocol())));
                                }
                                if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.CITY) {
                                    ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol((protocol.getProtocol() != null && vpnProperties.getCity() != null && vpnProperties.getCity().getRecommendedProtocol() != null && protocol.getProtocol().equalsIgnoreCase(vpnProperties.getCity().getRecommendedProtocol().getProtocol())));
                                }
                                if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.CHANNEL) {
                                    ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol((protocol.getProtocol() != null && vpnProperties.getChannel() != null && vpnProperties.getChannel().getRecommendedProtocol() != null && protocol.getProtocol().equalsIgnoreCase(vpnProperties.getChannel().getRecommendedProtocol().getProtocol())));
                                }
                            }
                        }

                        ovpnProfile.mUseUdp = ConnectionDetails.getConnectionDetails().getProtocol().getName().equalsIgnoreCase("UDP");

                        if (ovpnProfile.mUseUdp)
                        {
                            ovpnProfile.mUseCustomConfig = true;
                            ovpnProfile.mConnections[0].mUseCustomConfig = true;
                            ovpnProfile.mConnections[0].mCustomConfiguration = "explicit-exit-notify 2";
                        } else {
                            ovpnProfile.mCustomConfigOptions = "";
                        }

                        applyByPassLocalLANOnOVPN();

                        getVpnProfileManger(context);
                        ProfileManager.saveProfile(context, ovpnProfile);

                        if (com.lorrovia.sdk.android.common.Utils.INSTANCE.getInternetInfo(mContext).isConnected()) {
                            if (vpnProperties.isTriggeredFromBackground || numOfRunningActivities <= 0) {
                                Intent startIntent = new Intent(context, LaunchVPNService.class);
                                startIntent.setAction(Intent.ACTION_MAIN);
                                startIntent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", ovpnProfile.getUUID().toString());
                                ServiceLauncher.startService(context, startIntent);
                            } else {
                                startDialing(context);
                            }
                        } else {
                            onDialError(new AtomException(5041, Errors.getErrorMessage(5041)), connectionDetails, "Disconnected");
                        }
                    } else {
                        onDialError(new AtomException(5034, Errors.getErrorMessage(5034)), connectionDetails, "Disconnected");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    onDialError(new AtomException(5040, Errors.getErrorMessage(5040), new AtomException(5087, Errors.getErrorMessage(5087))), connectionDetails, "Disconnected");
                }
                break;
            case "IKEV":
                vpnType = "STRONG_SWAN";
                String dialingHostToTest;
                if(TextUtils.isEmpty(connectedServer.getProtocolIP())) {
                    dialingHostToTest = connectedServer.getHost();
                } else {
                    dialingHostToTest = connectedServer.getProtocolIP();
                }


                ConnectionDetails.getConnectionDetails().setOVPNConfigVersion("");
                ConnectionDetails.getConnectionDetails().setDialedPort(0);

                if(connectedServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                    connectedServer.setServerType("linux");
                }

                if (!TextUtils.isEmpty(dialingHostToTest)) {
                    ConnectionDetails.getConnectionDetails().setDialedServer(dialingHostToTest);
                }

                if (connectedServer.getServerType() == null || !connectedServer.getServerType().equalsIgnoreCase("linux")) {
                    Server linuxServer = getLinuxServer();
                    if (linuxServer!=null){
                        setupPropertiesToVpnProfile(context, linuxServer);
                    }
                    else {
                        onDialError(new AtomException(5057, Errors.getErrorMessage(5057), new AtomException(5193, "No linux server found")), connectionDetails, "Disconnected");
                    }
                    break;
                }
                try {
                    if (!mIsCancel) {
                        if (mProtocolList != null) {
                            ListStream<Protocol> protocolListStream = ListStreams.fromList(mProtocolList);
                            Protocol protocol = new FilteredStream<>(protocolListStream,
                                    candidate -> "IKEV".equalsIgnoreCase(candidate.getProtocol())).firstOrNull();
                            if (protocol != null) {
                                ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                            }
                        }

                        AutomationLogs.INSTANCE.printIKEVDialingServer(dialingHostToTest);

                        mIkev2Profile.setUsername(vpnCredentials.getUsername());
                        mIkev2Profile.setPassword(vpnCredentials.getPassword());
                        mIkev2Profile.setGateway(dialingHostToTest);
                        mIkev2Profile.setSplitTunneling(2);
                        applyByPassLocalLANOnIKEv2();
                        if (!TextUtils.isEmpty(vpnProperties.vpnRemoteIdentifier)) {
                            mIkev2Profile.setRemoteId(vpnProperties.vpnRemoteIdentifier);
                        }

                        applySplitTunnelingToVPNProfiles(context);
                        startIKEVConnectionTimer();

                        try {
                            mDataSource = new VpnProfileDataSource(context);
                            mDataSource.open();
                            mDataSource.updateVpnProfile(mIkev2Profile);
                            if (vpnProperties.isTriggeredFromBackground || numOfRunningActivities <= 0) {
                                ServiceLauncher.startService(context, new Intent(context, LaunchIkevVpnService.class));
                            } else {
                                Intent intent = new Intent(context, LaunchIkevVpn.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } catch (Exception exception) {
                            onDialError(new AtomException(5057, Errors.getErrorMessage(5057), new AtomException(5191, exception.getMessage() == null ? "" : exception.getMessage())), connectionDetails, "Disconnected");
                            stopIKEVConnectionTimer();
                        } finally {
                            if (mDataSource != null) {
                                mDataSource.close();
                            }
                        }
                        break;
                    }
                } catch (Exception exception) {
                    onDialError(new AtomException(5057, Errors.getErrorMessage(5057), new AtomException(5192, exception.getMessage() == null ? "" : exception.getMessage())), connectionDetails, "Disconnected");
                }

                break;

            case "WireGuard":
                vpnType = "WIRE_GUARD";

                if (mProtocolList != null) {
                    ListStream<Protocol> protocolListStream = ListStreams.fromList(mProtocolList);
                    Protocol protocol = new FilteredStream<>(protocolListStream,
                            candidate -> "WireGuard".equalsIgnoreCase(candidate.getProtocol())).firstOrNull();
                    if (protocol != null) {
                        ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                    }
                }

                applySplitTunnelingToVPNProfiles(context);
                connectWireGuard(connectedServer);
                break;

            default:
                onDialError(new AtomException(5042, Errors.getErrorMessage(5042)), connectionDetails, "Disconnected");
                break;
        }
    }
}
