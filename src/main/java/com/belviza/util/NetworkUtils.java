/*
 * Helpers that read MAC addresses by interface name and describe the active connection. The MAC
 * getters scan all network interfaces for the named one and format its hardware address with
 * formatMacAddress. getNetworkType and logNetworkType classify the active NetworkInfo the same
 * way: mobile by generation through getNetworkGeneration, then ethernet and Wi-Fi, with every
 * other type labelled PPPoE. getNetworkType returns the label, and logNetworkType writes it at
 * info level and reports whether the connection is mobile.
 */
package com.belviza.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belviza.log.Logger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * These are public, static and non-final, so any code can change which interface names the MAC
     * getters look for.
     */
    public static String WIFI_INTERFACE = "wlan0";
    public static String ETHERNET_INTERFACE = "eth0";

    /**
     * get wifi MAC address
     *
     * @return 大写十六进制、无分隔符的MAC地址，未找到时返回空字符串
     */

    public static String getWifiMacAddress() {
        try {
            // Returns the first interface whose name matches WIFI_INTERFACE, ignoring case, and
            // has a non-empty hardware address. Interfaces without an address are skipped even if
            // the name matches.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                byte[] macAddress = networkInterface.getHardwareAddress();
                if (macAddress != null && macAddress.length > 0) {
                    if (WIFI_INTERFACE.equalsIgnoreCase(networkInterface.getName())) {
                        return formatMacAddress(macAddress);
                    }
                }
            }
        } catch (SocketException e) {
            Logger.error("NetworkUtils", "", e);
        }
        return "";
    }

    /**
     * Get network generation from a mobile network subtype
     *
     * @see #logNetworkType(Context)
     */
    public static String getNetworkGeneration(int type) {
        // type is a mobile subtype from NetworkInfo.getSubtype(). LTE is the only value reported as
        // 4G. Any unlisted value, including NETWORK_TYPE_UNKNOWN, falls through to the unavailable text.
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // The cases are grouped by generation label. Adding a subtype means placing it in
                // the group whose label it should return.
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "网络不可用";
        }
    }

    @SuppressLint("DefaultLocale")
    private static String formatMacAddress(byte[] macAddress) {
        if (macAddress == null) {
            return null;
        }
        String temp = "";
        for (int i = 0; i < macAddress.length; i++) {
            // Masking with 0xFF stops negative bytes from becoming "ffffff..". A single digit is
            // padded, so bytes 0x0A and 0xFF give "0a" and "ff", and the result is "0AFF" after
            // upper-casing, with no separators.
            String str = Integer.toHexString(macAddress[i] & 0xFF);
            if (1 == str.length()) {
                temp += ("0" + str);
            } else {
                temp += (str);
            }
        }
        return temp.toUpperCase();
    }

    /**
     * 检测网络是否可用
     *
     * @param context Context
     * @return boolean 是否可用 TRUE -- 可用，FALSE -- 不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Any exception, including a null context, is logged and yields false.
        boolean available = false;
        try {
            ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conman == null) {
                return false;
            }

            NetworkInfo cninfo = conman.getActiveNetworkInfo();
            if (cninfo == null) {
                return false;
            }

            // isAvailable is used, not isConnected, so a network that is available but not yet
            // connected still counts.
            available = cninfo.isAvailable();
        } catch (Exception e) {
            Logger.error("NetworkUtils", "", e);
        }
        return available;
    }

    /**
     * get ethernet MAC address
     *
     * @return 大写十六进制、无分隔符的MAC地址，未找到时返回空字符串
     */
    public static String getEthernetMacAddress() {
        try {
            // Same scan as getWifiMacAddress, matching ETHERNET_INTERFACE instead.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                byte[] macAddress = networkInterface.getHardwareAddress();
                if (macAddress != null && macAddress.length > 0) {
                    if (ETHERNET_INTERFACE.equalsIgnoreCase(networkInterface.getName())) {
                        return formatMacAddress(macAddress);
                    }
                }
            }
        } catch (SocketException e) {
            Logger.error("NetworkUtils", "", e);
        }
        return "";
    }

    /**
     * 当前网络类型："网络不可用"、"2G"/"3G"/"4G"、"有线网络"、"WIFI网络" 或 "PPPOE网络"，与 logNetworkType 输出的相同
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and a missing active network both lead to "网络不可用".
            NetworkInfo cninfo = conman == null ? null : conman.getActiveNetworkInfo();
            if (cninfo == null) {
                return "网络不可用";
            }
            if (cninfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For mobile, the subtype decides the label. An unlisted subtype also gives
                // "网络不可用", even though a connection exists.
                return getNetworkGeneration(cninfo.getSubtype());
            } else if (cninfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return "有线网络";
            } else if (cninfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI网络";
            }
            // Any connection type other than mobile, ethernet or Wi-Fi falls through to this
            // label.
            return "PPPOE网络";
        } catch (Exception e) {
            // Exceptions, such as a null context, are treated as no network.
            return "网络不可用";
        }
    }

    /**
     * 输出网络类型信息
     *
     * @return 当前为移动网络时返回true，其余情况返回false
     */
    public static boolean logNetworkType(Context context) {
        // The label reaches the log only when the Logger level is 4 or higher, but the return
        // value does not depend on the Logger level.
        try {
            ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conman == null) {
                Logger.info("network type", "网络不可用");
                return false;
            }

            NetworkInfo cninfo = conman.getActiveNetworkInfo();
            if (cninfo == null) {
                Logger.info("network type", "网络不可用");
                return false;
            }
            // Only a mobile connection returns true. Any type other than mobile, ethernet and Wi-Fi
            // is logged as PPPoE.
            if (cninfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Logger.info("network type", getNetworkGeneration(cninfo.getSubtype()));
                return true;
            } else if (cninfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                Logger.info("network type", "有线网络");
            } else if (cninfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Logger.info("network type", "WIFI网络");
            } else {
                Logger.info("network type", "PPPOE网络");
            }
        } catch (Exception e) {
        }

        // Reached for ethernet, Wi-Fi, other types and swallowed exceptions, which all report
        // false.
        return false;
    }
}
