/*
 * Chrome client for HTML5Activity's WebView: supplies a lazily built video poster and loading
 * view, grants geolocation prompts, mirrors page title and progress onto the window, and swaps the
 * WebView for a fullscreen container while a page shows a custom view. The activity holds the
 * custom view state, which onShowCustomView fills and onHideCustomView clears.
 */
package com.belviza.tvmall.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tvgoclub.tvmall.R;

class HtmlChromeClient extends WebChromeClient {

	final HTML5Activity activity;

	HtmlChromeClient(HTML5Activity activity) {
		this.activity = activity;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		// Decoded once and cached in the field, so later calls return the same bitmap.
		if (defaultVideoPoster == null) {
			defaultVideoPoster = BitmapFactory.decodeResource(activity.getResources(),
					R.mipmap.ic_playing);
		}
		return defaultVideoPoster;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Inflated once without a parent and cached, so every call hands back the same view.
		if (videoLoadingView == null) {
			videoLoadingView = LayoutInflater.from(activity).inflate(R.layout.view_progress_bar,
					null);
		}
		return videoLoadingView;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// Grants the origin's request without asking the user; false means the grant is not
		// retained for later requests.
		callback.invoke(origin, true, false);
	}

	@Override
	public void onHideCustomView() {
		if (!activity.isCustomViewShown()) {
			return;
		} else {
			// Tears down in reverse of onShowCustomView: detach and forget the view, hide the
			// container, tell the page the view is gone, then show the WebView again.
			activity.customView.setVisibility(View.GONE);
			activity.fullscreenContainer.removeView(activity.customView);
			activity.clearCustomView();
			activity.fullscreenContainer.setVisibility(View.GONE);
			activity.customViewCallback.onCustomViewHidden();
			activity.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// WebView progress runs 0 to 100 while the window progress bar runs 0 to 10000, so 45
		// becomes 4500.
		activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitle(title);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		activity.webView.setVisibility(View.GONE);
		// Only one custom view at a time; a second request is refused at once through its own
		// callback.
		if (activity.isCustomViewShown()) {
			callback.onCustomViewHidden();
			return;
		} else {
			activity.fullscreenContainer.addView(view);
			activity.setCustomView(view);
			// Kept so onHideCustomView can tell the page when the view is dismissed.
			activity.customViewCallback = callback;
			activity.fullscreenContainer.setVisibility(View.VISIBLE);
		}
	}

	private Bitmap defaultVideoPoster;
	private View videoLoadingView;
}
