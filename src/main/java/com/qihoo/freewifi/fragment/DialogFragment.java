/*
 * Builds each dialog as a DialogBuilder in onCreateDialog, calling onSetupTitle and then
 * onSetupContent so subclasses can fill it. Both hooks are empty here.
 */
package com.qihoo.freewifi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import unnamed.DialogBuilder;

/**
 * A support DialogFragment whose dialog is the app's DialogBuilder; subclasses fill its title and
 * content in onSetupTitle and onSetupContent.
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

	public void show(FragmentManager manager) {
		// The class name is used as the fragment tag, so each subclass shows under its own tag.
		show(manager, getClass().getName());
	}

	public void showDialog(Context context, FragmentManager manager) {
		// Shows exactly as show(manager) does, without reading the context.
		show(manager);
	}

	public boolean isShowing() {
		// Returns false before the dialog exists and after it is dismissed.
		return getDialog() != null && getDialog().isShowing();
	}

	public boolean isShowing2() {
		return isShowing();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DialogBuilder builder = new DialogBuilder(getActivity());
		onSetupTitle(builder);
		onSetupContent(builder);
		return builder;
	}

	protected void onSetupTitle(DialogBuilder builder) {
	}

	protected void onSetupContent(DialogBuilder builder) {
	}
}
