/*
 * Maps numeric SDK error codes to user-facing messages through a static SparseArray filled once
 * when the class loads, and exposes each code as a named int constant for callers. getErrorMessage
 * looks a code up in that table. It falls back to a shared reseller-authentication text for a
 * small group of codes and to a generic connection text for everything else, so it never returns
 * null. getMappedError turns a few codes from other numbering ranges into an ErrorMask that
 * carries an SDK code and the message getErrorMessage gives for it, and returns null when no
 * mapping exists. All members are static, and the table is written only by the static initializer.
 */
package com.lorrovia.sdk.android;

import android.util.SparseArray;

import com.lorrovia.sdk.android.data.model.ErrorMask;

/**
 * Holds only static members, so callers use the class name directly and no instance carries state.
 */
public final class Errors {
    /**
     * Code-to-message table, assigned and filled only in the static initializer; SparseArray keeps
     * the int keys unboxed and finds them by binary search over its sorted keys.
     */
    private static SparseArray<String> atomErrors;

    static {
        // The static block runs once during class initialization, before any static method can
        // read the table, so lookups never see it null or half filled.
        atomErrors = new SparseArray<>();
        // SparseArray.append is tuned for keys larger than every existing key. These keys are not
        // in ascending order (5034 comes before 5001), and for such keys append inserts at the
        // sorted position instead, so lookups still find every entry.
        atomErrors.append(5034, "Unable to generate VPN Credentials");
        atomErrors.append(5068, "Unable to get Protocols");
        atomErrors.append(5001, "SecretKey is required");
        atomErrors.append(5054, "Unable to get Datacenters");
        atomErrors.append(5036, "Invalid Protocol");
        atomErrors.append(5055, "Unable to get Cities");
        atomErrors.append(5056, "Unable to get Countries");
        atomErrors.append(5035, "Invalid Country");
        atomErrors.append(5006, "Username and Password must not be null or empty");
        atomErrors.append(5008, "Provide VPN Credentials or a UUID");
        atomErrors.append(5012, "Unable to establish connection");
        atomErrors.append(5014, "Unable to establish connection. No server available for dialing");
        atomErrors.append(5016, "Access denied while writing config file");
        atomErrors.append(5010, "VPNProperties must not be null");
        atomErrors.append(5038, "Authentication failed");
        atomErrors.append(5040, "VPN general error");
        atomErrors.append(5041, "No internet connection");
        atomErrors.append(5039, "No network available");
        // This text is also what getMappedError attaches when it maps 70309 or 5004 to code 5029.
        atomErrors.append(5029, "Something went wrong, please see Inner Exception for details");
        atomErrors.append(5042, "Protocol not supported");
        atomErrors.append(5030, "This user is not permitted to connect to this server");
        atomErrors.append(5043, "VPN Connection already established");
        atomErrors.append(5044, "No ConnectionDetails found for this session.");
        atomErrors.append(5061, "Protocol not allowed");
        atomErrors.append(5062, "No connection profile available to start the connection routine");
        atomErrors.append(5063, "IKEv2 generic error");
        atomErrors.append(5064, "IKEv2 lookup failed");
        atomErrors.append(5065, "IKEv2 peer auth failed");
        atomErrors.append(5067, "AtomConfiguration cannot be null");
        atomErrors.append(5069, "Unable to get Optimized Countries");
        atomErrors.append(5070, "DedicatedHostName is not valid");
        atomErrors.append(5071, "Invalid PSK");
        atomErrors.append(5072, "Invalid Server Type");
        atomErrors.append(5073, "Context of Application cannot be null");
        atomErrors.append(5074, "Json deserialization error");
        atomErrors.append(5075, "Country not allowed");
        atomErrors.append(5077, "Login limit for user exceeded");
        atomErrors.append(5078, "Session limit for user exceeded");
        atomErrors.append(5079, "Provided ManualPort is not supported");
        atomErrors.append(5080, "Unable to get OpenVPN Configurations");
        atomErrors.append(5081, "Header object is missing");
        atomErrors.append(5084, "Configuration is missing");
        atomErrors.append(5085, "Unable to validate dedicated host");
        atomErrors.append(5086, "Provided DNS is mismatching with configuration");
        atomErrors.append(5087, "Failed to parse OVPN configuration");
        atomErrors.append(5088, "Invalid Channel");
        atomErrors.append(5089, "Invalid City");
        atomErrors.append(5092, "City not allowed");
        atomErrors.append(5093, "Unable to get Channels");
        atomErrors.append(5094, "Channel not allowed");
        atomErrors.append(5096,"No SmartConnect DNS available for dialing or you are not permitted to this resource");
        atomErrors.append(5097, "Unable to access Internet after VPN connection");
        atomErrors.append(5102, "VPN is not connected");
        atomErrors.append(5103, "Unable to get connected country");
        atomErrors.append(5104, "VPN is in connection state");
        atomErrors.append(5110, "Unable to get connected location");
        atomErrors.append(5113, "Recommended Country is available only in disconnected state");
        atomErrors.append(5114, "Unable to get Recommended Country");
        atomErrors.append(5115, "Invalid NAS Identifier");
        atomErrors.append(5116, "Unable to get Virtual Countries");
        atomErrors.append(5117, "Unable to get Physical Countries");
        atomErrors.append(5118, "No recommended protocol found in inventory");
        // The escaped quotes put the Android setting name inside double quotes in the returned
        // message.
        atomErrors.append(5121, "Turn off \"Block connections without VPN\" in Android VPN settings to use IKS in filtering mode");
        atomErrors.append(5122, "Another VPN is set as Always-on VPN");

        atomErrors.append(5125, "Unable to establish connection. Keypair cannot be generated");
        atomErrors.append(5126, "Invalid dedicated IP server address provided");
        atomErrors.append(5127,"Error occurred while measuring latency");
        // 5128 carries the same text as the generic fallback in getErrorMessage, so only the code,
        // not the message, tells it apart from an unknown code.
        atomErrors.append(5128,"Unable to establish connection");
        atomErrors.append(5129,"New connection is already in process");
        atomErrors.append(5130, "Unable to establish connection. WireGuard Configuration not found");
        atomErrors.append(5132, "Unable to establish connection. Connection timed out");
        // The {InvalidProtocolName} placeholder is stored literally, and getErrorMessage returns
        // it unchanged with no substitution.
        atomErrors.append(5137, "Protocol {InvalidProtocolName} not supported for dedicated host dialing");
        atomErrors.append(5138, "Dedicated DNS collection should not be empty");
        atomErrors.append(5139, "Invalid Dedicated DNS");
        atomErrors.append(5146, "Handshake failure on WireGuard");
        atomErrors.append(5161, "VPN is disconnecting");
        // 5162, 5166 and 5167 share one message text, so callers must compare codes to tell these
        // cases apart.
        atomErrors.append(5162, "Unable to establish connection. This method is not allowed for free user");
        atomErrors.append(5163,"Country not allowed for free user");
        atomErrors.append(5164,"City not allowed for free user");
        atomErrors.append(5165,"Channel not allowed for free user");
        atomErrors.append(5166,"Unable to establish connection. This method is not allowed for free user");
        atomErrors.append(5167,"Unable to establish connection. This method is not allowed for free user");
        atomErrors.append(5168, "Unable to get free countries");
        atomErrors.append(5169, "Unable to get free cities");
        atomErrors.append(5170, "Unable to get free channels");
        atomErrors.append(5171, "This VPNProperties method is not allowed for premium user");
        atomErrors.append(5172, "Unable to establish connection. You have consumed your allocated bandwidth");
        atomErrors.append(5174, "The tracker blocker feature is unavailable while VPN is active");
        atomErrors.append(5175, "The tracker blocker is currently active; please deactivate it to use the VPN");
        atomErrors.append(5176, "Something went wrong in initializing tracker blocker, please see inner exception");
        atomErrors.append(5177, "AtomShield can not be null or empty");
        atomErrors.append(5179, "Connection type does not support AtomShield");
        atomErrors.append(5180, "Unable to establish AtomShield connection");
        atomErrors.append(5181, "Unable to make request to AtomShield server");
        atomErrors.append(5182, "Unable to enable AtomShield connection");
        atomErrors.append(5183, "Unable to get AtomShield stats");
        atomErrors.append(5187, "Grant VPN permission or Disable always-on for other VPN apps");
        atomErrors.append(5190, "Connection to AtomShield server disrupted");
        atomErrors.append(5194, "Unable to resume, the VPN connection is not in a paused state");
        atomErrors.append(5195, "Unable to pause, the VPN connection is not in a connected state");
        // From here on the keys use the named constants. These are compile-time constants and are
        // inlined, so reading them here, before their declarations lower in the class, still
        // yields 5196 and not 0.
        atomErrors.append(Errors._5196, "Unable to pause while Always-On is active");
        atomErrors.append(Errors._5198, "Please enable Pause VPN feature via AtomConfiguration");
        atomErrors.append(Errors._5202, "Selected protocol is invalid");
        atomErrors.append(Errors._5203, "Invalid Dedicated IP");
        atomErrors.append(Errors._5204, "Last connection was unable to browse, reconnecting");
        atomErrors.append(Errors._5205, "Dialing with dedicated server but server queue is empty");
        atomErrors.append(Errors._5206, "Dialing with dedicated IP and host validation is successful but server queue is empty");
        atomErrors.append(Errors._5207, "Dialing with multiple dedicated IP and host validation is successful but server queue is empty");
        atomErrors.append(Errors._5208, "Dialing server not found in server queue");
        atomErrors.append(Errors._5209, "Server queue is empty");
        atomErrors.append(Errors._5210, "Trying to reconnect with incomplete/invalid openvpn profile");

    }

    /**
     * Returns the table text for a known code, the reseller text for 5002, 5003, 5004 or 5005, and
     * otherwise the generic connection text, so the result is never null. For example, 5041 gives
     * "No internet connection", 5003 gives "Reseller authentication failed", and 9999 gives
     * "Unable to establish connection".
     */
    public static String getErrorMessage(int errorCode) {
        // SparseArray.get returns null for a missing key, which sends the code on to the fallback
        // branches. Because the table is checked first, adding a table entry for one of the
        // reseller codes would override the shared reseller text.
        if(atomErrors.get(errorCode) != null) {
            return atomErrors.get(errorCode);
        } else if (errorCode == Errors._5002 ||
                errorCode == Errors._5003 ||
                errorCode == 5004 ||
                errorCode == Errors._5005) {
            // None of these four codes has a table entry. 5004 is written as a literal because no
            // _5004 constant is declared.
            return "Reseller authentication failed";
        }
        // This fallback covers every other code, including declared constants that have no table
        // entry, such as 5013, 5059 and 5213.
        return "Unable to establish connection";
    }

    /**
     * Turns a code from another numbering range into an ErrorMask that holds an SDK code and its
     * message, or returns null when the code is not mapped, so callers must check for null. For
     * example, 1006 matches the second group and yields code 5060 with the text of
     * getErrorMessage(5060).
     */
    public static ErrorMask getMappedError(int errorCode) {
        // Three codes from separate ranges all become 5059. Since 5059 has no table entry, the
        // mask's message is the generic "Unable to establish connection".
        if (errorCode == 70301 ||
                errorCode == 1005 ||
                errorCode == 60001)
        {
            ErrorMask errorMask = new ErrorMask(5059, Errors.getErrorMessage(5059));
            return errorMask;
        }
        else if (errorCode == 70302 ||
                errorCode == 1006 ||
                errorCode == 60002)
        {
            // 5060 is also absent from the table, so this mask carries the generic connection text
            // as well.
            ErrorMask errorMask = new ErrorMask(5060, Errors.getErrorMessage(5060));
            return errorMask;
        }
        else if (errorCode == 70309 ||
                errorCode == 5004)
        {
            // 5004 lands here, so the mask carries 5029 and its inner-exception text, whereas
            // getErrorMessage(5004) called directly returns the reseller text.
            ErrorMask errorMask = new ErrorMask(5029, Errors.getErrorMessage(5029));
            return errorMask;
        }
        else {
            // Any other input returns null, including codes that do have table text, such as 5041.
            return null;
        }
    }

    /**
     * A declared constant does not guarantee table text. 5002, 5003 and 5005 have none and reach
     * the reseller branch of getErrorMessage instead.
     */
    public static final int _5002 = 5002;
    public static final int _5003  = 5003;
    public static final int _5005  = 5005;
    public static final int _5060  = 5060;
    /**
     * 5015 has no table entry, so getErrorMessage(_5015) returns the generic fallback.
     */
    public static final int _5015  = 5015;
    public static final int _5001 = 5001;
    public static final int _5006 = 5006;
    /**
     * 5013 likewise has no table entry and yields the generic connection text.
     */
    public static final int _5013 = 5013;
    public static final int _5008 = 5008;
    public static final int _5010 = 5010;
    /**
     * _5059 and _5060 are the codes getMappedError emits, and neither has its own table text.
     */
    public static final int _5059 = 5059;
    public static final int _5029 = 5029;

    public static final int _5034 = 5034;
    public static final int _5035 = 5035;
    public static final int _5036 = 5036;
    public static final int _5038 = 5038;
    public static final int _5039 = 5039;
    public static final int _5040 = 5040;
    public static final int _5041 = 5041;
    public static final int _5042 = 5042;
    public static final int _5043 = 5043;
    public static final int _5044 = 5044;
    public static final int _5054 = 5054;
    public static final int _5016 = 5016;
    public static final int _5012 = 5012;
    public static final int _5014 = 5014;
    public static final int _5030 = 5030;

    public static final int _5055 = 5055;
    public static final int _5056 = 5056;
    public static final int _5061 = 5061;
    public static final int _5062 = 5062;
    public static final int _5063 = 5063;
    public static final int _5064 = 5064;
    public static final int _5065 = 5065;
    public static final int _5067 = 5067;
    public static final int _5068 = 5068;
    public static final int _5069 = 5069;
    public static final int _5070 = 5070;
    public static final int _5071 = 5071;
    public static final int _5072 = 5072;
    public static final int _5073 = 5073;
    public static final int _5074 = 5074;
    public static final int _5075 = 5075;
    public static final int _5077 = 5077;
    public static final int _5078 = 5078;
    public static final int _5079 = 5079;
    public static final int _5080 = 5080;
    public static final int _5081 = 5081;
    public static final int _5084 = 5084;
    public static final int _5085 = 5085;
    public static final int _5086 = 5086;
    public static final int _5087 = 5087;
    public static final int _5088 = 5088;
    public static final int _5089 = 5089;
    public static final int _5092 = 5092;
    public static final int _5093 = 5093;
    public static final int _5094 = 5094;
    /**
     * 5057 is declared out of numeric order and has no table entry.
     */
    public static final int _5057 = 5057;
    public static final int _5096 = 5096;
    public static final int _5097 = 5097;
    public static final int _5102 = 5102;
    public static final int _5103 = 5103;
    public static final int _5104 = 5104;
    public static final int _5110 = 5110;
    public static final int _5113 = 5113;
    public static final int _5114 = 5114;
    public static final int _5115 = 5115;
    public static final int _5116 = 5116;
    public static final int _5117 = 5117;
    public static final int _5118 = 5118;
    public static final int _5121 = 5121;
    public static final int _5122 = 5122;

    public static final int _5125 = 5125;
    public static final int _5126 = 5126;
    public static final int _5127 = 5127;
    public static final int _5128 = 5128;
    public static final int _5129 = 5129;
    public static final int _5130 = 5130;
    public static final int _5132 = 5132;
    public static final int _5137 = 5137;
    public static final int _5138 = 5138;
    public static final int _5139 = 5139;
    /**
     * 5144 and 5145 have no table entry and fall through to the generic text.
     */
    public static final int _5144 = 5144;
    public static final int _5145 = 5145;
    public static final int _5146 = 5146;
    /**
     * 5154 through 5160 have no table entry either; 5161 is the first code in this run with its
     * own text.
     */
    public static final int _5154 = 5154;
    public static final int _5155 = 5155;
    public static final int _5156 = 5156;
    public static final int _5157 = 5157;
    public static final int _5158 = 5158;
    public static final int _5159 = 5159;
    public static final int _5160 = 5160;
    public static final int _5161 = 5161;
    /**
     * 5164 to 5167 are declared before 5162 and 5163. Each constant stands alone, so their order
     * here changes nothing.
     */
    public static final int _5164 = 5164;
    public static final int _5165 = 5165;
    public static final int _5166 = 5166;
    public static final int _5167 = 5167;
    public static final int _5162 = 5162;
    public static final int _5163 = 5163;
    public static final int _5168 = 5168;
    public static final int _5169 = 5169;
    public static final int _5170 = 5170;
    public static final int _5171 = 5171;
    public static final int _5172 = 5172;
    public static final int _5174 = 5174;
    public static final int _5175 = 5175;
    public static final int _5176 = 5176;
    public static final int _5177 = 5177;
    public static final int _5179 = 5179;
    public static final int _5180 = 5180;
    public static final int _5181 = 5181;
    public static final int _5182 = 5182;
    public static final int _5183 = 5183;
    public static final int _5187 = 5187;
    public static final int _5190 = 5190;
    /**
     * 5191 to 5193 have no table text, so getErrorMessage returns the generic message for them.
     */
    public static final int _5191 = 5191;
    public static final int _5192 = 5192;
    public static final int _5193 = 5193;
    public static final int _5194 = 5194;
    public static final int _5195 = 5195;
    public static final int _5196 = 5196;
    public static final int _5198 = 5198;
    public static final int _5202 = 5202;
    public static final int _5203 = 5203;
    public static final int _5204 = 5204;
    public static final int _5205 = 5205;
    public static final int _5206 = 5206;
    public static final int _5207 = 5207;
    public static final int _5208 = 5208;
    public static final int _5209 = 5209;
    public static final int _5210 = 5210;

    /**
     * 5213 is the highest declared code and has no table entry, so its message is the generic
     * fallback.
     */
    public static final int _5213 = 5213;

}
