package com.axa.assistance.core.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.axa.assistance.core.R;

/**
 * A screen that shows getURL() in a WebView, with back and forward buttons below it.
 */
public abstract class AXABrowserActivity extends SherlockActivity {

	protected Activity mActivity;
	protected WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (isActionBarSplitForQuickAccess()) {
			getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		}
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.browser);
		setTitle(getTitleView());

		webview = (WebView) findViewById(R.id.browser_webview);
		// Links open in this WebView, not in another app.
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(getURL());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			goHome();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public abstract String getURL();

	public abstract String getTitleView();

	public abstract boolean isActionBarSplitForQuickAccess();

	public abstract void goHome();
}
