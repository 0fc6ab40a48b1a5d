package com.vivo.ic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static boolean isConnectNull(Context context) {
        // True with no context, no ConnectivityManager, or no connected network.
        return getConnectionType(context) == 0;
    }

    /**
     * 0 when there is no context, no ConnectivityManager or no connected network; then 1 for
     * wifi, 2 for mobile and 3 for any other network.
     */
    public static int getConnectionType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Ethernet and every other non-wifi, non-mobile type give 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }
}
