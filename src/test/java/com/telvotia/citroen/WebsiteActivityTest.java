/*
 * Checks the in-app browser: on start its WebView loads the site URL from resources. The back and
 * next buttons must each call goBack and goForward exactly once.
 */
package com.telvotia.citroen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebsiteActivityTest {

	@Test
	public void loadsTheSiteAndGoesBackAndForward() {
		WebsiteActivity website = Robolectric.buildActivity(WebsiteActivity.class).setup().get();
		WebView webview = (WebView) website.findViewById(R.id.browser_webview);
		ShadowWebView shadow = shadowOf(webview);
		assertEquals(website.getString(R.string.layout_website_url), shadow.getLastLoadedUrl());

		// Two pages are pushed so the WebView has a history to move back and forth through.
		shadow.pushEntryToHistory(website.getString(R.string.layout_website_url));
		shadow.pushEntryToHistory("https://www.example.com/page");
		website.findViewById(R.id.browser_back).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		website.findViewById(R.id.browser_next).performClick();
		assertEquals(1, shadow.getGoForwardInvocations());
	}
}
