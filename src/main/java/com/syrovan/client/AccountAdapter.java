/*
 * Feeds LoginActivity's remembered accounts to the popup list. Each row shows a user name, and
 * both of its views send clicks back to this adapter. A click either removes the account or fills
 * the login fields with it and closes the popup. The list itself stays in the activity, so
 * getCount and getItem always read its current contents.
 */
package com.syrovan.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lsqqy.client.R;

// 记住的帐号列表: a row puts its account into the fields, its button deletes it
final class AccountAdapter extends BaseAdapter implements View.OnClickListener {

	final LoginActivity activity;
	private final LayoutInflater inflater;

	AccountAdapter(LoginActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return activity.accountHistory.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.accountHistory.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_item, parent, false);
		}
		TextView userText = (TextView) convertView.findViewById(R.id.account_user);
		View deleteButton = convertView.findViewById(R.id.account_delete);
		// Both views carry the row's SavedAccount as their tag, so the one shared onClick knows
		// which row was clicked; recycled rows get new tags and listeners each time.
		userText.setText(((SavedAccount) getItem(position)).user);
		userText.setTag(getItem(position));
		deleteButton.setTag(getItem(position));
		userText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		return convertView;
	}

	@Override
	public final void onClick(View view) {
		SavedAccount account = (SavedAccount) view.getTag();
		// The delete button is recognised by its id; any other clicked view is taken as the name
		// text.
		if (view.getId() == R.id.account_delete) {
			activity.removeAccount(account.user);
		} else {
			activity.userInput.setText(account.user);
			// Puts the caret after the last character of the filled-in name.
			activity.userInput.setSelection(account.user.length());
			activity.passwordInput.setText(account.password);
			activity.accountPopup.dismiss();
		}
	}
}
