package com.axa.assistance.core.xml.utility;

import android.view.View;

import com.axa.assistance.core.notify.parser.Answer;

/**
 * Fills a form's answer view with what the app already knows.
 */
public interface IDefaultActionNotify {

	void setDefaultAction(Answer answer, View view);
}
