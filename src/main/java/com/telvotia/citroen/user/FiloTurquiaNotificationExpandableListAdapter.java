/*
 * Backs an expandable list of stored messages. Each message is one group showing its subject,
 * creation date and a check box, with a single child row showing its text. The constructor loads
 * every message once from a freshly opened MessageAdapter, and later status changes are written
 * back one message at a time through updateRecord. Check boxes toggle a per-message selected flag
 * and a running count, and each count change is reported to the Handler so the screen can start or
 * stop action mode. The bulk actions work from the selected flags and then broadcast the service's
 * NEW_DATA intent.
 */
package com.telvotia.citroen.user;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.axa.assistance.core.adapter.INotificationExpandableListAdapter;
import com.axa.assistance.core.provider.IMessageAdapter;
import com.axa.assistance.core.utils.DebugLog;
import com.telvotia.citroen.R;
import com.telvotia.citroen.core.FiloTurquiaListNotificationActivity;
import com.telvotia.citroen.provider.Message;
import com.telvotia.citroen.provider.MessageAdapter;
import com.telvotia.citroen.provider.MessageService;
import com.telvotia.citroen.provider.MessageView;
import com.telvotia.citroen.utils.FontUtils;

import java.util.ArrayList;

public class FiloTurquiaNotificationExpandableListAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener, INotificationExpandableListAdapter {
		
	/**
	 * Filled once in the constructor; a group position is an index into this list, and a group and
	 * its child resolve to the same element.
	 */
	private ArrayList<MessageView> mArrayMessages;
	private Context context;
	private Handler mHandler;
	/**
	 * Number of checked messages, raised and lowered by onCheckedChanged and reset only by
	 * unselectSelected; sendMessage compares it with zero.
	 */
	private int count = 0;
	private int textSize;
			
	public FiloTurquiaNotificationExpandableListAdapter(Context context, Handler handler) {		
		super();
		
		this.context = context;
		this.mHandler = handler;		
				
		// 10 dp converted to pixels for this display, e.g. 15 px at density 1.5; getChildView
		// applies it with COMPLEX_UNIT_PX so it is not scaled a second time.
		this.textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.context.getResources().getDisplayMetrics());
		
		IMessageAdapter mAdapter = getMessageAdapter();
		mAdapter.open();
		mArrayMessages = new ArrayList<MessageView>();
		Cursor cursor = mAdapter.getMessages();
		// On an empty cursor moveToFirst leaves it after the last row, so the loop never runs and
		// the list stays empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			mArrayMessages.add(new MessageView(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		mAdapter.close();
		
		if (mArrayMessages.size() == 0) {
			Toast.makeText(context, R.string.layout_alerts_popup_text_no_alerts, Toast.LENGTH_LONG).show();
		}		
	}
	
	@Override
	public Object getChild(final int groupPosition, int childPosition) {
	    // childPosition is ignored because each group has exactly one child; null is returned only
	    // when the list is empty.
	    return this.mArrayMessages.isEmpty() ? null : mArrayMessages.get(groupPosition);
	}

	@Override
	public long getChildId(final int groupPosition, int childPosition) {
		// Same id as the group, the message id, which matches hasStableIds returning true.
		return this.mArrayMessages.get(groupPosition)._id;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		
		MessageView msg = (MessageView)getChild(groupPosition, childPosition);
		
		// The layout is inflated and the font applied only for a new view; a recycled view keeps
		// the font it already has.
		if (convertView == null) {						
			view = View.inflate(this.context, android.R.layout.simple_list_item_1, null);
			FontUtils.setFont(view, FontUtils.NORMAL, this.context);
		}
		else {
			view = convertView;
		}
		
		TextView mTextView = (TextView)view.findViewById(android.R.id.text1);
		mTextView.setBackgroundColor(this.context.getResources().getColor(R.color.citroen_notification_background));
		mTextView.setText(msg.text);
		mTextView.setTextColor(this.context.getResources().getColor(R.color.citroen_notification_text));
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
		
		return view;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// Each message has exactly one child, its body text.
		return 1;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return this.mArrayMessages.isEmpty() ? null : mArrayMessages.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mArrayMessages.size();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return this.mArrayMessages.get(groupPosition)._id;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		View view;
		
		// The row background is chosen from two inputs, read status and expansion, giving four
		// drawables.
		MessageView msg = (MessageView)getGroup(groupPosition);
		
		if (convertView == null) {						
			view= View.inflate(this.context, R.layout.message_item, null);
			FontUtils.setFont(view, FontUtils.NORMAL, this.context);
		}
		else {
			view = convertView;
		}

		LinearLayout linearmessageitem = (LinearLayout)view.findViewById(R.id.linearmessageitem);
		CheckBox mCheck = (CheckBox)view.findViewById(R.id.check_notification);
		TextView mTextView = (TextView)view.findViewById(R.id.text_notification);
		TextView mDateCreation = (TextView)view.findViewById(R.id.date_creation);
		// Any status other than read is drawn as unread. Expanded and collapsed rows use different
		// backgrounds.
		if (msg.status.equals(Message.STATUS_READ)) {
			if (isExpanded) {
				linearmessageitem.setBackgroundResource(R.drawable.listitem_opened_read);
			}
			else {
				linearmessageitem.setBackgroundResource(R.drawable.listitem_closed_read);
			}		
		}
		else {
			if (isExpanded) {
				linearmessageitem.setBackgroundResource(R.drawable.listitem_opened_unread);
			}
			else {
				linearmessageitem.setBackgroundResource(R.drawable.listitem_closed_unread);
			}
		}
		// The listener is detached before setChecked so restoring a recycled row's state does not
		// fire onCheckedChanged and change count, then attached again.
		mCheck.setOnCheckedChangeListener(null);
		// A non-focusable check box leaves focus and clicks to the group row.
		mCheck.setFocusable(false);
		mCheck.setChecked(msg.selected);
		mCheck.setOnCheckedChangeListener(this);
		// The tag is reset on every bind because views are recycled; onCheckedChanged reads it to
		// find the message.
		mCheck.setTag(new Integer(groupPosition));		
		mTextView.setText(msg.subject);
		mDateCreation.setText(msg.creation);
		
		return view;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}
	
	@Override
	public void onGroupExpanded(final int groupPosition) {
		
		// Expanding marks the message read and stores it; notifyDataSetChanged then redraws the
		// group with a read background.
		MessageView msg = (MessageView)getGroup(groupPosition);
		
		msg.status = Message.STATUS_READ;
		msg.updateRecord(this.context);
		
		notifyDataSetChanged();
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// Redraw so the group switches to its collapsed background.
		notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The position comes from the tag set in getGroupView.
		Integer posSelected = (Integer)buttonView.getTag();
		
		MessageView msg = (MessageView)getGroup(posSelected);
		msg.selected = isChecked;
		
		if (isChecked){
			// count moves by one per event, e.g. checking two rows and then unchecking one leaves
			// 1, so action mode stays started.
			count++;
		}
		else {
			count--;
		}
		
		this.sendMessage();
		DebugLog.log("onCheckedChanged: count: " + count);
		
		notifyDataSetChanged();
	}

	@Override
	public IMessageAdapter getMessageAdapter() {
		return new MessageAdapter(this.context);
	}

	@Override
	public String getIntentNotificationService() {
		return MessageService.NEW_DATA;
	}

	@Override
	public void removeSelected() {		
		int size = this.mArrayMessages.size();
		for (int i = 0; i < size; i++) {
			MessageView msg = this.mArrayMessages.get(i);
			if (msg.selected) {				
				// The deleted status is written to storage. The in-memory list, the selection flags
				// and count stay unchanged.
				msg.status = Message.STATUS_DELETE;
				msg.updateRecord(this.context);
			}
		}
		// The broadcast is sent even when no message was selected.
		Intent intent = new Intent(this.getIntentNotificationService());
		this.context.sendBroadcast(intent);
	}

	@Override
	public void markNoReadSelected() {
		// Selections and count are left as they are, and no redraw is requested here.
		int size = this.mArrayMessages.size();
		for (int i = 0; i < size; i++) {
			MessageView msg = this.mArrayMessages.get(i);
			if (msg.selected) {				
				// The unread status is written for each selected message.
				msg.status = Message.STATUS_NOREAD;
				msg.updateRecord(this.context);
			}
		}
		Intent intent = new Intent(this.getIntentNotificationService());
		this.context.sendBroadcast(intent);		
	}

	@Override
	public void unselectSelected() {
		int size = this.mArrayMessages.size();
		for (int i = 0; i < size; i++) {
			MessageView msg = this.mArrayMessages.get(i);
			if (msg.selected) {				
				msg.selected = false;
			}
		}
		// Set to zero directly because every flag has just been cleared, so sendMessage reports
		// STOP_ACTION_MODE.
		count = 0;
		this.sendMessage();
		notifyDataSetChanged();
	}
	
	/**
	 * Tells the handler whether anything is selected: START_ACTION_MODE when count is above zero,
	 * STOP_ACTION_MODE otherwise, including a negative count.
	 */
	private void sendMessage() {
		android.os.Message msg = new android.os.Message();
		if (count > 0) {
			msg.what = FiloTurquiaListNotificationActivity.START_ACTION_MODE;
			mHandler.sendMessage(msg);
		}
		else {			
			msg.what = FiloTurquiaListNotificationActivity.STOP_ACTION_MODE;
			mHandler.sendMessage(msg);
		}
	}
}
