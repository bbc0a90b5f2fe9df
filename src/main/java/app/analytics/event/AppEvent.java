/*
 * Defines the analytics events the app emits, each a small immutable class nested in the abstract
 * AppEvent, which is itself an AnalyticsEvent. Every event answers getEventName with a fixed
 * string and ignores the config argument. Events that carry data extend collectParams by taking
 * the parent's LinkedHashMap and appending their own keys, so base keys come first in insertion
 * order. Events with no data expose a shared INSTANCE, while most data-bearing events define
 * equals, hashCode and toString over their fields. Connection-related events extend
 * ConnectionInfoBuilder and answer its accessor methods from their own fields, and UnableToConnect
 * can also be written to and rebuilt from an Android Parcel.
 */
package app.analytics.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsConfig;
import app.analytics.events.AnalyticsEvent;

import com.lorrovia.sdk.android.ConnectionDetails;
import com.sylevex.core.model.AtomInnerException;
import com.sylevex.core.network.SpeedTestResponseParser;
import com.sylevex.core.network.VpnConnectionProperties;

import java.util.LinkedHashMap;
import java.util.Objects;

/** All app business logic analytics events */
public abstract class AppEvent extends AnalyticsEvent {

    /**
     * Reports a failed purchase call to the backend. The endpoint is not a constructor argument
     * but is fixed inside the constructor, so instances differ only in error message and payload.
     */
    public static final class FailPurchaseApi extends AppEvent {
        /**
         * Text passed in by the caller, stored and sent unchanged under the payload key.
         */
        public final String payload;

        public final String endpoint;

        public final String errorMessage;

        public FailPurchaseApi(@NonNull String errorMessage, @NonNull String payload) {
            this.errorMessage = errorMessage;
            // Constant path string. It is included in equals and hashCode, but because every
            // instance holds the same value it never tells two events apart.
            this.endpoint = "ExampleCo/subscription/create";
            this.payload = payload;
        }

        /**
         * Returns a constant and never consults the config, so the event name is the same under
         * every configuration; the other events below follow the same pattern.
         */
        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_fail_purchase_api"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            // Starts from the parent's map so the shared base parameters are kept. LinkedHashMap
            // keeps insertion order, so these three keys follow the base ones. If a base key has
            // the same name, put replaces its value but leaves the key in its original position.
            LinkedHashMap params = super.collectParams(kit);
            params.put("error_message", errorMessage);
            params.put("endpoint", endpoint);
            params.put("payload", payload);
            return params;
        }

        /**
         * Compares all three fields with Objects.equals, which treats two nulls as equal. The
         * instanceof test also rejects a null argument, because null is never an instance of any
         * class.
         */
        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FailPurchaseApi)) {
                return false;
            }
            FailPurchaseApi that = (FailPurchaseApi) other;
            return Objects.equals(errorMessage, that.errorMessage)
                    && Objects.equals(endpoint, that.endpoint)
                    && Objects.equals(payload, that.payload);
        }

        @Override public int hashCode() {
            // Folds the fields as (errorMessage*31 + endpoint)*31 + payload in wrapping int
            // arithmetic, over the same fields equals compares, so equal events hash alike. It
            // calls hashCode on each field directly, so it depends on the non-null constructor
            // arguments; a null field would throw NullPointerException here.
            int result = (errorMessage.hashCode() * 31 + endpoint.hashCode()) * 31;
            return payload.hashCode() + result;
        }

        @NonNull
        @Override public String toString() {
            // The label printed here differs from both the class name and the event name, so logs
            // show InAppPurchaseFailAPI rather than FailPurchaseApi.
            return new StringBuilder("InAppPurchaseFailAPI(errorMessage=").append(errorMessage)
                    .append(", endpoint=").append(endpoint)
                    .append(", payload=").append(payload).append(')').toString();
        }

    }

    /**
     * Reports a failure to load store plans and carries one reason string, which is its only extra
     * parameter.
     */
    public static final class FailStorePlans extends AppEvent {
        public final String reason;

        public FailStorePlans(@NonNull String reason) {
            this.reason = reason;
        }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_fail_store_plans_api"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            LinkedHashMap params = super.collectParams(kit);
            // Appended after the base parameters under the reason key.
            params.put("reason", reason);
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FailStorePlans)) {
                return false;
            }
            // Only reason decides equality. This matches hashCode, which returns the hash of
            // reason alone.
            return Objects.equals(reason, ((FailStorePlans) other).reason);
        }

        @Override public int hashCode() { return reason.hashCode(); }

        @NonNull
        @Override public String toString() {
            // The log label is InAppFailLoadPlans, not the class name.
            return new StringBuilder("InAppFailLoadPlans(reason=").append(reason).append(')').toString();
        }

    }

    /**
     * Event with no data. INSTANCE lets callers post the same object every time, and since there
     * are no fields there is nothing for equals or hashCode to compare.
     */
    public static final class ReturnWebLogin extends AppEvent {
        public static final ReturnWebLogin INSTANCE = new ReturnWebLogin();

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_return_web_login"; }

    }

    /**
     * Event with no data, posted through its shared INSTANCE like ReturnWebLogin.
     */
    public static final class RouteWebLogin extends AppEvent {
        public static final RouteWebLogin INSTANCE = new RouteWebLogin();

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_route_web_login"; }

    }

    /**
     * Records a finished purchase by sku and billing cycle. StartPurchase, CancelPurchase and
     * FailPurchase below use the same two fields, parameter keys and hash formula, and differ only
     * in event name and toString label.
     */
    public static final class CompletePurchase extends AppEvent {
        public final String sku;

        public final String billingCycle;

        /**
         * Both arguments are stored as given; hashCode later calls hashCode on them, so they must
         * not be null.
         */
        public CompletePurchase(@NonNull String sku, @NonNull String billingCycle) {
            this.sku = sku;
            this.billingCycle = billingCycle;
        }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_complete_purchase"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            // Appends sku and then billing_cycle after the base parameters, always in that order.
            LinkedHashMap params = super.collectParams(kit);
            params.put("sku", sku);
            params.put("billing_cycle", billingCycle);
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CompletePurchase)) {
                return false;
            }
            CompletePurchase that = (CompletePurchase) other;
            // Compares both fields. An event of another class with equal values is still unequal,
            // because the instanceof check fails across classes.
            return Objects.equals(sku, that.sku) && Objects.equals(billingCycle, that.billingCycle);
        }

        /**
         * Computes sku*31 + billingCycle. For example, sku "a" (hash 97) with billingCycle "b"
         * (hash 98) gives 97*31 + 98 = 3105. Swapping the values gives 98*31 + 97 = 3135, so the
         * position of each field matters.
         */
        @Override public int hashCode() { return billingCycle.hashCode() + sku.hashCode() * 31; }

        @NonNull
        @Override public String toString() {
            // Prints skuPlayStore and productBillingCycle as the field labels, not the Java field
            // names.
            return new StringBuilder("InAppPurchaseSuccess(skuPlayStore=").append(sku)
                    .append(", productBillingCycle=").append(billingCycle).append(')').toString();
        }

    }

    /**
     * Same shape as CompletePurchase under the name app_cancel_purchase. A cancel and a complete
     * with identical fields are unequal because each class checks instanceof against itself.
     */
    public static final class CancelPurchase extends AppEvent {
        public final String sku;

        public final String billingCycle;

        public CancelPurchase(@NonNull String sku, @NonNull String billingCycle) {
            this.sku = sku;
            this.billingCycle = billingCycle;
        }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_cancel_purchase"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            // Same two keys in the same order as the other purchase events, so downstream readers
            // see one parameter layout for the whole purchase flow.
            LinkedHashMap params = super.collectParams(kit);
            params.put("sku", sku);
            params.put("billing_cycle", billingCycle);
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CancelPurchase)) {
                return false;
            }
            CancelPurchase that = (CancelPurchase) other;
            return Objects.equals(sku, that.sku) && Objects.equals(billingCycle, that.billingCycle);
        }

        /**
         * Same formula as CompletePurchase, so a cancel and a complete with equal fields share a
         * hash value while still comparing unequal.
         */
        @Override public int hashCode() { return billingCycle.hashCode() + sku.hashCode() * 31; }

        @NonNull
        @Override public String toString() {
            return new StringBuilder("InAppPurchaseCancel(skuPlayStore=").append(sku)
                    .append(", productBillingCycle=").append(billingCycle).append(')').toString();
        }

    }

    /**
     * Purchase-flow event for a failed purchase by sku and billing cycle. Its keys and hash
     * formula match CompletePurchase.
     */
    public static final class FailPurchase extends AppEvent {
        public final String sku;

        public final String billingCycle;

        /**
         * Both strings are required non-null because hashCode dereferences them.
         */
        public FailPurchase(@NonNull String sku, @NonNull String billingCycle) {
            this.sku = sku;
            this.billingCycle = billingCycle;
        }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_fail_purchase"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            LinkedHashMap params = super.collectParams(kit);
            params.put("sku", sku);
            params.put("billing_cycle", billingCycle);
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FailPurchase)) {
                return false;
            }
            FailPurchase that = (FailPurchase) other;
            return Objects.equals(sku, that.sku) && Objects.equals(billingCycle, that.billingCycle);
        }

        @Override public int hashCode() { return billingCycle.hashCode() + sku.hashCode() * 31; }

        @NonNull
        @Override public String toString() {
            return new StringBuilder("InAppPurchaseFail(skuPlayStore=").append(sku)
                    .append(", productBillingCycle=").append(billingCycle).append(')').toString();
        }

    }

    /**
     * Purchase-flow event sent when a purchase begins. Its fields, keys and hash formula match the
     * other three purchase events.
     */
    public static final class StartPurchase extends AppEvent {
        public final String sku;

        public final String billingCycle;

        public StartPurchase(@NonNull String sku, @NonNull String billingCycle) {
            this.sku = sku;
            this.billingCycle = billingCycle;
        }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_start_purchase"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            // Adds sku and billing_cycle after the base parameters, in that order.
            LinkedHashMap params = super.collectParams(kit);
            params.put("sku", sku);
            params.put("billing_cycle", billingCycle);
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof StartPurchase)) {
                return false;
            }
            StartPurchase that = (StartPurchase) other;
            return Objects.equals(sku, that.sku) && Objects.equals(billingCycle, that.billingCycle);
        }

        @Override public int hashCode() { return billingCycle.hashCode() + sku.hashCode() * 31; }

        @NonNull
        @Override public String toString() {
            // The log label InAppPurchaseStart is the only text that tells this event apart from
            // the other purchase events in toString output.
            return new StringBuilder("InAppPurchaseStart(skuPlayStore=").append(sku)
                    .append(", productBillingCycle=").append(billingCycle).append(')').toString();
        }

    }

    /**
     * Reports a logout with a reason and the screen it was triggered from. Only the screen may be
     * null.
     */
    public static final class Logout extends AppEvent {
        public final String reason;

        public final String selectedInterfaceScreen;

        /**
         * The screen argument comes first and the reason second, which is the reverse of the field
         * declaration order.
         */
        public Logout(@Nullable String selectedInterfaceScreen, @NonNull String reason) {
            this.selectedInterfaceScreen = selectedInterfaceScreen;
            this.reason = reason;
        }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_logout"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            LinkedHashMap params = super.collectParams(kit);
            // The screen may be null. LinkedHashMap accepts null values, so the key is still
            // present and simply maps to null.
            params.put("selected_interface_screen", selectedInterfaceScreen);
            params.put("reason", reason);
            return params;
        }

    }

    /**
     * Event with no data, exposed as a shared INSTANCE.
     */
    public static final class AppInstall extends AppEvent {
        public static final AppInstall INSTANCE = new AppInstall();

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_install"; }

    }

    /**
     * Reports a failed connection attempt with server, protocol and error details. It extends
     * ConnectionInfoBuilder and implements Parcelable, so it can travel in a Parcel and be rebuilt
     * through CREATOR.
     */
    public static final class UnableToConnect extends ConnectionInfoBuilder implements Parcelable {
        /**
         * Android reads this public static field by name when unparcelling; it delegates to
         * UnableToConnectCreator.
         */
        public static final Creator<UnableToConnect> CREATOR = new UnableToConnectCreator();

        public final String serverIp;

        public final String sessionId;

        public final String serverDns;

        public final String dialedProtocolName;

        @NonNull
        public final VpnConnectionProperties vpnConnectionProperties;

        /**
         * Sent under the shown key and written to a Parcel as int 1 or 0.
         */
        public final boolean shownToUser;

        /**
         * Sent as atom_error_code; the inner exception's own code is sent separately under another
         * key.
         */
        public final int errorCode;

        @NonNull
        public final AtomInnerException atomInnerException;

        public final boolean connectToFallback;

        public UnableToConnect(@NonNull String serverIp, @NonNull String sessionId, @NonNull String serverDns, @NonNull String dialedProtocolName, @NonNull VpnConnectionProperties vpnConnectionProperties, boolean shownToUser, int errorCode, @NonNull AtomInnerException atomInnerException, boolean connectToFallback) {
            // Passes null for the base's first two arguments, so unlike the browse, cancelled,
            // connected and disconnected events it hands no connection details or parser to
            // ConnectionInfoBuilder.
            super(null, null, 13);
            this.serverIp = serverIp;
            this.sessionId = sessionId;
            this.serverDns = serverDns;
            this.dialedProtocolName = dialedProtocolName;
            this.vpnConnectionProperties = vpnConnectionProperties;
            this.shownToUser = shownToUser;
            this.errorCode = errorCode;
            this.atomInnerException = atomInnerException;
            this.connectToFallback = connectToFallback;
        }

        /**
         * Answers the base type's accessor from the properties given at construction.
         */
        @NonNull
        @Override public VpnConnectionProperties getVpnProperties() { return vpnConnectionProperties; }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_utc"; }

        /**
         * Answers the base type's fallback query from the flag given at construction.
         */
        @Override public boolean isFallbackConnect() { return connectToFallback; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            // Adds nine keys after the base ones. The inner exception is flattened into three keys
            // taken from its message, code and type, rather than being stored as one object. The
            // VPN properties and the fallback flag are not added here; the base type gets them
            // only through the overridden accessors.
            LinkedHashMap params = super.collectParams(kit);
            params.put("server_ip", serverIp);
            params.put("session_id", sessionId);
            params.put("server_dns", serverDns);
            params.put("dialed_protocol_name", dialedProtocolName);
            params.put("shown", shownToUser);
            params.put("atom_error_code", errorCode);
            params.put("atom_inner_exception_message", atomInnerException.getMessage());
            params.put("atom_inner_exception_code", atomInnerException.getCode());
            params.put("atom_inner_exception_type", atomInnerException.getType());
            return params;
        }

        /**
         * Returns 0, declaring no special contents such as file descriptors.
         */
        @Override public int describeContents() { return 0; }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UnableToConnect)) {
                return false;
            }
            UnableToConnect that = (UnableToConnect) other;
            // Checks all nine fields, including both booleans and the int code, so any single
            // difference makes two failures unequal.
            return Objects.equals(serverIp, that.serverIp)
                    && Objects.equals(sessionId, that.sessionId)
                    && Objects.equals(serverDns, that.serverDns)
                    && Objects.equals(dialedProtocolName, that.dialedProtocolName)
                    && Objects.equals(vpnConnectionProperties, that.vpnConnectionProperties)
                    && shownToUser == that.shownToUser
                    && errorCode == that.errorCode
                    && Objects.equals(atomInnerException, that.atomInnerException)
                    && connectToFallback == that.connectToFallback;
        }

        @Override public int hashCode() {
            // Folds the nine fields in the order equals checks them. Each step adds a field's hash
            // to the running total and multiplies by 31, and the last flag is added without a
            // final multiply. Boolean.hashCode gives 1231 for true and 1237 for false, so each
            // flag changes the result.
            int result = serverIp.hashCode() * 31;
            result = (result + sessionId.hashCode()) * 31;
            result = (result + serverDns.hashCode()) * 31;
            result = (result + dialedProtocolName.hashCode()) * 31;
            result = (result + vpnConnectionProperties.hashCode()) * 31;
            result = (result + Boolean.hashCode(shownToUser)) * 31;
            result = (result + Integer.hashCode(errorCode)) * 31;
            result = (result + atomInnerException.hashCode()) * 31;
            return Boolean.hashCode(connectToFallback) + result;
        }

        @NonNull
        @Override public String toString() {
            return new StringBuilder("UnableToConnect(serverIp=").append(serverIp)
                    .append(", sessionId=").append(sessionId)
                    .append(", serverDns=").append(serverDns)
                    .append(", dialedProtocolName=").append(dialedProtocolName)
                    .append(", vpnConnectionProperties=").append(vpnConnectionProperties)
                    .append(", shownToUser=").append(shownToUser)
                    .append(", errorCode=").append(errorCode)
                    .append(", atomInnerException=").append(atomInnerException)
                    .append(", connectToFallback=").append(connectToFallback).append(')').toString();
        }

        @Override public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Writes the fields in a fixed order that createFromParcel must read back exactly:
            // four strings, the VPN properties, the shown flag, the error code, the inner
            // exception, then the fallback flag. Adding, removing or reordering a write without
            // the matching change in the creator shifts every later read.
            dest.writeString(serverIp);
            dest.writeString(sessionId);
            dest.writeString(serverDns);
            dest.writeString(dialedProtocolName);
            // The nested object writes itself into the same Parcel, so its bytes sit between the
            // protocol name and the shown flag.
            vpnConnectionProperties.writeToParcel(dest, flags);
            // Parcel has no plain boolean write here, so the flag is written as int 1 or 0 and
            // read back with != 0.
            dest.writeInt(shownToUser ? 1 : 0);
            dest.writeInt(errorCode);
            atomInnerException.writeToParcel(dest, flags);
            dest.writeInt(connectToFallback ? 1 : 0);
        }

        /**
         * Rebuilds an UnableToConnect from a Parcel filled by writeToParcel.
         */
        public static final class UnableToConnectCreator implements Creator<UnableToConnect> {
            @NonNull
            @Override public UnableToConnect createFromParcel(@NonNull Parcel parcel) {
                // Relies on Java evaluating constructor arguments left to right, so the reads
                // consume the Parcel in the sequence writeToParcel wrote it. Each nested creator
                // reads from the position where the matching writeToParcel call wrote.
                return new UnableToConnect(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), VpnConnectionProperties.CREATOR.createFromParcel(parcel), parcel.readInt() != 0, parcel.readInt(), AtomInnerException.CREATOR.createFromParcel(parcel), parcel.readInt() != 0);
            }

            /**
             * Required by Parcelable.Creator for typed array creation; every slot of the returned
             * array starts as null.
             */
            @Override @NonNull
            public UnableToConnect[] newArray(int size) { return new UnableToConnect[size]; }

        }
    }

    /**
     * Reports that a connection was up but browsing failed. It keeps connection details, VPN
     * properties and a speed-test parser and returns them from the base type's accessors. It adds
     * no parameters in this class, so its payload is whatever the inherited collectParams builds.
     */
    public static final class UnableToBrowse extends ConnectionInfoBuilder {
        @NonNull
        public final ConnectionDetails connectionDetails;

        @NonNull
        public final VpnConnectionProperties vpnConnectionProperties;

        @NonNull
        public final SpeedTestResponseParser speedTestResponseParser;

        public final boolean connectToFallback;

        public UnableToBrowse(@NonNull ConnectionDetails connectionDetails, @NonNull VpnConnectionProperties vpnConnectionProperties, @NonNull SpeedTestResponseParser speedTestResponseParser, boolean connectToFallback) {
            // The same details and parser objects go to the base constructor and into this class's
            // fields, so the base and the accessor overrides refer to one pair of objects.
            super(connectionDetails, speedTestResponseParser, 8);
            this.connectionDetails = connectionDetails;
            this.vpnConnectionProperties = vpnConnectionProperties;
            this.speedTestResponseParser = speedTestResponseParser;
            this.connectToFallback = connectToFallback;
        }

        @NonNull
        @Override public ConnectionDetails getConnectionDetails() { return connectionDetails; }

        @NonNull
        @Override public VpnConnectionProperties getVpnProperties() { return vpnConnectionProperties; }

        @NonNull
        @Override public SpeedTestResponseParser getSpeedTestParser() { return speedTestResponseParser; }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_utb"; }

        /**
         * Reports the fallback flag stored at construction to the base type.
         */
        @Override public boolean isFallbackConnect() { return connectToFallback; }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UnableToBrowse)) {
                return false;
            }
            UnableToBrowse that = (UnableToBrowse) other;
            // Compares the three objects with Objects.equals and the flag with ==.
            return Objects.equals(connectionDetails, that.connectionDetails)
                    && Objects.equals(vpnConnectionProperties, that.vpnConnectionProperties)
                    && Objects.equals(speedTestResponseParser, that.speedTestResponseParser)
                    && connectToFallback == that.connectToFallback;
        }

        @Override public int hashCode() {
            // Same fold as the other connection events: three object hashes, each followed by *31,
            // then the fallback flag's 1231 or 1237 is added.
            int result = connectionDetails.hashCode() * 31;
            result = (result + vpnConnectionProperties.hashCode()) * 31;
            result = (result + speedTestResponseParser.hashCode()) * 31;
            return Boolean.hashCode(connectToFallback) + result;
        }

        @NonNull
        @Override public String toString() {
            return new StringBuilder("UnableToBrowse(connectionDetails=").append(connectionDetails)
                    .append(", vpnConnectionProperties=").append(vpnConnectionProperties)
                    .append(", speedTestResponseParser=").append(speedTestResponseParser)
                    .append(", connectToFallback=").append(connectToFallback).append(')').toString();
        }

    }

    /**
     * Reports a connection attempt. It carries only VPN properties and two flags, passes null
     * details and parser to the base, and adds a single parameter of its own.
     */
    public static final class VpnConnect extends ConnectionInfoBuilder {
        @NonNull
        public final VpnConnectionProperties vpnConnectionProperties;

        public final boolean connectToFallback;

        public final boolean isConnectionOverConnection;

        public VpnConnect(@NonNull VpnConnectionProperties vpnConnectionProperties, boolean connectToFallback, boolean isConnectionOverConnection) {
            // No connection details or parser exist yet for this event, so the base receives null
            // for both.
            super(null, null, 13);
            this.vpnConnectionProperties = vpnConnectionProperties;
            this.connectToFallback = connectToFallback;
            this.isConnectionOverConnection = isConnectionOverConnection;
        }

        @NonNull
        @Override public VpnConnectionProperties getVpnProperties() { return vpnConnectionProperties; }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_connect"; }

        @Override public boolean isFallbackConnect() { return connectToFallback; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            LinkedHashMap params = super.collectParams(kit);
            // Stored as a boxed Boolean rather than a string, so the map value is true or false.
            params.put("is_connection_over_connection", isConnectionOverConnection);
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VpnConnect)) {
                return false;
            }
            VpnConnect that = (VpnConnect) other;
            return Objects.equals(vpnConnectionProperties, that.vpnConnectionProperties)
                    && connectToFallback == that.connectToFallback
                    && isConnectionOverConnection == that.isConnectionOverConnection;
        }

        @Override public int hashCode() {
            // For example, with a properties hash p, fallback true and COC false, the result is
            // (p*31 + 1231)*31 + 1237, computed in wrapping int arithmetic.
            int result = (vpnConnectionProperties.hashCode() * 31 + Boolean.hashCode(connectToFallback)) * 31;
            return Boolean.hashCode(isConnectionOverConnection) + result;
        }

        @NonNull
        @Override public String toString() {
            // The COC flag is printed under the short label isCOC.
            return new StringBuilder("VpnConnect(vpnConnectionProperties=").append(vpnConnectionProperties)
                    .append(", connectToFallback=").append(connectToFallback)
                    .append(", isCOC=").append(isConnectionOverConnection).append(')').toString();
        }

    }

    /**
     * Event with no data, exposed as a shared INSTANCE.
     */
    public static final class SupportTicketClick extends AppEvent {
        public static final SupportTicketClick INSTANCE = new SupportTicketClick();

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_click_support_ticket"; }

    }

    /**
     * Reports a cancelled connection. It has the same fields and construction as VpnConnected,
     * plus one timing parameter.
     */
    public static final class VpnCancelled extends ConnectionInfoBuilder {
        @NonNull
        public final ConnectionDetails connectionDetails;

        @NonNull
        public final VpnConnectionProperties vpnConnectionProperties;

        @NonNull
        public final SpeedTestResponseParser speedTestResponseParser;

        public final boolean connectToFallback;

        public VpnCancelled(@NonNull ConnectionDetails connectionDetails, @NonNull VpnConnectionProperties vpnConnectionProperties, @NonNull SpeedTestResponseParser speedTestResponseParser, boolean connectToFallback) {
            // Hands the details and parser to the base, as the other events built from a live
            // connection do.
            super(connectionDetails, speedTestResponseParser, 8);
            this.connectionDetails = connectionDetails;
            this.vpnConnectionProperties = vpnConnectionProperties;
            this.speedTestResponseParser = speedTestResponseParser;
            this.connectToFallback = connectToFallback;
        }

        @NonNull
        @Override public ConnectionDetails getConnectionDetails() { return connectionDetails; }

        @NonNull
        @Override public VpnConnectionProperties getVpnProperties() { return vpnConnectionProperties; }

        @NonNull
        @Override public SpeedTestResponseParser getSpeedTestParser() { return speedTestResponseParser; }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_cancelled"; }

        @Override public boolean isFallbackConnect() { return connectToFallback; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            LinkedHashMap params = super.collectParams(kit);
            // The elapsed time is requested from the connection details when parameters are
            // collected, not captured in the constructor.
            params.put("time_between_connect_cancel", connectionDetails.getTimeElapsedSinceConnect());
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VpnCancelled)) {
                return false;
            }
            VpnCancelled that = (VpnCancelled) other;
            // All four fields take part, so two cancellations with different details objects are
            // unequal even if the other fields match.
            return Objects.equals(connectionDetails, that.connectionDetails)
                    && Objects.equals(vpnConnectionProperties, that.vpnConnectionProperties)
                    && Objects.equals(speedTestResponseParser, that.speedTestResponseParser)
                    && connectToFallback == that.connectToFallback;
        }

        @Override public int hashCode() {
            int result = connectionDetails.hashCode() * 31;
            result = (result + vpnConnectionProperties.hashCode()) * 31;
            result = (result + speedTestResponseParser.hashCode()) * 31;
            return Boolean.hashCode(connectToFallback) + result;
        }

        @NonNull
        @Override public String toString() {
            return new StringBuilder("VpnCancelled(connectionDetails=").append(connectionDetails)
                    .append(", vpnConnectionProperties=").append(vpnConnectionProperties)
                    .append(", speedTestResponseParser=").append(speedTestResponseParser)
                    .append(", connectToFallback=").append(connectToFallback).append(')').toString();
        }

    }

    /**
     * Reports an established connection. Like UnableToBrowse, it adds no parameters in this class
     * and relies on the inherited collection, which it supplies through its accessors.
     */
    public static final class VpnConnected extends ConnectionInfoBuilder {
        @NonNull
        public final ConnectionDetails connectionDetails;

        @NonNull
        public final VpnConnectionProperties vpnConnectionProperties;

        @NonNull
        public final SpeedTestResponseParser speedTestResponseParser;

        public final boolean connectToFallback;

        public VpnConnected(@NonNull ConnectionDetails connectionDetails, @NonNull VpnConnectionProperties vpnConnectionProperties, @NonNull SpeedTestResponseParser speedTestResponseParser, boolean connectToFallback) {
            // The details and parser given here are also kept in this class's fields, which the
            // accessor overrides below return.
            super(connectionDetails, speedTestResponseParser, 8);
            this.connectionDetails = connectionDetails;
            this.vpnConnectionProperties = vpnConnectionProperties;
            this.speedTestResponseParser = speedTestResponseParser;
            this.connectToFallback = connectToFallback;
        }

        @NonNull
        @Override public ConnectionDetails getConnectionDetails() { return connectionDetails; }

        @NonNull
        @Override public VpnConnectionProperties getVpnProperties() { return vpnConnectionProperties; }

        @NonNull
        @Override public SpeedTestResponseParser getSpeedTestParser() { return speedTestResponseParser; }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_connected"; }

        /**
         * Answers the base type's fallback query from the stored flag.
         */
        @Override public boolean isFallbackConnect() { return connectToFallback; }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VpnConnected)) {
                return false;
            }
            VpnConnected that = (VpnConnected) other;
            return Objects.equals(connectionDetails, that.connectionDetails)
                    && Objects.equals(vpnConnectionProperties, that.vpnConnectionProperties)
                    && Objects.equals(speedTestResponseParser, that.speedTestResponseParser)
                    && connectToFallback == that.connectToFallback;
        }

        /**
         * Four-field fold matching equals; all three object fields must be non-null for this to
         * run without an exception.
         */
        @Override public int hashCode() {
            int result = connectionDetails.hashCode() * 31;
            result = (result + vpnConnectionProperties.hashCode()) * 31;
            result = (result + speedTestResponseParser.hashCode()) * 31;
            return Boolean.hashCode(connectToFallback) + result;
        }

        @NonNull
        @Override public String toString() {
            return new StringBuilder("VpnConnected(connectionDetails=").append(connectionDetails)
                    .append(", vpnConnectionProperties=").append(vpnConnectionProperties)
                    .append(", speedTestResponseParser=").append(speedTestResponseParser)
                    .append(", connectToFallback=").append(connectToFallback).append(')').toString();
        }

    }

    /**
     * Reports a disconnect. Unlike the other connection events, its VPN properties may be null,
     * and equals, hashCode and toString each handle that case.
     */
    public static final class VpnDisconnected extends ConnectionInfoBuilder {
        @NonNull
        public final ConnectionDetails connectionDetails;

        @Nullable
        public final VpnConnectionProperties vpnConnectionProperties;

        @NonNull
        public final SpeedTestResponseParser speedTestResponseParser;

        public final boolean connectToFallback;

        public VpnDisconnected(@NonNull ConnectionDetails connectionDetails, @Nullable VpnConnectionProperties vpnConnectionProperties, @NonNull SpeedTestResponseParser speedTestResponseParser, boolean connectToFallback) {
            super(connectionDetails, speedTestResponseParser, 8);
            this.connectionDetails = connectionDetails;
            this.vpnConnectionProperties = vpnConnectionProperties;
            this.speedTestResponseParser = speedTestResponseParser;
            this.connectToFallback = connectToFallback;
        }

        @NonNull
        @Override public ConnectionDetails getConnectionDetails() { return connectionDetails; }

        /**
         * Returns the possibly null properties unchanged.
         */
        @Nullable
        @Override public VpnConnectionProperties getVpnProperties() { return vpnConnectionProperties; }

        @NonNull
        @Override public SpeedTestResponseParser getSpeedTestParser() { return speedTestResponseParser; }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_disconnected"; }

        @Override public boolean isFallbackConnect() { return connectToFallback; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            LinkedHashMap params = super.collectParams(kit);
            // auto_dc is the negation of the manual flag: a manual disconnect gives false and any
            // other disconnect gives true.
            params.put("auto_dc", !connectionDetails.isDisconnectedManually());
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VpnDisconnected)) {
                return false;
            }
            VpnDisconnected that = (VpnDisconnected) other;
            // Objects.equals treats two null property values as equal, so two disconnects without
            // properties can still match.
            return Objects.equals(connectionDetails, that.connectionDetails)
                    && Objects.equals(vpnConnectionProperties, that.vpnConnectionProperties)
                    && Objects.equals(speedTestResponseParser, that.speedTestResponseParser)
                    && connectToFallback == that.connectToFallback;
        }

        @Override public int hashCode() {
            int result = connectionDetails.hashCode() * 31;
            // A null properties value contributes 0 to the hash, which is consistent with equals
            // treating two nulls as equal.
            result = (result + (vpnConnectionProperties == null ? 0 : vpnConnectionProperties.hashCode())) * 31;
            result = (result + speedTestResponseParser.hashCode()) * 31;
            return Boolean.hashCode(connectToFallback) + result;
        }

        @NonNull
        @Override public String toString() {
            // StringBuilder appends the text null for a null properties reference.
            return new StringBuilder("VpnDisconnected(connectionDetails=").append(connectionDetails)
                    .append(", vpnConnectionProperties=").append(vpnConnectionProperties)
                    .append(", speedTestResponseParser=").append(speedTestResponseParser)
                    .append(", connectToFallback=").append(connectToFallback).append(')').toString();
        }

    }

    /**
     * Reports that the payment screen was shown. Its single string is held in a field named email
     * but sent under the key via.
     */
    public static final class ViewInAppPurchase extends AppEvent {
        public final String email;

        public ViewInAppPurchase(@NonNull String email) {
            this.email = email;
        }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_view_payment_screen"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            LinkedHashMap params = super.collectParams(kit);
            // The parameter key is via, not email, so downstream readers must look it up as via.
            params.put("via", email);
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ViewInAppPurchase)) {
                return false;
            }
            return Objects.equals(email, ((ViewInAppPurchase) other).email);
        }

        /**
         * Only the one field takes part in the hash; it must not be null.
         */
        @Override public int hashCode() { return email.hashCode(); }

        @NonNull
        @Override public String toString() {
            return new StringBuilder("ViewInAppPurchase(email=").append(email).append(')').toString();
        }

    }

    /**
     * Event with no data, exposed as a shared INSTANCE.
     */
    public static final class AppLaunched extends AppEvent {
        public static final AppLaunched INSTANCE = new AppLaunched();

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_launched"; }

    }

    /**
     * Reports a sign-in with its channel and an optional method. The method may be null, and
     * equals and hashCode both allow for that.
     */
    public static final class Login extends AppEvent {
        public final String loginVia;

        public final String method;

        public Login(@NonNull String loginVia, @Nullable String method) {
            this.loginVia = loginVia;
            this.method = method;
        }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_logged_in"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            LinkedHashMap params = super.collectParams(kit);
            params.put("login_via", loginVia);
            // A null method is stored as a null value under the method key, so the key is present
            // either way.
            params.put("method", method);
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Login)) {
                return false;
            }
            Login that = (Login) other;
            return Objects.equals(loginVia, that.loginVia) && Objects.equals(method, that.method);
        }

        /**
         * A null method contributes 0. For example, loginVia "a" (hash 97) with a null method
         * gives 97*31 = 3007.
         */
        @Override public int hashCode() { return (method == null ? 0 : method.hashCode()) + loginVia.hashCode() * 31; }

        @NonNull
        @Override public String toString() {
            return new StringBuilder("Login(loginVia=").append(loginVia)
                    .append(", method=").append(method).append(')').toString();
        }

    }

    /**
     * Reports a failed API call with the response text, a reason, a numeric code kept apart from
     * the HTTP status, and the host and path.
     */
    public static final class ApiFailure extends AppEvent {
        @Nullable
        public final String response;

        public final String reason;

        public final int code;

        public final int httpStatusCode;

        public final String host;

        public final String path;

        public ApiFailure(@Nullable String response, @NonNull String reason, int code, int httpStatusCode, @NonNull String host, @NonNull String path) {
            this.response = response;
            this.reason = reason;
            this.code = code;
            this.httpStatusCode = httpStatusCode;
            this.host = host;
            this.path = path;
        }

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_api_failure"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            LinkedHashMap params = super.collectParams(kit);
            // The response may be null and is then stored as a null value. The two int codes are
            // boxed to Integer as they enter the map.
            params.put("response", response);
            params.put("reason", reason);
            params.put("code", code);
            params.put("http_status_code", httpStatusCode);
            params.put("host", host);
            params.put("path", path);
            return params;
        }

    }

    /**
     * Click event whose three parameters are fixed string initializers, so every instance carries
     * the same values.
     */
    public static final class ReferAFriend extends AppEvent {
        public final String selectedInterfaceScreen = "Refer a friend";

        public final String selectedInterface = "Share button";

        public final String initiatedBy = "User";

        @NonNull
        @Override public String getEventName(@NonNull AnalyticsConfig kit) { return "app_click_refer_a_friend"; }

        @NonNull
        @Override public LinkedHashMap collectParams(@NonNull AnalyticsConfig kit) {
            // Adds the three constant strings after the base parameters, in field order.
            LinkedHashMap params = super.collectParams(kit);
            params.put("selected_interface_screen", selectedInterfaceScreen);
            params.put("selected_interface", selectedInterface);
            params.put("initiated_by", initiatedBy);
            return params;
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ReferAFriend)) {
                return false;
            }
            ReferAFriend that = (ReferAFriend) other;
            // Because the fields never vary, any two ReferAFriend instances compare equal.
            return Objects.equals(selectedInterfaceScreen, that.selectedInterfaceScreen)
                    && Objects.equals(selectedInterface, that.selectedInterface)
                    && Objects.equals(initiatedBy, that.initiatedBy);
        }

        @Override public int hashCode() {
            // Built only from constant fields, so every instance returns the same hash within a
            // run.
            int result = (selectedInterfaceScreen.hashCode() * 31 + selectedInterface.hashCode()) * 31;
            return initiatedBy.hashCode() + result;
        }

        @NonNull
        @Override public String toString() {
            return new StringBuilder("ReferAFriend(selectedInterfaceScreen=").append(selectedInterfaceScreen)
                    .append(", selectedInterface=").append(selectedInterface)
                    .append(", initiatedBy=").append(initiatedBy).append(')').toString();
        }

    }
}
