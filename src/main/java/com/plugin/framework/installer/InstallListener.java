package com.plugin.framework.installer;

/**
 * The callback interface when Plugin is installing
 * 
 */
public interface InstallListener {

    /**
     * While the Plugin has installed, will callback here.
     */
    void onFinish();

    /**
     * When error occurred, will callback here.
     * 
     * @param e
     *            The thrown from installing.
     */
    void onError(Throwable e);
}
