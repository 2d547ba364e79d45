/*
 * Static helpers that read the app's package info, the OS version, connectivity state, whether a
 * class name is declared as an activity, and the hex MAC of the interfaces named by WLAN_MAC and
 * ETH_MAC. The two MAC lookups run the same scan over NetworkInterface and format the bytes with
 * bytesToHexString.
 */
package com.plugin.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.plugin.framework.log.PIFLogger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 系统信息工具
 */
public final class SystemUtils {

	private static final String TAG = "SystemUtil";

	/**
	 * Public and mutable, so callers can change which interface name is matched; the match ignores
	 * case.
	 */
	public static String WLAN_MAC = "wlan0";
	public static String ETH_MAC = "eth0";

	public static String getPackageName(Context ctx){
		if(ctx != null){
			return ctx.getPackageName();
		}else{
			return "";
		}

	}

	public static int getVersionCode(Context ctx) {
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			return info.versionCode;
		} catch (Throwable e) {
			// Any failure, including a missing package or a null context, surfaces as an unchecked
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public static String getVersionName(Context ctx) {
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			return info.versionName;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
		}

		return version;
	}

	public static NetworkInfo getAvailableNetWorkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		// Returns the active network only when it reports available; otherwise null.
		if (info != null && info.isAvailable()) {
			return info;
		}

		return null;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean netStatus = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		if (info != null) {
			// Looser than getAvailableNetWorkInfo: being connected alone is enough to return true.
			if (info.isAvailable() || info.isConnected()) {
				netStatus = true;
			}
		}

		return netStatus;
	}
	
	public static boolean isRegisterActivity(Context context, String className){
		boolean result = false;
		if (!StringUtils.isEmpty(className)) {
			try {
				// GET_ACTIVITIES is needed for info.activities to be filled; the name must equal
				// ai.name exactly.
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				ActivityInfo[] activityInfos = info.activities;
				// A manifest without activities gives a null array.
				for (ActivityInfo ai : activityInfos != null ? activityInfos : new ActivityInfo[0]) {
					if (className.equals(ai.name)) {
						return true;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A lookup failure is only logged, leaving the result false; an empty className
				// also gives false.
				PIFLogger.d(TAG, "", e);
			}
		}
		
		return result;
	}

	/**
	 * 获取无线网卡MAC地址
	 *  
	 * @return mac
	 */
	public static String getWlanMac() {
		try {
			Enumeration<?> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = (NetworkInterface) en.nextElement();
				byte[] macBytes = nif.getHardwareAddress();
				// Interfaces with no hardware address are skipped, and the first one with a
				// matching name wins.
				if (macBytes == null || macBytes.length <= 0) {
					continue;
				}

				if (WLAN_MAC.equalsIgnoreCase(nif.getName())) {
					return bytesToHexString(macBytes);
				}
			}

		} catch (SocketException e) {
			PIFLogger.e(TAG, "", e);
		}
		// An empty string means no match or an enumeration failure.
		return "";
	}

	/**
	 * 获取以太网MAC地址
	 *
	 * @return mac
	 */
	public static String getEthMac() {
		try {
			Enumeration<?> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = (NetworkInterface) en.nextElement();
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null || macBytes.length <= 0) {
					continue;
				}

				if (ETH_MAC.equalsIgnoreCase(nif.getName())) {
					return bytesToHexString(macBytes);
				}
			}

		} catch (SocketException e) {
			PIFLogger.e(TAG, "", e);
		}
		return "";
	}

	@SuppressLint("DefaultLocale")
	private static String bytesToHexString(byte[] b) {
		// Callers never pass null here because they skip null addresses first.
		if (b == null) {
			return null;
		}

		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending, so byte -1 gives "ff",
			// not "ffffffff". One-digit results are zero-padded, so 0x0A becomes "0a"; {0x0A,
			// 0xFF} ends up as "0AFF", with no separators.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (1 == hex.length()) {
				ret += '0' + hex;
			} else {
				ret += hex;
			}
		}

		return ret.toUpperCase();
	}

}
