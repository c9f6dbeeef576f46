/*
 * Drives voice recording from MakeLed's recordbut into RecordMain, with the shadow AudioRecord fed
 * by Mic. Mic hands out numbered bytes and keeps a copy of each one. The recording runs on its own
 * thread, so the tests poll the WAV file until its header's data size equals what Mic has handed
 * out, and only then compare fields and samples. Recording needs the RECORD_AUDIO permission.
 * Without it, MakeLed shows a dialog instead of starting RecordMain.
 */
package com.leo.my.scrollled;

import static com.leo.my.scrollled.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	/** The microphone: numbered bytes, a few milliseconds a read, all of them kept. */
	static class Mic implements ShadowAudioRecord.AudioRecordSource {
		final ByteArrayOutputStream given = new ByteArrayOutputStream();

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
			try {
				// The 3 ms pause keeps the recording thread from spinning and gives the test time
				// to tap buttons between reads. An interrupt yields 0 bytes.
				Thread.sleep(3);
			} catch (InterruptedException e) {
				return 0;
			}
			// The recording thread writes here while the test thread reads size and given, so both
			// go through this lock.
			synchronized (given) {
				// Each byte's value is its position in the whole stream, truncated: byte 299 is
				// (byte)299 = 43. This lets the file's byte order be checked exactly.
				for (int i = 0; i < size; i++) data[offset + i] = (byte) (given.size() + i);
				given.write(data, offset, size);
			}
			return size;
		}

		int size() {
			synchronized (given) {
				return given.size();
			}
		}
	}

	private final Mic mic = new Mic();
	private File wav;

	/**
	 * Polls every 5 ms for up to 10 s. The closing assert turns a timeout into a failure instead
	 * of a silent pass.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(5);
		assertTrue(done.getAsBoolean());
	}

	private ByteBuffer header() {
		try {
			return ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		} catch (Exception e) {
			// An unreadable or missing file gives 44 zero bytes, so getInt(40) reads 0 and
			// waitForHeader keeps waiting instead of throwing.
			return ByteBuffer.allocate(44);
		}
	}

	/** MakeLed on slot 2 with RECORD_AUDIO granted, recordbut, then RecordMain as started. */
	private RecordMain recorder() {
		// The grant and the source are set before MakeLed is built, so recordbut starts RecordMain
		// directly.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowAudioRecord.setSource(mic);
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		tap(led, R.id.sel2);
		tap(led, R.id.recordbut);
		Intent started = shadowOf(led).getNextStartedActivity();
		assertEquals(RecordMain.class.getName(), started.getComponent().getClassName());
		wav = new File(led.getExternalFilesDir(null), "LedBoard/LedAudio_2.wav");
		return Robolectric.buildActivity(RecordMain.class, started).setup().get();
	}

	/** Waits for the record thread to patch the header's data size to the bytes the microphone gave. */
	private void waitForHeader() throws InterruptedException {
		// Offset 40 is the data chunk's size field in a 44-byte WAV header. Waiting for it to
		// equal mic.size() means the header has been patched after the last read.
		waitFor(() -> wav.length() >= 44 && header().getInt(40) == mic.size());
	}

	@Test
	public void withoutThePermissionTheDialogAsksForIt() {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		tap(led, R.id.recordbut);
		// Without the permission, recordbut starts nothing and shows a dialog. The dialog's
		// positive button asks for RECORD_AUDIO.
		assertNull(shadowOf(led).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();

		assertTrue(Arrays.asList(shadowOf(led).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.RECORD_AUDIO));
	}

	@Test
	public void recordThenStopWritesAWavHeaderForTheSamples() throws Exception {
		RecordMain record = recorder();
		tap(record, R.id.mRecordBut);
		waitFor(() -> mic.size() > 2000);
		tap(record, R.id.mStopBut);
		assertTrue(record.isFinishing());
		waitForHeader();

		ByteBuffer wave = header();
		int samples = mic.size();
		// The file is exactly the header plus every byte Mic gave. The RIFF size is that length
		// less 8, which is 36 plus the samples.
		assertEquals(44 + samples, wave.capacity());
		assertEquals("RIFF", new String(wave.array(), 0, 4, "US-ASCII"));
		assertEquals(36 + samples, wave.getInt(4));
		assertEquals("WAVEfmt ", new String(wave.array(), 8, 8, "US-ASCII"));
		// The asserted fields are PCM format 1, one channel, 8000 Hz, a byte rate of 16000 (8000 ×
		// 1 channel × 2 bytes), a block align of 2 and 16 bits per sample.
		assertEquals(16, wave.getInt(16));
		assertEquals(1, wave.getShort(20));
		assertEquals(1, wave.getShort(22));
		assertEquals(8000, wave.getInt(24));
		assertEquals(16000, wave.getInt(28));
		assertEquals(2, wave.getShort(32));
		assertEquals(16, wave.getShort(34));
		assertEquals("data", new String(wave.array(), 36, 4, "US-ASCII"));
		assertArrayEquals(mic.given.toByteArray(), Arrays.copyOfRange(wave.array(), 44, wave.capacity()));
	}

	@Test
	public void pauseThenResumeGoesOnInTheSameFile() throws Exception {
		RecordMain record = recorder();
		tap(record, R.id.mRecordBut);
		waitFor(() -> mic.size() > 2000);
		// The first mPauseBut tap pauses, and the header is patched for the bytes so far. The
		// second tap resumes into the same file.
		tap(record, R.id.mPauseBut);
		waitForHeader();
		int first = mic.size();

		tap(record, R.id.mPauseBut);
		waitFor(() -> mic.size() > first + 2000);
		tap(record, R.id.mStopBut);
		waitForHeader();

		ByteBuffer wave = header();
		// After stop, the sizes cover both stretches, and the data holds every byte in order with
		// nothing lost at the pause.
		assertEquals(36 + mic.size(), wave.getInt(4));
		assertArrayEquals(mic.given.toByteArray(), Arrays.copyOfRange(wave.array(), 44, wave.capacity()));
	}

	@Test
	public void aMicrophoneThatFailsStopsTheRecordingAndSaysSo() throws Exception {
		RecordMain record = recorder();
		// The source is swapped after RecordMain exists but before recording starts, so the first
		// read throws.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				throw new IllegalStateException("microphone busy");
			}
		});
		tap(record, R.id.mRecordBut);
		waitFor(() -> {
			// The main looper is run on each poll so that the toast and the visibility changes
			// posted after the failure take effect.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return record.findViewById(R.id.mRecordBut).getVisibility() == View.VISIBLE;
		});

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, Can not start recording."));
		// After the failure, the record button is back and the stop button is gone.
		assertEquals(View.GONE, record.findViewById(R.id.mStopBut).getVisibility());
	}
}
