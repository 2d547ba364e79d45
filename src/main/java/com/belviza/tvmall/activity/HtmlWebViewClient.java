/*
 * Keeps every navigation inside the same WebView: the URL is loaded there and true tells WebView
 * the load was handled.
 */
package com.belviza.tvmall.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HtmlWebViewClient extends WebViewClient {

	final HTML5Activity activity;

	HtmlWebViewClient(HTML5Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
