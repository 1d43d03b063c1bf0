/*
 * Stores and validates a four-field user profile of name, plate, mail and phone, and turns it into
 * data for case reports. A screen calls loadUserProfile to fill its EditTexts and saveUserProfile
 * to store them, which runs isValid before replacing and committing the profile. Most readers
 * first call recovery on the shared UserProfile to reload it, then read fields by key; getXMLCase
 * builds the case XML from getCaseFields once per language. The getColumn readers skip recovery,
 * and several interface methods return fixed values or do nothing.
 */
package com.telvotia.citroen.user;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.axa.assistance.core.notify.parser.Vehicle;
import com.axa.assistance.core.sentinel.commons.CaseField;
import com.axa.assistance.core.user.IUserAdapter;
import com.axa.assistance.core.user.UserField;
import com.axa.assistance.core.user.UserProfile;
import com.axa.assistance.core.util.Utils;
import com.axa.assistance.core.utils.DebugLog;
import com.axa.assistance.core.xml.utils.Languages;
import com.telvotia.citroen.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class UserAdapter implements IUserAdapter {	
	
	private Context context;
	/**
	 * Shared by every method; recovery reloads it from storage and reports success, and
	 * saveUserProfile replaces its contents.
	 */
	private UserProfile userProfile;

	/**
	 * Keys of the four profile fields; FiloTurquiaActionNotify and the case builders read values
	 * by these same keys.
	 */
	public static final String USER_PROFILE_NAME = "user.profile.data.name";
	public static final String USER_PROFILE_PLATE_NUMBER = "user.profile.data.plate_number";
	public static final String USER_PROFILE_MAIL = "user.profile.data.mail";		
	public static final String USER_PROFILE_TELEPHONE = "user.profile.data.telephone";

	public UserAdapter(Context context) {
		super();
		this.context = context;
		this.userProfile = new UserProfile(context);
	}

	// Carga los datos del UserProfile en la VIEW pasada
	@Override
	public void loadUserProfile(final View view) {
		
		// When recovery fails the EditTexts are left as they were.
		if (this.userProfile.recovery()) {
			
			DebugLog.log("loadUserProfile(): UserProfile recovered");
			
			String text;
			EditText fieldName, fieldPlate, fieldMail, fieldPhone;			
			
			text = this.userProfile.getByKey(UserAdapter.USER_PROFILE_NAME).getValue();
			fieldName = (EditText)view.findViewById(R.id.field_name);
			fieldName.setText(text);
			
			text = this.userProfile.getByKey(UserAdapter.USER_PROFILE_PLATE_NUMBER).getValue();
			fieldPlate = (EditText)view.findViewById(R.id.field_plate);
			fieldPlate.setText(text);
			
			text = this.userProfile.getByKey(UserAdapter.USER_PROFILE_MAIL).getValue();
			fieldMail = (EditText)view.findViewById(R.id.field_mail);
			fieldMail.setText(text);
			
			text = this.userProfile.getByKey(UserAdapter.USER_PROFILE_TELEPHONE).getValue();
			fieldPhone = (EditText)view.findViewById(R.id.field_phone);
			fieldPhone.setText(text);
		}
		else {
			DebugLog.log("loadUserProfile(): UserProfile NOT recovered");
		}
	}

	// Guarda los datos de la VIEW en el UserProfile
	@Override
	public boolean saveUserProfile(View view) {
		
		boolean ret = false;
		
		if (this.isValid(view)) {
			
			String text;
						
			// The profile is cleared and rebuilt only after validation passes, so a failed save
			// leaves the stored values untouched.
			this.userProfile.clear();
			// Marked saved before commit, so isSaved reads true once this profile is stored.
			this.userProfile.setSaved(true);
			
			text = ((EditText)view.findViewById(R.id.field_name)).getText().toString();					
			// Each field holds its key, a string resource id for its label and the typed text.
			this.userProfile.add(new UserField(UserAdapter.USER_PROFILE_NAME,R.string.layout_profile_text_name,text));

			text = ((EditText)view.findViewById(R.id.field_plate)).getText().toString();
			this.userProfile.add(new UserField(UserAdapter.USER_PROFILE_PLATE_NUMBER,R.string.layout_profile_text_plate,text));
			
			text = ((EditText)view.findViewById(R.id.field_mail)).getText().toString();
			this.userProfile.add(new UserField(UserAdapter.USER_PROFILE_MAIL,R.string.layout_profile_text_mail,text));
			
			text = ((EditText)view.findViewById(R.id.field_phone)).getText().toString();
			this.userProfile.add(new UserField(UserAdapter.USER_PROFILE_TELEPHONE,R.string.layout_profile_text_phone,text));			
			
			this.userProfile.commit();
			
			DebugLog.log("saveUserProfile(): PROFILE SAVED");
			
			ret = true;
		}
		else {
			DebugLog.log("saveUserProfile(): IS NOT VALID");
		}
		return ret;
	}

	@Override
	// Valida los datos de la VIEW
	public boolean isValid(View view) {

		String error = "";

		boolean ret = true;
		EditText fieldName, fieldPlate, fieldMail, fieldPhone;
		
		fieldName = (EditText)view.findViewById(R.id.field_name);
		fieldPhone = (EditText)view.findViewById(R.id.field_phone);
		fieldMail = (EditText)view.findViewById(R.id.field_mail);
		fieldPlate = (EditText)view.findViewById(R.id.field_plate);		
		
		//hide virtual keyboard
		InputMethodManager imm = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);		
		imm.hideSoftInputFromWindow(fieldName.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(fieldPhone.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(fieldMail.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(fieldPlate.getWindowToken(), 0);
		
		// All four fields are checked even after one fails, so each problem gets its own setError
		// and its own line in the message; only the phone also has a content check.
		if (fieldName.getText().toString().equals("")) { 
			fieldName.setError(this.context.getString(R.string.layout_profile_hint_name));
			error = concatError(error, 
					this.context.getString(R.string.layout_profile_popup_text_field) + " " + 
							this.context.getString(R.string.layout_profile_hint_name) + " " +
							this.context.getString(R.string.layout_profile_popup_text_field_empty));
			ret = false;
		}
		if (fieldPhone.getText().toString().equals("")) {			
			fieldPhone.setError(this.context.getString(R.string.layout_profile_hint_phone));
			error = concatError(error, 
					this.context.getString(R.string.layout_profile_popup_text_field) + " " + 
							this.context.getString(R.string.layout_profile_hint_phone) + " " + 
							this.context.getString(R.string.layout_profile_popup_text_field_empty));
			ret = false;
		}
		else {
			// A non-empty phone still fails when checkTurkishCharacters finds one of its listed
			// characters.
			if (!this.checkTurkishCharacters(fieldPhone.getText().toString())) {				
				fieldPhone.setError(this.context.getString(R.string.layout_profile_hint_phone));
				error = concatError(error,
						this.context.getString(R.string.layout_profile_popup_text_wrong_field_pre) + " " +
								this.context.getString(R.string.layout_profile_hint_phone) + " " +
								this.context.getString(R.string.layout_profile_popup_text_wrong_field_post));
				ret = false;
			}
		}
		if (fieldMail.getText().toString().equals("")) {
			fieldMail.setError(this.context.getString(R.string.layout_profile_hint_mail));
			error = concatError(error,
					this.context.getString(R.string.layout_profile_popup_text_field) + " " +
							this.context.getString(R.string.layout_profile_hint_mail) + " " + 
							this.context.getString(R.string.layout_profile_popup_text_field_empty));
			ret = false;
		}
		if (fieldPlate.getText().toString().equals("")) {
			fieldPlate.setError(this.context.getString(R.string.layout_profile_hint_plate));
			error = concatError(error,
					this.context.getString(R.string.layout_profile_popup_text_field) + " " +
							this.context.getString(R.string.layout_profile_hint_plate) + " " + 
							this.context.getString(R.string.layout_profile_popup_text_field_empty));
			ret = false;
		}  
		// One toast lists every error, placed 100 px below the top edge.
		if (!ret) {
			Toast t = Toast.makeText(this.context, error, Toast.LENGTH_LONG);
			t.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
			t.show();
		} 
		return ret;
	}

	/**
	 * Joins messages with a newline and treats null as empty, e.g. "A" then "B" gives "A\nB",
	 * while a first message is used alone with no leading newline.
	 */
	private String concatError(String error, String newError) {
		if (error == null) {
			error = "";
		}
		if (error.length() > 0) {
			error += "\n" + newError;
		}
		else {
			error = newError;
		}
		return error;
	}

	/**
	 * Returns false as soon as the input contains any of the six listed strings, among them plain
	 * "I", and true otherwise, including for an empty string.
	 */
	private boolean checkTurkishCharacters(String fieldString) {
		boolean ret = false;
		String[] wrongTurkishCharacters = new String[]{"\u011e", "I", "\u015e", "\u011f", "\u0131", "\u015f"};
		for (int i = 0; i < wrongTurkishCharacters.length; i++) {
			String item = wrongTurkishCharacters[i];
			if (fieldString.contains(item)) {
				return ret;
			}
		} 
		ret = true;
		return ret;
	}

	// Comprueba en el UserProfile si ya se ha guardado
	@Override
	public boolean isSaved() {
		
		boolean ret = false;
		
		if (this.userProfile.recovery()) {
			DebugLog.log("UserProfile recovered");
			// Returns the stored saved flag; false when recovery fails.
			ret = this.userProfile.isSaved();
		}
		else {
			DebugLog.log("UserProfile NOT recovered");
		}		
		return ret;
	}

	// Recupera el Telefono del UserProfile, que es la clave del usuario para Sentinel
	@Override
	public String getSentinelKey() {
				
		// Gives an empty string, not null, when the profile cannot be recovered.
		String ret = "";
		
		if (this.userProfile.recovery()) {
			DebugLog.log("UserProfile recovered");
			ret = this.userProfile.getByKey(USER_PROFILE_TELEPHONE).getValue();			
		}
		else {
			DebugLog.log("UserProfile NOT recovered");
		}
		
		return ret;
	}

	/**
	 * The profile values are escaped; the caller's fragment is appended as given, so
	 * xmlEncodedQuestionsAnswers must already be valid XML. One language block is written per ISO
	 * code, e.g. three codes give three blocks of up to four fields each.
	 */
	@Override
	public String getXMLCase(String xmlEncodedQuestionsAnswers) {
		
		// The result of recovery is not checked; the XML is built from whatever the profile holds.
		this.userProfile.recovery();
		
		List<CaseField> list;
		String xml = null;
		Resources res;
		StringBuilder sb = null;
		Locale backup;
		Configuration conf;
		DisplayMetrics dm;

		String[] listdataCode = Languages.getISOLanguage();
		int count = listdataCode.length;
		sb = new StringBuilder();
		sb.append("<xmlCase version=\"1.0\">");
		sb.append("<phone>");
		sb.append("<imei></imei>");
		// Only the phone value is escaped in this section, and imei is written empty.
		sb.append("<phonecontact>" + TextUtils.htmlEncode(this.userProfile.getByKey(USER_PROFILE_TELEPHONE).getValue()) + "</phonecontact>");
		sb.append("</phone>");
		sb.append(xmlEncodedQuestionsAnswers);  			
		sb.append("<userdescription>");
		sb.append("<userdata>");

		res = this.context.getResources();
		dm = res.getDisplayMetrics();
		conf = res.getConfiguration();
		// The current locale is kept so it can be restored after the loop.
		backup = conf.locale;
		
		// Field labels are resolved once per language, so the locale is switched temporarily
		for (int i = 0; i < count; i++) {
			String code = listdataCode[i].trim();
			sb.append("<language code=\"" + code +"\">");
			// Switching the resource locale makes getRealString inside getCaseFields return labels
			// from that language's resources.
			conf.locale = new Locale(code);
			res.updateConfiguration(conf, dm);
			list = this.getCaseFields(code);
			Iterator<CaseField> iterator = list.iterator();
			while (iterator.hasNext()) {
				CaseField caseField = iterator.next();
				// Field name and attribute id go into attributes unescaped; only the text is
				// encoded.
				sb.append("<field name=\"" + caseField.getName() + "\" attributeid=\"" + caseField.getAttributeid() + "\">" + TextUtils.htmlEncode(caseField.getText()) + "</field>");
			}
			sb.append("</language>");
		}
		sb.append("</userdata>");
		sb.append("</userdescription>");
		sb.append("</xmlCase>");

		// Restores the original locale after the last language block.
		conf.locale = backup;
		res.updateConfiguration(conf, dm);

		xml = Utils.normalizeXML(sb.toString());

		return xml;
	}

	@Override
	public Vector<Vehicle> getVehicles() {
		// Always null, so callers get no vehicle list.
		return null;
	}

	@Override
	public List<CaseField> getCaseFields(String isoCode) {		
		
		// The array order fixes each field's attribute id: name 0, plate 1, mail 2, phone 3.
		String[] listPreferences = new String[]{USER_PROFILE_NAME, USER_PROFILE_PLATE_NUMBER,USER_PROFILE_MAIL, USER_PROFILE_TELEPHONE};
				
		this.userProfile.recovery();
		ArrayList<CaseField> list = new ArrayList<CaseField>();
		for(int i = 0; i < listPreferences.length; i++) {
			UserField key = this.userProfile.getByKey(listPreferences[i]);
			// Missing keys are skipped while the others keep their index as id, e.g. without mail
			// the ids are 0, 1 and 3.
			if(key != null) {
				list.add(new CaseField(key.getRealString(this.context), i, key.getValue()));
			}
		}
		return list;
	}

	@Override
	public UserProfile getUserProfile() {
		// Recovery is tried on each call, and the same profile object is returned whether or not
		// it succeeds.
		if (this.userProfile.recovery()) {
			DebugLog.log("UserProfile recovered");
		}
		else {
			DebugLog.log("UserProfile NOT recovered");
		}		
		return this.userProfile;
	}

	/**
	 * No-ops: the saved flag is set through saveUserProfile, and location is always reported as
	 * not allowed.
	 */
	@Override
	public void markAsSaved() {
	}

	@Override
	public boolean isAllowLocation() {
		return false;
	}

	@Override
	public void saveAllowLocation(boolean isAllowed) {
	}

	@Override
	public void saveCurrentVehicleSelected(String ui) {
	}

	/**
	 * The getColumn readers do not call recovery; they read what the profile last loaded.
	 */
	@Override
	public String getColumn02() {		
		return this.userProfile.getByKey(USER_PROFILE_TELEPHONE).getValue();
	}

	@Override
	public String getColumn03() {
		return this.userProfile.getByKey(USER_PROFILE_NAME).getValue();
	}

	@Override
	public String getColumn04() {
		return this.userProfile.getByKey(USER_PROFILE_MAIL).getValue();
	}

	@Override
	public String getColumn05() {
		return this.userProfile.getByKey(USER_PROFILE_PLATE_NUMBER).getValue();
	}

	@Override
	public String getColumn07() {		
		return null;
	}

	@Override
	public String getColumn08() {
		// Column 8 comes from Utils, columns 9 and 10 from the device brand and OS release.
		return Utils.getLocaleCreationDate(this.context);
	}

	@Override
	public String getColumn09() {
		return Build.BRAND;
	}

	@Override
	public String getColumn10() {
		return Build.VERSION.RELEASE;
	}


}
