/*
 * Exercises MakeLed's settings screen: per-slot line text, font and background colours, move
 * speed, flicker, size and sound. Each choice is made through the same views and dialogs a user
 * would touch. The tests check the activity's fields, the icons, and the shared preferences the
 * values are saved to. Slots are switched with the sel buttons, and each check confirms that a
 * change reaches only the slot and line on show.
 */
package com.leo.my.scrollled;

import static com.leo.my.scrollled.Screens.choose;
import static com.leo.my.scrollled.Screens.image;
import static com.leo.my.scrollled.Screens.saved;
import static com.leo.my.scrollled.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static String text(MakeLed led, int id) {
		return ((EditText) led.findViewById(id)).getText().toString();
	}

	private static void type(MakeLed led, int id, String text) {
		((EditText) led.findViewById(id)).setText(text);
	}

	@Test
	public void eachSlotKeepsItsLinesAndDeleteClearsOne() {
		ActivityController<MakeLed> controller = Robolectric.buildActivity(MakeLed.class).setup();
		MakeLed led = controller.get();
		type(led, R.id.mEdit1, "one");
		type(led, R.id.mEdit2, "two");
		type(led, R.id.mEdit3, "three");
		// Slot 2 shows an empty line one, and going back to slot 1 brings back "one", so typed
		// text is held for each slot.
		tap(led, R.id.sel2);
		assertEquals("", text(led, R.id.mEdit1));
		type(led, R.id.mEdit1, "second slot");
		tap(led, R.id.sel1);
		assertEquals("one", text(led, R.id.mEdit1));

		// delbut2 clears only line two of the slot on show.
		tap(led, R.id.delbut2);
		assertEquals("one", text(led, R.id.mEdit1));
		assertEquals("", text(led, R.id.mEdit2));
		assertEquals("three", text(led, R.id.mEdit3));

		// A fresh MakeLed after destroy shows the same lines, slot 2's text included, so the edits
		// were stored.
		controller.pause().stop().destroy();
		MakeLed again = Robolectric.buildActivity(MakeLed.class).setup().get();
		assertEquals("one", text(again, R.id.mEdit1));
		assertEquals("", text(again, R.id.mEdit2));
		assertEquals("three", text(again, R.id.mEdit3));
		tap(again, R.id.sel2);
		assertEquals("second slot", text(again, R.id.mEdit1));
	}

	@Test
	public void fontColourGoesToTheShownSlotsLine() {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		tap(led, R.id.sel3);
		// The field is set directly so the picker opens with FONT_COLOR2 as the current colour.
		led.P3L1FontC = Constant.FONT_COLOR2;
		tap(led, R.id.fcorbut1);

		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog);
		Button marked = null, red = null;
		// The content frame's first child is the vertical layout ColorPickerDialog builds. Each of
		// its children is a row of swatch buttons.
		ViewGroup rows = (ViewGroup) picker.findViewById(android.R.id.content);
		rows = (ViewGroup) rows.getChildAt(0);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				Button swatch = (Button) row.getChildAt(i);
				int color = ((ColorDrawable) swatch.getBackground()).getColor();
				// Only the current colour's swatch carries text, the check mark.
				if (swatch.getText().length() > 0) marked = swatch;
				if (color == Constant.FONT_COLOR7) red = swatch;
			}
		}
		assertEquals(Constant.FONT_COLOR2, ((ColorDrawable) marked.getBackground()).getColor());
		// Tapping the FONT_COLOR7 swatch closes the picker. It sets line one of slot 3 only: slot
		// 1 line one and slot 3 line two keep the value -2949136.
		red.performClick();

		assertFalse(picker.isShowing());
		assertEquals(Constant.FONT_COLOR7, led.P3L1FontC);
		assertEquals(-2949136, led.P1L1FontC);
		assertEquals(-2949136, led.P3L2FontC);
	}

	@Test
	public void backgroundSwatchThenOkSetsAndSavesTheSlotsBackground() {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		tap(led, R.id.sel2);
		tap(led, R.id.mBut6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// mDcolor13 only updates the preview in mDcolor0. S2BACKC stays black until OK is pressed.
		dialog.findViewById(R.id.mDcolor13).performClick();
		assertEquals(0xff336666, ((ColorDrawable) dialog.findViewById(R.id.mDcolor0).getBackground()).getColor());
		assertEquals(0xff000000, led.S2BACKC);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();

		assertEquals(0xff336666, led.S2BACKC);
		assertEquals(0xff336666, saved().getInt("S2BACKC", 0));
		// Slot 1's background is untouched.
		assertEquals(0xff000000, led.S1BACKC);
	}

	@Test
	public void scrollSpeedSavesAndSwitchesTheMoveIcon() {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		assertEquals(R.drawable.move_enable, image(led, R.id.movebut2));
		tap(led, R.id.movebut2);
		// Speed row 0 saves 0 and shows the disabled icon. Row 4 saves 4 and shows the enabled
		// icon again. Line one's icon stays disabled throughout.
		choose(0);
		assertEquals(0, saved().getInt("P1L2MOVE", -1));
		assertEquals(R.drawable.move_disable, image(led, R.id.movebut2));

		tap(led, R.id.movebut2);
		choose(4);
		assertEquals(4, saved().getInt("P1L2MOVE", -1));
		assertEquals(R.drawable.move_enable, image(led, R.id.movebut2));
		assertEquals(R.drawable.move_disable, image(led, R.id.movebut1));
	}

	@Test
	public void flickerSavesAndSwitchesTheFlickerIcon() {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		assertEquals(R.drawable.flick_enable, image(led, R.id.flickbut3));
		tap(led, R.id.flickbut3);
		// Flicker row 0 saves 0 with the disabled icon. Row 3 saves 3 with the enabled icon.
		choose(0);
		assertEquals(0, saved().getInt("P1L3Flick", -1));
		assertEquals(R.drawable.flick_disable, image(led, R.id.flickbut3));

		tap(led, R.id.flickbut3);
		choose(3);
		assertEquals(3, saved().getInt("P1L3Flick", -1));
		assertEquals(R.drawable.flick_enable, image(led, R.id.flickbut3));
	}

	@Test
	public void sizeChoiceIsSaved() {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		tap(led, R.id.sel4);
		tap(led, R.id.sizebut1);
		// Row 5 is saved for slot 4's line one. P4L2Size reads 2 without being chosen here.
		choose(5);
		assertEquals(5, saved().getInt("P4L1Size", -1));
		assertEquals(2, saved().getInt("P4L2Size", -1));
	}

	@Test
	public void soundButtonTurnsTheSlotsSoundOnAndOff() {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		assertEquals(R.drawable.audio_disable, image(led, R.id.audiobut));
		tap(led, R.id.audiobut);
		// Slot 1's sound starts off, so one tap turns it on and shows slot 1's "on" toast.
		assertEquals(led.getString(R.string.mem1audioplayon), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.audio_enable, image(led, R.id.audiobut));
		assertTrue(saved().getBoolean("S1PlayAudio", false));

		tap(led, R.id.sel2);
		// Slot 2's sound was on, so the same tap turns it off. Slot 1's saved flag is left as it
		// was.
		tap(led, R.id.audiobut);
		assertEquals(led.getString(R.string.mem2audioplayoff), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.audio_disable, image(led, R.id.audiobut));
		assertFalse(saved().getBoolean("S2PlayAudio", true));
		assertTrue(saved().getBoolean("S1PlayAudio", false));
	}
}
