/*
 * Every public method ends in start, startForResult, finish or finishWithResult, so a change to
 * one of those changes all of its names at once. The navigate name is overloaded across all four
 * moves, and the argument list alone decides which one runs.
 */
package com.peltenor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Opens and closes the older screens. Four moves are written once: start a screen, start it for a
 * result (from an activity or from a fragment, so the result comes back to the one that asked),
 * close the current screen, and close it with a result code; every other name the screens use
 * hands on to one of them.
 */
public class ActivityNavigator {

	/**
	 * A null bundle adds no extras.
	 */
	private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	public static void start(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = intent(context, cls, bundle);
		// Starting from a context that is not an Activity needs NEW_TASK, or Android refuses the
		// start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void start(Context context, Fragment fragment, Class<?> cls, Bundle bundle) {
		// The context only builds the intent; the fragment starts it.
		fragment.startActivity(intent(context, cls, bundle));
	}

	/**
	 * The cast makes any context that is not an Activity throw ClassCastException.
	 */
	public static void startForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		((Activity) context).startActivityForResult(withCode(intent(context, cls, bundle), requestCode), requestCode);
	}

	public static void startForResult(Context context, Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) {
		// Started through the fragment, the result goes to the fragment's onActivityResult rather
		// than its activity's.
		fragment.startActivityForResult(withCode(intent(context, cls, bundle), requestCode), requestCode);
	}

	/**
	 * The started screen learns which request it answers from the "requestCode" extra (as text,
	 * as the screens pass it by hand): LoginActivity hands it back as its result code.
	 */
	private static Intent withCode(Intent intent, int requestCode) {
		// A "requestCode" extra already in the bundle is kept. Otherwise a request code of 7
		// becomes the text "7".
		if (!intent.hasExtra("requestCode")) {
			intent.putExtra("requestCode", String.valueOf(requestCode));
		}
		return intent;
	}

	/**
	 * Like the other closing moves, this needs an Activity context.
	 */
	public static void finish(Context context) {
		((Activity) context).finish();
	}

	/** Closes the screen handing resultCode (and data, when given) back to the one that opened it. */
	public static void finishWithResult(Context context, Intent data, int resultCode) {
		Activity activity = (Activity) context;
		// Without data, only the code is handed back.
		if (data == null) {
			activity.setResult(resultCode);
		} else {
			activity.setResult(resultCode, data);
		}
		// setResult runs before finish, so the result reaches the opener.
		activity.finish();
	}

	/**
	 * These names all just start the screen, with no result.
	 */
	public static void startActivity(Context context, Class<?> cls, Bundle bundle) { start(context, cls, bundle); }
	public static void navigate(Context context, Class<?> cls, Bundle bundle) { start(context, cls, bundle); }
	public static void navigateTo(Context context, Class<?> cls, Bundle bundle) { start(context, cls, bundle); }
	public static void open(Context context, Class<?> cls, Bundle bundle) { start(context, cls, bundle); }
	public static void navigate(Context context, Fragment fragment, Class<?> cls, Bundle bundle) { start(context, fragment, cls, bundle); }

	/**
	 * These names start the screen for a result. Each needs an Activity context, except the
	 * fragment form, which needs only the fragment.
	 */
	public static void startActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) { startForResult(context, cls, bundle, requestCode); }
	public static void navigate(Context context, Class<?> cls, Bundle bundle, int requestCode) { startForResult(context, cls, bundle, requestCode); }
	public static void openForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) { startForResult(context, cls, bundle, requestCode); }
	public static void navigate(Context context, Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) { startForResult(context, fragment, cls, bundle, requestCode); }

	/**
	 * Every name here only closes the current screen. goHome and openHelp open nothing.
	 */
	public static void back(Context context) { finish(context); }
	public static void backByKey(Context context) { finish(context); }
	public static void handleBack(Context context) { finish(context); }
	public static void goBack(Context context) { finish(context); }
	public static void goHome(Context context) { finish(context); }
	public static void finishActivity(Context context) { finish(context); }
	/**
	 * With only a context, navigate closes the screen instead of opening one.
	 */
	public static void navigate(Context context) { finish(context); }
	public static void handleTitleIconClick(Context context) { finish(context); }
	public static void openHelp(Context context) { finish(context); }

	/**
	 * These names close with a result code. openByMark and openWithCode open nothing, despite
	 * their names.
	 */
	public static void finishActivity(Context context, Intent data, int resultCode) { finishWithResult(context, data, resultCode); }
	public static void backWithResult(Context context, Intent data, int resultCode) { finishWithResult(context, data, resultCode); }
	public static void goBackWithResult(Context context, Intent data, int resultCode) { finishWithResult(context, data, resultCode); }
	public static void close(Context context, Intent data, int resultCode) { finishWithResult(context, data, resultCode); }
	public static void navigate(Context context, Intent data, int resultCode) { finishWithResult(context, data, resultCode); }
	public static void openByMark(Context context, Intent data, int resultCode) { finishWithResult(context, data, resultCode); }
	public static void openWithCode(Context context, Intent data, int resultCode) { finishWithResult(context, data, resultCode); }
}
