/*
 * Runs the claim notification form and sends the finished claim. This subclass of NotifyActivity
 * supplies the form's resource name and type, the radio button look, the default action and the
 * user adapter. It also wires the back and next buttons in the action bar to the inherited
 * realViewSwitcher. Next starts disabled and is turned on by notifySection. When onSendNotify
 * receives the form XML, it needs a location and a network connection; it builds app, user and
 * Kyros info through SentinelGenerator, posts them with AddIncidentClient and finishes at once
 * with RESULT_OK. The server's verdict reaches the user only as toasts from
 * NotifyAClaimAsyncHttpResponseHandler.
 */
package com.telvotia.citroen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.axa.assistance.core.client.AddIncidentClient;
import com.axa.assistance.core.notify.parser.FormQuestion;
import com.axa.assistance.core.sentinel.AppInfo;
import com.axa.assistance.core.sentinel.KyrosInfo;
import com.axa.assistance.core.sentinel.SentinelGenerator;
import com.axa.assistance.core.sentinel.UserInfo;
import com.axa.assistance.core.user.IUserAdapter;
import com.axa.assistance.core.util.Utils;
import com.axa.assistance.core.utils.DebugLog;
import com.axa.assistance.core.xml.utility.IDefaultActionNotify;
import com.telvotia.citroen.core.xml.NotifyActivity;
import com.telvotia.citroen.user.FiloTurquiaActionNotify;
import com.telvotia.citroen.user.UserAdapter;
import com.telvotia.citroen.utils.FontUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class NotifyClaimActivity extends NotifyActivity implements View.OnClickListener
{
    // Tab button extra id
    public static final int BUTTON_ASSISTANCE = 0;
    /**
     * The five values 0 to 4 serve as both item id and order in onCreateOptionsMenu, and
     * onMenuItemSelected switches on them, so each must stay distinct.
     */
    public static final int BUTTON_ALERTS     = 1;
    public static final int BUTTON_PROFILE    = 2;
    public static final int BUTTON_WEBSITE    = 3;
    public static final int BUTTON_ABOUT      = 4;

    private Button    bt_back;
    private Button    bt_next;

    /**
     * Handed to the parent through getFormularyName, paired with RESOURCE_TYPE, which is the
     * Android "raw" resource type name.
     */
    private final String FORMULARY_NAME = "notify_";
    private final String RESOURCE_TYPE  = "raw";
    private final Handler mHandler = new Handler();

    /**
     * Set in onCreate and returned by getUserAdapter; onSendNotify reads it, so a send cannot work
     * before onCreate has run.
     */
    private IUserAdapter mUserAdapter;

    @SuppressWarnings("unused")
    private final String TAG = NotifyActivity.class.getName();

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        // The parent's onCreate runs first; the action bar and view lookups below depend on what
        // it sets up.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setCustomView(R.layout.actionbar_prev_next_button);
        // Only the custom-view flag is set, so the bar shows the layout holding the back and next
        // buttons rather than the standard title and home parts.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((TextView)findViewById(R.id.claim_title)).setText(R.string.layout_assistance_button_emergency_numbers);

        // Capture button clicks
        bt_back = (Button)findViewById(R.id.button_back);
        // Both buttons are looked up after the custom view is installed, and both clicks go to
        // onClick below.
        bt_back.setOnClickListener(this);
        bt_next = (Button)findViewById(R.id.button_next);
        bt_next.setOnClickListener(this);
        // Next stays disabled until notifySection is first called.
        bt_next.setEnabled(false);

        FontUtils.setFont(getSupportActionBar().getCustomView(), FontUtils.BOLD, getApplicationContext());
        
        mUserAdapter = new UserAdapter(getApplicationContext());

        getSupportActionBar().setTitle(getString(R.string.layout_assistance_button_emergency_numbers));
        // The content view gets the regular font; the action bar custom view above got the bold
        // one.
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The content view gets the regular font; the action bar custom view above got the bold one.
        FontUtils.setFont(rootView, FontUtils.NORMAL, getApplicationContext());
    }

    @Override
    public boolean layoutWithLocation ()
    {
        // Returns true unconditionally; onSendNotify separately refuses to send while
        // getLocation() is null.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        // Each item's id and order come from the BUTTON_ constants above, and its label is passed
        // through FontUtils.capText.
        menu.add(Menu.NONE, BUTTON_ASSISTANCE, 0, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_assistance))
            .setIcon(R.drawable.menu_assistance)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, BUTTON_ALERTS, 1, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_alerts))
            .setIcon(R.drawable.menu_alert)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, BUTTON_PROFILE, 2, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_profile))
            .setIcon(R.drawable.menu_profile)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, BUTTON_WEBSITE, 3, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_website))
            .setIcon(R.drawable.menu_web)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, BUTTON_ABOUT, 4, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_about))
            .setIcon(R.drawable.menu_info)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onMenuItemSelected (int featureId, MenuItem item)
    {
        // Stays null for any id outside 0 to 4, in which case nothing happens but the event is
        // still reported as handled.
        Intent i = null;

        switch (item.getItemId())
        {
            case (BUTTON_ASSISTANCE):
            {
                i = new Intent(getApplicationContext(), AssistanceActivity.class);
                break;
            }
            case (BUTTON_ALERTS):
            {
                i = new Intent(getApplicationContext(), AlertsActivity.class);
                break;
            }
            case (BUTTON_PROFILE):
            {
                i = new Intent(getApplicationContext(), ProfileActivity.class);
                break;
            }
            case (BUTTON_WEBSITE):
            {
                i = new Intent(getApplicationContext(), WebsiteActivity.class);
                break;
            }
            case (BUTTON_ABOUT):
            {
                i = new Intent(getApplicationContext(), AboutActivity.class);
                break;
            }
        }

        if (i != null)
        {
            // Leaving through a tab first hands RESULT_CANCELED with mIntent back to the caller
            // and closes this form. The tab activity is then started with CLEAR_TOP and
            // SINGLE_TOP, so an instance already in the stack is brought forward instead of a new
            // one being stacked on top.
            setResult(AssistanceActivity.RESULT_CANCELED, mIntent);
            finish();

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mActivity.startActivity(i);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return true;
    }

    @Override
    public int getRadioButtonResource ()
    {
        return R.drawable.btn_check_default;
    }

    /**
     * Maps exactly "0" to the localized success text and returns any other value unchanged,
     * including null.
     */
    private String getDescription (String response)
    {
        // The only valid response is "0" and we should return as a proper message
        if ((response != null) && response.equals("0")) { return getString(R.string.layout_assistance_popup_claimToKyrosOK); }
        else { return response; } // If it is another response, then lets return them
    }

    @Override
    public void goHome ()
    {
        // Reopens AssistanceActivity with the same flags as the menu tabs, but unlike the menu
        // path it sets no result and does not finish this screen.
        Intent intent = new Intent(mActivity, AssistanceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected IDefaultActionNotify getDefaultActionNotify ()
    {
        return new FiloTurquiaActionNotify(getApplicationContext());
    }

    /**
     * A fresh instance is created for each post in onSendNotify. Because the activity has already
     * finished by the time the callbacks arrive, every toast uses the application context.
     */
    private class NotifyAClaimAsyncHttpResponseHandler extends AsyncHttpResponseHandler
    {
        @Override
        public void onStart ()
        {
            super.onStart();
            DebugLog.log("onStart");
            
            Toast to = Toast.makeText(NotifyClaimActivity.this.getApplicationContext(),
                                      R.string.layout_assistance_popup_claim_being_sent,
                                      Toast.LENGTH_SHORT);
            to.setGravity(Gravity.CENTER, 0, 0);
            to.show();
        }

        @Override
        public void onSuccess (String message)
        {
            super.onSuccess(message);
            DebugLog.log("onSuccess():" + message);
            
            String descriptionresponse = "fail";
            
            // The verdict is the text between the first "<out>" and "</out>". For example,
            // "<r><out>0</out></r>" gives start 3 + 5 = 8 and end 9, so the verdict is "0". Only
            // that exact string shows the OK toast; a missing tag keeps "fail", and any other
            // text, including padded text such as " 0", shows the error toast.
            if (message.indexOf("<out>") != -1)
            {
                descriptionresponse = message.substring(message.indexOf("<out>")
                                                        + "<out>".length(), message.indexOf("</out>"));
            }
            
            if ((descriptionresponse != null) && descriptionresponse.equals("0"))
            {
                Toast to = Toast.makeText(NotifyClaimActivity.this.getApplicationContext(),
                                          NotifyClaimActivity.this.getString(R.string.layout_assistance_popup_claimToKyrosOK),
                                          Toast.LENGTH_LONG);
                to.setGravity(Gravity.CENTER, 0, 0);
                to.show();
            }
            else
            {
                Toast to = Toast.makeText(NotifyClaimActivity.this.getApplicationContext(),
                                          NotifyClaimActivity.this.getString(R.string.layout_assistance_popup_claimToKyrosERROR),
                                          Toast.LENGTH_LONG);
                to.setGravity(Gravity.CENTER, 0, 0);
                to.show();
            }
        }

        @Override
        public void onFailure (Throwable error, String message)
        {
            super.onFailure(error, message);
            // The network error is logged through DebugLog, and the user sees the same generic
            // error toast as for a non-"0" reply.
            DebugLog.log("onFailure():" + error.getMessage());
            
            Toast to = Toast.makeText(NotifyClaimActivity.this.getApplicationContext(),
                                      NotifyClaimActivity.this.getString(R.string.layout_assistance_popup_claimToKyrosERROR),
                                      Toast.LENGTH_LONG);
            to.setGravity(Gravity.CENTER, 0, 0);
            to.show();
        }

        @Override
        public void onFinish ()
        {
            super.onFinish();
            DebugLog.log("onFinish()");
        }
    }

    @Override
    public IUserAdapter getUserAdapter ()
    {
        return mUserAdapter;
    }

    @Override
    public void onSendNotify (String notifyxml)
    {
        // Location is checked before connectivity, so without a location the user sees only the
        // location message, even when offline.
        if (getLocation() != null)
        {
            if (Utils.isNetworkConnected(getApplicationContext()))
            {
                // The profile is fetched before the sentinel key is read below; its return value
                // is not kept.
                mUserAdapter.getUserProfile();

                AppInfo appInfo = SentinelGenerator.generateAppInfo(_configuration);

                UserInfo userInfo = SentinelGenerator.generateUserInfo(getUserAdapter().getSentinelKey(),
                                                                       getLocation());

                // The answers gathered by the parent (mResponseQuestions) and the XML passed in
                // both go into the Kyros info, along with the configured languages.
                KyrosInfo kyrosInfo =
                    SentinelGenerator.generateKyrosNotifyInfo(mActivity, getUserAdapter(), R.string.layout_assistance_button_emergency_numbers,
                                                              _configuration.getLanguages(), mResponseQuestions, notifyxml);

                AddIncidentClient.post(_configuration,
                                       appInfo,
                                       userInfo,
                                       kyrosInfo,
                                       new NotifyAClaimAsyncHttpResponseHandler());

                // The result and finish come right after the post, before any reply. RESULT_OK
                // therefore means the claim was handed off, not that the server accepted it.
                this.setResult(RESULT_OK);
                this.finish();

                // This "being sent" toast is shown here, and the handler's onStart shows the same
                // one again.
                Toast to = Toast.makeText(getApplicationContext(),
                                          R.string.layout_assistance_popup_claim_being_sent,
                                          Toast.LENGTH_SHORT);
                to.setGravity(Gravity.CENTER, 0, 0);
                to.show();
            }
            else
            {
                Toast.makeText(getApplicationContext(),
                               getString(R.string.layout_assistance_popup_internet_required),
                               Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(),
                           getString(R.string.layout_assistance_popup_location_required),
                           Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void createTelephoneAnswer (FormQuestion mFormQuestion, int questionPosition)
    {
        super.createTelephoneAnswer(mFormQuestion, questionPosition);
        
        // Relies on the parent's createTelephoneAnswer having just appended this question's
        // container as the last child of mLinearLayout, and on that child being a LinearLayout;
        // otherwise the cast throws. An empty full-width TextView is then added below the answer
        // field.
        LinearLayout mContentLayout = (LinearLayout)mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
        TextView mTextView = new TextView(this);
        
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                LinearLayout.LayoutParams.WRAP_CONTENT));
        mTextView.setText("");
        
        mContentLayout.addView(mTextView);
    }

    @Override
    protected String getFormularyName ()
    {
        return FORMULARY_NAME;
    }

    @Override
    protected String getFormularyResourceType ()
    {
        return RESOURCE_TYPE;
    }

    @Override
    public void onClick (View v)
    {
        // Buttons are matched by identity against the two fields set in onCreate.
        if (v == bt_back)
        {
            // On the first screen, back cancels the form with mIntent; on any later screen it
            // animates one screen back, so from screen 2 it goes to screen 1.
            if (realViewSwitcher.getCurrentScreen() == 0)
            {
                NotifyClaimActivity.this.setResult(AssistanceActivity.RESULT_CANCELED, mIntent);
                NotifyClaimActivity.this.finish();
            }
            else
            {
                realViewSwitcher.setCurrentScreen(realViewSwitcher.getCurrentScreen() - 1, true);
            }
        }
        else if (v == bt_next)
        {
            // Next calls the inherited handler directly with a null message, so it runs at once on
            // the UI thread rather than through a message queue.
            nextButtonHandler.handleMessage(null);
        }
    }

    @Override
    public int getRadioButtonStyle ()
    {
        return R.style.mRadioButtonListElement;
    }

    @Override
    protected void notifySection (int position)
    {
        // Any reported section enables next, whatever the position, and nothing in this class
        // disables it again.
        bt_next.setEnabled(true);
    }
}
