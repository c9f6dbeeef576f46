/*
 * Shows FONT_COLORS as a grid of swatch buttons, six to a row, and reports the tapped colour
 * through the OnColorChangedListener given to the constructor. The constructor only stores the
 * listener and the colour to mark. onCreate builds the whole grid before calling setContentView,
 * so the list is laid out again each time the dialog is created.
 */
package com.leo.my.scrollled;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Offers the font colours that Constant lists as swatches, six to a row, with the line's current
 * colour marked. Choosing one hands it to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] FONT_COLORS = { Constant.FONT_COLOR1, Constant.FONT_COLOR2,
			Constant.FONT_COLOR3, Constant.FONT_COLOR4, Constant.FONT_COLOR5, Constant.FONT_COLOR6,
			Constant.FONT_COLOR7, Constant.FONT_COLOR8, Constant.FONT_COLOR9, Constant.FONT_COLOR10,
			Constant.FONT_COLOR11, Constant.FONT_COLOR12 };

	private OnColorChangedListener mListener;
	private int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout rows = new LinearLayout(getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		// Converts 48 dp to pixels for the swatch height: at density 2.0 a swatch is 96 px tall.
		int height = (int) (48 * getContext().getResources().getDisplayMetrics().density);
		for (int i = 0; i < FONT_COLORS.length; i++) {
			// A new row starts at indexes 0, 6, 12 and so on, so the twelve colours fill two rows.
			// row is never null when a swatch is added, because index 0 always opens the first
			// row.
			if (i % 6 == 0) {
				row = new LinearLayout(getContext());
				rows.addView(row);
			}
			// The colour is copied into a final local so the click listener created in this pass
			// keeps its own value.
			final int color = FONT_COLORS[i];
			Button swatch = new Button(getContext());
			swatch.setBackgroundColor(color);
			swatch.setTextColor(Color.BLACK);
			// The match is an exact int comparison. An initial colour that is not in the list
			// marks no swatch, and a value listed twice would mark both swatches.
			if (color == mInitialColor) {
				swatch.setText("\u2713");
			}
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is called before the dialog is dismissed. A null listener would
					// throw here, on the first tap.
					mListener.colorChanged(color);
					dismiss();
				}
			});
			// Width 0 with weight 1 splits each row's width evenly among its six swatches.
			row.addView(swatch, new LinearLayout.LayoutParams(0, height, 1));
		}
		setContentView(rows);
	}
}
