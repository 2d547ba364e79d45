/*
 * Declares one native method that takes three strings and returns an int.
 */
package com.plugin.framework.utils;

public class PatchUtils {
	public static native int patch(String oldApk, String newApk, String patch); 
}
