/*
 * Keeps a form's layouts keyed by their id, in the order they were added.
 */
package com.axa.assistance.core.notify.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A whole form: its reference and its layouts by id.
 */
public class FormConfiguration {

	private final String mReferenceId;
	private final Map<Integer, FormLayout> mFormLayouts = new LinkedHashMap<Integer, FormLayout>();

	public FormConfiguration(String mReferenceId) {
		this.mReferenceId = mReferenceId;
	}

	public String getmReferenceId() {
		return mReferenceId;
	}

	public void addFormLayout(FormLayout formLayout) {
		// A layout whose id is already present replaces the earlier one but keeps its original
		// position.
		mFormLayouts.put(formLayout.getmFormLayoutId(), formLayout);
	}

	public FormLayout getFormLayoutById(Integer id) {
		// Returns null for an id that was never added.
		return mFormLayouts.get(id);
	}
}
