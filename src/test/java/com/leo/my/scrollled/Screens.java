package com.leo.my.scrollled;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests do as a user would: tap a view, answer the dialog that shows, read what was saved. */
class Screens {

	static SharedPreferences saved() {
		// Mode 0 is MODE_PRIVATE, the "set_buff" file the app reads and writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences("set_buff", 0);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs work the click posted, so its effects show before the test checks.
		idle();
	}

	/** The start button, then the board that the scrollview layout shows. */
	static DisplayView board(MakeLed led) {
		tap(led, R.id.mBut3);
		// After mBut3 the board is the first child of the content view.
		return (DisplayView) ((ViewGroup) led.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a row of the dialog's list, then OK. */
	static void choose(int row) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Selecting a row alone applies nothing; OK below does.
		shadowOf(dialog).clickOnItem(row);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static int image(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
