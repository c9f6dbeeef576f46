/*
 * Checks the scrolling board that MakeLed shows after its start button. Each test writes slot
 * settings into the shared preferences through Screens.saved, builds MakeLed, and opens the board
 * with Screens.board. The tests then read DisplayView fields, or draw a frame by hand through
 * SelfDraw. The surfaceCreated and surfaceDestroyed calls start and stop the board's own work, and
 * the tests pair them so that no thread outlives a test.
 */
package com.leo.my.scrollled;

import static com.leo.my.scrollled.Screens.board;
import static com.leo.my.scrollled.Screens.saved;
import static com.leo.my.scrollled.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	/**
	 * Fully opaque ARGB values, so the exact pixel comparisons in holds can match what the board
	 * paints.
	 */
	private static final int RED = 0xffff0000, GREEN = 0xff00ff00, NAVY = 0xff00008b;

	/** Slot 1 with two lines, red and green on navy; line 2 neither moves nor flickers. */
	private static MakeLed twoLines(int move1, int flick1) {
		saved().edit().putString("S1OneStr", "HI").putString("S1TwoStr", "OK").putInt("S1BACKC", NAVY)
				.putInt("P1L1FontC", RED).putInt("P1L2FontC", GREEN).putInt("P1L1MOVE", move1)
				.putInt("P1L1Flick", flick1).putInt("P1L2MOVE", 0).commit();
		return Robolectric.buildActivity(MakeLed.class).setup().get();
	}

	/**
	 * Scans rows from top up to, but not including, bottom, across the full width. It returns true
	 * at the first pixel that exactly equals the colour, so blended edge pixels never count.
	 */
	private static boolean holds(Bitmap bitmap, int color, int top, int bottom) {
		for (int y = top; y < bottom; y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (bitmap.getPixel(x, y) == color) return true;
		return false;
	}

	@Test
	public void boardDrawsEachLineInItsColourAndBandOnTheBackground() {
		MakeLed led = twoLines(0, 0);
		DisplayView view = board(led);
		// The frame has the board's own size, so a band split by height matches the layout the
		// board uses.
		Bitmap frame = Bitmap.createBitmap((int) led.TFT_Width, (int) led.TFT_Height, Bitmap.Config.ARGB_8888);
		view.SelfDraw(new Canvas(frame));

		int half = frame.getHeight() / 2;
		assertEquals(NAVY, frame.getPixel(0, 0));
		assertEquals(NAVY, frame.getPixel(frame.getWidth() - 1, frame.getHeight() - 1));
		assertTrue(holds(frame, RED, 0, half));
		assertFalse(holds(frame, GREEN, 0, half));
		assertTrue(holds(frame, GREEN, half, frame.getHeight()));
		assertFalse(holds(frame, RED, half, frame.getHeight()));

		// Runs a create, destroy, create cycle and then draws into a freshly cleared frame. This
		// shows the board still draws its first line after its surface has come back.
		view.surfaceCreated(view.getHolder());
		view.surfaceDestroyed(view.getHolder());
		view.surfaceCreated(view.getHolder());
		frame.eraseColor(0);
		view.SelfDraw(new Canvas(frame));
		view.surfaceDestroyed(view.getHolder());
		assertTrue(holds(frame, RED, 0, half));
	}

	@Test
	public void threadScrollsAndWrapsAMovingLineAndFlickersIt() throws Exception {
		MakeLed led = twoLines(5, 4);
		DisplayView view = board(led);
		float start1 = view.LedX1, start2 = view.LedX2;
		float least = start1, most = start1;
		int alpha1 = 255, alpha2 = 255;
		view.surfaceCreated(view.getHolder());
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && (most <= start1 || alpha1 == 255)) {
			least = Math.min(least, view.LedX1);
			most = Math.max(most, view.LedX1);
			alpha1 = Math.min(alpha1, view.Temp1Alpha);
			alpha2 = Math.min(alpha2, view.Temp2Alpha);
			assertEquals(start2, view.LedX2, 0f);
			Thread.sleep(1);
		}
		view.surfaceDestroyed(view.getHolder());

		assertTrue(least < start1);
		assertTrue(most > start1);
		assertTrue(most <= led.TFT_Width);
		assertTrue(alpha1 < 255);
		assertEquals(255, alpha2);
	}

	@Test
	public void boardPlaysTheSlotsSoundUntilTheSurfaceGoes() throws Exception {
		MakeLed led = twoLines(0, 0);
		// The sample byte is i*7 truncated, for example (byte)(40*7) = 24, so a shifted or
		// reordered stream cannot match.
		byte[] samples = new byte[20000];
		for (int i = 0; i < samples.length; i++) samples[i] = (byte) (i * 7);
		File wav = new File(led.getExternalFilesDir(null), "LedBoard/LedAudio_1.wav");
		try (FileOutputStream out = new FileOutputStream(wav)) {
			// The 44 zero bytes fill the space of a WAV header. Because the assertion compares
			// against the samples from their first byte, any header bytes that got played would
			// make it fail.
			out.write(new byte[44]);
			out.write(samples);
		}
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		// The shadow reports audio from the player's thread, so writes and reads of played share
		// one lock.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			synchronized (played) {
				played.write(data, 0, data.length);
			}
		});
		// audiobut turns slot 1's sound on before the board opens.
		tap(led, R.id.audiobut);

		DisplayView view = board(led);
		assertNotNull(view.m_player);
		long end = System.currentTimeMillis() + 5000;
		while (played.size() < 4000 && System.currentTimeMillis() < end) Thread.sleep(5);
		byte[] heard;
		synchronized (played) {
			// copyOf pads with zeros when fewer than 4000 bytes arrived within 5 s, so a timeout
			// shows up as a mismatch.
			heard = Arrays.copyOf(played.toByteArray(), 4000);
		}
		assertArrayEquals(Arrays.copyOf(samples, 4000), heard);

		// Destroying the surface is expected to end the player thread. The join allows up to 2 s
		// for that.
		view.surfaceCreated(view.getHolder());
		view.surfaceDestroyed(view.getHolder());
		view.m_player.join(2000);
		assertFalse(view.m_player.isAlive());
	}

	@Test
	public void backAndLeavingTheBoardReturnToTheSettings() {
		ActivityController<MakeLed> controller = Robolectric.buildActivity(MakeLed.class).setup();
		MakeLed led = controller.get();
		board(led);
		// mEdit1 is on the settings layout, so finding it shows the back key left the board.
		led.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.idle();
		assertNotNull(led.findViewById(R.id.mEdit1));

		board(led);
		// Pausing and resuming while the board shows also brings back the settings, with its
		// adView.
		controller.pause().resume();
		Screens.idle();
		assertNotNull(led.findViewById(R.id.mEdit1));
		assertNotNull(led.findViewById(R.id.adView));
	}

	@Test
	public void threeLinesKeepTheTallerLinesWhole() {
		saved().edit().putString("S1OneStr", "H").putString("S1TwoStr", "H").putString("S1ThreeStr", "H")
				.putInt("P1L2FontC", GREEN).putInt("P1L1Size", 0).putInt("P1L2Size", 3).putInt("P1L3Size", 3)
				.commit();
		DisplayView view = board(Robolectric.buildActivity(MakeLed.class).setup().get());
		// With all three lines filled, the expected Line_Status is 7. PictureTest expects 2 when
		// only line two holds content.
		assertEquals(7, view.Line_Status);
		Bitmap letter = view.Line2Bitmap[0];
		assertTrue(holds(letter, GREEN, 0, letter.getHeight()));
		// The glyph holds green but none in its top row, so the larger letter is not cut at the
		// top.
		assertFalse(holds(letter, GREEN, 0, 1));
	}

	@Test
	public void sizeTwoIsLargerAloneThanWithASecondLine() {
		saved().edit().putString("S1OneStr", "W").putInt("P1L1Size", 1).commit();
		int alone = board(Robolectric.buildActivity(MakeLed.class).setup().get()).Bitmap1X[0];
		// The second build keeps S1OneStr and P1L1Size from the first and only adds a second line,
		// so the first letter's Bitmap1X entry is expected to shrink.
		saved().edit().putString("S1TwoStr", "W").commit();
		int withSecond = board(Robolectric.buildActivity(MakeLed.class).setup().get()).Bitmap1X[0];
		assertTrue(alone + " > " + withSecond, alone > withSecond);
	}
}
