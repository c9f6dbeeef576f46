/*
 * Lets the user view, replace or delete the picture kept for the current MakeLed line and slot.
 * onCreate runs findViews first because setListen and initialAll use the view fields it fills.
 * initialAll creates the picture folder, shows any stored file and points the static imageUri at
 * temp.png. Tapping the image starts a gallery pick with crop extras aimed at that URI.
 * onActivityResult takes the picture from there or from the returned content URI, then renames
 * temp.png to a name built from slot and line.
 */
package com.leo.my.scrollled;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Picture extends Activity {

	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int ICON_SIZEW = 350;
	private static final int ICON_SIZEH = 350;

	private Button BackBut;
	private ImageView PicView;
	private Button DelBut;
	private Button InsertBut;
	private static Uri imageUri;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pictures);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		findViews();
		setListen();
		initialAll();
	}

	//=======================================================================================
	//
	//    Description:
	//        Init the UI.
	//
	//=======================================================================================
	private void initialAll() {
		File file_new;
		Bitmap bmpDefaultPic;
		try{
			// If getExternalFilesDir returns null, the resulting exception is swallowed by the
			// outer catch and imageUri is not set here.
			file_new=new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+Constant.FOLDER_NAME);
			if(file_new.exists()==false){
				file_new.mkdir();
			}
			try{
				String which_Bitmap=get_Picture_Name(MakeLed.set_which_line);
				File file=new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+Constant.FOLDER_NAME+which_Bitmap);
				if(file.exists()==true){
					bmpDefaultPic = BitmapFactory.decodeFile(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+Constant.FOLDER_NAME+which_Bitmap);
					PicView.setImageBitmap(bmpDefaultPic);
				}
				// The cropper writes to this fixed URI, the temp.png that onActivityResult stores;
				// getPhotoPickIntent reads the static field, so it must be set before any pick.
				imageUri = Uri.fromFile(new File(getApplicationContext().getExternalFilesDir(null), "temp.png"));
			}catch (Exception e) {}
			// Set again outside the inner try so that a failure loading the stored picture still
			// leaves the pick target in place.
			imageUri = Uri.fromFile(new File(getApplicationContext().getExternalFilesDir(null), "temp.png"));
		}catch (Exception e){
		}
	}

	private void setListen() {
		BackBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Picture.this.finish();
			}
		});
		PicView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPickPhotoFromGallery();
			}
		});
		DelBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Delete_Process();
			}
		});
		InsertBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogNew(Constant.SHOW_DIALOG_INSERTP);
			}
		});

	}


	private void Delete_Process(){
		String which_Bitmap=get_Picture_Name(MakeLed.set_which_line);
		File file;
		try{
			file=new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+Constant.FOLDER_NAME+which_Bitmap);
			// Only an existing file is deleted and acknowledged; with no file the button does
			// nothing.
			if(file.exists()==true){
				file.delete();
				PicView.setImageResource(R.drawable.ic_menu_add_picture);
				Toast.makeText(this, "OK!",Toast.LENGTH_LONG).show();
			}
		}catch (Exception e){

		}
	}

	static String get_Picture_Name(int line){
		if(line==1) {
			if (MakeLed.Which_Slot == 1)
				return Constant.PIC_P1L1_NAME;
			else if (MakeLed.Which_Slot == 2)
				return Constant.PIC_P2L1_NAME;
			else if (MakeLed.Which_Slot == 3)
				return Constant.PIC_P3L1_NAME;
			else
				return Constant.PIC_P4L1_NAME;
		}else if(line==2){
			if (MakeLed.Which_Slot == 1)
				return Constant.PIC_P1L2_NAME;
			else if (MakeLed.Which_Slot == 2)
				return Constant.PIC_P2L2_NAME;
			else if (MakeLed.Which_Slot == 3)
				return Constant.PIC_P3L2_NAME;
			else
				return Constant.PIC_P4L2_NAME;
		}else{
			if (MakeLed.Which_Slot == 1)
				return Constant.PIC_P1L3_NAME;
			else if (MakeLed.Which_Slot == 2)
				return Constant.PIC_P2L3_NAME;
			else if (MakeLed.Which_Slot == 3)
				return Constant.PIC_P3L3_NAME;
			else
				return Constant.PIC_P4L3_NAME;
		}
	}

	/**
	 * If no installed app handles the intent, the exception is swallowed and the tap does nothing.
	 */
	protected void doPickPhotoFromGallery() {
		try {
			final Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (final ActivityNotFoundException e) {

		}
	}

	/**
	 * Requests a 1:1 crop scaled to 350 by 350 and written as PNG to imageUri, so onActivityResult
	 * can read the result from that file rather than from the returned data.
	 */
	public static Intent getPhotoPickIntent() {
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
				null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", ICON_SIZEW);
		intent.putExtra("outputY", ICON_SIZEH);
		intent.putExtra("return-data", "false");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", false);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (resultCode != RESULT_OK) {
			Log.e("Picture", "get picture fail.");
			return;
		}

		switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				try {
					// The crop output is read from imageUri first. If nothing decodes there, the
					// bitmap is loaded from the content URI the picker returned and written to
					// temp.png, the same file imageUri names, so the rename below finds it.
					if(imageUri != null) {
						Bitmap photo = decodeUriAsBitmap(imageUri);
						if (photo == null && data != null) {
							photo = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),
									data.getData());
							if (photo == null) return;
							File temp = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/temp.png");
							if (temp.exists() == true) {
								temp.createNewFile();
							}
							BufferedOutputStream bos = new BufferedOutputStream(
									new FileOutputStream(temp));
							photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							bos.close();
						}
						PicView.setImageBitmap(photo);
						File file = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/temp.png");
						if(file.exists()==true){
							String newname=getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+Constant.FOLDER_NAME+Constant.PIC_NAME+MakeLed.Which_Slot+MakeLed.set_which_line+Constant.PIC_SUB_NAME;
							File newfile=new File(newname);
							file.renameTo(newfile);
							file.delete();
						}
					}
				} catch (Exception e) {
					// Any exception while loading, writing or renaming ends here with this toast
					// instead of a crash.
					Toast.makeText(this, "Sorry, the picture could not be saved.", Toast.LENGTH_LONG).show();
				}
		}
	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		// try-with-resources closes the stream; a missing file makes openInputStream throw
		// FileNotFoundException, an IOException, so the method returns null and the caller falls
		// back to the returned data.
		try (InputStream in = this.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Scales each axis independently, so the aspect ratio can change: a 700 by 350 bitmap with
	 * target 350 by 350 gets factors 0.5 and 1.0. Filtering is on for smoother results.
	 */
	public static Bitmap zoomImage(Bitmap bm, float newWidth, float newHeight){
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	private void showDialogNew(int num) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		DialogFragment newFragment = new MyDialogFragment();

		Bundle bundle = new Bundle();
		// The dialog receives the requested kind under the key num.
		bundle.putInt("num", num);
		newFragment.setArguments(bundle);
		newFragment.show(ft, "dialog");
	}

	private void findViews() {
		BackBut =  findViewById(R.id.mBack);
		PicView =  findViewById(R.id.mIV1);
		DelBut =   findViewById(R.id.mDel);
		InsertBut = findViewById(R.id.mInsert);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float screenheight = dm.heightPixels;
		ViewGroup.LayoutParams para;
		para= PicView.getLayoutParams();
		// The image view becomes a square half the screen height on a side, for example 540 by 540
		// on a display 1080 pixels high.
		para.width=(int)(screenheight/2);
		para.height=(int)(screenheight/2);
		PicView.setLayoutParams(para);
	}
}
