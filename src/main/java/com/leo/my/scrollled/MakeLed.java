/*
 * Lets the user edit four memory slots for the scrollview display and persists them. Each slot
 * holds three text lines with a font colour, move, flick, size and PAdr value per line, plus a
 * background colour and an audio flag. onCreate measures the screen and locks landscape, loads
 * every value from the "set_buff" preferences, binds the make_led views and attaches listeners,
 * then prepares a storage folder. Which_Slot decides which slot's fields the text watchers, line
 * buttons and icon refreshes read or write. Layout swaps between make_led and scrollview go
 * through myHandler, with start_show marking that the display layout is up. Settings are saved on
 * starting the display, on toggling audio and in onDestroy.
 */
package com.leo.my.scrollled;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

public class MakeLed extends Activity implements ColorPickerDialog.OnColorChangedListener {

	/**
	 * Request code passed to requestPermissions from the permission dialog and matched again in
	 * onRequestPermissionsResult.
	 */
	private final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 100;
	private final String TAG = "Scroll LED";

	/**
	 * Reassigned by findViews each time make_led is set as the content view, in onCreate and
	 * toSettingView; while scrollview is shown they still refer to the detached settings widgets.
	 */
	private EditText mEdit1, mEdit2, mEdit3;
	private ImageButton StartBut, PlayABut, SelBBut, Line1CBut, Line2CBut,
			Line3CBut, Line1MBut, Line2MBut, Line3MBut, Line1FBut, Line2FBut,
			Line3FBut, Line1SBut, Line2SBut, Line3SBut, Line1DBut, Line2DBut,
			Line3DBut, Line1IBut, Line2IBut, Line3IBut, RecordBut;
	private Button SlotBut1, SlotBut2, SlotBut3, SlotBut4;
	private LinearLayout area1;

	/**
	 * Screen size in pixels, filled by getScreenInch; findViews sizes three containers as
	 * fractions of TFT_Height, so getScreenInch must run before findViews.
	 */
	float TFT_Width, TFT_Height;
	static int set_which_line = 1;

	/**
	 * use_land_screen is set to true on every getScreenInch call; screen_landscape records whether
	 * width exceeded height when the metrics were read.
	 */
	static boolean use_land_screen = false;
	static boolean screen_landscape = false;
	/**
	 * Current slot, 1 to 4, loaded from preferences with default 1; the watchers, colour, audio,
	 * move and flick code treat any value other than 1, 2 or 3 as slot 4.
	 */
	static int Which_Slot;
	/**
	 * True while the scrollview layout is shown: toDisplayView sets it, and onResume and onKeyDown
	 * clear it before posting LED_GO_SETTING.
	 */
	static boolean start_show = false;

	/**
	 * Per-slot text for lines one to three; the digit after S is the slot number, matched against
	 * Which_Slot by the watchers, Delete_Process and Select_Slot.
	 */
	String S1OneStr = "", S1TwoStr = "", S1ThreeStr = "";
	String S2OneStr = "", S2TwoStr = "", S2ThreeStr = "";
	String S3OneStr = "", S3TwoStr = "", S3ThreeStr = "";
	String S4OneStr = "", S4TwoStr = "", S4ThreeStr = "";

	int S1BACKC = Constant.BACK_COLOR1, S2BACKC = Constant.BACK_COLOR1, S3BACKC = Constant.BACK_COLOR1, S4BACKC = Constant.BACK_COLOR1;

	int P1L1FontC = -2949316, P1L2FontC = -2949316, P1L3FontC = -2949316;
	int P2L1FontC = -2949316, P2L2FontC = -2949316, P2L3FontC = -2949316;
	int P3L1FontC = -2949316, P3L2FontC = -2949316, P3L3FontC = -2949316;
	int P4L1FontC = -2949316, P4L2FontC = -2949316, P4L3FontC = -2949316;

	/**
	 * Select_Move shows the enabled icon for a value above zero and the disabled icon for zero or
	 * below.
	 */
	int P1L1MOVE, P1L2MOVE, P1L3MOVE;
	int P2L1MOVE, P2L2MOVE, P2L3MOVE;
	int P3L1MOVE, P3L2MOVE, P3L3MOVE;
	int P4L1MOVE, P4L2MOVE, P4L3MOVE;

	/**
	 * Read by Select_Flick with the same above-zero rule as the move values.
	 */
	int P1L1Flick, P1L2Flick, P1L3Flick;
	int P2L1Flick, P2L2Flick, P2L3Flick;
	int P3L1Flick, P3L2Flick, P3L3Flick;
	int P4L1Flick, P4L2Flick, P4L3Flick;

	/**
	 * The initial 3 does not survive onCreate: Read_Set_XML overwrites each size with the stored
	 * value or its default of 2.
	 */
	int P1L1Size = 3, P1L2Size = 3, P1L3Size = 3;
	int P2L1Size = 3, P2L2Size = 3, P2L3Size = 3;
	int P3L1Size = 3, P3L2Size = 3, P3L3Size = 3;
	int P4L1Size = 3, P4L2Size = 3, P4L3Size = 3;

	/**
	 * Saved and reloaded with the other per-line settings, default 0.
	 */
	int P1L1PAdr = 0, P1L2PAdr = 0, P1L3PAdr = 0;
	int P2L1PAdr = 0, P2L2PAdr = 0, P2L3PAdr = 0;
	int P3L1PAdr = 0, P3L2PAdr = 0, P3L3PAdr = 0;
	int P4L1PAdr = 0, P4L2PAdr = 0, P4L3PAdr = 0;

	/**
	 * Toggled by PlayABut and shown by Select_Audio; on first launch only slots 2 and 4 default to
	 * on.
	 */
	boolean S1PlayAudio, S2PlayAudio, S3PlayAudio, S4PlayAudio;

	int MoveSpeed = 10;

	/**
	 * LED_GO_DISPLAY saves and switches to the display layout, LED_GO_SETTING restores the settings
	 * layout, and LED_GO_REFRESH refreshes the move and flick icons; layout swaps go through here
	 * so they run on the main thread after the current callback returns.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.LED_GO_DISPLAY) {
				// Every setting is committed to preferences before the settings layout is
				// replaced.
				Save_Set_XML(MakeLed.this);

				toDisplayView();

			} else if (msg.what == Constant.LED_GO_SETTING) {
				toSettingView();

			} else if (msg.what == Constant.LED_GO_REFRESH) {
				Select_Move();
				Select_Flick();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake while this window is in front.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.make_led);

		// Runs before any listener exists, so before showDialogNew can open a dialog.
		MyDialogFragment.setActivity(this);

		// Must precede findViews, which sizes views from TFT_Height.
		getScreenInch();

		// Slot data and Which_Slot are loaded before findViews, because findViews ends by calling
		// the Select_ methods that read them.
		Read_Set_XML(MakeLed.this);

		// findViews fills the EditTexts before setListen attaches the text watchers, so that first
		// setText fires no watcher.
		findViews();

		setListen();

		InitialAll();

	}

	// Permission check.
	private boolean Get_Permission() {
		Log.i(TAG, "RECORD_AUDIO Permission is :" + ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));
		Log.i(TAG, "WRITE_EXTERNAL_STORAGE Permission is :" + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
		Log.i(TAG, "READ_EXTERNAL_STORAGE Permission is :" + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE));
		Log.i(TAG, "permission_group Permission is :" + ContextCompat.checkSelfPermission(this, Manifest.permission_group.STORAGE));

		// Only RECORD_AUDIO decides the result. When it is missing, an explanation dialog is
		// shown, the request is made from its OK button, and false is returned at once. The tap
		// that called this therefore starts nothing and has to be repeated after granting.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			Log.i(TAG, "Audio Permission is not granted");
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
					!= PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG, "should Show Request Permission is RECORD_AUDIO");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please enable permissions for audio record and write storage.")
						.setTitle("Permissions");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Storage and audio are requested together under one request code; the
						// answer arrives in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(MakeLed.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission_group.STORAGE,
										Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
					}
				});
				builder.show();
			}

			return false;
		} else {
			// Permission has already been granted
			Log.i(TAG, "Audio Permission is granted");
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// The result is only logged, and no state changes whichever way the user answers. Only the
		// first entry of grantResults is examined, and an empty array, as on a cancelled request,
		// falls through to the denied log.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

					if (grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Log.i(TAG, "permission was granted,");

					} else {
						Log.i(TAG, "permission denied,");
					}
					return;
				}
				Log.i(TAG, "permission denied,");
			}
		}
	}

	@Override
	protected void onResume() {
		MyLog.d("123", "resume");
		// Resuming while the display layout was up, for example after the app was in the
		// background, returns to the settings layout through the handler.
		if (start_show == true) {
			start_show = false;
			myHandler.sendEmptyMessage(Constant.LED_GO_SETTING);
		}

		// Init Google Ads
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		// This runs before the settings layout is restored by the handler, so it finds the ad view
		// only while make_led is the current layout; toSettingView loads it otherwise.
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		if (mAdView != null) mAdView.loadAd(adRequest);


		super.onResume();
	}

	protected void onDestroy() {
		MyLog.d("123", "destroy");

		// Final save of all settings. Changes made since the previous save, such as picked
		// colours, reach storage here.
		Save_Set_XML(MakeLed.this);

		super.onDestroy();
	}

	protected void onPause() {
		MyLog.d("123", "pause");

		super.onPause();
	}

	// Creates the LedBoard folder in the app's external files directory.
	private void InitialAll() {
		start_show = false;
		try {
			// getExternalFilesDir can return null when shared storage is unavailable, which makes
			// this line throw, and the empty catch then leaves no folder. FOLDER_NAME is appended
			// with no separator added here, and mkdir creates only the last path element.
			File folder = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + Constant.FOLDER_NAME);
			if (!folder.exists()) {
				folder.mkdir();
			}
		} catch (Exception e) {
		}
	}

	private void setListen() {
		// Hides the keyboard for all three fields, then posts LED_GO_DISPLAY so the save and
		// layout change run after this click has returned.
		StartBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(mEdit1.getWindowToken(), 0);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(mEdit2.getWindowToken(), 0);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(mEdit3.getWindowToken(), 0);

				myHandler.sendEmptyMessage(Constant.LED_GO_DISPLAY);
			}
		});
		SelBBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the SHOW_DIALOG_COLOR dialog without changing set_which_line.
				showDialogNew(Constant.SHOW_DIALOG_COLOR);
			}
		});

		PlayABut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Flips the current slot's audio flag (a Which_Slot outside 1 to 3 toggles slot 4)
				// and shows the matching message. It then refreshes the icon and saves everything
				// straight away.
				if (Which_Slot == 1) {
					if (S1PlayAudio == true) {
						S1PlayAudio = false;
						Toast.makeText(MakeLed.this, getResources().getString(R.string.mem1audioplayoff), Toast.LENGTH_LONG).show();
					} else {
						S1PlayAudio = true;
						Toast.makeText(MakeLed.this, getResources().getString(R.string.mem1audioplayon), Toast.LENGTH_LONG).show();
					}
				} else if (Which_Slot == 2) {
					if (S2PlayAudio == true) {
						S2PlayAudio = false;
						Toast.makeText(MakeLed.this, getResources().getString(R.string.mem2audioplayoff), Toast.LENGTH_LONG).show();
					} else {
						S2PlayAudio = true;
						Toast.makeText(MakeLed.this, getResources().getString(R.string.mem2audioplayon), Toast.LENGTH_LONG).show();

					}
				} else if (Which_Slot == 3) {
					if (S3PlayAudio == true) {
						S3PlayAudio = false;
						Toast.makeText(MakeLed.this, getResources().getString(R.string.mem3audioplayoff), Toast.LENGTH_LONG).show();

					} else {
						S3PlayAudio = true;
						Toast.makeText(MakeLed.this, getResources().getString(R.string.mem3audioplayon), Toast.LENGTH_LONG).show();

					}
				} else {
					if (S4PlayAudio == true) {
						S4PlayAudio = false;
						Toast.makeText(MakeLed.this, getResources().getString(R.string.mem4audioplayoff), Toast.LENGTH_LONG).show();
					} else {
						S4PlayAudio = true;
						Toast.makeText(MakeLed.this, getResources().getString(R.string.mem4audioplayon), Toast.LENGTH_LONG).show();
					}
				}
				Select_Audio();
				Save_Set_XML(MakeLed.this);

			}
		});

		// Which_Slot is set before Select_Slot fills the fields. The setText calls fire the
		// watchers, which write each string back into the same new slot; in the opposite order the
		// new slot's text would land in the old slot.
		SlotBut1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Which_Slot = 1;
				Select_Slot();
				Select_Move();
				Select_Flick();
				Select_Audio();
			}
		});
		SlotBut2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Which_Slot = 2;
				Select_Slot();
				Select_Move();
				Select_Flick();
				Select_Audio();
			}
		});
		SlotBut3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Which_Slot = 3;
				Select_Slot();
				Select_Move();
				Select_Flick();
				Select_Audio();
			}
		});
		SlotBut4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Which_Slot = 4;
				Select_Slot();
				Select_Move();
				Select_Flick();
				Select_Audio();
			}
		});
		// which_font_c tells colorChanged which line the picked colour is for; the current slot's
		// colour for that line is handed to the picker.
		Line1CBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				which_font_c = 1;
				if (Which_Slot == 1) {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P1L1FontC)
							.show();
				} else if (Which_Slot == 2) {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P2L1FontC)
							.show();
				} else if (Which_Slot == 3) {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P3L1FontC)
							.show();
				} else {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P4L1FontC)
							.show();
				}
			}
		});
		Line2CBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				which_font_c = 2;
				if (Which_Slot == 1) {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P1L2FontC)
							.show();
				} else if (Which_Slot == 2) {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P2L2FontC)
							.show();
				} else if (Which_Slot == 3) {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P3L2FontC)
							.show();
				} else {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P4L2FontC)
							.show();
				}

			}
		});
		Line3CBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				which_font_c = 3;
				if (Which_Slot == 1) {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P1L3FontC)
							.show();
				} else if (Which_Slot == 2) {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P2L3FontC)
							.show();
				} else if (Which_Slot == 3) {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P3L3FontC)
							.show();
				} else {
					new ColorPickerDialog(MakeLed.this, MakeLed.this, P4L3FontC)
							.show();
				}

			}
		});

		// set_which_line is stored before the dialog opens; the dialog kind travels as the "num"
		// argument built in showDialogNew.
		Line1MBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 1;
				showDialogNew(Constant.SHOW_DIALOG_SPEED);
			}
		});
		Line2MBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 2;
				showDialogNew(Constant.SHOW_DIALOG_SPEED);
			}
		});
		Line3MBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 3;
				showDialogNew(Constant.SHOW_DIALOG_SPEED);
			}
		});

		// Same pattern as the move buttons, with the flick dialog kind.
		Line1FBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 1;
				showDialogNew(Constant.SHOW_DIALOG_FLICK);
			}
		});
		Line2FBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 2;
				showDialogNew(Constant.SHOW_DIALOG_FLICK);
			}
		});
		Line3FBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 3;
				showDialogNew(Constant.SHOW_DIALOG_FLICK);
			}
		});

		// Same pattern, with the text size dialog kind.
		Line1SBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 1;
				showDialogNew(Constant.SHOW_DIALOG_TSIZE);
			}
		});

		Line2SBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 2;
				showDialogNew(Constant.SHOW_DIALOG_TSIZE);
			}
		});
		Line3SBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 3;
				showDialogNew(Constant.SHOW_DIALOG_TSIZE);
			}
		});

		// Picture starts after set_which_line is set to 1; no result is read back here.
		Line1IBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 1;
				Intent intent = new Intent(MakeLed.this, Picture.class);
				startActivity(intent);
			}
		});
		Line2IBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 2;
				Intent intent = new Intent(MakeLed.this, Picture.class);
				startActivity(intent);
			}
		});
		Line3IBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set_which_line = 3;
				Intent intent = new Intent(MakeLed.this, Picture.class);
				startActivity(intent);
			}
		});

		Line1DBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Delete_Process(1);
			}
		});
		Line2DBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Delete_Process(2);
			}
		});
		Line3DBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Delete_Process(3);
			}
		});

		RecordBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// RecordMain starts only when audio permission was already granted before this
				// tap.
				if (Get_Permission() == true) {
					Intent intent = new Intent(MakeLed.this, RecordMain.class);
					startActivity(intent);
				}
			}
		});

		mEdit1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (Which_Slot == 1) {
					S1OneStr = editable.toString();
				} else if (Which_Slot == 2) {
					S2OneStr = editable.toString();
				} else if (Which_Slot == 3) {
					S3OneStr = editable.toString();
				} else {
					S4OneStr = editable.toString();
				}
			}
		});
		mEdit2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (Which_Slot == 1) {
					S1TwoStr = editable.toString();
				} else if (Which_Slot == 2) {
					S2TwoStr = editable.toString();
				} else if (Which_Slot == 3) {
					S3TwoStr = editable.toString();
				} else {
					S4TwoStr = editable.toString();
				}
			}
		});
		mEdit3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (Which_Slot == 1) {
					S1ThreeStr = editable.toString();
				} else if (Which_Slot == 2) {
					S2ThreeStr = editable.toString();
				} else if (Which_Slot == 3) {
					S3ThreeStr = editable.toString();
				} else {
					S4ThreeStr = editable.toString();
				}
			}
		});
	}

	// Get screen size in pixels and diagonal in inches, lock to landscape
	private double getScreenInch() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Metrics are read before the landscape request below, so they describe the orientation
		// the window had at that moment.
		TFT_Width = dm.widthPixels;
		TFT_Height = dm.heightPixels;

		if (TFT_Width > TFT_Height) {
			screen_landscape = true;
		} else {
			screen_landscape = false;
		}

		// The diagonal is the square root of (widthPixels/xdpi)² plus (heightPixels/ydpi)², in
		// inches. For example, 1920 by 1080 pixels at 400 dpi gives 4.8 and 2.7 inches, and
		// sqrt(23.04 + 7.29) is about 5.51.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);

		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		double screenInches = Math.sqrt(x + y);

		use_land_screen = true;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		return screenInches;
	}

	private void toDisplayView() {
		// Setting start_show first lets Back and onResume route to LED_GO_SETTING instead of
		// finishing.
		start_show = true;
		setContentView(R.layout.scrollview);

	}

	private void toSettingView() {
		// Inflating make_led again creates new widgets, so views are looked up and listeners
		// attached again. findViews runs first, so its setText calls reach fields that have no
		// watcher yet.
		setContentView(R.layout.make_led);
		findViews();
		setListen();

		// Load Google Ads
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		if(mAdView!=null && adRequest!=null){
			mAdView.loadAd(adRequest);
		}
	}

	private void Delete_Process(int num) {

		// num 1 and 2 pick lines one and two, and any other value clears line three; a Which_Slot
		// outside 1 to 3 clears slot 4.
		if (num == 1) {
			if (Which_Slot == 1) {
				S1OneStr = "";
			} else if (Which_Slot == 2) {
				S2OneStr = "";
			} else if (Which_Slot == 3) {
				S3OneStr = "";
			} else {
				S4OneStr = "";
			}
			// setText("") also runs the line's watcher, which writes the same empty string into
			// the same slot.
			mEdit1.setText("");
		} else if (num == 2) {
			if (Which_Slot == 1) {
				S1TwoStr = "";
			} else if (Which_Slot == 2) {
				S2TwoStr = "";
			} else if (Which_Slot == 3) {
				S3TwoStr = "";
			} else {
				S4TwoStr = "";
			}
			mEdit2.setText("");
		} else {
			if (Which_Slot == 1) {
				S1ThreeStr = "";
			} else if (Which_Slot == 2) {
				S2ThreeStr = "";
			} else if (Which_Slot == 3) {
				S3ThreeStr = "";
			} else {
				S4ThreeStr = "";
			}
			mEdit3.setText("");
		}
		Toast.makeText(this, "OK!", Toast.LENGTH_LONG).show();
	}

	private void Select_Move() {
		int temp1, temp2, temp3;

		// With slot 2 on first launch, the defaults 2, 0, 2 give lines one and three the enabled
		// icon and line two the disabled one.
		if (Which_Slot == 1) {
			temp1 = P1L1MOVE;
			temp2 = P1L2MOVE;
			temp3 = P1L3MOVE;
		} else if (Which_Slot == 2) {
			temp1 = P2L1MOVE;
			temp2 = P2L2MOVE;
			temp3 = P2L3MOVE;
		} else if (Which_Slot == 3) {
			temp1 = P3L1MOVE;
			temp2 = P3L2MOVE;
			temp3 = P3L3MOVE;
		} else {
			temp1 = P4L1MOVE;
			temp2 = P4L2MOVE;
			temp3 = P4L3MOVE;
		}

		if (temp1 > 0) {
			Line1MBut.setImageResource(R.drawable.move_enable);
		} else {
			Line1MBut.setImageResource(R.drawable.move_disable);
		}
		if (temp2 > 0) {
			Line2MBut.setImageResource(R.drawable.move_enable);
		} else {
			Line2MBut.setImageResource(R.drawable.move_disable);
		}
		if (temp3 > 0) {
			Line3MBut.setImageResource(R.drawable.move_enable);
		} else {
			Line3MBut.setImageResource(R.drawable.move_disable);
		}
	}

	private void Select_Flick() {
		int temp1, temp2, temp3;

		// With slot 4 on first launch, the defaults 0, 0, 2 enable only line three's flick icon.
		if (Which_Slot == 1) {
			temp1 = P1L1Flick;
			temp2 = P1L2Flick;
			temp3 = P1L3Flick;
		} else if (Which_Slot == 2) {
			temp1 = P2L1Flick;
			temp2 = P2L2Flick;
			temp3 = P2L3Flick;
		} else if (Which_Slot == 3) {
			temp1 = P3L1Flick;
			temp2 = P3L2Flick;
			temp3 = P3L3Flick;
		} else {
			temp1 = P4L1Flick;
			temp2 = P4L2Flick;
			temp3 = P4L3Flick;
		}

		if (temp1 > 0) {
			Line1FBut.setImageResource(R.drawable.flick_enable);
		} else {
			Line1FBut.setImageResource(R.drawable.flick_disable);
		}
		if (temp2 > 0) {
			Line2FBut.setImageResource(R.drawable.flick_enable);
		} else {
			Line2FBut.setImageResource(R.drawable.flick_disable);
		}
		if (temp3 > 0) {
			Line3FBut.setImageResource(R.drawable.flick_enable);
		} else {
			Line3FBut.setImageResource(R.drawable.flick_disable);
		}
	}

	private void Select_Audio(){
		boolean temp;
		if (Which_Slot == 1) {
			temp = S1PlayAudio;
		} else if (Which_Slot == 2) {
			temp = S2PlayAudio;
		} else if (Which_Slot == 3) {
			temp = S3PlayAudio;
		} else {
			temp = S4PlayAudio;
		}
		// getDrawable picks the icon from the flag chosen above.
		if (temp == true){
			PlayABut.setImageDrawable(getResources().getDrawable(R.drawable.audio_enable));
		} else{
			PlayABut.setImageDrawable(getResources().getDrawable(R.drawable.audio_disable));
		}
	}

	private void Select_Slot() {

		// All four buttons are reset before one is highlighted, so exactly one slot button shows
		// the selected background.
		SlotBut1.setBackgroundResource(R.drawable.light_white_but);
		SlotBut2.setBackgroundResource(R.drawable.light_white_but);
		SlotBut3.setBackgroundResource(R.drawable.light_white_but);
		SlotBut4.setBackgroundResource(R.drawable.light_white_but);

		if (Which_Slot == 1) {
			// setSelection at the text length leaves the cursor at the end of each field.
			area1.setBackgroundColor(0xffafaf61);
			mEdit1.setText(S1OneStr);
			mEdit1.setSelection(S1OneStr.length());
			mEdit2.setText(S1TwoStr);
			mEdit2.setSelection(S1TwoStr.length());
			mEdit3.setText(S1ThreeStr);
			mEdit3.setSelection(S1ThreeStr.length());

			SlotBut1.setBackgroundResource(R.drawable.light_green_but);
		} else if (Which_Slot == 2) {
			area1.setBackgroundColor(0xfff0e68c);
			mEdit1.setText(S2OneStr);
			mEdit1.setSelection(S2OneStr.length());
			mEdit2.setText(S2TwoStr);
			mEdit2.setSelection(S2TwoStr.length());
			mEdit3.setText(S2ThreeStr);
			mEdit3.setSelection(S2ThreeStr.length());

			SlotBut2.setBackgroundResource(R.drawable.light_green_but);
		} else if (Which_Slot == 3) {
			area1.setBackgroundColor(0xfffafad2);
			mEdit1.setText(S3OneStr);
			mEdit1.setSelection(S3OneStr.length());
			mEdit2.setText(S3TwoStr);
			mEdit2.setSelection(S3TwoStr.length());
			mEdit3.setText(S3ThreeStr);
			mEdit3.setSelection(S3ThreeStr.length());

			SlotBut3.setBackgroundResource(R.drawable.light_green_but);
		} else if (Which_Slot == 4) {
			area1.setBackgroundColor(0xffffffe0);
			mEdit1.setText(S4OneStr);
			mEdit1.setSelection(S4OneStr.length());
			mEdit2.setText(S4TwoStr);
			mEdit2.setSelection(S4TwoStr.length());
			mEdit3.setText(S4ThreeStr);
			mEdit3.setSelection(S4ThreeStr.length());

			SlotBut4.setBackgroundResource(R.drawable.light_green_but);
		} else {
			// Any Which_Slot other than 1 to 4 shows slot 1's text, colour and highlighted button.
			area1.setBackgroundColor(0xffafaf61);
			mEdit1.setText(S1OneStr);
			mEdit1.setSelection(S1OneStr.length());
			mEdit2.setText(S1TwoStr);
			mEdit2.setSelection(S1TwoStr.length());
			mEdit3.setText(S1ThreeStr);
			mEdit3.setSelection(S1ThreeStr.length());

			SlotBut1.setBackgroundResource(R.drawable.light_green_but);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the display layout returns to settings, and Back on settings finishes the
		// activity; either way the key is consumed by returning true.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (start_show == true) {
				start_show = false;

				myHandler.sendEmptyMessage(Constant.LED_GO_SETTING);
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// Save settings
	void Save_Set_XML(Context context) {
		// Mode 0 is Context.MODE_PRIVATE. The keys equal the field names and must match those in
		// Read_Set_XML exactly, or a saved value is never read back.
		SharedPreferences settings = context.getSharedPreferences("set_buff", 0);

		// commit writes synchronously on the calling thread, which is the main thread for each
		// caller in this class.
		settings.edit().putString("S1OneStr", S1OneStr)
				.putString("S1TwoStr", S1TwoStr)
				.putString("S1ThreeStr", S1ThreeStr)

				.putString("S2OneStr", S2OneStr)
				.putString("S2TwoStr", S2TwoStr)
				.putString("S2ThreeStr", S2ThreeStr)

				.putString("S3OneStr", S3OneStr)
				.putString("S3TwoStr", S3TwoStr)
				.putString("S3ThreeStr", S3ThreeStr)

				.putString("S4OneStr", S4OneStr)
				.putString("S4TwoStr", S4TwoStr)
				.putString("S4ThreeStr", S4ThreeStr)

				.putInt("S1BACKC", S1BACKC).putInt("S2BACKC", S2BACKC)
				.putInt("S3BACKC", S3BACKC).putInt("S4BACKC", S4BACKC)

				.putInt("P1L1FontC", P1L1FontC).putInt("P1L2FontC", P1L2FontC)
				.putInt("P1L3FontC", P1L3FontC).putInt("P2L1FontC", P2L1FontC)
				.putInt("P2L2FontC", P2L2FontC).putInt("P2L3FontC", P2L3FontC)
				.putInt("P3L1FontC", P3L1FontC).putInt("P3L2FontC", P3L2FontC)
				.putInt("P3L3FontC", P3L3FontC).putInt("P4L1FontC", P4L1FontC)
				.putInt("P4L2FontC", P4L2FontC).putInt("P4L3FontC", P4L3FontC)

				.putInt("P1L1MOVE", P1L1MOVE).putInt("P1L2MOVE", P1L2MOVE)
				.putInt("P1L3MOVE", P1L3MOVE).putInt("P2L1MOVE", P2L1MOVE)
				.putInt("P2L2MOVE", P2L2MOVE).putInt("P2L3MOVE", P2L3MOVE)
				.putInt("P3L1MOVE", P3L1MOVE).putInt("P3L2MOVE", P3L2MOVE)
				.putInt("P3L3MOVE", P3L3MOVE).putInt("P4L1MOVE", P4L1MOVE)
				.putInt("P4L2MOVE", P4L2MOVE).putInt("P4L3MOVE", P4L3MOVE)

				.putInt("P1L1Flick", P1L1Flick).putInt("P1L2Flick", P1L2Flick)
				.putInt("P1L3Flick", P1L3Flick).putInt("P2L1Flick", P2L1Flick)
				.putInt("P2L2Flick", P2L2Flick).putInt("P2L3Flick", P2L3Flick)
				.putInt("P3L1Flick", P3L1Flick).putInt("P3L2Flick", P3L2Flick)
				.putInt("P3L3Flick", P3L3Flick).putInt("P4L1Flick", P4L1Flick)
				.putInt("P4L2Flick", P4L2Flick).putInt("P4L3Flick", P4L3Flick)

				.putInt("P1L1Size", P1L1Size).putInt("P1L2Size", P1L2Size)
				.putInt("P1L3Size", P1L3Size).putInt("P2L1Size", P2L1Size)
				.putInt("P2L2Size", P2L2Size).putInt("P2L3Size", P2L3Size)
				.putInt("P3L1Size", P3L1Size).putInt("P3L2Size", P3L2Size)
				.putInt("P3L3Size", P3L3Size).putInt("P4L1Size", P4L1Size)
				.putInt("P4L2Size", P4L2Size).putInt("P4L3Size", P4L3Size)

				.putInt("P1L1PAdr", P1L1PAdr).putInt("P1L2PAdr", P1L2PAdr)
				.putInt("P1L3PAdr", P1L3PAdr).putInt("P2L1PAdr", P2L1PAdr)
				.putInt("P2L2PAdr", P2L2PAdr).putInt("P2L3PAdr", P2L3PAdr)
				.putInt("P3L1PAdr", P3L1PAdr).putInt("P3L2PAdr", P3L2PAdr)
				.putInt("P3L3PAdr", P3L3PAdr).putInt("P4L1PAdr", P4L1PAdr)
				.putInt("P4L2PAdr", P4L2PAdr).putInt("P4L3PAdr", P4L3PAdr)

				.putInt("Which_Slot", Which_Slot)
				.putBoolean("S1PlayAudio",S1PlayAudio)
				.putBoolean("S2PlayAudio",S2PlayAudio)
				.putBoolean("S3PlayAudio",S3PlayAudio)
				.putBoolean("S4PlayAudio",S4PlayAudio)
				.commit();
	}

	private void Read_Set_XML(Context context) {
		// A missing key yields the default passed to each getString, getInt or getBoolean, so a
		// first launch gets these defaults rather than the field initialisers.
		SharedPreferences settings = context.getSharedPreferences("set_buff", 0);

		S1OneStr = settings.getString("S1OneStr", "");
		S1TwoStr = settings.getString("S1TwoStr", "");
		S1ThreeStr = settings.getString("S1ThreeStr", "");
		S2OneStr = settings.getString("S2OneStr", "");
		S2TwoStr = settings.getString("S2TwoStr", "");
		S2ThreeStr = settings.getString("S2ThreeStr", "");
		S3OneStr = settings.getString("S3OneStr", "");
		S3TwoStr = settings.getString("S3TwoStr", "");
		S3ThreeStr = settings.getString("S3ThreeStr", "");
		S4OneStr = settings.getString("S4OneStr", "");
		S4TwoStr = settings.getString("S4TwoStr", "");
		S4ThreeStr = settings.getString("S4ThreeStr", "");

		S1BACKC = settings.getInt("S1BACKC", Constant.BACK_COLOR1);
		S2BACKC = settings.getInt("S2BACKC", Constant.BACK_COLOR1);
		S3BACKC = settings.getInt("S3BACKC", Constant.BACK_COLOR1);
		S4BACKC = settings.getInt("S4BACKC", Constant.BACK_COLOR1);

		// FONT_COLOR1 differs from the -2949316 in the field initialisers, so a first launch
		// reads a colour that differs slightly from the one the fields start with.
		P1L1FontC = settings.getInt("P1L1FontC", Constant.FONT_COLOR1);
		P1L2FontC = settings.getInt("P1L2FontC", Constant.FONT_COLOR1);
		P1L3FontC = settings.getInt("P1L3FontC", Constant.FONT_COLOR1);
		P2L1FontC = settings.getInt("P2L1FontC", Constant.FONT_COLOR1);
		P2L2FontC = settings.getInt("P2L2FontC", Constant.FONT_COLOR1);
		P2L3FontC = settings.getInt("P2L3FontC", Constant.FONT_COLOR1);
		P3L1FontC = settings.getInt("P3L1FontC", Constant.FONT_COLOR1);
		P3L2FontC = settings.getInt("P3L2FontC", Constant.FONT_COLOR1);
		P3L3FontC = settings.getInt("P3L3FontC", Constant.FONT_COLOR1);
		P4L1FontC = settings.getInt("P4L1FontC", Constant.FONT_COLOR1);
		P4L2FontC = settings.getInt("P4L2FontC", Constant.FONT_COLOR1);
		P4L3FontC = settings.getInt("P4L3FontC", Constant.FONT_COLOR1);

		// Move defaults differ by slot, and every slot starts with at least one line whose value
		// is 2.
		P1L1MOVE = settings.getInt("P1L1MOVE", 0);
		P1L2MOVE = settings.getInt("P1L2MOVE", 2);
		P1L3MOVE = settings.getInt("P1L3MOVE", 0);
		P2L1MOVE = settings.getInt("P2L1MOVE", 2);
		P2L2MOVE = settings.getInt("P2L2MOVE", 0);
		P2L3MOVE = settings.getInt("P2L3MOVE", 2);
		P3L1MOVE = settings.getInt("P3L1MOVE", 0);
		P3L2MOVE = settings.getInt("P3L2MOVE", 0);
		P3L3MOVE = settings.getInt("P3L3MOVE", 2);
		P4L1MOVE = settings.getInt("P4L1MOVE", 2);
		P4L2MOVE = settings.getInt("P4L2MOVE", 0);
		P4L3MOVE = settings.getInt("P4L3MOVE", 0);

		// On first launch, line three has flick value 2 in every slot.
		P1L1Flick = settings.getInt("P1L1Flick", 2);
		P1L2Flick = settings.getInt("P1L2Flick", 0);
		P1L3Flick = settings.getInt("P1L3Flick", 2);
		P2L1Flick = settings.getInt("P2L1Flick", 0);
		P2L2Flick = settings.getInt("P2L2Flick", 2);
		P2L3Flick = settings.getInt("P2L3Flick", 2);
		P3L1Flick = settings.getInt("P3L1Flick", 2);
		P3L2Flick = settings.getInt("P3L2Flick", 0);
		P3L3Flick = settings.getInt("P3L3Flick", 2);
		P4L1Flick = settings.getInt("P4L1Flick", 0);
		P4L2Flick = settings.getInt("P4L2Flick", 0);
		P4L3Flick = settings.getInt("P4L3Flick", 2);

		P1L1Size = settings.getInt("P1L1Size", 2);
		P1L2Size = settings.getInt("P1L2Size", 2);
		P1L3Size = settings.getInt("P1L3Size", 2);
		P2L1Size = settings.getInt("P2L1Size", 2);
		P2L2Size = settings.getInt("P2L2Size", 2);
		P2L3Size = settings.getInt("P2L3Size", 2);
		P3L1Size = settings.getInt("P3L1Size", 2);
		P3L2Size = settings.getInt("P3L2Size", 2);
		P3L3Size = settings.getInt("P3L3Size", 2);
		P4L1Size = settings.getInt("P4L1Size", 2);
		P4L2Size = settings.getInt("P4L2Size", 2);
		P4L3Size = settings.getInt("P4L3Size", 2);

		P1L1PAdr = settings.getInt("P1L1PAdr", 0);
		P1L2PAdr = settings.getInt("P1L2PAdr", 0);
		P1L3PAdr = settings.getInt("P1L3PAdr", 0);
		P2L1PAdr = settings.getInt("P2L1PAdr", 0);
		P2L2PAdr = settings.getInt("P2L2PAdr", 0);
		P2L3PAdr = settings.getInt("P2L3PAdr", 0);
		P3L1PAdr = settings.getInt("P3L1PAdr", 0);
		P3L2PAdr = settings.getInt("P3L2PAdr", 0);
		P3L3PAdr = settings.getInt("P3L3PAdr", 0);
		P4L1PAdr = settings.getInt("P4L1PAdr", 0);
		P4L2PAdr = settings.getInt("P4L2PAdr", 0);
		P4L3PAdr = settings.getInt("P4L3PAdr", 0);

		// Defaults to slot 1 when nothing was saved.
		Which_Slot = settings.getInt("Which_Slot", 1);

		S1PlayAudio = settings.getBoolean("S1PlayAudio", false);
		S2PlayAudio = settings.getBoolean("S2PlayAudio", true);
		S3PlayAudio = settings.getBoolean("S3PlayAudio", false);
		S4PlayAudio = settings.getBoolean("S4PlayAudio", true);
	}

	private void showDialogNew(int num) {
		// show(ft, "dialog") adds the fragment under the tag "dialog" and commits ft;
		// dismissDialogNew finds it by that tag.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Create and show the dialog.
		DialogFragment newFragment = new MyDialogFragment();

		Bundle bn = new Bundle();
		bn.putInt("num", num);
		newFragment.setArguments(bn);

		newFragment.show(ft, "dialog");
	}

	/**
	 * The num argument is not consulted: whichever fragment is tagged "dialog" is dismissed, and
	 * nothing happens when there is none.
	 */
	private void dismissDialogNew(int num) {
		DialogFragment newFragment = (DialogFragment) getFragmentManager()
				.findFragmentByTag("dialog");
		if (newFragment != null) {
			newFragment.dismiss();
		}
	}

	private void findViews() {
		mEdit1 = findViewById(R.id.mEdit1);
		mEdit2 = findViewById(R.id.mEdit2);
		mEdit3 = findViewById(R.id.mEdit3);

		StartBut = findViewById(R.id.mBut3);
		PlayABut = findViewById(R.id.audiobut);
		SelBBut = findViewById(R.id.mBut6);

		Line1CBut = findViewById(R.id.fcorbut1);
		Line2CBut = findViewById(R.id.fcorbut2);
		Line3CBut = findViewById(R.id.fcorbut3);

		Line1MBut = findViewById(R.id.movebut1);
		Line2MBut = findViewById(R.id.movebut2);
		Line3MBut = findViewById(R.id.movebut3);
		Line1FBut = findViewById(R.id.flickbut1);
		Line2FBut = findViewById(R.id.flickbut2);
		Line3FBut = findViewById(R.id.flickbut3);

		Line1SBut = findViewById(R.id.sizebut1);
		Line2SBut = findViewById(R.id.sizebut2);
		Line3SBut = findViewById(R.id.sizebut3);

		Line1DBut = findViewById(R.id.delbut1);
		Line2DBut = findViewById(R.id.delbut2);
		Line3DBut = findViewById(R.id.delbut3);

		Line1IBut = findViewById(R.id.picbut1);
		Line2IBut = findViewById(R.id.picbut2);
		Line3IBut = findViewById(R.id.picbut3);

		RecordBut = findViewById(R.id.recordbut);

		SlotBut1 = findViewById(R.id.sel1);
		SlotBut2 = findViewById(R.id.sel2);
		SlotBut3 = findViewById(R.id.sel3);
		SlotBut4 = findViewById(R.id.sel4);

		area1 = findViewById(R.id.area1);

		// The ScrollView gets 45% of the screen height and the two button rows 15% each; with
		// TFT_Height 1080 that is 486 and 162 pixels, since the int casts truncate.
		ScrollView show_llay = findViewById(R.id.scro1);

		ViewGroup.LayoutParams para = show_llay.getLayoutParams();
		para.height = (int) (TFT_Height * 0.45f);

		show_llay.setLayoutParams(para);

		ViewGroup.LayoutParams paraFA = area1.getLayoutParams();
		area1.setLayoutParams(paraFA);

		LinearLayout show_llay1 = findViewById(R.id.llayout4);
		LinearLayout show_llay2 = findViewById(R.id.llayout5);

		ViewGroup.LayoutParams para1 = show_llay1.getLayoutParams();
		para1.height = (int) (TFT_Height * 0.15f);
		show_llay1.setLayoutParams(para1);

		ViewGroup.LayoutParams para2 = show_llay2.getLayoutParams();
		para2.height = (int) (TFT_Height * 0.15f);
		show_llay2.setLayoutParams(para2);

		// Refreshes text and icons for Which_Slot on each fresh layout, which is why slot data
		// must be loaded before findViews.
		Select_Slot();
		Select_Move();
		Select_Flick();
		Select_Audio();
	}

	int which_font_c = 1;

	@Override
	public void colorChanged(int color) {
		if (which_font_c == 1) {
			if (Which_Slot == 1) {
				P1L1FontC = color;
			} else if (Which_Slot == 2) {
				P2L1FontC = color;
			} else if (Which_Slot == 3) {
				P3L1FontC = color;
			} else {
				P4L1FontC = color;
			}
		} else if (which_font_c == 2) {
			if (Which_Slot == 1) {
				P1L2FontC = color;
			} else if (Which_Slot == 2) {
				P2L2FontC = color;
			} else if (Which_Slot == 3) {
				P3L2FontC = color;
			} else {
				P4L2FontC = color;
			}
		} else {
			if (Which_Slot == 1) {
				P1L3FontC = color;
			} else if (Which_Slot == 2) {
				P2L3FontC = color;
			} else if (Which_Slot == 3) {
				P3L3FontC = color;
			} else {
				P4L3FontC = color;
			}
		}
	}

	boolean font_back = true;

}
