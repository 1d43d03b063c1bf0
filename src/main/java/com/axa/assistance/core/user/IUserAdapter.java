package com.axa.assistance.core.user;

import android.view.View;

import com.axa.assistance.core.notify.parser.Vehicle;
import com.axa.assistance.core.sentinel.commons.CaseField;

import java.util.List;
import java.util.Vector;

/**
 * What the core library asks of an app's user: its profile, its validation, and what an incident
 * reports of it.
 */
public interface IUserAdapter {

	void loadUserProfile(View view);

	boolean saveUserProfile(View view);

	boolean isValid(View view);

	boolean isSaved();

	/**
	 * The key the incident service knows the user by.
	 */
	String getSentinelKey();

	/**
	 * The case XML of an incident, with the form's answers in it.
	 */
	String getXMLCase(String xmlEncodedQuestionsAnswers);

	Vector<Vehicle> getVehicles();

	List<CaseField> getCaseFields(String isoCode);

	UserProfile getUserProfile();

	void markAsSaved();

	boolean isAllowLocation();

	void saveAllowLocation(boolean isAllowed);

	void saveCurrentVehicleSelected(String ui);

	String getColumn02();

	String getColumn03();

	String getColumn04();

	String getColumn05();

	String getColumn07();

	String getColumn08();

	String getColumn09();

	String getColumn10();
}
