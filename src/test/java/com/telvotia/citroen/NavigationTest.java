/*
 * Checks the shared navigation menu: from three kinds of screens, each tab item starts its screen,
 * and the home item starts AssistanceActivity.
 */
package com.telvotia.citroen;

import static com.telvotia.citroen.TestSupport.selectMenuItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * The order matches the menu item positions that selectMenuItem picks, from 0 to 4.
	 */
	private static final Class<?>[] TABS = { AssistanceActivity.class, AlertsActivity.class, ProfileActivity.class,
			WebsiteActivity.class, AboutActivity.class };

	@Test
	public void everyTabItemOpensItsScreenFromEveryKindOfScreen() {
		for (Class<? extends Activity> screen : new Class[] { AboutActivity.class, AlertsActivity.class, WebsiteActivity.class }) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			for (int item = 0; item < TABS.length; item++) {
				selectMenuItem(activity, item);
				// The screen's name is the failure message, so a failing assertion tells from
				// which screen the wrong activity was started.
				assertEquals(screen.getSimpleName(), TABS[item].getName(),
						shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void homeItemGoesHome() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The home item is sent as an options-panel selection with android.R.id.home.
		about.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		assertEquals(AssistanceActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
