/*
 * Builds five settings dialogs for the LED display: background colour, move, flicker, size and
 * picture position. onCreateDialog picks one from the "num" argument. Each builder reads the
 * current value from the shared MakeLed for the slot in MakeLed.Which_Slot and, except for colour,
 * the line in MakeLed.set_which_line. It holds the user's pick in color_buffer or select_buff and
 * writes it back only when OK is pressed, then calls Save_Set_XML. setActivity must run before any
 * dialog is created, since every builder dereferences the static activity.
 */
package com.leo.my.scrollled;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class MyDialogFragment extends DialogFragment {
	/**
	 * Static, so every instance shares it. All builders and OK handlers read and write it. It
	 * stays null until setActivity runs, so building a dialog before then throws a
	 * NullPointerException on the first field access.
	 */
	static MakeLed activity;
	/**
	 * Dialog type taken from the "num" argument; only onCreateDialog uses it to choose a builder.
	 */
	int mNum;
	/* Dialog color */
	int color_buffer;
	/* Dialog select */
	private int select_buff = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* Dialog init */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Throws if the fragment was created without arguments. Only SHOW_DIALOG_COLOR to
		// SHOW_DIALOG_INSERTP are handled.
		mNum = getArguments().getInt("num");
		if (mNum == Constant.SHOW_DIALOG_COLOR) {
			return Get_Dialog_BackColor();
		} else if (mNum == Constant.SHOW_DIALOG_SPEED) {
			return Get_Dialog_Move();
		} else if (mNum == Constant.SHOW_DIALOG_FLICK) {
			return Get_Dialog_Flick();
		} else if (mNum == Constant.SHOW_DIALOG_TSIZE) {
			return Get_Dialog_Size();
		} else if (mNum == Constant.SHOW_DIALOG_INSERTP) {
			return Get_Dialog_PicAdr();
		}
		// Reached for any num value that matches none of the five constants; no dialog is built.
		return null;
	}

	/**
	 * Twelve swatch buttons set the colour, and ColorB0 is the preview. Both its background and
	 * text are painted color_buffer, so any label on it blends in and only the colour shows.
	 * Layout ids mDcolor1 to mDcolor6 and mDcolor11 to mDcolor16 map in order to ColorB1 to
	 * ColorB12.
	 */
	private Dialog Get_Dialog_BackColor() {
		LayoutInflater factory = LayoutInflater.from(getActivity());
		// Inflated with no parent; AlertDialog.Builder.setView attaches it below.
		final View dialog1 = factory.inflate(R.layout.selbackg, null);
		final Button ColorB0 = dialog1.findViewById(R.id.mDcolor0);
		final Button ColorB1 = dialog1.findViewById(R.id.mDcolor1);
		final Button ColorB2 = dialog1.findViewById(R.id.mDcolor2);
		final Button ColorB3 = dialog1.findViewById(R.id.mDcolor3);
		final Button ColorB4 = dialog1.findViewById(R.id.mDcolor4);
		final Button ColorB5 = dialog1.findViewById(R.id.mDcolor5);
		final Button ColorB6 = dialog1.findViewById(R.id.mDcolor6);
		final Button ColorB7 = dialog1.findViewById(R.id.mDcolor11);
		final Button ColorB8 = dialog1.findViewById(R.id.mDcolor12);
		final Button ColorB9 = dialog1.findViewById(R.id.mDcolor13);
		final Button ColorB10 = dialog1.findViewById(R.id.mDcolor14);
		final Button ColorB11 = dialog1.findViewById(R.id.mDcolor15);
		final Button ColorB12 = dialog1.findViewById(R.id.mDcolor16);

		// Starts the preview from the slot's saved colour. Any Which_Slot other than 1, 2 or 3
		// uses slot 4, so a value of 0 or 7 edits S4BACKC.
		if (MakeLed.Which_Slot == 1)
			color_buffer = activity.S1BACKC;
		else if (MakeLed.Which_Slot == 2)
			color_buffer = activity.S2BACKC;
		else if (MakeLed.Which_Slot == 3)
			color_buffer = activity.S3BACKC;
		else
			color_buffer = activity.S4BACKC;
		// Shows the saved colour before any swatch is tapped, so pressing OK at once writes the
		// same colour back.
		ColorB0.setBackgroundColor(color_buffer);
		ColorB0.setTextColor(color_buffer);

		// Each swatch listener only updates color_buffer and the preview. Nothing is stored until
		// OK, so closing the dialog any other way leaves the SnBACKC fields unchanged. ColorB1
		// uses Color.BLACK, and ColorB2 to ColorB12 use Constant.BACK_COLOR2 to BACK_COLOR12.
		ColorB1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Color.BLACK;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR2;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR3;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR4;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR5;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR6;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});

		ColorB7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR7;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR8;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR9;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR10;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR11;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});
		ColorB12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				color_buffer = Constant.BACK_COLOR12;
				ColorB0.setBackgroundColor(color_buffer);
				ColorB0.setTextColor(color_buffer);
			}
		});

		// Background colour is only persisted, with no handler message sent. By contrast, the move
		// and flicker dialogs also post LED_GO_REFRESH so the display updates immediately.
		return new AlertDialog.Builder(getActivity()).setView(dialog1)
				.setTitle(getResources().getString(R.string.backcolor))
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Which_Slot is read again here rather than captured when the
								// dialog was built, so the colour goes to whichever slot is
								// current when OK is pressed.
								if (MakeLed.Which_Slot == 1)
									activity.S1BACKC = color_buffer;
								else if (MakeLed.Which_Slot == 2)
									activity.S2BACKC = color_buffer;
								else if (MakeLed.Which_Slot == 3)
									activity.S3BACKC = color_buffer;
								else
									activity.S4BACKC = color_buffer;
								// Runs after the field is assigned, so the saved settings include
								// the new colour.
								activity.Save_Set_XML(activity);
							}
						}).create();
	}

	/**
	 * Move dialog: index 0 is "Off" and indexes 1 to 5 are labelled 1 to 5. The stored value
	 * therefore equals the label, or 0 for Off.
	 */
	private Dialog Get_Dialog_Move() {
		int buffer_sel = 0;
		if (MakeLed.Which_Slot == 1) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P1L1MOVE;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P1L2MOVE;
			else
				buffer_sel = activity.P1L3MOVE;
		} else if (MakeLed.Which_Slot == 2) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P2L1MOVE;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P2L2MOVE;
			else
				buffer_sel = activity.P2L3MOVE;
		} else if (MakeLed.Which_Slot == 3) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P3L1MOVE;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P3L2MOVE;
			else
				buffer_sel = activity.P3L3MOVE;
		} else {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P4L1MOVE;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P4L2MOVE;
			else
				buffer_sel = activity.P4L3MOVE;
		}
		// Seeds the shared select_buff with the stored value. Pressing OK without tapping an item
		// then writes that value back, not 0 or a choice left over from an earlier dialog.
		select_buff = buffer_sel;

		// Only a positive button is set, so OK is the only path that writes a selection back.
		return new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.move))
				.setOnKeyListener(new OnKeyListener() {
					/* Consume every key event */
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Because this returns true, the Back key is consumed too and does not
						// cancel the dialog.
						return true;
					}
				})
				.setSingleChoiceItems(new String[] { "Off", "1", "2", "3", "4",
						"5" }, buffer_sel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the zero-based list index: tapping "3" stores 3 and
								// tapping "Off" stores 0.
								select_buff = which;
							}
						})
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (MakeLed.Which_Slot == 1) {
									if (MakeLed.set_which_line == 1)
										activity.P1L1MOVE = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P1L2MOVE = select_buff;
									else
										activity.P1L3MOVE = select_buff;
								} else if (MakeLed.Which_Slot == 2) {
									if (MakeLed.set_which_line == 1)
										activity.P2L1MOVE = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P2L2MOVE = select_buff;
									else
										activity.P2L3MOVE = select_buff;
								} else if (MakeLed.Which_Slot == 3) {
									if (MakeLed.set_which_line == 1)
										activity.P3L1MOVE = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P3L2MOVE = select_buff;
									else
										activity.P3L3MOVE = select_buff;
								} else {
									if (MakeLed.set_which_line == 1)
										activity.P4L1MOVE = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P4L2MOVE = select_buff;
									else
										activity.P4L3MOVE = select_buff;
								}
								// LED_GO_REFRESH is posted before saving, so the running display picks
								// up the change even if the save fails.
								activity.myHandler.sendEmptyMessage(Constant.LED_GO_REFRESH);
								activity.Save_Set_XML(activity);
							}
						}).create();
	}

	/**
	 * Same flow as the move dialog but with five items, so stored values run from 0 (Off) to 4.
	 * The same slot and line fallbacks select the Flick fields.
	 */
	private Dialog Get_Dialog_Flick() {
		int buffer_sel = 0;
		if (MakeLed.Which_Slot == 1) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P1L1Flick;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P1L2Flick;
			else
				buffer_sel = activity.P1L3Flick;
		} else if (MakeLed.Which_Slot == 2) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P2L1Flick;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P2L2Flick;
			else
				buffer_sel = activity.P2L3Flick;
		} else if (MakeLed.Which_Slot == 3) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P3L1Flick;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P3L2Flick;
			else
				buffer_sel = activity.P3L3Flick;
		} else {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P4L1Flick;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P4L2Flick;
			else
				buffer_sel = activity.P4L3Flick;
		}
		// Seeds select_buff so OK with no tap keeps the stored flicker value.
		select_buff = buffer_sel;

		return new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.twinkle))
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// As in the move dialog, the Back key is consumed and cannot cancel.
						return true;
					}
				})
				.setSingleChoiceItems(new String[] { "Off", "1", "2", "3", "4" }, buffer_sel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Stores the zero-based index: "Off" is 0 and "4" is 4.
								select_buff = which;
							}
						})
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Slot and line are read at OK time, with the same fallbacks as
								// the read above.
								if (MakeLed.Which_Slot == 1) {
									if (MakeLed.set_which_line == 1)
										activity.P1L1Flick = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P1L2Flick = select_buff;
									else
										activity.P1L3Flick = select_buff;
								} else if (MakeLed.Which_Slot == 2) {
									if (MakeLed.set_which_line == 1)
										activity.P2L1Flick = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P2L2Flick = select_buff;
									else
										activity.P2L3Flick = select_buff;
								} else if (MakeLed.Which_Slot == 3) {
									if (MakeLed.set_which_line == 1)
										activity.P3L1Flick = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P3L2Flick = select_buff;
									else
										activity.P3L3Flick = select_buff;
								} else {
									if (MakeLed.set_which_line == 1)
										activity.P4L1Flick = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P4L2Flick = select_buff;
									else
										activity.P4L3Flick = select_buff;
								}
								// Posts LED_GO_REFRESH, as the move dialog does, then saves.
								activity.myHandler.sendEmptyMessage(Constant.LED_GO_REFRESH);
								activity.Save_Set_XML(activity);
							}
						}).create();
	}

	/**
	 * Items are labelled 1 to 6, but the stored value is the zero-based index, one less than the
	 * label: choosing "4" stores 3, and a stored 0 checks "1".
	 */
	private Dialog Get_Dialog_Size() {
		int buffer_sel = 0;
		if (MakeLed.Which_Slot == 1) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P1L1Size;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P1L2Size;
			else
				buffer_sel = activity.P1L3Size;
		} else if (MakeLed.Which_Slot == 2) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P2L1Size;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P2L2Size;
			else
				buffer_sel = activity.P2L3Size;
		} else if (MakeLed.Which_Slot == 3) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P3L1Size;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P3L2Size;
			else
				buffer_sel = activity.P3L3Size;
		} else {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P4L1Size;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P4L2Size;
			else
				buffer_sel = activity.P4L3Size;
		}
		// Seeds select_buff so OK with no tap keeps the stored size.
		select_buff = buffer_sel;

		return new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.size))
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Consumes every key, so Back does not close this dialog either.
						return true;
					}
				})
				.setSingleChoiceItems(new String[] { "1", "2", "3", "4", "5",
						"6" }, buffer_sel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which runs 0 to 5 for labels "1" to "6".
						select_buff = which;
					}
				})
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (MakeLed.Which_Slot == 1) {
									if (MakeLed.set_which_line == 1)
										activity.P1L1Size = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P1L2Size = select_buff;
									else
										activity.P1L3Size = select_buff;
								} else if (MakeLed.Which_Slot == 2) {
									if (MakeLed.set_which_line == 1)
										activity.P2L1Size = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P2L2Size = select_buff;
									else
										activity.P2L3Size = select_buff;
								} else if (MakeLed.Which_Slot == 3) {
									if (MakeLed.set_which_line == 1)
										activity.P3L1Size = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P3L2Size = select_buff;
									else
										activity.P3L3Size = select_buff;
								} else {
									if (MakeLed.set_which_line == 1)
										activity.P4L1Size = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P4L2Size = select_buff;
									else
										activity.P4L3Size = select_buff;
								}
								// Unlike move and flicker, no LED_GO_REFRESH is posted; the size
								// change is only saved.
								activity.Save_Set_XML(activity);
							}
						}).create();
	}

	/**
	 * Thirty items, labelled 1 to 29 and then "Last". The stored value is the index 0 to 29, so
	 * "1" stores 0 and "Last" stores 29.
	 */
	private Dialog Get_Dialog_PicAdr() {
		int buffer_sel = 0;
		if (MakeLed.Which_Slot == 1) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P1L1PAdr;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P1L2PAdr;
			else
				buffer_sel = activity.P1L3PAdr;
		} else if (MakeLed.Which_Slot == 2) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P2L1PAdr;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P2L2PAdr;
			else
				buffer_sel = activity.P2L3PAdr;
		} else if (MakeLed.Which_Slot == 3) {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P3L1PAdr;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P3L2PAdr;
			else
				buffer_sel = activity.P3L3PAdr;
		} else {
			if (MakeLed.set_which_line == 1)
				buffer_sel = activity.P4L1PAdr;
			else if (MakeLed.set_which_line == 2)
				buffer_sel = activity.P4L2PAdr;
			else
				buffer_sel = activity.P4L3PAdr;
		}
		// Seeds select_buff so OK with no tap keeps the stored picture position.
		select_buff = buffer_sel;

		return new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.picguide))
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Consumes every key, so Back does not cancel.
						return true;
					}
				})
				.setSingleChoiceItems(new String[] { "1", "2", "3", "4", "5",
						"6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
						"16", "17", "18", "19", "20", "21", "22", "23", "24",
						"25", "26", "27", "28", "29", "Last" }, buffer_sel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								select_buff = which;
							}
						})
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Same slot and line fallbacks as the read branches, evaluated
								// when OK is pressed.
								if (MakeLed.Which_Slot == 1) {
									if (MakeLed.set_which_line == 1)
										activity.P1L1PAdr = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P1L2PAdr = select_buff;
									else
										activity.P1L3PAdr = select_buff;
								} else if (MakeLed.Which_Slot == 2) {
									if (MakeLed.set_which_line == 1)
										activity.P2L1PAdr = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P2L2PAdr = select_buff;
									else
										activity.P2L3PAdr = select_buff;
								} else if (MakeLed.Which_Slot == 3) {
									if (MakeLed.set_which_line == 1)
										activity.P3L1PAdr = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P3L2PAdr = select_buff;
									else
										activity.P3L3PAdr = select_buff;
								} else {
									if (MakeLed.set_which_line == 1)
										activity.P4L1PAdr = select_buff;
									else if (MakeLed.set_which_line == 2)
										activity.P4L2PAdr = select_buff;
									else
										activity.P4L3PAdr = select_buff;
								}
								// Only saves; no refresh message is posted.
								activity.Save_Set_XML(activity);
							}
						}).create();
	}

	/**
	 * Pass the running MakeLed before showing any dialog. The reference is static, so each call
	 * replaces it for every fragment.
	 */
	public static void setActivity(MakeLed activity) {
		MyDialogFragment.activity = activity;
	}
}
