package com.plugin.framework;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;

import com.plugin.framework.core.Plugin;
import com.plugin.framework.core.PluginAgent;

/**
 * 插件Fragment
 */
public class PluginFragment extends Fragment {

	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// 让mContext为插件Context
		if (PluginAgent.getInstance() != null) {
			Plugin plugin = PluginAgent.getInstance().getPluginInfo();
			if (plugin != null && plugin.getContext() != null) {
				mContext = plugin.getContext();
			} else {
				mContext = activity.getApplicationContext();
			}
		} else {
			mContext = activity.getApplicationContext();
		}

		// mContext is never the hosting Activity; inflated views use plugin resources when a
		// plugin is loaded and its context built, else the application's.
		mLayoutInflater = LayoutInflater.from(mContext);
	}
}
