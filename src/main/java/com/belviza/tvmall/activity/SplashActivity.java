/*
 * Drives the launch screen: it shows a boot image, checks for a plugin update, loads the theme and
 * fetches remote configuration and the home page, then hands off to LauncherActivity.
 * SplashStartupGate is created before the plugin check, because that check can call
 * markPluginReady immediately. Progress is driven by a runnable posted two seconds after start and
 * by callback objects built with this activity. Network and load failures show full-screen dialogs
 * that offer Wi-Fi settings, a retry or exit. A completed plugin install schedules a broadcast
 * three seconds ahead and then ends the application.
 */
package com.belviza.tvmall.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.belviza.log.Logger;
import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.dialog.FullScreenDialogFragment;
import com.belviza.tvmall.dialog.UpdateDialogFragment;
import com.belviza.tvmall.entity.Update;
import com.belviza.tvmall.manager2.ExitDocumentManager;
import com.belviza.tvmall.manager2.ThemeManager;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.update.PluginUpdateAgent;
import com.belviza.tvmall.widget.TvMallProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.plugin.framework.updater.PluginUpdateInfo;
import com.tvgoclub.tvmall.R;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity implements VisibilityCallback {

    private static final String TAG = "SplashActivity";
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    static int maxLoadAttempts = 3;
    TvMallProgressBar progressBar;
    SplashStartupGate startupGate;
    private FullScreenDialogFragment networkDialog;
    private SimpleDraweeView bootImage;
    int retryCount = 0;
    FullScreenDialogFragment loadFailDialog;
    private Handler handler;
    private boolean returnedFromWifiSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }



    @Override
    protected void initViews() {
        setContentView(R.layout.activity_splash);
        bootImage = findView(R.id.sdv_boot_image);
        progressBar = findView(R.id.pb_splash_progress);
    }

    @Override
    protected void initData() {
        // Analytics start only when pluginContext is null.
        if (pluginContext == null) {
            initAnalytics();
        }

        // This must exist before checkPluginUpdate, which marks the plugin step ready on the spot
        // when there is no plugin context.
        startupGate = new SplashStartupGate(this);

        checkPluginUpdate();
        // handler is created here, before launchAfterDelay, which is its first user.
        handler = new Handler();

        loadBootImage();
        // load theme
        ThemeManager.getInstance(getApplicationContext()).loadTheme();
        // show logo and start
        launchAfterDelay();
        // load remote data
        loadAppConfig();

    }

    public void checkPluginUpdate() {
        if (pluginContext != null) {
            Logger.debug(TAG, "插件升级");
            PluginUpdateAgent pluginUpdateAgent = new PluginUpdateAgent(pluginContext);
            // The result of the plugin check arrives later through SplashPluginUpdateListener.
            pluginUpdateAgent.checkUpdate(new SplashPluginUpdateListener(this));
        } else {
            // Without a plugin context there is nothing to update, so the plugin step counts as
            // done at once.
            startupGate.markPluginReady();
        }

    }

    void showPluginUpdate(PluginUpdateInfo update) {
        // A null update shows nothing, and this method does not mark the plugin step ready in that
        // case.
        if (update != null) {
            // The plugin fields are copied into an Update so that the same UpdateDialogFragment
            // used for app updates can show it. The dialog is opened already in the downloading
            // state.
            Update appUpdate = new Update();
            appUpdate.setFileMd5(update.getApkMd5());
            appUpdate.setUrl(update.getPath());
            appUpdate.setHasUpdate(update.isHasUpdate());
            appUpdate.setFileSize(update.getSize());
            appUpdate.setVersionCode(update.getVersionCode());
            appUpdate.setVersionName(update.getVersionName());
            UpdateDialogFragment fragment = new UpdateDialogFragment();
            fragment.setUpdateInfo(appUpdate);
            fragment.setDownloading(true);
            fragment.setForceUpdateListener(new SplashCallback(this));
            fragment.show(getSupportFragmentManager(), "UpdateDialogFragment");
        }
    }

    private void loadBootImage() {
        ThemeManager manager = ThemeManager.getInstance(
                getApplicationContext());
        // An empty or null theme URL falls back to the bundled poster, which is set as the
        // background. Otherwise the URL is loaded as the image.
        if (TextUtils.isEmpty(manager.getBootImageUrl())) {
            bootImage.setBackgroundResource(R.mipmap.ic_boot_poster);
        } else {
            bootImage.setImageURI(Uri.parse(manager.getBootImageUrl()));
        }
    }


    private void initAnalytics() {
        Logger.debug(TAG, APP_KEY);
        // APP_KEY and the channel string are passed unchanged to MobclickAgent's configuration.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, APP_KEY, "huanwang"));

    }


    final void startLauncher() {
        Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing BACK in the launcher does not
        // return here.
        finish();
    }

    final void loadAppConfig() {
        // load exit document
        ExitDocumentManager.getInstance().fetchDocument(this);
        // load global config
        AppConfig.getInstance(this).fetchGlobalConfig();
        // fetch home page

        HomePageManager.getInstance().setListener(new SplashAdCallback(this));
        // The listener is set before loading starts, so SplashAdCallback is in place when the home
        // page result comes back. This whole method runs again when the user returns from Wi-Fi
        // settings.
        HomePageManager.getInstance().loadHomePage(this);

    }

    final void showNetworkError() {
        // One dialog instance is reused across calls. Its texts and listeners are set again on
        // every call, with null as the third text.
        if (networkDialog == null) {
            networkDialog = new FullScreenDialogFragment();
        }
        networkDialog.setTexts(getString(R.string.detection_network), getString(R.string.set_network), null);
        networkDialog.show(getSupportFragmentManager(), "FullScreenDialogFragment");

        networkDialog.setLeftClickListener(new SplashSkipClickListener(this));
        networkDialog.setActionListener(new SplashTimeoutCallback(this));
    }

    final void openWifiSettings() {
        // The flag is set before settings are opened, so onRestart knows to reload. If the intent
        // cannot be started, the flag is reset and the network dialog stays open, because the
        // dismiss is skipped.
        returnedFromWifiSettings = true;
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);

            if (networkDialog != null) {
                networkDialog.dismiss();
            }
        } catch (Exception e) {
            returnedFromWifiSettings = false;
        }
    }

    final void showLoadFailDialog() {
        if (loadFailDialog == null) {
            loadFailDialog = new FullScreenDialogFragment();
        }
        loadFailDialog.setTexts(getString(R.string.data_load_fail), getString(R.string.re_update),
                getString(R.string.exit_application));
        loadFailDialog.show(getSupportFragmentManager(), "FullScreenDialogFragment");
        // The progress bar is hidden while the failure dialog is shown. The left button retries,
        // the right button exits, and the action listener gets SplashCompletionCallback.
        progressBar.setVisibility(View.GONE);
        loadFailDialog.setLeftClickListener(new SplashRetryClickListener(this));
        loadFailDialog.setRightClickListener(new SplashCloseClickListener(this));
        loadFailDialog.setActionListener(new SplashCompletionCallback(this));
    }

    final void exitApp() {
        MallApplication.getInstance().onTerminate();
    }

    private void launchAfterDelay() {
        Runnable delayRunnable = new SplashDelayedRunnable(this);
        // SplashDelayedRunnable runs on this activity's thread 2000 ms after initData.
        handler.postDelayed(delayRunnable, 2000L);
    }

    @Override
    protected void onRestart() {
        // The flag is cleared before reloading, so a later restart for any other reason does not
        // fetch the configuration again.
        if (returnedFromWifiSettings) {
            returnedFromWifiSettings = false;
            loadAppConfig();
        }
        super.onRestart();
    }

    @Override
    public void onPluginUpdated(boolean installed) {
        Logger.debug(TAG, installed + "");
        // After an install, a broadcast carrying this package name is scheduled with
        // AlarmManager.RTC for three seconds from now (the current time plus 3 * 1000 ms), and
        // then the app exits. RTC alarms do not wake a sleeping device.
        if (installed) {
            //发广播
            Intent intent = new Intent("com.belviza.tvmall.action.LAUNCHER");
            intent.putExtra("app_package", this.getApplicationContext().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, 0);
            AlarmManager am = (AlarmManager) this.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 3 * 1000, pi);
            this.exitApp();
        } else {
            // Without an install, startup goes on as if there had been no plugin update.
            startupGate.markPluginReady();
        }
    }
}
