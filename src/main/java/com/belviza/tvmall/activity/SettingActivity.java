/*
 * Runs a TV settings screen with four left-hand rows: playback, customer contact, factory restore
 * and about. Clicking a row or moving focus onto it swaps one fragment into the right-hand
 * container. Each right-hand fragment is built on first use, and the same instance is reused for
 * every later replace. The restore and about pages are two RestoreFragment instances filled with
 * different texts and listeners. Helper listener objects are constructed with this activity. The
 * activity exposes package-visible methods to open the restore confirmation, start an update
 * check, run work on a new thread, show an update dialog or end the application.
 */
package com.belviza.tvmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.dialog.UpdateDialogFragment;
import com.belviza.tvmall.dialog.WindowDialogFragment;
import com.belviza.tvmall.entity.Update;
import com.belviza.tvmall.fragment.ContractFragment;
import com.belviza.tvmall.fragment.PlaySetFragment;
import com.belviza.tvmall.fragment.RestoreFragment;
import com.belviza.tvmall.update.AppUpdateAgent;
import com.belviza.tvmall.util.ViewScaler;
import com.belviza.util.AppUtils;
import com.tvgoclub.tvmall.R;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener {
    private TextView tvPlay;//播放设置
    private TextView tvContract;//联系客服
    private TextView tvRestore;//恢复出厂
    private TextView tvAbout;//关于我们
    private PlaySetFragment playFragment;
    private ContractFragment contractFragment;
    private RestoreFragment restoreFragment;
    private RestoreFragment aboutFragment;
    private AppUpdateAgent updateChecker;
    Handler handler;
    FrameLayout fragmentContainer;
    /**
     * The contact row gets this separate key listener object instead of the activity's own onKey,
     * which the other three rows use.
     */
    private View.OnKeyListener keyListener = new SettingKeyListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * 展示更新内容
     */
    void showUpdateDialog(final Update update) {
        // A new dialog is built on every call. It is registered in the fragment manager under the
        // tag UpdateDialogFragment, and a SettingCallback built with this activity receives its
        // force-update event.
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setUpdateInfo(update);
        fragment.setForceUpdateListener(new SettingCallback(this));
        fragment.show(getSupportFragmentManager(), "UpdateDialogFragment");
    }


    /**
     * 播放设置
     */
    private void showPlaySettings() {
        // The fragment is created once and then kept in the field, so every later replace puts
        // back the same instance rather than a fresh one.
        if (playFragment == null) {
            playFragment = new PlaySetFragment();
        }

        getSupportFragmentManager().beginTransaction().
                replace(R.id.frame_setting_fragment, playFragment).
                commit();
    }


    /**
     * 联系客服
     */
    private void showContract() {
        if (contractFragment == null) {
            contractFragment = new ContractFragment();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_setting_fragment, contractFragment)
                .commit();

    }

    /**
     * 恢复出厂
     */
    private void showRestore() {
        // Setup happens only when the fragment is created. Its texts, the restore row's id and the
        // confirm listener are set once, and they stay in effect across later replaces because the
        // instance is kept.
        if (restoreFragment == null) {
            restoreFragment = new RestoreFragment();
            restoreFragment.setData(getString(R.string.restore),
                    getString(R.string.restore_content),
                    getString(R.string.restore_btn_text), R.id.tv_setting_restore
            );
            restoreFragment.setConfirmListener(new SettingButtonClickListener(this));
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_setting_fragment, restoreFragment)
                .commit();
    }


    final void showRestoreConfirm() {
        WindowDialogFragment fragment = new WindowDialogFragment();
        // The title is null. The left button gets the restore text and the right button the cancel
        // text, and both listeners below are given this dialog instance.
        fragment.setTexts(null, getString(R.string.restore_confirm_content), getString(R.string.restore_btn_text),
                getString(R.string.restore_btn_cancel));
        fragment.setLeftClickListener(new SettingConfirmClickListener(this, fragment));
        fragment.setRightClickListener(new SettingCancelClickListener(this, fragment));
        fragment.show(getSupportFragmentManager(), "FullScreenDialogFragment");
    }

    final void runInBackground() {
        // Every call starts a new thread. Nothing here keeps a reference to it or waits for it to
        // finish.
        Thread thread = new Thread(new SettingUpdateRunnable(this));
        thread.start();
    }


    /**
     * 关于我们
     *
     */
    private void showAbout() {
        if (aboutFragment == null) {
            // RestoreFragment is reused with about-page texts, a check-update button and the about
            // row's id. Its confirm listener is SettingItemClickListener rather than the restore
            // page's SettingButtonClickListener.
            aboutFragment = new RestoreFragment();
            aboutFragment.setData(getString(R.string.about_us),
                    getString(R.string.about_content),
                    getString(R.string.check_update), R.id.tv_setting_about);
            aboutFragment.setConfirmListener(new SettingItemClickListener(this));
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_setting_fragment, aboutFragment)
                .commit();
    }

    /**
     * 拉取版本升级
     */
    final void checkUpdate() {
        // The agent is created once, with true as its second argument, and then reused. The
        // isUpdating guard means repeated requests made while a check is still running start no
        // second check.
        if (updateChecker == null) {
            updateChecker = new AppUpdateAgent(this, true);
        }
        if (!updateChecker.isUpdating()) {
            updateChecker.checkUpdate(new SettingUpdateListener(this));
        }
    }

    private void createHandler() {
        // initData calls this first, so handler is already set before any listener wired up
        // afterwards can run.
        handler = new SettingMessageHandler(this);
    }

    final void exitApp() {
        // The application is ended by calling the application object's onTerminate directly.
        MallApplication.getInstance().onTerminate();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting);
        tvPlay = findView(R.id.tv_setting_play);
        tvContract = findView(R.id.tv_setting_contract);
        tvRestore = findView(R.id.tv_setting_restore);
        tvAbout = findView(R.id.tv_setting_about);
        fragmentContainer= findView(R.id.frame_setting_fragment);
    }

    @Override
    protected void initData() {
        createHandler();
        // Focus is requested before any focus listener is attached, so this first focus gain does
        // not reach onFocusChange. The showPlaySettings call at the end of this method fills the
        // right-hand pane instead.
        tvPlay.requestFocusFromTouch();

        tvPlay.setOnClickListener(this);
        tvContract.setOnClickListener(this);
        tvRestore.setOnClickListener(this);
        tvAbout.setOnClickListener(this);

        tvPlay.setOnFocusChangeListener(this);
        tvContract.setOnFocusChangeListener(this);
        tvRestore.setOnFocusChangeListener(this);
        tvAbout.setOnFocusChangeListener(this);

        tvPlay.setOnKeyListener(this);
        tvContract.setOnKeyListener(keyListener);
        tvRestore.setOnKeyListener(this);
        tvAbout.setOnKeyListener(this);

        // Pressing RIGHT on the about row sends focus to the view with id btn_restore rather than
        // to whichever view Android would pick by geometry.
        tvAbout.setNextFocusRightId(R.id.btn_restore);

        showPlaySettings();
    }


    @Override
    public void onClick(View view) {
        // Click and focus lead to the same show methods. A click on a row that is already focused
        // just replaces the fragment with the same instance.
        switch (view.getId()) {
            case R.id.tv_setting_play://播放设置
                showPlaySettings();
                break;
            case R.id.tv_setting_contract://联系客服
                showContract();
                break;
            case R.id.tv_setting_restore://恢复出厂
                showRestore();
                break;
            case R.id.tv_setting_about://关于我们
                showAbout();
                break;
        }
    }


    @Override
    public void onFocusChange(View view, boolean focus) {

        // Fragment transactions run only while this activity is not finishing and is the top
        // activity. Focus changes during teardown, or while another activity is in front, leave
        // the pane as it is.
        if (!this.isFinishing()) {
            if (AppUtils.isTopActivity(this.getApplicationContext(),
                    SettingActivity.class)) {

                switch (view.getId()) {
                    case R.id.tv_setting_play:
                        // Only gaining focus acts. Losing focus keeps the current fragment, which
                        // stays until the next row gains focus.
                        if (focus) {
                            tvPlay.setTextColor(getResources().getColorStateList(R.color.selector_activity_set_tv_text));
                            showPlaySettings();
                        }
                        break;
                    case R.id.tv_setting_contract:
                        if (focus) {
                            tvContract.setTextColor(getResources().getColorStateList(R.color.selector_activity_set_tv_text));
                            showContract();
                        }
                        break;
                    case R.id.tv_setting_restore:
                        if (focus) {
                            tvRestore.setTextColor(getResources().getColorStateList(R.color.selector_activity_set_tv_text));
                            showRestore();
                        }
                        break;
                    case R.id.tv_setting_about:
                        if (focus) {
                            tvAbout.setTextColor(getResources().getColorStateList(R.color.selector_activity_set_tv_text));
                            showAbout();
                        }
                        break;
                }

            }
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false ;
        // Only ACTION_DOWN is examined. Key-up events skip the switch and return false, so they
        // get default handling.
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            switch (v.getId()) {
                case R.id.tv_setting_play:
                    // RIGHT is not consumed, so focus still leaves the row. The row is turned
                    // purple while focus sits in the right-hand pane, and onFocusChange puts the
                    // selector colour back when the row is focused again.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        tvPlay.setTextColor(getResources().getColor(R.color.purple));
                    }
                    // Returning true for LEFT and UP keeps focus on the first row and calls
                    // scaleUp on it instead. DOWN is not consumed, so it moves to the next row as
                    // usual.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        ViewScaler.scaleUp(v);
                        consumed = true;
                    }
                    break;

                case R.id.tv_setting_contract:
                    // On the contact row both LEFT and RIGHT are consumed, and only UP and DOWN
                    // pass through.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ViewScaler.scaleUp(v);
                        consumed = true;
                    }
                    break;
                case R.id.tv_setting_restore:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        tvRestore.setTextColor(getResources().getColor(R.color.purple));
                    }
                    // On the restore row only LEFT is consumed. UP and DOWN move between rows, and
                    // RIGHT moves into the pane after the colour change.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        ViewScaler.scaleUp(v);
                        consumed = true;
                    }
                    break;
                case R.id.tv_setting_about:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        tvAbout.setTextColor(getResources().getColor(R.color.purple));
                    }
                    // On the last row DOWN is consumed as well as LEFT, so focus cannot run off
                    // the bottom of the list. UP and RIGHT pass through.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ViewScaler.scaleUp(v);
                        consumed = true;
                    }
                    break;
            }
        }
        return consumed;
    }

}
