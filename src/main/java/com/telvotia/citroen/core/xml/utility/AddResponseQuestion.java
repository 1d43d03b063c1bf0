package com.telvotia.citroen.core.xml.utility;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.axa.assistance.core.base.PropertiesHolder;
import com.axa.assistance.core.notify.AnswerQuestion;
import com.axa.assistance.core.notify.Question;
import com.axa.assistance.core.notify.ResponseAnswer;
import com.axa.assistance.core.notify.ResponseQuestions;
import com.axa.assistance.core.notify.TextQuestion;
import com.axa.assistance.core.notify.parser.Answer.AnswerType;
import com.axa.assistance.core.utils.Language;
import com.axa.assistance.core.xml.utils.Languages;
import com.telvotia.citroen.R;
import com.telvotia.citroen.core.xml.NotifyActivity;

import java.util.ArrayList;

/**
 * Walks a form's views and appends one Question per element to the ResponseQuestions given. It
 * relies on a fixed layout: each element is a LinearLayout whose child 0 is the title TextView and
 * child 1 the input. Ids, order and type are read from view tags.
 */
public class AddResponseQuestion {


	private ResponseQuestions mResponseQuestions;
	private NotifyActivity mActivity;
	private Integer mPantallaId;
	
	public AddResponseQuestion(NotifyActivity act,ResponseQuestions questions){
		mActivity=act;
		mResponseQuestions=questions;
	}
	
	
	public  void addToResponseView(View mFormLayout)
	{

		LinearLayout mLinearRoot = null;
		
		if(mFormLayout!=null){
			
			// The screen id is read once per form and stamped on every Question built after it, so
			// it must be set before addToResponseScreen runs.
			mPantallaId=(Integer)mFormLayout.getTag(R.string.ScrollId);
			
		// Any form that is not a ScrollView must be a LinearLayout, or the cast throws. In both
		// cases its first child holds the elements.
		if (mFormLayout instanceof ScrollView){
			mLinearRoot = (LinearLayout)((ScrollView)mFormLayout).getChildAt(0);
		}else{
			mLinearRoot = (LinearLayout) ((LinearLayout)mFormLayout).getChildAt(0);
		}
	
		if ( mLinearRoot!=null){
			
			addToResponseScreen(mLinearRoot);
		}
      	}
	}
	
	private  void addToResponseScreen(LinearLayout mLinearRoot){
		
		for (int i = 0; i < mLinearRoot.getChildCount(); i++) {
			
			LinearLayout mLinearElement = (LinearLayout) mLinearRoot.getChildAt(i);

			// Every element needs a TypeElement tag. A missing tag gives null, and the switch on
			// null throws NullPointerException.
			AnswerType mAt = (AnswerType) mLinearElement.getTag(R.string.TypeElement);
			
			switch(mAt){
			
			case CheckBoxList:
				addCheckBoxList(mLinearElement);break;
			case DropdownList:
				addDropdownlistAnswer(mLinearElement);break;
			case RadioButtonList:
				addRadioButtonListAnswer(mLinearElement);	break;
			case Checkbox:
				addCheckBoxAnswer(mLinearElement);break;
			case Date:
				addDateAnswer(mLinearElement);break;
			case DateTime:
				addDateTimeAnswer(mLinearElement);break;			
			case Number:
				addNumberAnswer(mLinearElement);break;
			case TextBox:
				addTextBoxAnswer(mLinearElement);break;			
			case Time:
				addTimeAnswer(mLinearElement);break;
			// Telephone is read like a text box: an EditText at child 1, with its raw text as the
			// value.
			case Telephone:
				addTextBoxAnswer(mLinearElement);break;
			case Photo:
				addPhotoAnswer(mLinearElement);break;
			case WheelScheme:
				addWheelSchemeAnswer(mLinearElement);break;
			default:break;
			
		}
		}
	}
	private void addCheckBoxList(LinearLayout mLinearElement){
		
		Question mQuestion=createQuestion(mLinearElement);
		ListView mList = (ListView) mLinearElement.getChildAt(1);
		Integer mAnswerId = (Integer) mList.getTag(R.string.AnswerIdElement);
		
		int mChildCount = mList.getChildCount();
		// With no rows the question is still added, but no answers list is set on it.
		if (mChildCount > 0) {
			mQuestion.setmAnswers(new ArrayList<ResponseAnswer>());
			for (int i = 0; i < mChildCount; i++) {
				CheckedTextView mCheckTextView = (CheckedTextView) mList.getChildAt(i);
				if(mCheckTextView.isChecked()){
					ResponseAnswer mResponseAnswer = new ResponseAnswer(AnswerType.CheckBoxList, null, null, null);
					mResponseAnswer.setmAnswerId(mAnswerId);
					addMultiAnswerQuestion(mCheckTextView, mResponseAnswer);
					// Each checked row must carry a value tag, because toString is called on it
					// directly.
					mResponseAnswer.setmValue(mCheckTextView.getTag(R.string.value).toString());
					mQuestion.getmAnswers().add(mResponseAnswer);	
				}
			}
			
		}
		mResponseQuestions.getmQuestions().add(mQuestion);
	}
	private void addDropdownlistAnswer(LinearLayout mLinearElement){
		Question mQuestion=createQuestion(mLinearElement);
		
		Spinner mSpinner=(Spinner)mLinearElement.getChildAt(1);
		
		Integer mAnswerId = (Integer) mSpinner.getTag(R.string.AnswerIdElement);
		
		int mChildCount = mSpinner.getChildCount();
		if (mChildCount > 0) {
			mQuestion.setmAnswers(new ArrayList<ResponseAnswer>());
			for (int i = 0; i < mChildCount; i++) {
				TextView	mTextView = (TextView) mSpinner.getChildAt(i);
				ResponseAnswer mResponseAnswer = new ResponseAnswer(AnswerType.DropdownList, null, null, null);
				mResponseAnswer.setmAnswerId(mAnswerId);
				addMultiAnswerQuestion(mTextView, mResponseAnswer);
				mResponseAnswer.setmValue(mTextView.getTag(R.string.value).toString());
				
				mQuestion.getmAnswers().add(mResponseAnswer);
			}
			
		}
		
		mResponseQuestions.getmQuestions().add(mQuestion);
	}
	
	private void addWheelSchemeAnswer(LinearLayout mLinearElement){
		Question mQuestion=createQuestion(mLinearElement);
		
		LinearLayout mLinearLayoutWithWheels=(LinearLayout)mLinearElement.getChildAt(1);
		
		Integer mAnswerId = (Integer) mLinearLayoutWithWheels.getTag(R.string.AnswerIdElement);
	
		TextView	mTextWithWheels = (TextView) mLinearLayoutWithWheels.getChildAt(0);
	
			mQuestion.setmAnswers(new ArrayList<ResponseAnswer>());
				ResponseAnswer mResponseAnswer = new ResponseAnswer(AnswerType.WheelScheme, null, null, null);
				mResponseAnswer.setmAnswerId(mAnswerId);
				addMultiAnswerQuestion(mTextWithWheels, mResponseAnswer);
				// The value is always "0". Only the language texts from the TextView at child 0
				// are recorded.
				mResponseAnswer.setmValue("0");
				
				mQuestion.getmAnswers().add(mResponseAnswer);
			
		
		mResponseQuestions.getmQuestions().add(mQuestion);
		
	}
	
	private void addRadioButtonListAnswer(LinearLayout mLinearElement){
		Question mQuestion=createQuestion(mLinearElement);
		
		ListView mList = (ListView) mLinearElement.getChildAt(1);
		Integer mAnswerId = (Integer) mList.getTag(R.string.AnswerIdElement);
		
		int mChildCount = mList.getChildCount();
		if (mChildCount > 0) {
			mQuestion.setmAnswers(new ArrayList<ResponseAnswer>());
			for (int i = 0; i < mChildCount; i++) {
				CheckedTextView mCheckTextView = (CheckedTextView) mList.getChildAt(i);
				if(mCheckTextView.isChecked()){
					ResponseAnswer mResponseAnswer = new ResponseAnswer(AnswerType.RadioButtonList, null, null, null);
					mResponseAnswer.setmAnswerId(mAnswerId);
					addMultiAnswerQuestion(mCheckTextView, mResponseAnswer);
					mResponseAnswer.setmValue(mCheckTextView.getTag(R.string.value).toString());
					mQuestion.getmAnswers().add(mResponseAnswer);	
				}
			}
			
		}
		mResponseQuestions.getmQuestions().add(mQuestion);
	
		
	}
	
	private void addCheckBoxAnswer(LinearLayout mLinearElement){
		Question mQuestion=new Question(null, null, null, null);
		
		TextView mTitle=(TextView)mLinearElement.getChildAt(0);
		mQuestion.setmOrder((Integer)mTitle.getTag(R.string.QuestionOrder));
		// Unlike createQuestion, this reads the id tag through toString and parses it, so the tag
		// may be a String or an Integer. A non-numeric value throws NumberFormatException.
		String mQId = mTitle.getTag(R.string.QuestionIdElement).toString();
		mQuestion.setmQuestionId(Integer.parseInt(mQId));
		mQuestion.setmPantallaId(mPantallaId);
		addMultiTextQuestion(mQuestion, mTitle);
	
		CheckBox mCheckBox=(CheckBox)mLinearElement.getChildAt(1);
		Integer mAnswerId = (Integer) mCheckBox.getTag(R.string.AnswerIdElement);
		mQuestion.setmAnswers(new ArrayList<ResponseAnswer>());
		ResponseAnswer mResponseAnswer = new ResponseAnswer(AnswerType.Checkbox, null, null, null);
		mResponseAnswer.setmAnswerId(mAnswerId);
		addMultiAnswerQuestion(mCheckBox, mResponseAnswer);
		
		// Stored as "true" or "false".
		mResponseAnswer.setmValue(mCheckBox.isChecked()+"");
		mQuestion.getmAnswers().add(mResponseAnswer);
		
		mResponseQuestions.getmQuestions().add(mQuestion);
		
	}
	private void addDateAnswer(LinearLayout mLinearElement)
	{
		Question mQuestion=createQuestion(mLinearElement);
		LinearLayout mLinearLayout=(LinearLayout)mLinearElement.getChildAt(1);
		Integer mAnswerId = (Integer) mLinearLayout.getTag(R.string.AnswerIdElement);

		TextView mDataText=(TextView)mLinearLayout.getChildAt(0);
		mQuestion.setmAnswers(new ArrayList<ResponseAnswer>());
		ResponseAnswer mResponseAnswer = new ResponseAnswer((AnswerType) mLinearElement.getTag(R.string.TypeElement), null, null, null);
		mResponseAnswer.setmAnswerId(mAnswerId);
		mResponseAnswer.setmValue(mDataText.getText().toString());
		
		mQuestion.getmAnswers().add(mResponseAnswer);
		
		mResponseQuestions.getmQuestions().add(mQuestion);
	}
	
	private void addDateTimeAnswer(LinearLayout mLinearElement)
	{
		Question mQuestion=createQuestion(mLinearElement);
		LinearLayout mLinearLayout1=(LinearLayout)mLinearElement.getChildAt(1);
		LinearLayout mLinearLayout2=(LinearLayout)mLinearElement.getChildAt(2);

		Integer mAnswerId = (Integer) mLinearLayout1.getTag(R.string.AnswerIdElement);

		TextView mDateText=(TextView)mLinearLayout1.getChildAt(0);
		TextView mTimeText=(TextView)mLinearLayout2.getChildAt(0);

		mQuestion.setmAnswers(new ArrayList<ResponseAnswer>());
		ResponseAnswer mResponseAnswer = new ResponseAnswer(AnswerType.DateTime, null, null, null);
		mResponseAnswer.setmAnswerId(mAnswerId);
		// Date and time texts are joined with a T. For example, date text "d" and time text "t"
		// give "dTt".
		mResponseAnswer.setmValue(mDateText.getText().toString()+"T"+mTimeText.getText().toString());
		
		mQuestion.getmAnswers().add(mResponseAnswer);
		
		mResponseQuestions.getmQuestions().add(mQuestion);

	}
	private void addNumberAnswer(LinearLayout mLinearElement)
	{
	
		Question mQuestion=createQuestion(mLinearElement);
		
		EditText mEditText=(EditText)mLinearElement.getChildAt(1);
		
		Integer mAnswerId = (Integer) mEditText.getTag(R.string.AnswerIdElement);

		mQuestion.setmAnswers(new ArrayList<ResponseAnswer>());
		ResponseAnswer mResponseAnswer = new ResponseAnswer((AnswerType) mLinearElement.getTag(R.string.TypeElement), null, null, null);
		mResponseAnswer.setmAnswerId(mAnswerId);
		mResponseAnswer.setmValue(mEditText.getText().toString());
		
		mQuestion.getmAnswers().add(mResponseAnswer);
		
		mResponseQuestions.getmQuestions().add(mQuestion);
	}
	
	private void addTimeAnswer(LinearLayout mLinearElement)
	{
		// Time uses the date layout: a LinearLayout at child 1 whose first TextView holds the
		// text.
		addDateAnswer(mLinearElement);
	
	}
	
	private void addTextBoxAnswer(LinearLayout mLinearElement)
	{
		addNumberAnswer(mLinearElement);
		
	}

	private void addPhotoAnswer(LinearLayout mLinearElement)
	{
		
		Question mQuestion=createQuestion(mLinearElement);
		
		LinearLayout mLinearLayoutParent=(LinearLayout)mLinearElement.getChildAt(1);
		
		Integer mAnswerId = (Integer) mLinearLayoutParent.getTag(R.string.AnswerIdElement);
		
		LinearLayout mLinearLayoutFirstChild=(LinearLayout)mLinearLayoutParent.getChildAt(0);
		int numChilds=mLinearLayoutFirstChild.getChildCount();
			mQuestion.setmAnswers(new ArrayList<ResponseAnswer>());
			// The photo layout is nested: child 1, then its first LinearLayout, then
			// RelativeLayouts that each hold RelativeLayouts whose first child is the ImageView.
			// Only images with an ImagePath tag become answers. If none has one, the question is
			// added with an empty list.
			for(int i=0;i<numChilds;i++){
				
			RelativeLayout mRela=(RelativeLayout)mLinearLayoutFirstChild.getChildAt(i);
			for(int j=0;j<mRela.getChildCount();j++){
			
			ImageView mImageView=(ImageView)((RelativeLayout)mRela.getChildAt(j)).getChildAt(0);

			ResponseAnswer mResponseAnswer = new ResponseAnswer(AnswerType.Photo, null, null, null);
			mResponseAnswer.setmAnswerId(mAnswerId);
			Object mPath=mImageView.getTag(R.string.ImagePath);
			//El fichero seleccionado es el seleccionado en path
			if(mPath!=null){
			mResponseAnswer.setmValue(mPath.toString());		
			mQuestion.getmAnswers().add(mResponseAnswer);
			}
			}

		}
		
		mResponseQuestions.getmQuestions().add(mQuestion);
	}
	
	private Question createQuestion(LinearLayout mLinearElement){
		Question mQuestion=new Question(null, null, null, null);
		TextView mTitle=(TextView)mLinearElement.getChildAt(0);
		mQuestion.setmOrder((Integer)mTitle.getTag(R.string.QuestionOrder));
		mQuestion.setmQuestionId((Integer)mTitle.getTag(R.string.QuestionIdElement));
		mQuestion.setmPantallaId(mPantallaId);
		addMultiTextQuestion(mQuestion, mTitle);
		return mQuestion;
	}
	
	private void addMultiTextQuestion(Question mQuestion,TextView mTitle){
	
		Language [] languages=PropertiesHolder.getInstance().getConfiguration().getLanguages();
		Integer [] listLanguages=Languages.getListCodeLanguages();
		
		Integer [] stringLanguages=Languages.getLanguagesResource(mActivity);
		int cont=listLanguages.length;
		TextQuestion mTQ=new TextQuestion(languages);
		// Index i pairs listLanguages with stringLanguages, so getLanguagesResource must return at
		// least as many entries. Every language tag must be set on the title, or toString throws.
		for(int i=0;i<cont;i++){
			String lg=mTitle.getTag(stringLanguages[i]).toString();		
			mTQ.addLanguage(i, lg);

		}
				mQuestion.setmTextQuestion(mTQ);
	}
	private void addMultiAnswerQuestion(CheckedTextView mCheckTextView,ResponseAnswer mResponseAnswer){
		
		
		Language [] languages=PropertiesHolder.getInstance().getConfiguration().getLanguages();
		Integer [] listLanguages=Languages.getListCodeLanguages();
		
		Integer [] stringLanguages=Languages.getLanguagesResource(mActivity);
		
		int cont=listLanguages.length;
		AnswerQuestion mAnswerQuestion=new AnswerQuestion(languages);
		for(int i=0;i<cont;i++){
			String lg=mCheckTextView.getTag(stringLanguages[i]).toString();		
			mAnswerQuestion.addLanguage(i, lg);
			// The same object is set on every pass, so the answer ends up holding every language
			// filled in by the loop.
			mResponseAnswer.setmAnswerQuestion(mAnswerQuestion);
		}
		
	}
	
	private void addMultiAnswerQuestion(TextView mTextView,ResponseAnswer mResponseAnswer){
		
		
		Language [] languages=PropertiesHolder.getInstance().getConfiguration().getLanguages();
		Integer [] listLanguages=Languages.getListCodeLanguages();
		
		Integer [] stringLanguages=Languages.getLanguagesResource(mActivity);
		
		int cont=listLanguages.length;
		AnswerQuestion mAnswerQuestion=new AnswerQuestion(languages);
		for(int i=0;i<cont;i++){
			String lg=mTextView.getTag(stringLanguages[i]).toString();		
			mAnswerQuestion.addLanguage(i, lg);
			mResponseAnswer.setmAnswerQuestion(mAnswerQuestion);
		}
		
	}
	private void addMultiAnswerQuestion(CheckBox mCheckBox,ResponseAnswer mResponseAnswer){
		Language [] languages=PropertiesHolder.getInstance().getConfiguration().getLanguages();
		String [] all=Languages.getISOLanguage();
		Integer []listlanguages=Languages.getListCodeLanguages();
		
		int cont=listlanguages.length;
		AnswerQuestion mAnswerQuestion=new AnswerQuestion(languages);
		for(int i=0;i<cont;i++){
			String mTitleText;
			if(mCheckBox.isChecked()){
				// The text resource is looked up by name per ISO code. For example, code "en"
				// reads layout.checkbox.text.yes_en. A missing name gives identifier 0, and
				// getString then throws Resources.NotFoundException. The array must also have at
				// least cont entries.
				mTitleText=mActivity.getString(mActivity.getResources().getIdentifier("layout.checkbox.text.yes_"+all[i].trim(),
						"string", mActivity.getPackageName()));
			}else{
				mTitleText=mActivity.getString(mActivity.getResources().getIdentifier("layout.checkbox.text.no_"+all[i].trim(),
						"string", mActivity.getPackageName()));			
			}	
			mAnswerQuestion.addLanguage(i, mTitleText);
			mResponseAnswer.setmAnswerQuestion(mAnswerQuestion);
		}
				
		
	}
	
	
	
}
