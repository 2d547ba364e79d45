package com.belviza.tvmall.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HtmlWebViewClient extends WebViewClient {

	final HTML5Activity activity;

	HtmlWebViewClient(HTML5Activity html5activity) {
		activity = html5activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		return true;
	}
}
