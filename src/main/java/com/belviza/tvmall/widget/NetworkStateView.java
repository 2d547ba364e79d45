/*
 * Picks one of six network icons from the type label that NetworkUtils returns. A
 * NetworkStateReceiver, built with this view, stays registered for connectivity broadcasts while
 * the view is attached. The receiver is first registered in the constructor, dropped on detach and
 * created again on the next attach, using the stored context for calls after construction.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belviza.util.NetworkUtils;
import com.tvgoclub.tvmall.R;

/**
 * Shows an icon for the current network type and updates it through a connectivity receiver
 * registered at construction and again on each re-attach.
 */
public class NetworkStateView extends ImageView {

    private Context context;
    private NetworkStateReceiver receiver;

    public NetworkStateView(Context context) {
        this(context, null);
    }

    public NetworkStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState(context);
    }

    /**
     * Clearing the field after unregistering lets a later attach register a fresh receiver and
     * makes a second detach do nothing.
     */
    private void unregister() {
        if (receiver!=null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initState(Context context) {
        String currentNetwork = NetworkUtils.getNetworkType(context);
        setResource(currentNetwork);
        registerNetworkReceiver(context);
        // The field is set after registering because registration uses the parameter; only later
        // attach and detach calls read the field.
        this.context = context;
    }

    private void registerNetworkReceiver(Context context) {
        // The null check keeps the receiver registered at most once at a time.
        if (receiver == null) {
            receiver = new NetworkStateReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }


    /**
     * Any label that matches none of these, including null, falls back to the same icon as the
     * second label.
     */
    final void setResource(String network) {
        if ("WIFI网络".equals(network)) {
            setImageResource(R.mipmap.ic_net_state_wifi);
        } else if ("有线网络".equals(network)) {
            setImageResource(R.mipmap.ic_net_state_wire);
        } else if ("网络不可用".equals(network)) {
            setImageResource(R.mipmap.ic_net_state_unable);
        } else if ("2G".equals(network)) {
            setImageResource(R.mipmap.ic_net_state_2g);
        } else if ("3G".equals(network)) {
            setImageResource(R.mipmap.ic_net_state_3g);
        } else if ("4G".equals(network)) {
            setImageResource(R.mipmap.ic_net_state_4g);
        } else {
            setImageResource(R.mipmap.ic_net_state_wire);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered, so on the first attach the null check in
        // registerNetworkReceiver skips a second registration.
        registerNetworkReceiver(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        unregister();
        super.onDetachedFromWindow();
    }

}
