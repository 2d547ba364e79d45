/*
 * Acts as the plugin entry point. The host framework calls onPreLaunch, which caches the given
 * context and an inflater in static fields, then calls onLaunch, which records an optional channel
 * and opens the splash screen. The static getters give other code a LayoutInflater, Context or
 * Resources, and fall back to the MallApplication instance when onPreLaunch has not run.
 */
package com.belviza.tvmall;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.belviza.tvmall.activity.SplashActivity;
import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.util.ChannelHelper;
import com.plugin.framework.PluginActivator;

public class MallPluginActivator implements PluginActivator {
	private static LayoutInflater sLayoutInflater;
	private static Context sContext;
	private String KEY_CHANNEL = "channel";

	@Override
	public void onPreLaunch(Context context, Bundle args) {
		sLayoutInflater = LayoutInflater.from(context);
		sContext = context;
	}

	@Override
	public void onLaunch(Context context, Bundle args) {
		if (args != null) {
			String channel = args.getString(KEY_CHANNEL);
			ChannelHelper.setChannel(channel);
		}
		Intent launchIntent = new Intent(context, SplashActivity.class);
		// The context handed in by the host need not be an Activity, and starting an activity from
		// a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(launchIntent);
	}

	@Override
	public void onExit() {

	}

	public static LayoutInflater getLayoutInflater() {
		return sLayoutInflater == null ? LayoutInflater.from(MallApplication.getInstance()) : sLayoutInflater;
	}

	public static Context getContext() {
		return sContext == null ? MallApplication.getInstance().getApplicationContext() : sContext;
	}

	public static Resources getResources() {
		return sContext == null ? MallApplication.getInstance().getResources() : sContext.getResources();
	}

}
