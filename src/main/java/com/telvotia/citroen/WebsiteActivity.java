/*
 * Shows the site from layout_website_url inside the parent browser activity, with its title in a
 * centred custom action bar view. The action bar overlays the content, so onCreate pads the
 * content down by one bar height. The back and next views step through the webview's history. The
 * options menu offers the same five tabs as the other screens, using the BaseActivity ids. finish
 * adds a fade, and goHome does nothing here.
 */
package com.telvotia.citroen;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.axa.assistance.core.base.AXABrowserActivity;
import com.telvotia.citroen.utils.FontUtils;

public class WebsiteActivity extends AXABrowserActivity implements View.OnClickListener
{
    private View back;
    private View next;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        // The overlay feature is requested before super.onCreate, because Android only accepts
        // window feature requests before content is added.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        // convert dimensions
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources()
                                             .getDisplayMetrics());
        
        getWindow().getDecorView()
                   .findViewById(android.R.id.content)
                   .setPadding(0, (int)px, 0, 0);

        View customNav = LayoutInflater.from(this).inflate(R.layout.actionbar_title_center, null);
        
        // The bold font is applied to the inflated view before it is attached to the action bar.
        FontUtils.setFont(customNav, FontUtils.BOLD, getBaseContext());
        ((TextView)customNav.findViewById(R.id.title_center)).setText(R.string.layout_home_tab_website);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                                                                   ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(customNav, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle(R.string.layout_home_tab_website);
        // Hiding the home part leaves the centred custom title alone in the bar.
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Both views come from the parent's layout, and their clicks go to onClick below.
        back = findViewById(R.id.browser_back);
        next = findViewById(R.id.browser_next);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public String getURL ()
    {
        return getString(R.string.layout_website_url);
    }

    @Override
    public String getTitleView ()
    {
        return getString(R.string.layout_home_tab_website);
    }

    @Override
    public boolean isActionBarSplitForQuickAccess ()
    {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        menu.add(Menu.NONE, BaseActivity.BUTTON_ASSISTANCE, 0, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_assistance))
            .setIcon(R.drawable.menu_assistance)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, BaseActivity.BUTTON_ALERTS, 1, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_alerts))
            .setIcon(R.drawable.menu_alert)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, BaseActivity.BUTTON_PROFILE, 2, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_profile))
            .setIcon(R.drawable.menu_profile)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, BaseActivity.BUTTON_WEBSITE, 3, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_website))
            .setIcon(R.drawable.menu_web)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, BaseActivity.BUTTON_ABOUT, 4, FontUtils.capText(getApplicationContext(), R.string.layout_home_tab_about))
            .setIcon(R.drawable.menu_info)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onMenuItemSelected (int featureId, MenuItem item)
    {
        // Unlike NotifyClaimActivity, this screen sets no result and does not finish when a tab is
        // chosen, so it stays in the back stack below the tab.
        Intent i = null;

        switch (item.getItemId())
        {
            case BaseActivity.BUTTON_ASSISTANCE:
            {
                i = new Intent(getApplicationContext(), AssistanceActivity.class);
                break;
            }
            case BaseActivity.BUTTON_ALERTS:
            {
                i = new Intent(getApplicationContext(), AlertsActivity.class);
                break;
            }
            case BaseActivity.BUTTON_PROFILE:
            {
                i = new Intent(getApplicationContext(), ProfileActivity.class);
                break;
            }
            case BaseActivity.BUTTON_WEBSITE:
            {
                i = new Intent(getApplicationContext(), WebsiteActivity.class);
                break;
            }
            case BaseActivity.BUTTON_ABOUT:
            {
                i = new Intent(getApplicationContext(), AboutActivity.class);
                break;
            }
        }

        if (i != null)
        {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mActivity.startActivity(i);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // Every selection, including one that just started a tab, is also passed on to the
        // parent's handler.
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onClick (View v)
    {
        // Each button moves only when the webview has history in that direction; otherwise the tap
        // is ignored.
        if (v == back)
        {
            if (webview.canGoBack()) { webview.goBack(); }
        }
        else if (v == next)
        {
            if (webview.canGoForward()) { webview.goForward(); }
        }
    }

    @Override
    public void finish ()
    {
        super.finish();
        // The fade transition is applied on every close, not only on the menu path.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void goHome ()
    {
    }
}
