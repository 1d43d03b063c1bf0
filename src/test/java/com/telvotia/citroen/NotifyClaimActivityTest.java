/*
 * Robolectric tests of the claim forms, which show their questions on the screens of a
 * HorizontalPager. The helpers find the pager in the view tree, read the current screen's id tag,
 * and reach a question's answer view by position. tapItem, pick, pickTime, markTyres and next
 * drive the controls the way a user would. Sent incidents reach the test backend, and answers()
 * turns an incident's caseXml into a map, so each test can check answer values, types and texts.
 */
package com.telvotia.citroen;

import static com.telvotia.citroen.TestSupport.app;
import static com.telvotia.citroen.TestSupport.backend;
import static com.telvotia.citroen.TestSupport.fix;
import static com.telvotia.citroen.TestSupport.grantPhone;
import static com.telvotia.citroen.TestSupport.idle;
import static com.telvotia.citroen.TestSupport.idleUntil;
import static com.telvotia.citroen.TestSupport.saveProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.axa.assistance.core.ui.HorizontalPager;
import com.axa.assistance.core.xml.custom.WheelSchemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NotifyClaimActivityTest {

	private BackendServer backend;
	private ActivityController<AssistanceActivity> home;
	private Activity form;

	@Before
	public void setUp() throws Exception {
		backend = backend();
		grantPhone();
		TestSupport.acceptEula();
		// The saved profile is what fills the name, plate and phone answers checked in
		// theWholeFormIsSentAsAnIncident.
		saveProfile("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
	}

	@Test
	public void theWholeFormIsSentAsAnIncident() throws Exception {
		openForm(NotifyClaimActivity.class);
		tapItem(0, 1); // Breakdown: on its own screen the tap moves on
		assertEquals(2, screenId());

		// DatePicker months start at 0, so month 11 is December and the answer reads "01/12/2026".
		pick((ViewGroup) answer(1), 2026, 11, 1);
		// Hour 9 and minute 5 come back zero-padded as "09:05".
		pickTime((ViewGroup) answer(2), 9, 5);
		// The date-and-time question holds a date row at child 1 and a time row at child 2;
		// together they give "02/12/2026T10:30".
		ViewGroup dateTime = (ViewGroup) answer(3).getParent();
		pick((ViewGroup) dateTime.getChildAt(1), 2026, 11, 2);
		pickTime((ViewGroup) dateTime.getChildAt(2), 10, 30);
		((EditText) answer(4)).setText("2");
		answer(5).performClick();
		next();

		assertEquals("Ayse Yilmaz", ((TextView) answer(0)).getText().toString());
		assertEquals("34 ABC 123", ((TextView) answer(1)).getText().toString());
		assertEquals("5551234567", ((TextView) answer(2)).getText().toString());
		// The spinner selects as Android's does, telling its listener once the row is laid out.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		((Spinner) answer(3)).setSelection(1);
		// Both items stay picked, and the two answers sharing one id come back joined as "1,3".
		tapItem(4, 0);
		tapItem(4, 2);
		next();

		// Boxes 0 and 3 are the front-left and rear-right tyres, and the form lists them in its
		// summary text.
		markTyres(0, 3);
		assertEquals("Damaged tyres:\nFront left\nRear right\n", ((TextView) form.findViewById(R.id.info_wheel_scheme)).getText().toString());
		next();

		ViewGroup slots = (ViewGroup) ((ViewGroup) answer(0)).getChildAt(0);
		// The photo slots sit in the second child of the first row; clicking a slot opens a
		// content picker.
		ViewGroup slot = (ViewGroup) ((ViewGroup) slots.getChildAt(1)).getChildAt(0);
		slot.performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A resource image from the source tree serves as the picked file, and its URI string
		// comes back as answer 14.
		Uri picture = Uri.fromFile(new File("src/main/res/drawable/fondo.png").getAbsoluteFile());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// Once the result arrives, the slot shows the loaded bitmap.
		assertTrue(((ImageView) slot.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		((EditText) answer(1)).setText("Smoke & noise");
		next();

		// Sending happens through looper work, so the test waits until the backend holds the
		// incident.
		idleUntil(() -> !backend.getIncidents().isEmpty());
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Map<String, String> incident = backend.getIncidents().get(0);
		assertEquals(app().getString(R.string.layout_assistance_button_emergency_numbers), incident.get("incident.titles.en"));
		assertEquals("NOTIFY_CLAIM", incident.get("incident.reference"));
		Map<String, String> answers = answers(incident.get("incident.caseXml"));
		// Item values count from 1: item 1 tapped on the first screen comes back as "2".
		assertEquals("2", answers.get("1"));
		assertEquals("01/12/2026", answers.get("3"));
		assertEquals("09:05", answers.get("4"));
		assertEquals("Time", answers.get("4 type"));
		assertEquals("02/12/2026T10:30", answers.get("5"));
		assertEquals("2", answers.get("6"));
		assertEquals("true", answers.get("7"));
		assertEquals("Ayse Yilmaz", answers.get("8"));
		assertEquals("TextBox", answers.get("8 type"));
		assertEquals("5551234567", answers.get("10"));
		assertEquals("Telephone", answers.get("10 type"));
		assertEquals("2", answers.get("11"));
		assertEquals("1,3", answers.get("12"));
		assertTrue(answers.get("13 en").contains("Rear right"));
		assertEquals(picture.toString(), answers.get("14"));
		assertEquals("Smoke & noise", answers.get("15"));
		// Each answer also carries its text in every language, here the French one.
		assertEquals("Panne", answers.get("1 fr"));
	}

	@Test
	public void anEmptyRequiredAnswerKeepsTheScreen() throws Exception {
		openForm(NotifyClaimActivity.class);
		// Item 0 moves on to screen 2 like item 1 does, but the date question stays empty.
		tapItem(0, 0);
		((EditText) answer(4)).setText("1");
		next();
		assertEquals(2, screenId());
		assertEquals("Please answer: Date of the event", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noTyreMarkedLeavesTheTyreQuestionUnanswered() throws Exception {
		openForm(NotifyClaimActivity.class);
		tapItem(0, 1);
		pick((ViewGroup) answer(1), 2026, 11, 1);
		((EditText) answer(4)).setText("0");
		next();
		next();
		// No boxes ticked: only Done is pressed, and the tyre answer stays empty.
		markTyres();
		next();
		assertEquals(4, screenId());
		assertEquals("Please answer: Which tyres are damaged?", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNumberOutOfItsRangeIsRefused() throws Exception {
		openForm(NotifyClaimActivity.class);
		tapItem(0, 0);
		pick((ViewGroup) answer(1), 2026, 11, 1);
		((EditText) answer(4)).setText("12");
		next();
		assertEquals(2, screenId());
		// 12 lies outside the 0 to 9 range, so the screen stays.
		assertEquals("How many people were injured? must be between 0 and 9", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBranchItemLeadsToItsOwnScreen() throws Exception {
		openForm(NotifyClaimActivity.class);
		tapItem(0, 2); // Theft
		assertEquals(6, screenId());

		form.findViewById(R.id.button_back).performClick();
		assertEquals(1, screenId());
		// Going back drops the branch screen, leaving the pager with only the first.
		assertEquals(1, pager().getChildCount());
	}

	@Test
	public void backOnTheFirstScreenCancelsTheClaim() throws Exception {
		openForm(NotifyClaimActivity.class);
		form.findViewById(R.id.button_back).performClick();
		assertTrue(form.isFinishing());
		// The home screen hands the form's result code back, and with it shows the cancel toast.
		Intent opened = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		shadowOf(home.get()).receiveResult(opened, shadowOf(form).getResultCode(), null);
		assertEquals(app().getString(R.string.layout_assistance_popup_claimcancel), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theClaimButtonTellsWhatIsMissing() throws Exception {
		home = Robolectric.buildActivity(AssistanceActivity.class).setup();
		View claim = home.get().findViewById(R.id.buttonEmergencyServices);
		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// The checks run in a fixed order: GPS off, then no fix, then no network; each click stops
		// at the first failing one.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		claim.performClick();
		assertEquals(app().getString(R.string.layout_assistance_popup_location_required), ShadowToast.getTextOfLatestToast());

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		claim.performClick();
		assertEquals(app().getString(R.string.layout_home_popup_localizacion_imprecisa), ShadowToast.getTextOfLatestToast());

		fix(41.01, 28.97);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		claim.performClick();
		assertEquals(app().getString(R.string.layout_assistance_popup_internet_required), ShadowToast.getTextOfLatestToast());
		// After the three refusals, no form has been started.
		assertNull(shadowOf(home.get()).getNextStartedActivityForResult());
	}

	@Test
	public void theConciergeFormSendsItsAnswers() throws Exception {
		fix(41.01, 28.97);
		// The concierge form is built directly, without an intent from the home screen.
		form = Robolectric.buildActivity(ConciergeClaimActivity.class).setup().get();
		idleUntil(() -> pager().getChildCount() > 0);
		tapItem(0, 1);
		// The tap on the second screen finishes the form and sends it, giving answers 1 = "2" and
		// 2 = "3".
		tapItem(0, 2);
		idleUntil(() -> !backend.getIncidents().isEmpty());
		Map<String, String> incident = backend.getIncidents().get(0);
		assertEquals(app().getString(R.string.layout_assistance_button_concierge_a_claim), incident.get("incident.titles.en"));
		Map<String, String> answers = answers(incident.get("incident.caseXml"));
		assertEquals("2", answers.get("1"));
		assertEquals("3", answers.get("2"));
		assertTrue(form.isFinishing());
	}

	/** Opens the form from the home screen's button, as the user does with a fix. */
	private void openForm(Class<? extends Activity> screen) throws Exception {
		home = Robolectric.buildActivity(AssistanceActivity.class).setup();
		fix(41.01, 28.97);
		home.get().findViewById(R.id.buttonEmergencyServices).performClick();
		// Peeking leaves the intent queued, so backOnTheFirstScreenCancelsTheClaim can still take
		// it later.
		Intent intent = shadowOf(home.get()).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		form = Robolectric.buildActivity(screen, intent).setup().get();
		// The form's screens appear only after looper work, so the test waits for the first one.
		idleUntil(() -> pager().getChildCount() > 0);
	}

	/** Ticks the given tyres on the wheel scheme screen, presses Done and hands its result to the form. */
	private void markTyres(int... boxes) {
		form.findViewById(R.id.button_wheel_scheme).performClick();
		Intent wheel = shadowOf(form).getNextStartedActivityForResult().intent;
		WheelSchemeActivity tyres = Robolectric.buildActivity(WheelSchemeActivity.class, wheel).setup().get();
		ViewGroup tyreList = (ViewGroup) ((ViewGroup) tyres.findViewById(android.R.id.content)).getChildAt(0);
		for (int box : boxes) {
			tyreList.getChildAt(box).performClick();
		}
		// Child 4 follows the four tyre boxes and is pressed as Done.
		tyreList.getChildAt(4).performClick();
		// The wheel screen's result code and intent are handed to the form as its
		// onActivityResult.
		shadowOf(form).receiveResult(wheel, shadowOf(tyres).getResultCode(), shadowOf(tyres).getResultIntent());
	}

	private HorizontalPager pager() {
		return find(form.getWindow().getDecorView());
	}

	/**
	 * Searches depth-first and returns the first pager found, or null when there is none.
	 */
	private static HorizontalPager find(View view) {
		if (view instanceof HorizontalPager) {
			return (HorizontalPager) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				HorizontalPager pager = find(((ViewGroup) view).getChildAt(i));
				if (pager != null) {
					return pager;
				}
			}
		}
		return null;
	}

	private ViewGroup screen() {
		return (ViewGroup) pager().getChildAt(pager().getCurrentScreen());
	}

	private int screenId() {
		// Each screen keeps its id under the ScrollId tag.
		return (Integer) screen().getTag(R.string.ScrollId);
	}

	/** The answer view of the current screen's question. */
	private View answer(int question) {
		idle();
		// The screen's first child holds one row per question, and each row's child 1 is the
		// answer view.
		return ((ViewGroup) ((ViewGroup) screen().getChildAt(0)).getChildAt(question)).getChildAt(1);
	}

	private void tapItem(int question, int item) {
		ListView list = (ListView) answer(question);
		// The tap goes through the list's item-click path with the item's position and id.
		list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));
		// On a screen of its own the tap moves on after a short delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
	}

	private void next() {
		View next = form.findViewById(R.id.button_next);
		// A screen may have no next button; then the helper only idles.
		if (next != null) {
			assertTrue(next.isEnabled());
			next.performClick();
		}
		idle();
	}

	private static void pick(ViewGroup dateRow, int year, int month, int day) {
		dateRow.getChildAt(1).performClick();
		// The row's child 1 opens the date dialog, which is then the latest dialog shown.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void pickTime(ViewGroup timeRow, int hour, int minute) {
		timeRow.getChildAt(1).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Each answer's value by its id (several joined by commas), and its text by "id language". */
	private static Map<String, String> answers(String caseXml) throws Exception {
		Element xmlCase = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(caseXml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		NodeList list = xmlCase.getElementsByTagName("answer");
		Map<String, String> answers = new LinkedHashMap<String, String>();
		for (int i = 0; i < list.getLength(); i++) {
			Element answer = (Element) list.item(i);
			String id = answer.getAttribute("id");
			// Answers that share an id are joined, e.g. values 1 and 3 under id 12 give "1,3"; the
			// type is taken from the last one.
			answers.merge(id, answer.getAttribute("value"), (a, b) -> a + "," + b);
			answers.put(id + " type", answer.getAttribute("type"));
			NodeList texts = answer.getElementsByTagName("text");
			for (int j = 0; j < texts.getLength(); j++) {
				Element text = (Element) texts.item(j);
				// A text is stored under "id language", e.g. "13 en".
				answers.put(id + " " + text.getAttribute("language"), text.getTextContent());
			}
		}
		return answers;
	}
}
