/*
 * Starts the app the way the launcher does and checks that MakeLed opens on the slot saved as
 * Which_Slot. It also checks that the slot's three lines and its move, flicker and sound icons
 * come from that slot's saved values, and that the LedBoard folder exists.
 */
package com.leo.my.scrollled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.leo.my.scrollled.Screens.image;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsSettingsScreenWithSavedSlot() {
		Context app = RuntimeEnvironment.getApplication();
		// Which_Slot 2 picks slot 2. The S2 keys hold its text and sound, and the P2Lx keys hold
		// each line's move or flicker value.
		app.getSharedPreferences("set_buff", 0).edit().putInt("Which_Slot", 2)
				.putString("S2OneStr", "Hello").putString("S2TwoStr", "LED").putString("S2ThreeStr", "Board")
				.putInt("P2L1MOVE", 0).putInt("P2L2MOVE", 3).putInt("P2L3Flick", 0)
				.putBoolean("S2PlayAudio", true).commit();

		// The launch intent resolves to MakeLed, so the launcher entry is the settings screen.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MakeLed.class.getName(), launch.getComponent().getClassName());
		MakeLed led = Robolectric.buildActivity(MakeLed.class, launch).setup().get();

		assertEquals("Hello", ((EditText) led.findViewById(R.id.mEdit1)).getText().toString());
		assertEquals("LED", ((EditText) led.findViewById(R.id.mEdit2)).getText().toString());
		assertEquals("Board", ((EditText) led.findViewById(R.id.mEdit3)).getText().toString());
		// A MOVE or Flick value of 0 shows the disabled icon, a nonzero value shows the enabled
		// one, and S2PlayAudio true shows the sound as on.
		assertEquals(R.drawable.move_disable, image(led, R.id.movebut1));
		assertEquals(R.drawable.move_enable, image(led, R.id.movebut2));
		assertEquals(R.drawable.flick_disable, image(led, R.id.flickbut3));
		assertEquals(R.drawable.audio_enable, image(led, R.id.audiobut));
		// Starting the app leaves a LedBoard directory in the external files folder, where
		// pictures and recordings are kept.
		assertTrue(new File(led.getExternalFilesDir(null), "LedBoard").isDirectory());
	}
}
