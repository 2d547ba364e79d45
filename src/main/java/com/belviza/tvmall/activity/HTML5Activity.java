/*
 * Web-page screen around an HTML5WebView, with JavaScript and DOM storage on and zoom controls
 * enabled. The back key first closes the custom view if one is shown, then goes back in the page
 * history, and finally needs a second press within three seconds to finish the activity. The
 * chrome and web-view clients receive this activity, and customView tracks whether a custom view
 * is shown: setCustomView sets it, clearCustomView clears it, and hideCustomView asks the chrome
 * client to close it. initViews sets the layout, so it must run before initData.
 */
package com.belviza.tvmall.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.belviza.tvmall.widget.HTML5WebView;
import com.tvgoclub.tvmall.R;

public class HTML5Activity extends BaseActivity {

	HTML5WebView webView;
	FrameLayout fullscreenContainer;
	View customView;
	WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Starts at zero, so the first back press always shows the toast.
	 */
	private long lastBackPressTime;
	private HtmlChromeClient chromeClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isCustomViewShown()) {
				hideCustomView();
			} else if (!isCustomViewShown()) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					confirmExit();
				}
			} else {
				confirmExit();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back presses are always consumed here; other keys go to the superclass.
		return true;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_html5);
		fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
		webView = (HTML5WebView) findViewById(R.id.main_content);
	}

	@Override
	protected void initData() {
		initWebSettings();

		chromeClient = new HtmlChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new HtmlWebViewClient(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the web view's state into the same bundle as the activity state.
		webView.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		webView.stopLoading();
	}

	void setCustomView(View view) {
		customView = view;
	}

	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(false);
		webSettings.setDomStorageEnabled(true);
	}

	// A second back press within three seconds closes the page
	private void confirmExit() {
		// With a first press at 10,000 ms, a second at 12,500 ms finishes the activity, while one
		// at 13,500 ms shows the toast again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime < 3000) {
			finish();
		} else {
			Toast.makeText(this, R.string.double_click_exit, Toast.LENGTH_SHORT)
					.show();
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	final boolean isCustomViewShown() {
		return customView != null;
	}

	/**
	 * 退出全屏
	 */
	private void hideCustomView() {
		chromeClient.onHideCustomView();
	}

	final void clearCustomView() {
		customView = null;
	}
}
