/*
 * Follows the picture flow from MakeLed's picbut2 into the Picture activity, then into a
 * GET_CONTENT pick whose answer the test supplies. The image is saved under the app's external
 * LedBoard folder, named after the slot and the line. The tests check that file, the Picture
 * screen's image, and what the board builds from it. Placing the picture among a line's letters is
 * saved as a slot-and-line preference and shows up in DisplayView's bitmap arrays.
 */
package com.leo.my.scrollled;

import static com.leo.my.scrollled.Screens.board;
import static com.leo.my.scrollled.Screens.choose;
import static com.leo.my.scrollled.Screens.image;
import static com.leo.my.scrollled.Screens.saved;
import static com.leo.my.scrollled.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {

	/**
	 * MakeLed, then picbut2, then Picture as started from that intent, answering the pick with an
	 * image: as a cropper does, written where the pick asks, or else handed back in the result.
	 */
	private static Picture pickForLineTwo(MakeLed led, boolean crop) throws Exception {
		// picbut2 is for line two of the slot on show. The started intent is reused to build
		// Picture, so any extras the intent carries reach it.
		tap(led, R.id.picbut2);
		Intent started = shadowOf(led).getNextStartedActivity();
		assertEquals(Picture.class.getName(), started.getComponent().getClassName());
		Picture picture = Robolectric.buildActivity(Picture.class, started).setup().get();

		tap(picture, R.id.mIV1);
		// Tapping mIV1 starts the pick for a result. The test answers it with receiveResult
		// instead of a real chooser.
		Intent pick = shadowOf(picture).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// In crop mode the image goes to the EXTRA_OUTPUT path the pick asked for, and no data
		// comes back. Otherwise it goes to a cache file whose Uri is returned as the result data.
		File chosen = crop ? new File(output.getPath()) : new File(led.getCacheDir(), "chosen.png");
		try (FileOutputStream out = new FileOutputStream(chosen)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(picture).receiveResult(pick, Activity.RESULT_OK,
				crop ? null : new Intent().setData(Uri.fromFile(chosen)));
		return picture;
	}

	@Test
	public void pickedImageIsStoredForTheSlotAndLineAndDeleteRemovesIt() throws Exception {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		tap(led, R.id.sel3);
		Picture picture = pickForLineTwo(led, false);

		File stored = new File(led.getExternalFilesDir(null), "LedBoard/LedPIC32.png");
		assertNotNull(BitmapFactory.decodeFile(stored.getPath()));
		// After a successful pick, mIV1 no longer shows the add-picture placeholder.
		assertNotEquals(R.drawable.ic_menu_add_picture, image(picture, R.id.mIV1));
		DisplayView onlyPicture = board(led);
		assertEquals(2, onlyPicture.Line_Status);
		assertEquals("", onlyPicture.Line1Str);
		assertEquals(1, onlyPicture.Line2Bitmap.length);

		// mDel removes the stored file and puts the placeholder back. mBack then finishes Picture.
		tap(picture, R.id.mDel);
		assertFalse(stored.exists());
		assertEquals(R.drawable.ic_menu_add_picture, image(picture, R.id.mIV1));
		tap(picture, R.id.mBack);
		assertTrue(picture.isFinishing());
	}

	@Test
	public void chosenPlaceIsSavedAndTheBoardHoldsThePictureThere() throws Exception {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		Picture picture = pickForLineTwo(led, false);
		tap(picture, R.id.mInsert);
		// Picks row 1 of the place list and confirms, which saves 1 under P1L2PAdr.
		choose(1);
		assertEquals(1, saved().getInt("P1L2PAdr", -1));
		picture.finish();

		((EditText) led.findViewById(R.id.mEdit2)).setText("AB");
		DisplayView view = board(led);
		assertEquals(2, view.Line_Status);
		// "AB" with the picture at place 1 gives three bitmaps, with the picture between A and B.
		// The picture is a square whose side is the board height less 10: on a 100-pixel board it
		// is 90 by 90.
		assertEquals(3, view.Line2Bitmap.length);
		int side = (int) led.TFT_Height - 10;
		assertNotNull(view.Line2Bitmap[1]);
		assertEquals(side, view.Line2Bitmap[1].getWidth());
		assertEquals(side, view.Bitmap2X[1]);
	}

	@Test
	public void aCroppedPictureIsStoredForTheLine() throws Exception {
		MakeLed led = Robolectric.buildActivity(MakeLed.class).setup().get();
		pickForLineTwo(led, true);

		Bitmap stored = BitmapFactory.decodeFile(new File(led.getExternalFilesDir(null), "LedBoard/LedPIC12.png").getPath());
		assertEquals(Color.RED, stored.getPixel(0, 0));
		// The crop path leaves no temp.png behind in the external files folder.
		assertFalse(new File(led.getExternalFilesDir(null), "temp.png").exists());
	}
}
