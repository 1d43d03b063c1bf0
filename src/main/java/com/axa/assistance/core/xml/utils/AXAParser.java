/*
 * Parses the whole form into a DOM, then turns each layout into a FormLayout and each question
 * into a FormQuestion. Each question gets the Answer built from its first answer element. answer
 * picks the Answer subclass from the type attribute and reads the extra attributes that subclass
 * needs, and list answers also get their items. The text and integer helpers turn absent
 * attributes into null.
 */
package com.axa.assistance.core.xml.utils;

import com.axa.assistance.core.notify.parser.Answer;
import com.axa.assistance.core.notify.parser.Answer.AnswerType;
import com.axa.assistance.core.notify.parser.CheckBox;
import com.axa.assistance.core.notify.parser.CheckBoxList;
import com.axa.assistance.core.notify.parser.Date;
import com.axa.assistance.core.notify.parser.DateTime;
import com.axa.assistance.core.notify.parser.DropdownList;
import com.axa.assistance.core.notify.parser.FormConfiguration;
import com.axa.assistance.core.notify.parser.FormLayout;
import com.axa.assistance.core.notify.parser.FormQuestion;
import com.axa.assistance.core.notify.parser.ListAnswer;
import com.axa.assistance.core.notify.parser.ListItem;
import com.axa.assistance.core.notify.parser.Number;
import com.axa.assistance.core.notify.parser.Photo;
import com.axa.assistance.core.notify.parser.RadioButtonList;
import com.axa.assistance.core.notify.parser.Telephone;
import com.axa.assistance.core.notify.parser.TextBox;
import com.axa.assistance.core.notify.parser.Time;
import com.axa.assistance.core.notify.parser.WheelScheme;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a form file, and closes its stream:
 * <pre>
 * &lt;form reference="..."&gt;
 *   &lt;layout id="1" next="2"&gt;
 *     &lt;question id="1" order="1" required="true" text="..."&gt;
 *       &lt;answer id="1" type="RadioButtonList" default="..." action="..." next="..."
 *               min="..." max="..." maxLength="..." photos="..."&gt;
 *         &lt;item value="1" next="3" selected="true"&gt;text&lt;/item&gt;
 *       &lt;/answer&gt;
 *     &lt;/question&gt;
 *   &lt;/layout&gt;
 * &lt;/form&gt;
 * </pre>
 * The type is an AnswerType name; the attributes after it are optional.
 */
public class AXAParser {

	public static FormConfiguration parser(InputStream input) throws Exception {
		Element form;
		// The stream is closed as soon as parsing ends, whether or not it fails; the tree is
		// already in memory.
		try (input) {
			form = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement();
		}
		FormConfiguration configuration = new FormConfiguration(form.getAttribute("reference"));
		// getElementsByTagName finds descendants at any depth in document order, so layouts are
		// added in file order.
		NodeList layouts = form.getElementsByTagName("layout");
		for (int i = 0; i < layouts.getLength(); i++) {
			Element layoutElement = (Element) layouts.item(i);
			FormLayout layout = new FormLayout(integer(layoutElement, "id"), integer(layoutElement, "next"));
			NodeList questions = layoutElement.getElementsByTagName("question");
			for (int j = 0; j < questions.getLength(); j++) {
				Element question = (Element) questions.item(j);
				// Only the first answer element of a question is read.
				Answer answer = answer((Element) question.getElementsByTagName("answer").item(0));
				// Boolean.valueOf is true only for "true" in any case; an absent required
				// attribute reads as "" and so gives false.
				layout.getmFormQuestionList().add(new FormQuestion(integer(question, "id"), integer(question, "order"),
						question.getAttribute("text"), Boolean.valueOf(question.getAttribute("required")), answer));
			}
			configuration.addFormLayout(layout);
		}
		return configuration;
	}

	private static Answer answer(Element element) {
		// A type that names no AnswerType throws IllegalArgumentException and stops the whole
		// parse.
		AnswerType type = AnswerType.valueOf(element.getAttribute("type"));
		Answer answer;
		switch (type) {
		case CheckBoxList:
			answer = new CheckBoxList();
			break;
		case DropdownList:
			answer = new DropdownList();
			break;
		case RadioButtonList:
			answer = new RadioButtonList();
			break;
		case Checkbox:
			answer = new CheckBox();
			break;
		case Date:
			answer = new Date();
			break;
		case DateTime:
			answer = new DateTime();
			break;
		case Number:
			Number number = new Number();
			// min and max are mandatory for Number: an absent one reads as "", and Double.valueOf
			// throws NumberFormatException.
			number.setmMinValue(Double.valueOf(element.getAttribute("min")));
			number.setmMaxValue(Double.valueOf(element.getAttribute("max")));
			answer = number;
			break;
		case TextBox:
			TextBox textBox = new TextBox();
			textBox.setmMaxLength(integer(element, "maxLength"));
			answer = textBox;
			break;
		case Time:
			answer = new Time();
			break;
		case Telephone:
			answer = new Telephone();
			break;
		case Photo:
			Photo photo = new Photo();
			photo.setmNumPhotos(integer(element, "photos"));
			answer = photo;
			break;
		case WheelScheme:
			answer = new WheelScheme();
			break;
		// Any AnswerType without its own case gets a plain Answer.
		default:
			answer = new Answer();
			break;
		}
		answer.setmAnswerType(type);
		answer.setmAnswerId(integer(element, "id"));
		// An absent default or action stays null, unlike the "" that getAttribute would give.
		answer.setmDefaultValue(text(element, "default"));
		answer.setmDefaultAction(text(element, "action"));
		answer.setmNextFormLayout(integer(element, "next"));
		if (answer instanceof ListAnswer) {
			NodeList items = element.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				// Each item's text content is its label; next is optional, and selected is false
				// unless it reads "true".
				Element item = (Element) items.item(i);
				((ListAnswer) answer).getmListItems().add(new ListItem(item.getTextContent(), item.getAttribute("value"),
						integer(item, "next"), Boolean.valueOf(item.getAttribute("selected"))));
			}
		}
		return answer;
	}

	/**
	 * The attribute, or null where the element has none.
	 */
	private static String text(Element element, String name) {
		// hasAttribute is needed because getAttribute returns "" for a missing attribute.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	private static Integer integer(Element element, String name) {
		String text = text(element, name);
		// "12" gives 12, while a present but empty or non-numeric value throws
		// NumberFormatException.
		return text == null ? null : Integer.valueOf(text);
	}
}
