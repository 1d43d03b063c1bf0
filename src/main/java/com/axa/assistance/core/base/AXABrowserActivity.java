package com.axa.assistance.core.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.axa.assistance.core.R;

/**
 * A screen that shows getURL() in a WebView, with back and forward buttons below it.
 */
public abstract class AXABrowserActivity extends AXAActivity {

	protected WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (isActionBarSplitForQuickAccess()) {
			getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		setTitle(getTitleView());

		webview = (WebView) findViewById(R.id.browser_webview);
		// Links open in this WebView, not in another app.
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(getURL());
	}

	public abstract String getURL();

	public abstract String getTitleView();

	public abstract boolean isActionBarSplitForQuickAccess();
}
