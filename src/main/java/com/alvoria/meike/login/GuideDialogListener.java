/*
 * Receives confirmations from the two guide dialogs, one method per dialog.
 */
package com.alvoria.meike.login;

public interface  GuideDialogListener {
	public void onAddFriendConfirmed();
	public void onEnjoyTimeConfirmed();
}
