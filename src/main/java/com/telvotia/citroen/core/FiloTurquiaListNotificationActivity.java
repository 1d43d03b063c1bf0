package com.telvotia.citroen.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseExpandableListAdapter;

import com.actionbarsherlock.app.SherlockExpandableListActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.axa.assistance.core.adapter.INotificationExpandableListAdapter;
import com.telvotia.citroen.R;
import com.telvotia.citroen.provider.MessageService;

public abstract class FiloTurquiaListNotificationActivity extends
		SherlockExpandableListActivity {

	private BaseExpandableListAdapter mAdapter;

	private MyNotificationReceiver myNotificationReceiver;
	protected Activity mActivity;
	private ActionMode mMode;
	public static final int START_ACTION_MODE = 0;
	public static final int STOP_ACTION_MODE = 1;
	/**
	 * Handles START_ACTION_MODE and STOP_ACTION_MODE. mMode keeps a second action mode from being
	 * started while one is open, and it is cleared on stop so the next start opens a new one.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_ACTION_MODE:
				if (mMode == null)
					mMode = startActionMode(new AnActionModeNotifications());

				break;
			case STOP_ACTION_MODE:
				if (mMode != null)
					mMode.finish();
				mMode = null;
				break;

			}
			super.handleMessage(msg);
		}
	};
	private final class AnActionModeNotifications implements ActionMode.Callback {
		private static final int GROUP_ID = 0;
		private static final int DELETE_ID = 1;
		private static final int MARK_NO_READ_ID = 2;

		public boolean onCreateActionMode(ActionMode mode, Menu menu) {

			isHoloLight();
			menu.add(GROUP_ID, MARK_NO_READ_ID, 0, "Mark no read").setIcon(
					R.drawable.notification_marcador).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(GROUP_ID, DELETE_ID, 0, "Delete").setIcon(
					R.drawable.notification_delete).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}

		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false;
		}

		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case DELETE_ID:

				((INotificationExpandableListAdapter) mAdapter)
						.removeSelected();
				break;
			case MARK_NO_READ_ID:

				((INotificationExpandableListAdapter) mAdapter)
						.markNoReadSelected();
				break;
			}
			mode.finish();
			// Cleared here as well as in the handler, so a later START_ACTION_MODE message opens a
			// new mode instead of being ignored.
			mMode = null;
			return true;
		}

		/**
		 * Runs however the mode ends, including right after a delete or mark, so the adapter's
		 * selection is always cleared.
		 */
		public void onDestroyActionMode(ActionMode mode) {
			((INotificationExpandableListAdapter) mAdapter).unselectSelected();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mActivity = this;

		mAdapter = this.createAdapter();
		setListAdapter(mAdapter);
		// A transparent drawable hides the default group expand indicator.
		getExpandableListView().setGroupIndicator(getResources().getDrawable(android.R.color.transparent));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so the receiver lives only while the
		// activity is in the foreground. The two calls must stay paired, because unregistering a
		// receiver that is not registered throws.
		IntentFilter intentFiltro = new IntentFilter(
				this.getIntentNotificationService());
		myNotificationReceiver = new MyNotificationReceiver();
		registerReceiver(myNotificationReceiver, intentFiltro);

	}

	public String getIntentNotificationService() {
		return MessageService.NEW_DATA;
	}

	@Override
	protected void onPause() {
		unregisterReceiver(myNotificationReceiver);
		super.onPause();
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
	
				this.goHome();
				result=true;
				break;
				
			default:
				result=super.onOptionsItemSelected(item);
		}
		return result;
	}

	public abstract BaseExpandableListAdapter createAdapter();
	public abstract void goHome();
	public abstract boolean isHoloLight();

	private class MyNotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Each matching broadcast builds a new adapter instead of refreshing the old one.
			// mAdapter always points at the adapter now on the list, and that is the one the
			// action mode casts and uses.
			mAdapter = createAdapter();
			setListAdapter(mAdapter);

		}

	}
	/**
	 * Every finish, from any caller, uses the fade animation.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
