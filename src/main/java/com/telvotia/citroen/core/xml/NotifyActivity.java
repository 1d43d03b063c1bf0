/*
 * Builds a multi-page questionnaire screen from a parsed form description and collects the
 * answers. A background task parses the form for the current locale, plus one copy for every
 * supported language, and then renders the first form layout as a page inside a horizontal pager.
 * Each answer type gets its own widget, tagged with its answer id, its next-layout id and its
 * per-language texts, so helpers such as the validator and the response collector can read
 * everything from the view tree. Next validates and records the current page, then either appends
 * the next layout's page or turns the recorded answers into XML for onSendNotify. Going back
 * discards the page after the one shown and the answers recorded for both.
 */
package com.telvotia.citroen.core.xml;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.axa.assistance.core.base.AXAActivity;
import com.axa.assistance.core.base.PropertiesHolder;
import com.axa.assistance.core.notify.ResponseQuestions;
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
import com.axa.assistance.core.notify.parser.ListItem;
import com.axa.assistance.core.notify.parser.Photo;
import com.axa.assistance.core.notify.parser.RadioButtonList;
import com.axa.assistance.core.notify.parser.Telephone;
import com.axa.assistance.core.notify.parser.TextBox;
import com.axa.assistance.core.notify.parser.Time;
import com.axa.assistance.core.notify.parser.WheelScheme;
import com.axa.assistance.core.ui.HorizontalPager;
import com.axa.assistance.core.user.IUserAdapter;
import com.axa.assistance.core.util.Utils;
import com.axa.assistance.core.utils.DebugLog;
import com.axa.assistance.core.xml.custom.WheelSchemeActivity;
import com.axa.assistance.core.xml.utility.FormLayoutValidator;
import com.axa.assistance.core.xml.utility.IDefaultActionNotify;
import com.axa.assistance.core.xml.utility.PhotoLayoutGenerator;
import com.axa.assistance.core.xml.utility.PhotoNotify;
import com.axa.assistance.core.xml.utility.PickerGenerator;
import com.axa.assistance.core.xml.utility.Utility;
import com.axa.assistance.core.xml.utils.AXAParser;
import com.axa.assistance.core.xml.utils.Languages;
import com.telvotia.citroen.AboutActivity;
import com.telvotia.citroen.AlertsActivity;
import com.telvotia.citroen.AssistanceActivity;
import com.telvotia.citroen.ProfileActivity;
import com.telvotia.citroen.R;
import com.telvotia.citroen.WebsiteActivity;
import com.telvotia.citroen.core.xml.utility.AddResponseQuestion;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class NotifyActivity extends AXAActivity {
    private static final String TAG = "NotifyActivity";

    /**
     * Vertical column holding the questions of the page being built. Every create*Answer method
     * appends to it, so those methods are only valid while createFormLayout is running, after it
     * has replaced this column.
     */
    protected LinearLayout mLinearLayout;
    /**
     * Id of the form layout on screen. init sets it to 1, Next sets it to the id of the layout it
     * opens, and a screen switch reads it back from the page's ScrollId tag.
     * putMultiLanguageTitles uses it to find the same layout in every language.
     */
    protected Integer mActualID;
    /**
     * Id of the layout that Next opens; null makes Next send instead. createFormLayout takes it
     * from the layout, a dropdown or radio choice can replace it, and a screen switch restores it
     * from the page's nextScrollId tag.
     */
    protected Integer mNextLayoutID;
    /**
     * Question count of the page being built, read by getTypeEditorInfo so that the last field on
     * the page gets a Done key instead of Next.
     */
    protected int numQuestionInLayout;

    /**
     * Pager with one child per layout visited on the current path, in order, so a child's index is
     * its step number. It is created in generateView, before the loading task adds any page.
     */
    protected HorizontalPager realViewSwitcher = null;
    public static PhotoNotify mPhotoSeleccionadaActualmente;

    /**
     * Form parsed for the current language. It drives rendering and navigation, and layouts are
     * found in it by id.
     */
    protected FormConfiguration mFormConfiguration = null;
    /**
     * One parsed form per supported language, keyed by the codes from
     * Languages.getListCodeLanguages. Per-language lookups reuse the layout id and question index
     * from the current form, so every language's form is expected to share those ids and that
     * order.
     */
    protected HashMap<Integer, FormConfiguration> mFormsConfiguration = null;
    /**
     * Answers recorded page by page; init creates a new, empty instance for each load.
     */
    protected ResponseQuestions mResponseQuestions = null;
    protected FormLayout mFormLayout;

    /**
     * Helper that receives each answer widget after it is built. It is assigned on the loader's
     * background thread before any page exists.
     */
    protected IDefaultActionNotify mDefaultAction = null;

    /**
     * Launching intent, returned unchanged with RESULT_CANCELED when the user leaves from the
     * first page.
     */
    protected Intent mIntent;
    protected View mLayout;

    /**
     * True when the page being built or shown has exactly one question. It selects a non-scrolling
     * container, skips list height fitting, and makes a radio-list tap advance on its own.
     */
    protected boolean isOneQuestion;

    protected HorizontalPager.OnScreenSwitchListener onScreenSwitchListener;
    /**
     * Created during construction on the main thread, so each message runs actionNextButton on the
     * UI thread. The radio list posts to it with a delay so the tap can show before the page
     * changes.
     */
    protected Handler nextButtonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            actionNextButton();
            super.handleMessage(msg);
        }
    };

    protected static final int GROUP_ID = 0;
    protected static final int MENU_CANCEL_ID = 1;
    protected static final int MENU_NEXT_ID = 2;

    /**
     * Options menu item ids, also used as their sort order; onMenuItemSelected matches on the same
     * values.
     */
    public static final int BUTTON_ASSISTANCE = 0;
    public static final int BUTTON_ALERTS = 1;
    public static final int BUTTON_PROFILE = 2;
    public static final int BUTTON_WEBSITE = 3;
    public static final int BUTTON_ABOUT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("onCreate()");
        // The view tree is built in code here, so the pager exists before the loading task started
        // in onPostCreate tries to add pages to it.
        this.setContentView(generateView());
        // Resize mode shrinks the window when the soft keyboard opens, so fields low on a page can
        // still be reached instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        DebugLog.log("onPostCreate()");
        // Parsing runs off the UI thread behind a progress dialog; the first page is built in the
        // task's onPostExecute.
        new LoadFormulariesAsyncTask().execute(this);
    }

    /**
     * Stacks two layers in a FrameLayout: a background image pinned to the bottom with its aspect
     * ratio kept, and above it a column with the inflated title bar and the pager filling the
     * rest.
     */
    public View generateView(){

        ImageView imgBg = new ImageView(getApplicationContext());
        imgBg.setImageResource(R.drawable.fondo);
        imgBg.setAdjustViewBounds(true);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        imgBg.setLayoutParams(ivParams);

        FrameLayout fl = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams lpf = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        fl.setLayoutParams(lpf);

        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        ll.setLayoutParams(layoutParams);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View title = inflater.inflate(R.layout.title_notifity, null);

        ll.addView(title);

        realViewSwitcher = new HorizontalPager(getApplicationContext());
        ViewGroup.LayoutParams horitParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        realViewSwitcher.setLayoutParams(horitParams);
        ll.addView(realViewSwitcher);

        // The image is added first so that the column, added second, is drawn on top of it.
        fl.addView(imgBg);
        fl.addView(ll);

        return fl;
    }


    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.log("onStart()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.log("onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Must run after mFormConfiguration is loaded. It starts a new response set tagged with the
     * form's reference id and points at layout 1. It throws when that layout is missing; the
     * loader logs the exception and carries on.
     */
    public void init() throws Exception {

        mResponseQuestions = new ResponseQuestions();
        mResponseQuestions.setmReferenceID(mFormConfiguration.getmReferenceId());
        mActualID = 1;
        mIntent = getIntent();

        mFormLayout = mFormConfiguration.getFormLayoutById(mActualID);
        if (mFormLayout == null)
            throw new Exception("Formulario null", new Throwable("Formulario null"));

    }

    public String getDefaultLanguage() {

        // ISO code of the default language from the shared configuration, used whenever the device
        // language cannot be read or is not supported.
        return PropertiesHolder.getInstance().getConfiguration().getDefaultLanguage().isoCode;
    }

    /**
     * Picks the form resource for the device language. A locale of fr_FR gives "fr". If reading it
     * throws, for example on a language code shorter than two characters, or if Languages rejects
     * the code, the configured default language is used instead.
     */
    public FormConfiguration getFormConfiguration() {
        FormConfiguration mFormConfig = null;

        String l;
        try {
            l = getResources().getConfiguration().locale.getLanguage().substring(0, 2).toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
            l = getDefaultLanguage();
        }
        DebugLog.log("Current language= " + l);

        if (Languages.isValidLanguage(l)) {
            DebugLog.log("Current language is Valid");
        } else {
            DebugLog.log("Current language is NOT Valid");
            l = getDefaultLanguage();
        }

        //Se acada el formulario al lenguage que proceda
        // The resource name is the form name with the language code appended. For example, a form
        // name of "notify_" and language "fr" give "notify_fr". getIdentifier returns 0 when no
        // such resource exists.
        int form = getResources().getIdentifier(getFormularyName() + l, getFormularyResourceType(),
                getPackageName());
        // With no matching resource, getIdentifier gives 0 and openRawResource throws
        // Resources.NotFoundException, which nothing in this method catches.
        InputStream myInput = getResources().openRawResource(form);

        // A parse error is printed and the method returns null.
        try {
            mFormConfig = AXAParser
                    .parser(myInput);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mFormConfig;
    }

    /**
     * Parses one form per supported language. The ISO codes and numeric codes from Languages are
     * walked by the same index, so both arrays must have the same length and order. For example,
     * all[1] and codes[1] describe the same language. trim removes stray spaces from a code before
     * it becomes part of the resource name.
     */
    public HashMap<Integer, FormConfiguration> getFormsConfiguration() {
        HashMap<Integer, FormConfiguration> listResponses = new HashMap<Integer, FormConfiguration>();
        //Obtenemos la cadena de lenguajes y la lista de resources
        String[] all = Languages.getISOLanguage();
        Integer[] codes = Languages.getListCodeLanguages();

        int cont = all.length;
        for (int i = 0; i < cont; i++) {
            int form = getResources().getIdentifier(getFormularyName() + all[i].trim(), getFormularyResourceType(), getPackageName());

            InputStream myInput = getResources().openRawResource(form);

            FormConfiguration mFormConfig = null;

            try {
                // A form that fails to parse is printed and left out of the map, so a later get
                // for that language returns null.
                mFormConfig = AXAParser.parser(myInput);
                listResponses.put(codes[i], mFormConfig);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listResponses;
    }


    /**
     * This getter and the ones after it are hooks that subclasses can override to restyle titles,
     * question text and list rows.
     */
    public int getTitleStyle() {
        return R.style.mTitleLayout;
    }

    public int getChatQuestionStyle() {
        return R.style.mChatQuestion;
    }

    public int getRadioButtonStyle() {
        return R.style.mRadioButtonListElement;
    }

    public int getRadioButtonResource() {
        return R.drawable.btn_check;
    }

    /**
     * Installs the pager callback that runs each time a screen settles, and keeps the current ids,
     * the page list and the recorded answers in step with what is shown.
     */
    private void initOnClickListeners() {

        onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
            @Override
            public void onScreenSwitched(int screen) {

                Integer oldId = mActualID;
                // The page now on screen carries its own layout id and next id as tags, so the
                // state is rebuilt from the view and not from any history.
                View mScroll = realViewSwitcher.getChildAt(realViewSwitcher.getCurrentScreen());
                mActualID = (Integer) mScroll.getTag(R.string.ScrollId);

                // Menu contents may depend on the current layout, so the menu is rebuilt on every
                // switch.
                supportInvalidateOptionsMenu();

                // The page tag also holds any next id set by a dropdown or radio choice, so the
                // user's last choice on that page comes back.
                mNextLayoutID = (Integer) mScroll.getTag(R.string.nextScrollId);
                mFormLayout = mFormConfiguration.getFormLayoutById(mActualID);
                int totalChilds = realViewSwitcher.getChildCount();
                int currentChild = realViewSwitcher.getCurrentScreen();

                // Not the last child means the user moved back. Take pages 0, 1 and 2 with a move
                // from 2 to 1: the answers recorded for both layouts are deleted, because Next
                // records page 1 again, and child 2 is removed. Only the child right after the
                // current one is removed.
                if (currentChild < totalChilds - 1) {
                    // isOneQuestion is recomputed so that radio auto-advance matches the page now
                    // shown.
                    isOneQuestion = mFormLayout.getNumFormQuestions() == 1;
                    mResponseQuestions.deleteQuestion(oldId);
                    mResponseQuestions.deleteQuestion(mActualID);
                    realViewSwitcher.removeViewAt(currentChild + 1);
                } else if (currentChild == 0) {
                    setResult(RESULT_CANCELED, mIntent);
                    finish();
                }

                // Subclasses are told the pager index after the bookkeeping above is done.
                notifySection(currentChild);
            }
        };

        realViewSwitcher.setOnScreenSwitchListener(onScreenSwitchListener);

    }

    /**
     * Called after each screen switch with the zero-based pager index of the page now shown.
     */
    protected abstract void notifySection(int currentChild);

    /**
     * Hook for a custom validator; a new one is built on every Next.
     */
    public FormLayoutValidator getFormLayoutValidator() {
        return new FormLayoutValidator(this);
    }

    /**
     * Next action. It validates the current page's views, records their answers, then either
     * sends, when there is no next id, or builds and animates to the next layout's page. Nothing
     * happens when validation fails.
     */
    private void actionNextButton() {

        FormLayoutValidator mFormVal = getFormLayoutValidator();

        boolean check = mFormVal.validationView(realViewSwitcher
                .getChildAt(realViewSwitcher.getCurrentScreen()));

        if (check) {
            AddResponseQuestion mAddResponseQuestion = new AddResponseQuestion(this,
                    mResponseQuestions);
            mAddResponseQuestion.addToResponseView(realViewSwitcher.getChildAt(realViewSwitcher
                    .getCurrentScreen()));

            if (mNextLayoutID == null) {
                sendNotify();
            } else {
                // An id that is not in the form shows a toast and leaves the page and its answers
                // in place.
                FormLayout mSearch = mFormConfiguration.getFormLayoutById(mNextLayoutID);
                if (mSearch == null) {

                    Toast.makeText(this, "NO next FormLayout", Toast.LENGTH_SHORT).show();
                } else {
                    mFormLayout = mSearch;
                    // mActualID comes from the layout just found, so it matches mNextLayoutID
                    // before createFormLayout replaces that value with the new layout's own next
                    // id.
                    mActualID = mFormLayout.getmFormLayoutId();

                    supportInvalidateOptionsMenu();

                    // createFormLayout reads mFormLayout and appends the page as the last child,
                    // so this expects the current page to be the last child and the next index to
                    // be the new page.
                    createFormLayout();

                    int nextChild = realViewSwitcher.getCurrentScreen() + 1;
                    realViewSwitcher.setCurrentScreen(nextChild, true);
                }

            }
        }
    }

    /**
     * Hands the recorded answers to a task that shows a progress dialog, builds the XML and passes
     * it to onSendNotify on the UI thread.
     */
    public void sendNotify() {
        new SendNotifyTask().execute(this);
    }

    private class SendNotifyTask extends AsyncTask<Context, Integer, String> {

        private ProgressDialog dialog = new ProgressDialog(NotifyActivity.this);

        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.layout_notify_popup_collect));
            dialog.show();
            super.onPreExecute();
        }

        protected String doInBackground(final Context... arg0) {
            // The XML covers every answer recorded so far and is built off the UI thread.
            String xmlBody = mResponseQuestions.getXML();
            synchronized (xmlBody) {
                return xmlBody;
            }
        }

        protected void onPostExecute(String result) {
            dialog.dismiss();
            // The dialog is dismissed before the subclass gets the XML, so the subclass is free to
            // open its own UI.
            onSendNotify(result);
            super.onPostExecute(result);
        }
    }

    /**
     * Receives the XML of all recorded answers after the last page has passed validation.
     */
    public abstract void onSendNotify(String mXML);

    /**
     * Non-scrolling page container for one-question pages. Its padding is 15dp on three sides with
     * none at the bottom; on a density-2.0 screen that is 30px.
     */
    public View generateLinearLayoutOneQuestion() {

        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(layoutParams);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        ll.setPadding(padding, padding, padding, 0);
        ll.setBackgroundColor(Color.WHITE);
        return ll;
    }

    /**
     * Scrolling page container used when a page has more than one question, with the same padding
     * and white background.
     */
    public View generateLinearLayout() {

        ScrollView ll = new ScrollView(getApplicationContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(layoutParams);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        ll.setPadding(padding, padding, padding, 0);
        ll.setBackgroundColor(Color.WHITE);
        return ll;
    }

    /**
     * Builds one pager page for mFormLayout: it chooses the container, tags it with ids, fills a
     * new column through one create method per answer type, and appends it as the last pager
     * child.
     */
    private void createFormLayout() {
        isOneQuestion = (mFormLayout.getNumFormQuestions() == 1);

        // This is the layout's default next id; a list choice on this page can replace it later.
        mNextLayoutID = mFormLayout.getmNextFormLayout();
        if (isOneQuestion) {
            View view = generateLinearLayoutOneQuestion();
            // The new container is not attached yet, so getRootView returns the container itself.
            mLayout = view.getRootView();
        } else {
            View view = generateLinearLayout();
            mLayout = view.getRootView();
        }

        // These tags are what the screen-switch listener reads back to restore mActualID and
        // mNextLayoutID for this page.
        mLayout.setTag(R.string.ScrollId, mFormLayout.getmFormLayoutId());
        mLayout.setTag(R.string.nextScrollId, mNextLayoutID);

        mLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(lp);
        // Set before the loop because getTypeEditorInfo reads it while fields are created.
        numQuestionInLayout = mFormLayout.getmFormQuestionList().size();

        // The index i is passed on as questionPosition, and the per-language lookups use the same
        // index in each language's copy of this layout.
        for (int i = 0; i < numQuestionInLayout; i++) {
            FormQuestion mFormQuestion = mFormLayout.getmFormQuestionList().get(i);
            AnswerType mType = mFormQuestion.getmAnswer().getmAnswerType();
            switch (mType) {
                case CheckBoxList:
                    createCheckBoxListAnswer(mFormQuestion, i);
                    break;
                case DropdownList:
                    createDropdownlistAnswer(mFormQuestion, i);
                    break;
                case RadioButtonList:
                    createRadioButtonListAnswer(mFormQuestion, i);
                    break;
                case Checkbox:
                    createCheckBoxAnswer(mFormQuestion, i);
                    break;
                case Date:
                    createDateAnswer(mFormQuestion, i);
                    break;
                case DateTime:
                    createDateTimeAnswer(mFormQuestion, i);
                    break;
                case Number:
                    createNumberAnswer(mFormQuestion, i);
                    break;
                case TextBox:
                    createTextBoxAnswer(mFormQuestion, i);
                    break;
                case Time:
                    createTimeAnswer(mFormQuestion, i);
                    break;
                case Title:
                    createTitleAnswer(mFormQuestion, i);
                    break;
                case Telephone:
                    createTelephoneAnswer(mFormQuestion, i);
                    break;
                case Photo:
                    createPhotoAnswer(mFormQuestion, i);
                    break;
                case WheelScheme:
                    createWheelSchemeAnswer(mFormQuestion, i);
                    break;

                // An answer type not listed gets no widget, so that question does not appear on
                // the page.
                default:
                    break;
            }
        }

        // Subclasses can add extra views to the column here, before it is attached to the page.
        populateLogicFormLayout(mLinearLayout);
        // The cast matches the container type chosen from isOneQuestion at the top.
        if (isOneQuestion)
            ((LinearLayout) mLayout).addView(mLinearLayout);
        else
            ((ScrollView) mLayout).addView(mLinearLayout);

        realViewSwitcher.addView(mLayout);
        // Transparent page and pager let the bottom background image show through.
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        realViewSwitcher.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Puede sobreescibirse para colgar elementos especiales al layout
     * del formulario
     *
     * @param mCurrentFormLayout
     */
    public void populateLogicFormLayout(LinearLayout mCurrentFormLayout) {
    }

    /**
     * Called on the loader's background thread, before any page is built.
     */
    protected abstract IDefaultActionNotify getDefaultActionNotify();

    /**
     * Resource type folder that getIdentifier uses for the form files.
     */
    protected abstract String getFormularyResourceType();

    /**
     * Prefix that is joined with a language code to form the resource name of a form file.
     */
    protected abstract String getFormularyName();


    /**
     * Multi-choice list. Each row carries its item's next id, value and position as tags, and its
     * text in every language.
     */
    public void createCheckBoxListAnswer(final FormQuestion mFormQuestion,
                                            final int questionPosition) {

        final CheckBoxList mCheckBoxList = (CheckBoxList) mFormQuestion.getmAnswer();

        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionText(mFormQuestion, mContentLayout, questionPosition);

        //Creo la listview (multiseleccion si fuera necesario
        ListView mListview = new ListView(this);
        mListview.setDivider(null);
        mListview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ArrayAdapter<ListItem> arrayAdapter = new ArrayAdapter<ListItem>(this,
                android.R.layout.simple_list_item_multiple_choice, mCheckBoxList.getmListItems()) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ListItem st = getItem(position);

                final CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                // Left padding is 25 raw pixels, not dp.
                row.setPadding(25, 0, 0, 0);

                row.setTextAppearance(NotifyActivity.this, getRadioButtonStyle());
                row.setText(st.getmText());

                row.setTag(R.string.NextFormLayout, st.getmNextFormLayout());
                row.setTag(R.string.value, st.getmValue());
                row.setTag(R.string.positionOnList, position);

                // The ListView's parent is the question block, then the page column, then the page
                // container that holds the ScrollId tag, so the row gets the layout id of its own
                // page. Rows made while the list is outside any layout skip the per-language tags.
                if (parent.getParent() != null) {
                    Integer mFormLayoutId = (Integer) ((View) ((View) parent.getParent()
                            .getParent()).getParent())
                            .getTag(R.string.ScrollId);
                    putMultiLanguageListItem(AnswerType.CheckBoxList, row, questionPosition, position, mFormLayoutId);
                }

                return row;
            }

        };

        mListview.setAdapter(arrayAdapter);
        mListview.setItemsCanFocus(false);
        mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // On a scrolling page the list height is set by Utility from its rows; a one-question page
        // lets the list size itself.
        if (!isOneQuestion)
            Utility.setListViewHeightBasedOnChildrenOneMore(mListview);

        // Collectors and validators find the answer by this tag on the list.
        mListview.setTag(R.string.AnswerIdElement, mCheckBoxList.getmAnswerId());

        mListview.setCacheColorHint(Color.TRANSPARENT);

        // The default-action helper gets the finished list before it is attached.
        mDefaultAction.setDefaultAction(mCheckBoxList, mListview);
        mContentLayout.addView(mListview);

        mLinearLayout.addView(mContentLayout);

    }

    /**
     * Spinner answer. The collapsed view and the dropdown rows carry the same tags, and a selected
     * item can redirect which layout Next opens.
     */
    public void createDropdownlistAnswer(final FormQuestion mFormQuestion,
                                            final int questionPosition) {
        final DropdownList mDropdownlist = (DropdownList) mFormQuestion.getmAnswer();
        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);
        setQuestionText(mFormQuestion, mContentLayout, questionPosition);

        final Spinner mSpinnerAdapter = new Spinner(this);

        ArrayAdapter<ListItem> mDropdownlistAdapter = new ArrayAdapter<ListItem>(this, android.R.layout.simple_spinner_item,
                mDropdownlist.getmListItems()) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ListItem st = getItem(position);

                final TextView row = (TextView) super.getView(position, convertView, parent);

                row.setText(st.getmText());
                row.setTag(R.string.NextFormLayout, st.getmNextFormLayout());
                row.setTag(R.string.value, st.getmValue());
                row.setTag(R.string.positionOnList, position);

                if (parent.getParent() != null) {
                    Integer mFormLayoutId = (Integer) ((View) ((View) parent.getParent()
                            .getParent()).getParent())
                            .getTag(R.string.ScrollId);
                    putMultiLanguageListItem(AnswerType.DropdownList, row, questionPosition, position, mFormLayoutId);

                }
                return row;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                ListItem st = getItem(position);

                // The cast relies on the custom dropdown row layout set below having a
                // CheckedTextView root.
                final CheckedTextView row = (CheckedTextView) super.getDropDownView(position, convertView, parent);

                row.setText(st.getmText());
                row.setTag(R.string.NextFormLayout, st.getmNextFormLayout());
                row.setTag(R.string.value, st.getmValue());
                row.setTag(R.string.positionOnList, position);

                // Dropdown rows sit in a popup, outside the page hierarchy, so mActualID is used
                // instead of walking up to the page.
                putMultiLanguageListItem(AnswerType.DropdownList, row, questionPosition, position, mActualID);
                return row;
            }

        };
        // Specify the layout used for dropdown items
        mDropdownlistAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_2_max);

        mSpinnerAdapter.setAdapter(mDropdownlistAdapter);
        mSpinnerAdapter.setTag(R.string.AnswerIdElement, mDropdownlist.getmAnswerId());

        mSpinnerAdapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // An item's next id replaces the page's next id both in the field and in the page
                // tag, so swiping back to this page restores it. An item with no next id leaves
                // the previous target.
                Integer nextSelected = (Integer) ((TextView)arg1).getTag(R.string.NextFormLayout);
                if (nextSelected != null) {
                    mNextLayoutID = nextSelected;
                    View mScroll = realViewSwitcher.getChildAt(realViewSwitcher.getCurrentScreen());
                    mScroll.setTag(R.string.nextScrollId, mNextLayoutID);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        int count = mDropdownlistAdapter.getCount();

        // Preselects every item marked selected; when several are marked, the last one wins.
        for (int i = 0; i < count; i++) {
            if (mDropdownlistAdapter.getItem(i).getmSelected() != null) {
                if (mDropdownlistAdapter.getItem(i).getmSelected()) {
                    mSpinnerAdapter.setSelection(i);
                }
            }
        }
        mDefaultAction.setDefaultAction(mDropdownlist, mSpinnerAdapter);
        mContentLayout.addView(mSpinnerAdapter);
        mLinearLayout.addView(mContentLayout);

    }

    /**
     * Single-choice list shown as tall bordered buttons. A tap can redirect the next layout and,
     * on a one-question page, advance on its own.
     */
    public void createRadioButtonListAnswer(FormQuestion mFormQuestion, final int questionPosition) {
        final RadioButtonList mRadioButtonList = (RadioButtonList) mFormQuestion.getmAnswer();
        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionText(mFormQuestion, mContentLayout, questionPosition);

        ListView mListview = new ListView(this);
        mListview.setDivider(null);


        mListview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ArrayAdapter<ListItem> arrayAdapter = new ArrayAdapter<ListItem>(this,
                android.R.layout.simple_list_item_single_choice, mRadioButtonList.getmListItems()) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ListItem st = getItem(position);

                final CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);

                row.setTextAppearance(NotifyActivity.this, getRadioButtonStyle());
                row.setText(st.getmText());
                row.setTag(R.string.NextFormLayout, st.getmNextFormLayout());
                row.setTag(R.string.value, st.getmValue());
                row.setTag(R.string.positionOnList, position);

                if (parent.getParent() != null) {
                    Integer mFormLayoutId = (Integer) ((View) ((View) parent.getParent()
                            .getParent()).getParent())
                            .getTag(R.string.ScrollId);
                    putMultiLanguageListItem(AnswerType.RadioButtonList, row, questionPosition, position, mFormLayoutId);

                }

                // The check mark is removed and the row looks like a button, 15dp side padding and
                // 70dp tall (140px at density 2.0).
                row.setCheckMarkDrawable(null);
                row.setBackgroundResource(R.drawable.button_filo_blue);

                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

                row.setPadding(padding, 0, padding, 0);
                row.getLayoutParams().height = (int) dp2px(70);

                return row;
            }

        };

        mListview.setAdapter(arrayAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                Integer nextSelected = (Integer) ((CheckedTextView)arg1).getTag(R.string.NextFormLayout);
                if (nextSelected != null) {
                    mNextLayoutID = nextSelected;
                    View mScroll = realViewSwitcher.getChildAt(realViewSwitcher.getCurrentScreen());
                    mScroll.setTag(R.string.nextScrollId, mNextLayoutID);
                }

                // On a one-question page the tap is the answer, so Next runs after a 100 ms delay
                // through the handler and still goes through validation.
                if (isOneQuestion) {
                    Message ax = new Message();
                    nextButtonHandler.sendMessageDelayed(ax, 100);
                }
            }
        });

        mListview.setItemsCanFocus(false);
        mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        if (!isOneQuestion)
            Utility.setListViewHeightBasedOnChildrenOneMore(mListview);

        mListview.setTag(R.string.AnswerIdElement, mRadioButtonList.getmAnswerId());

        mListview.setCacheColorHint(Color.TRANSPARENT);

        mDefaultAction.setDefaultAction(mRadioButtonList, mListview);
        mContentLayout.addView(mListview);
        mLinearLayout.addView(mContentLayout);

    }

    /**
     * Horizontal row: question text with weight 0.9 on the left and a checkbox on the right.
     */
    public void createCheckBoxAnswer(final FormQuestion mFormQuestion, final int questionPosition) {
        final CheckBox mCheckBox = (CheckBox) mFormQuestion.getmAnswer();

        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setQuestionTextCheckBox(mFormQuestion, mContentLayout, questionPosition);

        android.widget.CheckBox mCheckB = new android.widget.CheckBox(this);

        mCheckB.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));


        // The checkbox uses the theme's list multiple-choice indicator drawable; the TypedArray is
        // recycled once the drawable has been read.
        int[] attrs = {android.R.attr.listChoiceIndicatorMultiple};
        TypedArray ta = getApplicationContext().getTheme().obtainStyledAttributes(attrs);
        Drawable indicator = ta.getDrawable(0);
        mCheckB.setButtonDrawable(indicator);
        ta.recycle();

        mCheckB.setTag(R.string.NextFormLayout, mCheckBox.getmNextFormLayout());
        mCheckB.setTag(R.string.AnswerIdElement, mCheckBox.getmAnswerId());
        setDefaultValue(mCheckBox, mCheckB);
        mDefaultAction.setDefaultAction(mCheckBox, mCheckB);

        putMultiLanguageCheckBox(mCheckB, questionPosition);

        mContentLayout.addView(mCheckB);
        mLinearLayout.addView(mContentLayout);
        // The background is set on the whole page column, not only on this row.
        mLinearLayout.setBackgroundResource(R.drawable.button_filo_blue);

    }

    /**
     * Row with a text view at child 0, which takes the width left over by a weight of 8 and zero
     * width, and a button at child 1. Callers get the two parts by these indices.
     */
    public LinearLayout generateLayoutDate() {
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 10;
        ll.setLayoutParams(layoutParams);

        TextView txt = new TextView(getApplicationContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 8);
        txt.setLayoutParams(textParams);
        txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        ll.addView(txt);
        Button btn = new Button(getApplicationContext());
        LinearLayout.LayoutParams btntParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(btntParams);
        ll.addView(btn);

        return ll;
    }

    /**
     * Date answer. A calendar-icon button opens the date picker, which writes into the text view;
     * no time view is passed.
     */
    public void createDateAnswer(FormQuestion mFormQuestion, int questionPosition) {
        final Date mDate = (Date) mFormQuestion.getmAnswer();

        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionText(mFormQuestion, mContentLayout, questionPosition);
        LinearLayout mDateLayout = generateLayoutDate();
        final TextView mDateDisplay = (TextView) mDateLayout.getChildAt(0);
        mDateDisplay.setTextAppearance(this, getRadioButtonStyle());
        Button mDateButton = (Button) mDateLayout.getChildAt(1);
        mDateButton.setBackgroundResource(android.R.drawable.ic_menu_my_calendar);
        final PickerGenerator mPickerDate = new PickerGenerator(this, mDateDisplay, null);

        mDateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both pickers write into the display views given to PickerGenerator.
                mPickerDate.onCreateDialog(PickerGenerator.DATE_DIALOG_ID).show();
            }
        });

        mDateLayout.setTag(R.string.AnswerIdElement, mDate.getmAnswerId());

        mDateLayout.setTag(R.string.NextFormLayout, mDate.getmNextFormLayout());
        // For a Date answer any non-null default puts today's date in the text, whatever the
        // default's value.
        setDefaultValue(mDate, mDateDisplay);
        mDefaultAction.setDefaultAction(mDate, mDateDisplay);
        mContentLayout.addView(mDateLayout);

        mLinearLayout.addView(mContentLayout);
    }

    /**
     * Date and time answer built as two rows with the same answer id and next id, one picker for
     * each, and one PickerGenerator writing to both views.
     */
    public void createDateTimeAnswer(FormQuestion mFormQuestion, int questionPosition) {
        final DateTime mDateTime = (DateTime) mFormQuestion.getmAnswer();

        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionText(mFormQuestion, mContentLayout, questionPosition);

        LinearLayout mDateLayout = generateLayoutDate();
        final TextView mDateDisplay = (TextView) mDateLayout.getChildAt(0);
        Button mDateButton = (Button) mDateLayout.getChildAt(1);
        mDateButton.setText("Select Date");


        LinearLayout mTimeLayout = generateLayoutDate();
        final TextView mTimeDisplay = (TextView) mTimeLayout.getChildAt(0);
        Button mTimeButton = (Button) mTimeLayout.getChildAt(1);
        mTimeButton.setText("Select Time");

        final PickerGenerator mPickerDate = new PickerGenerator(this, mDateDisplay, mTimeDisplay);

        mDateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPickerDate.onCreateDialog(PickerGenerator.DATE_DIALOG_ID).show();
            }
        });

        mTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPickerDate.onCreateDialog(PickerGenerator.TIME_DIALOG_ID).show();
            }
        });

        mDateLayout.setTag(R.string.AnswerIdElement, mDateTime.getmAnswerId());

        mDateLayout.setTag(R.string.NextFormLayout, mDateTime.getmNextFormLayout());
        // setDefaultValue has no DateTime case, so these two calls leave both displays empty.
        setDefaultValue(mDateTime, mDateDisplay);
        mContentLayout.addView(mDateLayout);


        mTimeLayout.setTag(R.string.AnswerIdElement, mDateTime.getmAnswerId());

        mTimeLayout.setTag(R.string.NextFormLayout, mDateTime.getmNextFormLayout());
        setDefaultValue(mDateTime, mTimeDisplay);
        mContentLayout.addView(mTimeLayout);
        mLinearLayout.addView(mContentLayout);
    }


    /**
     * Numeric answer. The min and max values are stored as tags for validation, and a hint line
     * below the field shows the range.
     */
    public void createNumberAnswer(FormQuestion mFormQuestion, int questionPosition) {
        final com.axa.assistance.core.notify.parser.Number mNumber = (com.axa.assistance.core.notify.parser.Number) mFormQuestion.getmAnswer();

        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionText(mFormQuestion, mContentLayout, questionPosition);

        EditText mEditText = new EditText(this);
        mEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The keyboard action key is Done on the page's last question and Next elsewhere.
        mEditText.setImeOptions(getTypeEditorInfo(questionPosition));

        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setTag(R.string.AnswerIdElement, mNumber.getmAnswerId());
        mEditText.setTag(R.string.NextFormLayout, mNumber.getmNextFormLayout());
        mEditText.setTag(R.string.MaxValueNumber, mNumber.getmMaxValue());
        mEditText.setTag(R.string.MinValueNumber, mNumber.getmMinValue());

        setDefaultValue(mNumber, mEditText);
        mDefaultAction.setDefaultAction(mNumber, mEditText);


        mContentLayout.addView(mEditText);

        TextView mTextView = new TextView(this);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Both limits are shown through intValue, so a min of 1.0 and a max of 10.0 appear as 1
        // and 10.
        mTextView.setText(getString(R.string.layout_notify_info_number_between) + mNumber.getmMinValue().intValue()
                + getString(R.string.layout_notify_error_and) + mNumber.getmMaxValue().intValue());

        mContentLayout.addView(mTextView);
        mLinearLayout.addView(mContentLayout);

    }

    /**
     * Single-line text answer, with an optional length limit.
     */
    public void createTextBoxAnswer(FormQuestion mFormQuestion, int questionPosition) {
        final TextBox mTextBox = (TextBox) mFormQuestion.getmAnswer();
        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionText(mFormQuestion, mContentLayout, questionPosition);

        EditText mEditText = new EditText(this);
        mEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mEditText.setImeOptions(getTypeEditorInfo(questionPosition));
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // A length filter is added only when a maximum is given, and it drops any characters typed
        // past that limit.
        if (mTextBox.getmMaxLength() != null) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(mTextBox.getmMaxLength());
            mEditText.setFilters(FilterArray);
        }

        mEditText.setTag(R.string.AnswerIdElement, mTextBox.getmAnswerId());
        mEditText.setTag(R.string.NextFormLayout, mTextBox.getmNextFormLayout());
        setDefaultValue(mTextBox, mEditText);
        mDefaultAction.setDefaultAction(mTextBox, mEditText);
        mContentLayout.addView(mEditText);

        mLinearLayout.addView(mContentLayout);

    }

    /**
     * Time-only answer; its PickerGenerator gets a null date view.
     */
    public void createTimeAnswer(FormQuestion mFormQuestion, int questionPosition) {
        final Time mTime = (Time) mFormQuestion.getmAnswer();
        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionText(mFormQuestion, mContentLayout, questionPosition);
        LinearLayout mTimeLayout = generateLayoutDate();
        final TextView mTimeDisplay = (TextView) mTimeLayout.getChildAt(0);
        Button mTimeButton = (Button) mTimeLayout.getChildAt(1);
        mTimeButton.setText("Select Time");
        final PickerGenerator mPickerDate = new PickerGenerator(this, null, mTimeDisplay);

        mTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPickerDate.onCreateDialog(PickerGenerator.TIME_DIALOG_ID).show();
            }
        });

        mTimeLayout.setTag(R.string.AnswerIdElement, mTime.getmAnswerId());
        mTimeLayout.setTag(R.string.NextFormLayout, mTime.getmNextFormLayout());

        setDefaultValue(mTime, mTimeDisplay);
        mDefaultAction.setDefaultAction(mTime, mTimeDisplay);

        mContentLayout.addView(mTimeLayout);
        mLinearLayout.addView(mContentLayout);
    }

    /**
     * Heading with no answer widget; it uses the title style and sets no top margin.
     */
    public void createTitleAnswer(FormQuestion mFormQuestion, final int questionPosition) {
        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionTitle(mFormQuestion, mContentLayout, questionPosition);

        mLinearLayout.addView(mContentLayout);
    }

    /**
     * Phone answer; TYPE_CLASS_PHONE brings up the dial-pad keyboard.
     */
    public void createTelephoneAnswer(FormQuestion mFormQuestion, int questionPosition) {
        final Telephone mTelephone = (Telephone) mFormQuestion.getmAnswer();
        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionText(mFormQuestion, mContentLayout, questionPosition);

        EditText mEditText = new EditText(this);
        mEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mEditText.setImeOptions(getTypeEditorInfo(questionPosition));

        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mEditText.setTag(R.string.AnswerIdElement, mTelephone.getmAnswerId());
        mEditText.setTag(R.string.NextFormLayout, mTelephone.getmNextFormLayout());
        setDefaultValue(mTelephone, mEditText);
        mDefaultAction.setDefaultAction(mTelephone, mEditText);
        mContentLayout.addView(mEditText);

        mLinearLayout.addView(mContentLayout);
    }

    /**
     * With three questions, positions 0 and 1 get IME_ACTION_NEXT and position 2 gets
     * IME_ACTION_DONE. It depends on numQuestionInLayout belonging to the page being built.
     */
    protected int getTypeEditorInfo(final int questionPosition) {
        return (questionPosition == (numQuestionInLayout - 1)) ? EditorInfo.IME_ACTION_DONE
                : EditorInfo.IME_ACTION_NEXT;
    }

    /**
     * Applies the answer's default only when it is non-null. mField must be the widget type that
     * the matching case casts to. Types with no case here are left unchanged.
     */
    protected void setDefaultValue(Answer mAnswer, Object mField) {
        String defaultValue = mAnswer.getmDefaultValue();
        if (defaultValue != null) {
            AnswerType mType = mAnswer.getmAnswerType();

            switch (mType) {
                case Checkbox:
                    // parseBoolean gives true only for "true" in any letter case; any other text
                    // unchecks the box.
                    Boolean mDefaultBoolean = Boolean.parseBoolean(defaultValue);
                    android.widget.CheckBox mCheckB = (android.widget.CheckBox) mField;
                    mCheckB.setChecked(mDefaultBoolean);
                    break;
                case Date:
                    TextView mDateView = (TextView) mField;
                    mDateView.setText(Utils.getNowDate());
                    break;
                case Number:
                case TextBox:
                case Telephone:
                    EditText mNumber = (EditText) mField;
                    mNumber.setText(defaultValue);
                    break;
                case Time:
                    TextView mDateTextView = (TextView) mField;
                    mDateTextView.setText(defaultValue);
                    break;
            }
        }
    }

    /**
     * Photo answer. PhotoLayoutGenerator builds the view for the configured number of photo slots,
     * and that view carries the answer tags.
     */
    public void createPhotoAnswer(final FormQuestion mFormQuestion, final int questionPosition) {

        final Photo mPhoto = (Photo) mFormQuestion.getmAnswer();

        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);

        setQuestionText(mFormQuestion, mContentLayout, questionPosition);

        PhotoLayoutGenerator mPhotoLayoutGenerator = new PhotoLayoutGenerator(mPhoto.getmNumPhotos(),
                this);
        View mPhotoView = mPhotoLayoutGenerator.getView();

        mPhotoView.setTag(R.string.AnswerIdElement, mPhoto.getmAnswerId());
        mPhotoView.setTag(R.string.NextFormLayout, mPhoto.getmNextFormLayout());

        mContentLayout.addView(mPhotoView);

        mLinearLayout.addView(mContentLayout);
    }

    /**
     * Wheel-scheme answer: an info text plus a button that opens the wheel activity, whose result
     * is written into the info text in onActivityResult.
     */
    public void createWheelSchemeAnswer(final FormQuestion mFormQuestion, final int questionPosition) {
        final WheelScheme mWheelScheme = (WheelScheme) mFormQuestion.getmAnswer();
        final LinearLayout mContentLayout = createContentLayout(mFormQuestion);
        setQuestionText(mFormQuestion, mContentLayout, questionPosition);

        LinearLayout mLinearContent = new LinearLayout(this);

        mLinearContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mLinearContent.setOrientation(LinearLayout.VERTICAL);

        mLinearContent.setTag(R.string.AnswerIdElement, mWheelScheme.getmAnswerId());
        mLinearContent.setTag(R.string.NextFormLayout, mWheelScheme.getmNextFormLayout());

        TextView text = new TextView(this);
        // The fixed id is how onActivityResult finds this text with findViewById, which returns
        // the first match.
        text.setId(R.id.info_wheel_scheme);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button button = new Button(this);
        button.setId(R.id.button_wheel_scheme);
        button.setText(R.string.layout_wheel_scheme_question_button_go);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), getCustomWheelSchemeActivity());
                // The answer's default value is passed to the wheel activity under the
                // "wheelScheme" key.
                i.putExtra("wheelScheme", mWheelScheme.getmDefaultValue());
                // Request code 5 is the value onActivityResult checks before reading the wheel
                // result.
                startActivityForResult(i, 5);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        mLinearContent.addView(text);
        mLinearContent.addView(button);

        mContentLayout.addView(mLinearContent);
        mLinearLayout.addView(mContentLayout);
    }

    /**
     * Hook that lets a subclass open its own wheel activity.
     */
    public Class<?> getCustomWheelSchemeActivity() {
        return WheelSchemeActivity.class;
    }

    /**
     * Wraps each question in a vertical block tagged with its answer type and its required flag,
     * which the validator reads. getmResponseRequired must not be null, because booleanValue is
     * called on it.
     */
    protected LinearLayout createContentLayout(FormQuestion mFormQuestion) {
        AnswerType mTypeElement = mFormQuestion.getmAnswer().getmAnswerType();

        LinearLayout mContentLayout = new LinearLayout(this);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);

        mContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mContentLayout.setTag(R.string.TypeElement, mTypeElement);
        mContentLayout.setTag(R.string.requiredField,
                mFormQuestion.getmResponseRequired().booleanValue());
        return mContentLayout;
    }

    /**
     * Adds the question text, with a 16px top margin, tagged with the question id, the order and
     * every language's text.
     */
    protected void setQuestionText(final FormQuestion mFormQuestion,
                                   final LinearLayout mContentLayout, final int questionPosition) {

        Integer mQuestionID = mFormQuestion.getmQuestionId();
        Integer mOrder = mFormQuestion.getmOrder();

        TextView mTitle = new TextView(this);
        mTitle.setTextAppearance(this, getChatQuestionStyle());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.topMargin = 16;
        mTitle.setLayoutParams(params);
        mTitle.setText(mFormQuestion.getmText());
        mTitle.setTag(R.string.QuestionIdElement, mQuestionID);
        mTitle.setTag(R.string.QuestionOrder, mOrder.intValue());

        putMultiLanguageTitles(mTitle, questionPosition);
        mContentLayout.addView(mTitle);

    }

    /**
     * Like setQuestionText but in the title style and without the top margin.
     */
    protected void setQuestionTitle(final FormQuestion mFormQuestion,
                                    final LinearLayout mContentLayout, final int questionPosition) {

        Integer mQuestionID = mFormQuestion.getmQuestionId();
        Integer mOrder = mFormQuestion.getmOrder();

        TextView mTitle = new TextView(this);
        mTitle.setTextAppearance(this, getTitleStyle());
        mTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mTitle.setText(mFormQuestion.getmText());
        mTitle.setTag(R.string.QuestionIdElement, mQuestionID);
        mTitle.setTag(R.string.QuestionOrder, mOrder.intValue());
        putMultiLanguageTitles(mTitle, questionPosition);
        mContentLayout.addView(mTitle);

    }

    /**
     * Question text for the checkbox row, wrapped and weighted to share the row. Unlike the other
     * two methods, it tags the question id as a String.
     */
    private void setQuestionTextCheckBox(final FormQuestion mFormQuestion,
                                         final LinearLayout mContentLayout, final int questionPosition) {

        String mQuestionID = mFormQuestion.getmQuestionId().toString();
        Integer mOrder = mFormQuestion.getmOrder();

        TextView mTitle = new TextView(this);
        mTitle.setTextAppearance(this, getChatQuestionStyle());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.weight = 0.9f;

        mTitle.setLayoutParams(params);

        mTitle.setText(mFormQuestion.getmText());
        mTitle.setTag(R.string.QuestionIdElement, mQuestionID);
        mTitle.setTag(R.string.QuestionOrder, mOrder.intValue());
        putMultiLanguageTitles(mTitle, questionPosition);
        mContentLayout.addView(mTitle);

    }

    /**
     * For each language code, finds the same layout id (mActualID) and question index in that
     * language's form and tags the view with that text under the language's resource key. For
     * example, two languages give two tags. Every language must be in the map and hold that
     * layout.
     */
    private void putMultiLanguageTitles(final TextView mTitle, final int questionPosition) {
        String mTitleText;
        Integer[] listLanguages = Languages.getListCodeLanguages();
        Integer[] stringLanguages = Languages.getLanguagesResource(this);

        int cont = listLanguages.length;
        for (int i = 0; i < cont; i++) {
            mTitleText = mFormsConfiguration.get(listLanguages[i]).getFormLayoutById(mActualID).getmFormQuestionList().get(questionPosition).getmText();
            mTitle.setTag(stringLanguages[i], mTitleText);
        }
    }

    private void putMultiLanguageCheckBox(final android.widget.CheckBox mCheck, final int questionPosition) {
    }

    /**
     * Like putMultiLanguageTitles but per list item. It takes the layout id explicitly and indexes
     * the item list by the row position in each language's copy of the question.
     */
    protected void putMultiLanguageListItem(AnswerType mType, Object row, int questionPosition, int position, int mFormLayoutId) {
        Integer[] listLanguages = Languages.getListCodeLanguages();
        Integer[] stringLanguages = Languages.getLanguagesResource(this);
        int cont = listLanguages.length;
        switch (mType) {
            case CheckBoxList:

                String mtext;

                for (int i = 0; i < cont; i++) {
                    CheckBoxList mCheckBox = (CheckBoxList) mFormsConfiguration.get(listLanguages[i]).getFormLayoutById(mFormLayoutId).getmFormQuestionList().get(questionPosition).getmAnswer();

                    mtext = mCheckBox.getmListItems().get(position).getmText();
                    if (row instanceof CheckedTextView) {
                        CheckedTextView mCheck = (CheckedTextView) row;
                        mCheck.setTag(stringLanguages[i], mtext);
                    } else if (row instanceof TextView) {
                        TextView mText = (TextView) row;
                        mText.setTag(stringLanguages[i], mtext);
                    }
                }

                break;
            case DropdownList:
                for (int i = 0; i < cont; i++) {
                    DropdownList mDropdownlist = (DropdownList) mFormsConfiguration.get(listLanguages[i]).getFormLayoutById(mFormLayoutId).getmFormQuestionList().get(questionPosition).getmAnswer();

                    mtext = mDropdownlist.getmListItems().get(position).getmText();
                    if (row instanceof CheckedTextView) {
                        CheckedTextView mCheck = (CheckedTextView) row;
                        mCheck.setTag(stringLanguages[i], mtext);
                    } else if (row instanceof TextView) {
                        TextView mText = (TextView) row;
                        mText.setTag(stringLanguages[i], mtext);
                    }
                }

                break;
            case RadioButtonList:
                for (int i = 0; i < cont; i++) {
                    RadioButtonList mRadiobuttonlist = (RadioButtonList) mFormsConfiguration.get(listLanguages[i]).getFormLayoutById(mFormLayoutId).getmFormQuestionList().get(questionPosition).getmAnswer();

                    mtext = mRadiobuttonlist.getmListItems().get(position).getmText();
                    if (row instanceof CheckedTextView) {
                        CheckedTextView mCheck = (CheckedTextView) row;
                        mCheck.setTag(stringLanguages[i], mtext);
                    } else if (row instanceof TextView) {
                        TextView mText = (TextView) row;
                        mText.setTag(stringLanguages[i], mtext);
                    }
                }
                break;
        }

    }

    /**
     * The back key is handled once per press, because repeats are ignored. On the first page it
     * cancels and finishes; elsewhere it animates one page back, which triggers the screen-switch
     * cleanup.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnFromMethod;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                if (realViewSwitcher.getCurrentScreen() == 0) {
                    setResult(RESULT_CANCELED, mIntent);
                    finish();
                } else {
                    realViewSwitcher.setCurrentScreen(realViewSwitcher.getCurrentScreen() - 1, true);
                }
                returnFromMethod = true;
            } else {
                returnFromMethod = super.onKeyDown(keyCode, event);
            }
        } else {
            returnFromMethod = super.onKeyDown(keyCode, event);

        }

        return returnFromMethod;
    }

    /**
     * Handles the wheel activity's result. It reads the device language as the form loader does
     * but falls back to "en", then fills the wheel info text and its per-language tags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log("onActivityResult()");

        String l;
        try {
            l = getResources().getConfiguration().locale.getLanguage().substring(0, 2).toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
            l = "en";
        }

        DebugLog.log("Current language= " + l);
        if (Languages.isValidLanguage(l)) {
            DebugLog.log("Current language is Valid");
        } else {
            DebugLog.log("Current language is NOT Valid");
            l = "en";
        }

        TextView text = (TextView) NotifyActivity.this.findViewById(R.id.info_wheel_scheme);
        String[] listdataCode = Languages.getISOLanguage();
        String textWheel;

        Integer[] stringLanguages = Languages.getLanguagesResource(this);

        int count = listdataCode.length;

        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 5) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.layout_notify_wheel_scheme_title_damaged_tyres) + "\n");

                    for (int j = 0; j < count; j++) {
                        String code = listdataCode[j].trim();
                        // The wheel activity returns one result for each language, under
                        // "RESULT_VALUE_" plus the ISO code.
                        textWheel = data.getStringExtra("RESULT_VALUE_" + code);

                        // Only the current language's result is summarised. Each part between the
                        // hr markers adds the text before its first BR marker as one line; a part
                        // with no BR marker adds nothing. For example, "A", a BR marker and "x",
                        // then an hr marker, then "B", a BR marker and "y" give the lines A and B.
                        if (code.equals(l)) {
                            String[] list = getSpecialSplit(textWheel, "<![CDATA[&lt;hr&gt;]]>");
                            for (int i = 0; i < list.length; i++) {
                                if (list[i].indexOf("<![CDATA[&lt;BR&gt;]]>") != -1) {

                                    sb.append(list[i].substring(0, list[i].indexOf("<![CDATA[&lt;BR&gt;]]>")) + "\n");

                                }
                            }

                        }

                        // The full, unsummarised result for every language is kept as a tag on the
                        // info text.
                        text.setTag(stringLanguages[j], textWheel);
                    }
                    text.setText(sb.toString());
                }
                break;
            // A cancelled run clears every language tag; any other result code keeps the tags and
            // shows the cancelled text.
            case RESULT_CANCELED:
                for (int j = 0; j < count; j++) {
                    text.setTag(stringLanguages[j], null);
                }
                text.setText(R.string.layout_wheel_info_text_report_canceled);
                break;

            default:
                text.setText(R.string.layout_wheel_info_text_report_canceled);

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Five navigation items, each shown in the action bar when there is room and sorted by its id.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(GROUP_ID, BUTTON_ASSISTANCE, BUTTON_ASSISTANCE,
                R.string.layout_home_tab_assistance).setIcon(R.drawable.menu_assistance)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(GROUP_ID, BUTTON_ALERTS, BUTTON_ALERTS, R.string.layout_home_tab_alerts)
                .setIcon(R.drawable.menu_alert).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(GROUP_ID, BUTTON_PROFILE, BUTTON_PROFILE, R.string.layout_home_tab_profile)
                .setIcon(R.drawable.menu_profile).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(GROUP_ID, BUTTON_WEBSITE, BUTTON_WEBSITE, R.string.layout_home_tab_website)
                .setIcon(R.drawable.menu_web).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(GROUP_ID, BUTTON_ABOUT, BUTTON_ABOUT, R.string.layout_home_tab_about)
                .setIcon(R.drawable.menu_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    /**
     * Opens the chosen top-level screen. CLEAR_TOP with SINGLE_TOP reuses an existing instance of
     * it in the task and closes the activities above it. It returns true for every item, known or
     * not.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        Intent i = null;
        switch (item.getItemId()) {
            case BUTTON_ASSISTANCE:
                i = new Intent(getApplicationContext(), AssistanceActivity.class);
                break;
            case BUTTON_ALERTS:
                i = new Intent(getApplicationContext(), AlertsActivity.class);
                break;
            case BUTTON_PROFILE:
                i = new Intent(getApplicationContext(), ProfileActivity.class);
                break;
            case BUTTON_WEBSITE:
                i = new Intent(getApplicationContext(), WebsiteActivity.class);
                break;
            case BUTTON_ABOUT:
                i = new Intent(getApplicationContext(), AboutActivity.class);
                break;

        }

        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mActivity.startActivity(i);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return true;
    }

    /**
     * Literal split with no regex that keeps empty parts, trailing ones included. "a|b|" split on
     * "|" gives "a", "b" and "". An empty text gives a single empty string.
     */
    public String[] getSpecialSplit(String text, String separator) {

        ArrayList<String> aux = new ArrayList<String>();
        int old_posn = 0;

        int posn = 0;

        while (posn >= 0) {

            posn = text.indexOf(separator, old_posn);
            aux.add(posn >= 0 ? text.substring(old_posn, posn) : text.substring(old_posn));
            // When indexOf returns -1, old_posn gets a meaningless value, but the loop test ends
            // the loop before it is used again.
            old_posn = posn + separator.length();
        }

        String[] ret = new String[aux.size()];
        for (int i = 0; i < aux.size(); i++) {
            ret[i] = aux.get(i);
        }

        return ret;
    }

    /**
     * Converts dp to pixels with the screen density; 70dp at density 2.0 gives 140.
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * The fade runs on every finish path, including cancel and back on the first page.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Loads everything a page needs before the first one is drawn: the parsing runs off the UI
     * thread, then the first page and the pager listener are set up on it.
     */
    private class LoadFormulariesAsyncTask extends AsyncTask<Context, Integer, String> {
        ProgressDialog _dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate progress dialog with no title, shown until onPostExecute.
            _dialog = ProgressDialog.show(NotifyActivity.this, null, getString(R.string.layout_notify_popup_loading), true);
        }

        @Override
        protected String doInBackground(Context... params) {
            // Order matters: the current-language form and the per-language map must both exist
            // before onPostExecute builds a page that reads them.
            mDefaultAction = getDefaultActionNotify();
            mFormConfiguration = getFormConfiguration();
            mFormsConfiguration = getFormsConfiguration();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // init selects layout 1; if it throws, the exception is printed and page building
                // still runs.
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }

            createFormLayout();
            // The listener is installed after the first page has been added.
            initOnClickListeners();
            // Layout 1 is looked up again; a missing layout is only printed, and the dialog still
            // closes.
            mFormLayout = mFormConfiguration.getFormLayoutById(mActualID);
            if (mFormLayout == null) {
                try {
                    throw new Exception("Formulario null", new Throwable("Formulario null"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            _dialog.dismiss();
        }

    }

    public abstract IUserAdapter getUserAdapter();
}
