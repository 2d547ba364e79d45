/*
 * Application that reports itself as its application context, while the base context comes
 * unchanged from the superclass.
 */
package com.plugin.framework;

import android.app.Application;
import android.content.Context;

public class PluginApplication extends Application {

	@Override
	public Context getBaseContext() {
		return super.getBaseContext();
	}
	
	@Override
	public Context getApplicationContext() {
		return this;
	}
}
