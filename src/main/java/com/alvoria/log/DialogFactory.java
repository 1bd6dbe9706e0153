/*
 * Builds alert dialogs that share the app title resource and the system alert icon, each with a
 * message and one or two buttons wired to caller listeners. The create methods return a dialog the
 * caller must show, while the show methods display it at once. Every method except createOkDialog
 * catches any exception during building and returns null, so callers must check the result.
 */
package com.alvoria.log;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.alvoria.meike.R;

public class DialogFactory {
	/**
	 * The message and button labels are string resource ids. On failure the stack trace is printed
	 * and null is returned; the dialog is never shown here.
	 */
	public static final Dialog createDialog(Context context, int message,
			int positiveButtonText, int negativeButtonText,
			android.content.DialogInterface.OnClickListener positiveButtonListener,
			android.content.DialogInterface.OnClickListener negativeButtonListener) {
		
		AlertDialog dialog = null;
		try {
			dialog = new AlertDialog.Builder(context)
			.setTitle(R.string.app_name_titlebar)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(message)
			.setPositiveButton(positiveButtonText, positiveButtonListener)
			.setNegativeButton(negativeButtonText, negativeButtonListener)
			.create();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dialog;
	}
	
	/**
	 * Single-button variant labelled with the ok string. It has no try block, so build errors
	 * reach the caller.
	 */
	public static Dialog createOkDialog(Context context, int message, android.content.DialogInterface.OnClickListener onSelectListener) {
		return new AlertDialog.Builder(context)
		.setTitle(R.string.app_name_titlebar)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(message)
		.setPositiveButton(R.string.ok, onSelectListener)
		.create();
	}
	
	/**
	 * Builder.show creates and displays the dialog in one step. Any failure is silently swallowed
	 * and null is returned.
	 */
	public static Dialog showDialog(Context context, String message, int positiveButtonText, int negativeButtonText, android.content.DialogInterface.OnClickListener positiveButtonListener, android.content.DialogInterface.OnClickListener negativeButtonListener) {
		Dialog dialog = null;
		try {
			dialog = new AlertDialog.Builder(context)
			.setTitle(R.string.app_name_titlebar)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(message)
			.setPositiveButton(positiveButtonText, positiveButtonListener)
			.setNegativeButton(negativeButtonText, negativeButtonListener)
			.show();
		} catch (Exception ex) {}
		return dialog;
	}
	
	/**
	 * Same as showDialog, but with a caller-supplied title string instead of the app title
	 * resource.
	 */
	public static Dialog showTitledDialog(Context context, String title, String message,
			int positiveButtonText, int negativeButtonText, android.content.DialogInterface.OnClickListener positiveButtonListener,
			android.content.DialogInterface.OnClickListener negativeButtonListener) {
		Dialog dialog = null;
		try {
			dialog = new AlertDialog.Builder(context)
			.setTitle(title)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(message)
			.setPositiveButton(positiveButtonText, positiveButtonListener)
			.setNegativeButton(negativeButtonText, negativeButtonListener)
			.show();
		} catch (Exception e) {}
		return dialog;
	}
	
	/**
	 * Same as showDialog, except the message is given as a resource id.
	 */
	public static Dialog showResDialog(Context context, int message,
			int positiveButtonText, int negativeButtonText,
			android.content.DialogInterface.OnClickListener positiveButtonListener,
			android.content.DialogInterface.OnClickListener negativeButtonListener) {
		
		Dialog dialog = null;
		try {
			dialog = new AlertDialog.Builder(context)
			.setTitle(R.string.app_name_titlebar)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(message)
			.setPositiveButton(positiveButtonText, positiveButtonListener)
			.setNegativeButton(negativeButtonText, negativeButtonListener)
			.show();
		} catch (Exception ex) {}
		return dialog;
	}
}
