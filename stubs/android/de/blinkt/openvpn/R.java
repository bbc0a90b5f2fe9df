// Stand-in for the OpenVPN engine module's resource class (de.blinkt.openvpn.R): the strings and
// drawables the SDK takes from it, which live in the app's resources.
package de.blinkt.openvpn;

public final class R {
    public static final class string {
        public static final int state_connected = com.sylevex.R.string.state_connected;
        public static final int state_auth = com.sylevex.R.string.state_auth;
        public static final int state_get_config = com.sylevex.R.string.state_get_config;
        public static final int state_assign_ip = com.sylevex.R.string.state_assign_ip;
        public static final int state_add_routes = com.sylevex.R.string.state_add_routes;
        public static final int state_reconnecting = com.sylevex.R.string.state_reconnecting;
        public static final int state_nonetwork = com.sylevex.R.string.state_nonetwork;
        public static final int state_noprocess = com.sylevex.R.string.state_noprocess;
        public static final int state_noprocess_running = com.sylevex.R.string.state_noprocess_running;
        public static final int cancel_connection = com.sylevex.R.string.cancel_connection;
        public static final int pause_for_5_minutes = com.sylevex.R.string.pause_for_5_minutes;
        public static final int resume = com.sylevex.R.string.resume;
    }

    public static final class drawable {
        public static final int ic_menu_close_clear_cancel = com.sylevex.R.drawable.ic_menu_close_clear_cancel;
        public static final int ic_menu_play = com.sylevex.R.drawable.ic_menu_play;
        public static final int ic_stat_icn_connected = com.sylevex.R.drawable.ic_stat_icn_connected;
    }
}
