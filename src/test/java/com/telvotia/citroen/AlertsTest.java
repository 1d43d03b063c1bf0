/*
 * Robolectric tests of the push-message flow. push() sends a GCM receive broadcast and runs the
 * GCMIntentService it starts. fetchMessages() then runs the MessageService that run started and
 * waits for its NEW_DATA broadcast. storedStatuses() reads the provider's status column to show
 * what was stored and what was read. setUp resets the static "in front" flags and runs the
 * registration left from the app's start, and the tests then check notifications, the screen a
 * push opens, and the alert list with its action mode.
 */
package com.telvotia.citroen;

import static com.telvotia.citroen.TestSupport.IMEI;
import static com.telvotia.citroen.TestSupport.app;
import static com.telvotia.citroen.TestSupport.backend;
import static com.telvotia.citroen.TestSupport.grantPhone;
import static com.telvotia.citroen.TestSupport.idle;
import static com.telvotia.citroen.TestSupport.idleUntil;
import static com.telvotia.citroen.TestSupport.runStartedIntentService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.telvotia.citroen.core.FiloTurquiaListNotificationActivity;
import com.telvotia.citroen.provider.Message;
import com.telvotia.citroen.provider.MessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = backend();
		grantPhone();
		// No screen is in front yet, whatever an earlier test left.
		BaseActivity.resumed = false;
		AlertsActivity.resumedAlerts = false;
		idle();
		// The registration queued at start is run here, before any test step and ahead of the
		// services the pushes start.
		runStartedIntentService(GCMIntentService.class); // the start's registration
	}

	@Test
	public void aPushFetchesTheMessagesAndAlertsListsThemNewestFirst() throws Exception {
		backend.queueMessage(IMEI, "Service reminder", "Your car is due for service");
		// The two messages are queued more than a second apart, so in the newest-first list
		// Recall, queued second, sits above Service reminder.
		Thread.sleep(1100);
		backend.queueMessage(IMEI, "Recall", "Please visit a dealer");
		push("You have new messages");

		// After this single push, the first posted notification carries the push's
		// textnotification extra as its text.
		Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("You have new messages", notification.extras.getString(Notification.EXTRA_TEXT));
		fetchMessages();
		assertEquals(2, storedStatuses().length());

		ExpandableListView list = Robolectric.buildActivity(AlertsActivity.class).setup().get().getExpandableListView();
		idle();
		assertEquals("Recall", ((TextView) list.getChildAt(0).findViewById(R.id.text_notification)).getText().toString());
		assertEquals("Service reminder", ((TextView) list.getChildAt(1).findViewById(R.id.text_notification)).getText().toString());

		backend.queueMessage(IMEI, "Tyres", ""); // a message may come without a text
		push("Tyres");
		fetchMessages();
		// Three rows, all with status 1: opening the list without expanding a group left every
		// message unread.
		assertEquals("111", storedStatuses());
	}

	@Test
	public void withAlertsInFrontNoNotificationIsPosted() throws Exception {
		// With AlertsActivity resumed, the push that follows must not post a notification.
		Robolectric.buildActivity(AlertsActivity.class).setup();
		push("You have new messages");
		assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void withAScreenInFrontAndASavedProfileAlertsOpens() throws Exception {
		TestSupport.saveProfile("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
		Robolectric.buildActivity(AboutActivity.class).setup();
		// Clears the launches made while About started, so the next started activity is the one
		// the push opens.
		shadowOf(app()).clearNextStartedActivities();
		push("You have new messages");
		assertEquals(AlertsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expandingReadsAndTheActionModeMarksUnreadAndDeletes() throws Exception {
		backend.queueMessage(IMEI, "Service reminder", "Your car is due for service");
		backend.queueMessage(IMEI, "Recall", "Please visit a dealer");
		push("You have new messages");
		fetchMessages();
		ActivityController<AlertsActivity> alerts = Robolectric.buildActivity(AlertsActivity.class).setup();
		ExpandableListView list = alerts.get().getExpandableListView();
		idle();

		list.expandGroup(0);
		list.expandGroup(1);
		idle();
		// Expanding both groups has marked both messages read, status 2 each.
		assertEquals("22", storedStatuses());

		list.getChildAt(0).findViewById(R.id.check_notification).performClick();
		idle();
		ActionMode mode = actionMode(alerts.get());
		// Item 2 marks the checked message unread again; the mode then closes, and the sorted
		// statuses become "12".
		mode.getMenu().performIdentifierAction(2, 0); // Mark no read
		idle();
		assertNull(actionMode(alerts.get()));
		assertEquals("12", storedStatuses());

		// The list is looked up again after the change rather than reusing the earlier reference.
		list = alerts.get().getExpandableListView();
		list.getChildAt(0).findViewById(R.id.check_notification).performClick();
		idle();
		actionMode(alerts.get()).getMenu().performIdentifierAction(1, 0); // Delete
		idle();
		// Item 1 deletes the checked message, leaving one group of the two.
		assertEquals(1, alerts.get().getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void withNoMessagesAlertsSaysSo() {
		Robolectric.buildActivity(AlertsActivity.class).setup();
		// With nothing stored, opening Alerts shows the no-alerts toast.
		assertEquals(app().getString(R.string.layout_alerts_popup_text_no_alerts), ShadowToast.getTextOfLatestToast());
	}

	/** The push service's message, as GCM delivers it. */
	private static void push(String notification) {
		// "message" set to "new" asks for a fetch, and "textnotification" is the text the
		// notification shows.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName())
				.setPackage(app().getPackageName()).putExtra("message", "new").putExtra("textnotification", notification);
		app().sendBroadcast(intent);
		idle();
		// The broadcast only starts GCMIntentService; its work runs here.
		runStartedIntentService(GCMIntentService.class);
	}

	/** Runs the MessageService the push started until it tells its news. */
	private static void fetchMessages() throws InterruptedException {
		// getNextStartedService takes the start out of the queue, so a later fetch finds the next
		// push's start.
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(MessageService.class.getName(), start.getComponent().getClassName());
		// Flags 0 and start id 1 stand for a plain first start.
		Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1);
		idleUntil(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> MessageService.NEW_DATA.equals(i.getAction())));
		// The broadcasts are cleared so the next fetch waits for its own NEW_DATA.
		shadowOf(app()).clearBroadcastIntents();
	}

	/** The stored messages' statuses, in order of status. */
	private static String storedStatuses() {
		StringBuilder statuses = new StringBuilder();
		// Sorting by STATUS makes the string independent of insertion order, e.g. one unread and
		// one read message always give "12".
		try (Cursor cursor = app().getContentResolver().query(Message.CONTENT_URI, null, null, null, Message.Columns.STATUS)) {
			while (cursor.moveToNext()) {
				statuses.append(cursor.getString(cursor.getColumnIndex(Message.Columns.STATUS)));
			}
		}
		return statuses.toString();
	}

	private static ActionMode actionMode(FiloTurquiaListNotificationActivity alerts) throws Exception {
		// mMode is private, so it is read by reflection; it holds null while no action mode is
		// open.
		Field mode = FiloTurquiaListNotificationActivity.class.getDeclaredField("mMode");
		mode.setAccessible(true);
		return (ActionMode) mode.get(alerts);
	}
}
