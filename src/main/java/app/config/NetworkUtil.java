/*
 * Answers two connectivity questions through ConnectivityManager: whether the active network is
 * connected Wi-Fi, and whether any known network is connected. Both return false when the manager
 * cannot be used or a call throws.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import app.resids.StringDecryptor;

public class NetworkUtil {

    /**
     * Returns false when there is no active network or it is unavailable. Otherwise it fetches the
     * active network again and needs both the Wi-Fi type and a connected state, so a Wi-Fi network
     * that is still connecting gives false.
     */
    public static boolean isOnWifi(Context ctx) {
        boolean isOnWiFi = false;
        try {
            // The decoded service name must yield a ConnectivityManager; a null or mismatched
            // result throws inside the try, and the method returns false.
            ConnectivityManager connectMgr = (ConnectivityManager) ctx.getApplicationContext().getSystemService(StringDecryptor.decodeString("", ""));
            NetworkInfo nInfo = connectMgr.getActiveNetworkInfo();
            if (nInfo == null) return false;
            if (nInfo.isAvailable() == false) {
                return false;
            }
            nInfo = connectMgr.getActiveNetworkInfo();
            if (nInfo != null) {
                if (ConnectivityManager.TYPE_WIFI == nInfo.getType()) {
                    if (nInfo.isConnected()) isOnWiFi = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOnWiFi;
    }



    /**
     * Returns true at the first known network reporting connected, whatever its type; with none
     * connected, the initial false is returned.
     */
    public static boolean isAnyNetworkConnected(Context ctx) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) ctx.getApplicationContext().getSystemService(StringDecryptor.decodeString("", ""));
            if (connectMgr != null) {
                Network[] networks = connectMgr.getAllNetworks();
                if (networks != null) {
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo nInfo = connectMgr.getNetworkInfo(networks[i]);
                        if (nInfo != null) {
                            if (nInfo.isConnected()) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }
}
