/*
 * Shows up to three lines of text, each with an optional picture, on a full-screen surface, using
 * the settings of the slot picked by MakeLed.Which_Slot, and can loop a WAV file in the
 * background. The constructor copies the slot's settings and starts audio if that slot asks for
 * it. It then renders every character and picture of each line into its own bitmap, records the
 * widths, and centres each line horizontally. When the surface is created, a drawing thread
 * repeatedly locks the canvas and calls SelfDraw, which paints the background and lays each line's
 * bitmaps side by side from its LedX start. Destroying the surface stops the drawing thread and
 * the audio loop, recycles every bitmap, and marks them to be rebuilt on the next surfaceCreated.
 */
package com.leo.my.scrollled;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Debug;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class DisplayView extends SurfaceView implements SurfaceHolder.Callback {

	private final String TAG = "DisplayView";

	/**
	 * Drawing loop. It is created in surfaceCreated, then joined and dropped in surfaceDestroyed.
	 */
	private TutorialThread thread;
	/**
	 * Started and flagged off together with thread, but surfaceDestroyed does not wait for it to
	 * finish.
	 */
	private DisplayViewThread dispThread;
	/**
	 * The hosting MakeLed. The constructor casts the context to it, so this view needs that
	 * activity and fails with a ClassCastException under any other context.
	 */
	MakeLed activity;
	/**
	 * Stays null when the slot has audio off, or when the file is missing, too short, or fails to
	 * start.
	 */
	protected PCMAudioTrack m_player;
	/**
	 * Run flag of the audio loop. It is volatile because surfaceDestroyed clears it on one thread
	 * while PCMAudioTrack.run reads it on another.
	 */
	volatile boolean m_keep_running = true;
	// Set when surfaceDestroyed recycles the bitmaps, so surfaceCreated builds them again.
	boolean imagesReleased;
	Bitmap Row1Bitmap;
	/**
	 * One bitmap per character or picture of each line, in display order. A null array means the
	 * line has no place in the current layout, and a null entry ends the drawing of that line in
	 * SelfDraw.
	 */
	Bitmap[] Line1Bitmap, Line2Bitmap, Line3Bitmap;

	/**
	 * These paints only carry each line's alpha in SelfDraw. Colour and text size come from the
	 * local paint in Make_Led_Process.
	 */
	private Paint MyPaint1, MyPaint2, MyPaint3;

	/**
	 * Background colour painted over the whole canvas at the start of each frame.
	 */
	int TempBackC;
	/**
	 * Size index per line, turned into pixels by Get_Font_Size. Values 0 to 5 select a table row
	 * and any other value takes the largest sizes.
	 */
	int Temp_L1Size;
	int Temp_L2Size;
	int Temp_L3Size;
	int Temp_L1flick;
	int Temp_L2flick;
	int Temp_L3flick;
	int Temp_L1Move;
	int Temp_L2Move;
	int Temp_L3Move;
	/**
	 * Text colour of each line, set on the shared paint just before that line is rendered.
	 */
	int Temp_L1Color;
	int Temp_L2Color;
	int Temp_L3Color;

	/**
	 * Alpha applied to each line's paint every frame. 255 is fully opaque, and initLine resets all
	 * three to it.
	 */
	int Temp1Alpha = 255;
	int Temp2Alpha = 255;
	int Temp3Alpha = 255;

	// local
	int Line_Status;
	String Line1Str = "";
	String Line2Str = "";
	String Line3Str = "";
	/**
	 * Width in pixels of the bitmap at the same index of LineNBitmap, filled by Create_Bitmap.
	 * SelfDraw uses these widths to test whether each bitmap is on screen.
	 */
	int[] Bitmap1X;
	int[] Bitmap2X;
	int[] Bitmap3X;
	/**
	 * Sum of all widths of a line's bitmaps. initLocation uses it to centre the line.
	 */
	float TotalWidth1;
	float TotalWidth2;
	float TotalWidth3;
	/**
	 * Left x of each line's first bitmap as set by initLocation. SelfDraw reads these values again
	 * on every frame.
	 */
	float LedX1, LedX2, LedX3;

	/**
	 * Whether each line's picture file exists. A picture counts as line content in the layout even
	 * when the text is empty.
	 */
	boolean pic1, pic2, pic3;

	public DisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In a layout editor preview the context is not MakeLed and no settings exist, so
		// construction stops here.
		if (isInEditMode())
			return;
		
		activity = (MakeLed) context;
		// Registering the callbacks makes the drawing threads start and stop together with the
		// surface.
		this.getHolder().addCallback(this);

		// 使用內存淨空先
		
		System.gc();

		// 1048576 bytes is one MiB, so these logs show the native heap in whole megabytes before
		// and after the bitmaps are built.
		Log.i(TAG, "usedMemory: "
				+ (int) (Debug.getNativeHeapAllocatedSize() / 1048576L) + "MB");
		
		// The order matters. initLine fills the strings, sizes and picture flags that initBitmap
		// reads. initBitmap fills TotalWidthN, which initLocation needs to centre each line.
		initLine();
		initSounds(context);
		initBitmap();

		initLocation();
		Log.i(TAG, "usedMemory: "
				+ (int) (Debug.getNativeHeapAllocatedSize() / 1048576L) + "MB");
	}
	
	// initial line and drawing setting
	private void initLine(){
		
		// Slots 1 to 3 are matched explicitly, and any other value, including 0 or a negative one,
		// reads slot 4's settings.
		if (MakeLed.Which_Slot == 1)
		{
			TempBackC = activity.S1BACKC;
			
			Line1Str = activity.S1OneStr;
			Line2Str = activity.S1TwoStr;
			Line3Str = activity.S1ThreeStr;
			Temp_L1Size = activity.P1L1Size;
			Temp_L2Size = activity.P1L2Size;
			Temp_L3Size = activity.P1L3Size;			
			Temp_L1flick = activity.P1L1Flick;
			Temp_L2flick = activity.P1L2Flick;
			Temp_L3flick = activity.P1L3Flick;			
			Temp_L1Move = activity.P1L1MOVE;
			Temp_L2Move = activity.P1L2MOVE;
			Temp_L3Move = activity.P1L3MOVE;
			
			Temp_L1Color = activity.P1L1FontC;
			Temp_L2Color = activity.P1L2FontC;
			Temp_L3Color = activity.P1L3FontC;
		}
		else if (MakeLed.Which_Slot == 2)
		{
			TempBackC = activity.S2BACKC;
			Line1Str = activity.S2OneStr;
			Line2Str = activity.S2TwoStr;
			Line3Str = activity.S2ThreeStr;
			Temp_L1Size = activity.P2L1Size;
			Temp_L2Size = activity.P2L2Size;
			Temp_L3Size = activity.P2L3Size;
			Temp_L1flick = activity.P2L1Flick;
			Temp_L2flick = activity.P2L2Flick;
			Temp_L3flick = activity.P2L3Flick;
			Temp_L1Move = activity.P2L1MOVE;
			Temp_L2Move = activity.P2L2MOVE;
			Temp_L3Move = activity.P2L3MOVE;
			
			Temp_L1Color = activity.P2L1FontC;
			Temp_L2Color = activity.P2L2FontC;
			Temp_L3Color = activity.P2L3FontC;
		}
		else if (MakeLed.Which_Slot == 3)
		{
			TempBackC = activity.S3BACKC;
			Line1Str = activity.S3OneStr;
			Line2Str = activity.S3TwoStr;
			Line3Str = activity.S3ThreeStr;
			Temp_L1Size = activity.P3L1Size;
			Temp_L2Size = activity.P3L2Size;
			Temp_L3Size = activity.P3L3Size;
			Temp_L1flick = activity.P3L1Flick;
			Temp_L2flick = activity.P3L2Flick;
			Temp_L3flick = activity.P3L3Flick;
			Temp_L1Move = activity.P3L1MOVE;
			Temp_L2Move = activity.P3L2MOVE;
			Temp_L3Move = activity.P3L3MOVE;
			
			Temp_L1Color = activity.P3L1FontC;
			Temp_L2Color = activity.P3L2FontC;
			Temp_L3Color = activity.P3L3FontC;
		}
		else
		{
			TempBackC = activity.S4BACKC;
			Line1Str = activity.S4OneStr;
			Line2Str = activity.S4TwoStr;
			Line3Str = activity.S4ThreeStr;
			Temp_L1Size = activity.P4L1Size;
			Temp_L2Size = activity.P4L2Size;
			Temp_L3Size = activity.P4L3Size;
			Temp_L1flick = activity.P4L1Flick;
			Temp_L2flick = activity.P4L2Flick;
			Temp_L3flick = activity.P4L3Flick;
			Temp_L1Move = activity.P4L1MOVE;
			Temp_L2Move = activity.P4L2MOVE;
			Temp_L3Move = activity.P4L3MOVE;
			
			Temp_L1Color = activity.P4L1FontC;
			Temp_L2Color = activity.P4L2FontC;
			Temp_L3Color = activity.P4L3FontC;
		}
		
		// Checked up front so that picture-only lines count as content both for the placeholder
		// test and for the layout choice.
		pic1 = isPictureExist(1);
		pic2 = isPictureExist(2);
		pic3 = isPictureExist(3);
		
		//if no line has text or picture, show the default text
		if(Line1Str.length() > 0 || pic1 || Line2Str.length() > 0 || pic2 || Line3Str.length() > 0 || pic3)
		{
			
		}
		else
		{
			Line1Str = getResources().getString(R.string.allempty);
		}
		
		Temp1Alpha = 255;
		Temp2Alpha = 255;
		Temp3Alpha = 255;
	}
	
	// check picture when Line is picture 
	private boolean isPictureExist(int line){
		
		// Builds the same path Create_Bitmap uses: the external files directory, then FOLDER_NAME,
		// then the line's picture name, joined without adding a separator.
		boolean exist = false;
		String bitmapFileName;
		String bitmapFilePath;
		File existFile;
		
		try {
			bitmapFileName = Picture.get_Picture_Name(line);
			bitmapFilePath = activity.getApplicationContext()
					.getExternalFilesDir(null).getAbsolutePath() + Constant.FOLDER_NAME + bitmapFileName;
			existFile = new File(bitmapFilePath);
			
			if (existFile.exists())
			{
				exist = true;
			}
		} catch (Exception e) {
			// Any failure, such as getExternalFilesDir returning null when storage is unavailable,
			// counts as no picture.
			exist = false;
		}
		
		return exist;
	}
	
	// set zero point of left
	private void initLocation()	{

		// Half the screen width minus half the line width. Example: with TFT_Width 1280 and
		// TotalWidth1 800, LedX1 = 640 - 400 = 240. A 2000-pixel line gives -360, so its start
		// lies off the left edge.
		LedX1 = (activity.TFT_Width / 2.0f) - TotalWidth1 / 2.0f;
		LedX2 = (activity.TFT_Width / 2.0f) - TotalWidth2 / 2.0f;
		LedX3 = (activity.TFT_Width / 2.0f) - TotalWidth3 / 2.0f;
	}

	public void initSounds(Context context) {
		boolean playAudio;

		// Same slot mapping as initLine, so any value other than 1 to 3 uses slot 4.
		if (MakeLed.Which_Slot == 1)
			playAudio = activity.S1PlayAudio;
		else if (MakeLed.Which_Slot == 2)
			playAudio = activity.S2PlayAudio;
		else if (MakeLed.Which_Slot == 3)
			playAudio = activity.S3PlayAudio;
		else
			playAudio = activity.S4PlayAudio;		

		if (playAudio) {

			/* Check the audio file is exists or not. */
			File tempFile;

			try {

				if (MakeLed.Which_Slot == 1)
					tempFile = new File(
							activity.getApplicationContext()
									.getExternalFilesDir(null).getAbsolutePath()
									+ Constant.FOLDER_NAME + Constant.AUDIO_P1_NAME);
				else if (MakeLed.Which_Slot == 2)
					tempFile = new File(
							activity.getApplicationContext()
									.getExternalFilesDir(null).getAbsolutePath()
									+ Constant.FOLDER_NAME + Constant.AUDIO_P2_NAME);
				else if (MakeLed.Which_Slot == 3)
					tempFile = new File(
							activity.getApplicationContext()
									.getExternalFilesDir(null).getAbsolutePath()
									+ Constant.FOLDER_NAME + Constant.AUDIO_P3_NAME);
				else
					tempFile = new File(
							activity.getApplicationContext()
									.getExternalFilesDir(null).getAbsolutePath()
									+ Constant.FOLDER_NAME + Constant.AUDIO_P4_NAME);

				// PCMAudioTrack.init repeats these existence and size checks, so passing them here
				// means init will find the same file.
				if (!tempFile.exists()) {
					return;
				}

				// Files under 30 bytes are treated as having no audio.
				if (tempFile.length() < 30) {
					return;
				}

			} catch (Exception e) {
				Log.e("DisplayView", "read file error");
				return;
			}

			try {
				// start runs PCMAudioTrack.run on its own thread, which streams until
				// m_keep_running is cleared. Any exception here just leaves the view silent.
				m_player = new PCMAudioTrack();
				m_player.init(context);
				m_player.start();
			} catch (Exception ex) {
				return;
			}
		}
	}

	public void initBitmap() {
		MyPaint1 = new Paint();
		MyPaint2 = new Paint();
		MyPaint3 = new Paint();
		
		Make_Led_Process();

	}	

	public void Make_Led_Process()
	{
		// Base pixel sizes come from the size index and the count of lines with text. They may
		// shrink below before rendering.
		int L1Fsize = Get_Font_Size(Temp_L1Size);
		int L2Fsize = Get_Font_Size(Temp_L2Size);
		int L3Fsize = Get_Font_Size(Temp_L3Size);
		Paint MyPaint = new Paint();
	    
        // A SOLID blur draws the glyphs normally and adds a 10-pixel soft halo outside them.
        // CENTER alignment makes drawText's x the glyph centre, which Create_Bitmap relies on.
        MyPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
        MyPaint.setTextAlign(Paint.Align.CENTER);
		MyPaint.setTextSize(L1Fsize);
		// Tight glyph height of the whole line at its starting size. It drives both the shrink
		// loop and the baseline.
		int Line1Size = measureHeight(Line1Str, MyPaint); //Total Height
		MyPaint.setTextSize(L2Fsize);
		int Line2Size = measureHeight(Line2Str, MyPaint); 
		MyPaint.setTextSize(L3Fsize);
		int Line3Size = measureHeight(Line3Str, MyPaint); 
		
		int L1S = 0;
		int L2S = 0;
		int L3S = 0;
		
		float centerY =  activity.TFT_Height / 2.0f;
		int lineMaxH = (int)activity.TFT_Height;
		//judge the line value to change font size
		if(Line1Str.length() > 0 || pic1) L1S = 1;
		if(Line2Str.length() > 0 || pic2)	L2S = 1;
		if(Line3Str.length() > 0 || pic3)	L3S = 1;
		// Each line with text or a picture raises its flag. The three flags pick one of seven
		// layouts and the band height lineMaxH: the whole screen for one line, half for two, a
		// third for three.
		if(L1S == 1 && L2S == 0 && L3S == 0) //one line
		{
			Line_Status = Constant.LINE_ONLY_ONE;					
			lineMaxH = (int)activity.TFT_Height;
		}
		else if(L1S == 0 && L2S == 1 && L3S == 0)
		{
			Line_Status = Constant.LINE_ONLY_TWO;
			lineMaxH = (int)activity.TFT_Height;
		}
		else if(L1S == 0 && L2S == 0 && L3S == 1)
		{
			Line_Status = Constant.LINE_ONLY_THREE;					
			lineMaxH = (int)activity.TFT_Height;
		}
		else if(L1S == 1 && L2S == 1 && L3S == 0) //two line
		{
			Line_Status = Constant.LINE_ONE_TWO;
			lineMaxH = (int)activity.TFT_Height / 2;
		}
		else if(L1S == 1 && L2S == 1 && L3S == 1)//three line
		{
			Line_Status = Constant.LINE_ONE_TWO_THREE;
			lineMaxH = (int)activity.TFT_Height / 3;
		}
		else if(L1S == 1 && L2S == 0 && L3S == 1)
		{
			Line_Status = Constant.LINE_ONE_THREE;
			lineMaxH = (int)activity.TFT_Height / 2;
		}
		else if(L1S == 0 && L2S == 1 && L3S == 1)
		{
			Line_Status = Constant.LINE_TWO_THREE;
			lineMaxH = (int)activity.TFT_Height / 2;
		}
		else //default
		{
			// Reached when no line has text or a picture, and treated as a single line.
			Line_Status = Constant.LINE_ONLY_ONE;					
			lineMaxH = (int)activity.TFT_Height;
		}
		
		//adjust font size
		for(int i = 0; i < 100; i++){
			if(Line1Size >= lineMaxH + 100){
				L1Fsize -= 10;
				MyPaint.setTextSize(L1Fsize);
				Line1Size = measureHeight(Line1Str, MyPaint);
			}
			else break;
		}
		
		for(int i = 0; i < 100; i++){
			if(Line2Size >= lineMaxH + 100){
				L2Fsize -= 10;
				MyPaint.setTextSize(L2Fsize);
				Line2Size = measureHeight(Line2Str, MyPaint);
			}
			else break;
		}
		
		for(int i = 0; i < 100; i++){
			if(Line3Size >= lineMaxH + 100){
				L3Fsize -= 10;
				MyPaint.setTextSize(L3Fsize);
				Line3Size = measureHeight(Line3Str, MyPaint);
			}
			else break;
		}
		
		Log.i("DisplayView", "Line_Status="+Line_Status);
		// Each case sets the colour on the shared paint right before its Create_Bitmap call. It
		// also nulls the arrays of absent lines so SelfDraw and Release_All_Images skip them.
		switch(Line_Status)
		{
		case Constant.LINE_ONLY_ONE: //Line_One Only
			
			// Baseline measured from the bitmap top: screen centre plus height / 2.8, which places
			// the glyphs near the middle. Example: TFT_Height 720 and Line1Size 280 give 360 + 100
			// = 460.
			int Line1PY1 = (int)(centerY + Line1Size / 2.8f);
			MyPaint.setColor(Temp_L1Color); //Set Font's Color
			
			Line1Bitmap = Create_Bitmap(1, MyPaint, Line1PY1, Line1Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line1Size);
						
			Line2Bitmap = null;
			Line3Bitmap = null;
			break;
		
		case Constant.LINE_ONLY_TWO: //Line_Two Only
			
			int Line2PY2 = (int)(centerY + Line2Size / 2.8f);
			Line1Bitmap = null;

			MyPaint.setColor(Temp_L2Color); //Set Font's Color
			
			Line2Bitmap = Create_Bitmap(2, MyPaint, Line2PY2, Line2Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line2Size);
						
			Line3Bitmap = null;
			break;
		
		case Constant.LINE_ONLY_THREE: //Line_Three Only
			
			int Line3PY3 = (int)(centerY +  Line3Size / 2.8f);
			Line1Bitmap = null;
			Line2Bitmap = null;

			MyPaint.setColor(Temp_L3Color); //Set Font's Color
			
			Line3Bitmap = Create_Bitmap(3, MyPaint, Line3PY3, Line3Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line3Size);
			
			break;
			
		case Constant.LINE_ONE_TWO: //Line_One and Line-Two

			// Each band is half the screen, so the baseline is the band centre, TFT_Height / 4,
			// plus height / 2.8, measured within the line's own bitmap. SelfDraw places the lower
			// line at TFT_Height / 2.
			int Line1PY4 = (int) (activity.TFT_Height / 2.0f / 2.0f + Line1Size / 2.8f);
			int Line2PY4 = (int) (activity.TFT_Height / 2.0f / 2.0f + Line2Size / 2.8f);
			MyPaint.setColor(Temp_L1Color); //Set Font's Color
			
			Line1Bitmap = Create_Bitmap(1, MyPaint, Line1PY4, Line1Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line1Size);
			
			MyPaint.setColor(Temp_L2Color); //Set Font's Color
			
			Line2Bitmap = Create_Bitmap(2, MyPaint, Line2PY4, Line2Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line2Size);
			Line3Bitmap = null;
			break;
		
			
		case Constant.LINE_TWO_THREE: //Line_Two and Line_Three
			
			int Line2PY5 = (int) (activity.TFT_Height / 2.0f / 2.0f + Line2Size / 2.8f);
			int Line3PY5 = (int) (activity.TFT_Height / 2.0f / 2.0f + Line3Size / 2.8f);
			Line1Bitmap = null;

			MyPaint.setColor(Temp_L2Color); //Set Font's Color
			
			Line2Bitmap = Create_Bitmap(2, MyPaint, Line2PY5, Line2Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line2Size);
			
			MyPaint.setColor(Temp_L3Color); //Set Font's Color
			
			Line3Bitmap = Create_Bitmap(3, MyPaint, Line3PY5, Line3Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line3Size);
			
			break;
			
		case Constant.LINE_ONE_THREE: //Line_One and Line-Three

			int Line1PY6 = (int) (activity.TFT_Height / 2.0f / 2.0f + Line1Size / 2.8f);
			int Line3PY6 = (int) (activity.TFT_Height / 2.0f / 2.0f + Line3Size / 2.8f);
			MyPaint.setColor(Temp_L1Color); //Set Font's Color
			
			Line1Bitmap = Create_Bitmap(1, MyPaint, Line1PY6, Line1Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line1Size);
			
			Line2Bitmap = null;
			
			MyPaint.setColor(Temp_L3Color); //Set Font's Color
			
			Line3Bitmap = Create_Bitmap(3, MyPaint, Line3PY6, Line3Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line3Size);
			
			break;

		case Constant.LINE_ONE_TWO_THREE: //Line_One \ Two \ Three Line

			// each line's vertical offset comes from its own height
			int Line1PY7 = (int) (activity.TFT_Height / 3.0f / 2.0f + Line1Size / 4.0f);
			// Bands are a third of the screen, and the baseline is the band centre plus a quarter
			// of the height. Example: TFT_Height 720 and Line2Size 120 give 120 + 30 = 150.
			int Line2PY7 = (int) (activity.TFT_Height / 3.0f / 2.0f + Line2Size / 4.0f);
			int Line3PY7 = (int) (activity.TFT_Height / 3.0f / 2.0f + Line3Size / 4.0f);
			
			MyPaint.setColor(Temp_L1Color); //Set Font's Color
			
			Line1Bitmap = Create_Bitmap(1, MyPaint, Line1PY7, Line1Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line1Size);
			
			MyPaint.setColor(Temp_L2Color); //Set Font's Color
			Line2Bitmap = Create_Bitmap(2, MyPaint, Line2PY7, Line2Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line2Size);
			
			
			MyPaint.setColor(Temp_L3Color); //Set Font's Color
			Line3Bitmap = Create_Bitmap(3, MyPaint, Line3PY7, Line3Str, lineMaxH, L1Fsize, L2Fsize, L3Fsize, Line3Size);
			
			break;
			
		}
	}
	
	/**
	 * Looks up pixels from a size index and the number of lines that have text. Pictures are not
	 * counted, so a count of 0 uses the single-line sizes. Example: index 3 with two text lines
	 * gives 240, and index 0 gives 80 for one or two lines but 60 for three.
	 */
	private int Get_Font_Size(int Temp_Size)
	{
		int Line_Count = 0;

		int F_size = 40;
		if(Line1Str.length() > 0) Line_Count++;
		if(Line2Str.length() > 0) Line_Count++;
		if(Line3Str.length() > 0) Line_Count++;
		
		switch(Temp_Size)
		{
		case 0://Tiny Size
			if(Line_Count == 3) F_size = 60;
			else F_size = 80;
			
			break;
		case 1://Small Size
			if(Line_Count == 3) F_size = 80;
			else if(Line_Count == 2) F_size = 120;
			else F_size = 140;
			break;
		case 2://Middle Size
			if(Line_Count == 3) F_size = 100;
			else if(Line_Count == 2) F_size = 180;
			else F_size = 220;
			break;
		case 3://Normal Size
			if(Line_Count == 3) F_size = 140;
			else if(Line_Count == 2) F_size = 240;
			else F_size = 320;
			break;
		case 4://Large Size
			if(Line_Count == 3) F_size = 180;
			else if(Line_Count == 2) F_size = 320;
			else F_size = 420;
			break;
		case 5://Huge Size
			if(Line_Count == 3) F_size = 240;
			else if(Line_Count == 2) F_size = 380;
			else F_size = 520;
			break;
		default:
			if(Line_Count == 3) F_size = 320;
			else if(Line_Count == 2) F_size = 420;
			else F_size = 520;
			break;
		}
		
		return F_size;
	}
	
	/**
	 * Renders a line as an array of bitmaps, one per character, each as wide as its measured text
	 * and lineMaxH tall (the band height passed in). If the line has a picture, one extra slot
	 * is added at the picture address. The widths go into BitmapNX and TotalWidthN, which SelfDraw
	 * and initLocation rely on.
	 */
	private Bitmap[] Create_Bitmap(int Line_Index, Paint MyPaint, int mCenterY, String tempLineStr, int lineMaxH, int Size1, int Size2, int Size3, int Size0)
	{
		Bitmap [] Temp_Bitmap; //Define return bitmap pool
		
		boolean picture = false;
		
		// One slot per character, plus one more below if a picture loads.
		int length = tempLineStr.length();
		
		Bitmap bitmap_P = null;
		
		try{
			
			String bitmapFileName = Picture.get_Picture_Name(Line_Index);
			String bitmapFilePath = this.activity.getApplicationContext()
					.getExternalFilesDir(null).getAbsolutePath() + Constant.FOLDER_NAME + bitmapFileName;
			File f = new File(bitmapFilePath);
			
			if (f.exists())
			{
				picture = true;
				
				try {
					bitmap_P = BitmapFactory.decodeFile(bitmapFilePath);
					// The picture is forced into a square 10 pixels shorter than the band,
					// whatever its shape, so it sits 10 pixels shorter than the character bitmaps.
					int bitmap_height = lineMaxH - 10;

					bitmap_P = zoomImage(bitmap_P, bitmap_height, bitmap_height);
				} catch (Exception e1) {
					// A picture that cannot be decoded is left out, so the line's text stays whole.
					picture = false;
				}
			}
		}catch (Exception e) {
			// If the path cannot be built, for example because external storage is missing, the
			// line renders as text only.
			picture = false;
		}
		
		//for picture
		int p_index = 0;
		// -1 never equals a slot index, so without a picture every slot holds a character.
		int p_position = -1;

		
		if(picture)
		{
			length++;
			// The saved slot index at which the picture appears in this line.
			p_position = get_Picture_Address(Line_Index);
		}

		// Slots never filled stay null, and SelfDraw stops drawing the line at the first null.
		Temp_Bitmap = new Bitmap[length];

		
		//Set To Getting Bitmap's Width
		if (Line_Index == 1)
		{
			// Widths and totals restart on each call. The paint is set back to this line's own
			// size because the shrink loops left the shared paint at another line's size.
			Bitmap1X = new int[length];
			TotalWidth1 = 0;
			MyPaint.setTextSize(Size1);
		}
		else if (Line_Index == 2)
		{
			Bitmap2X = new int[length];
			TotalWidth2 = 0;
			MyPaint.setTextSize(Size2);
		}
		else
		{
			Bitmap3X = new int[length];
			TotalWidth3 = 0;
			MyPaint.setTextSize(Size3);
		}

		try{
			// p_index is 0 before the picture and 1 after it, so slot data_index shows character
			// data_index - p_index. Example: "AB" with the picture at 1 gives 3 slots: 'A', the
			// picture, 'B'. The loop stops once all characters are placed, so a picture address at
			// or past the text length is handled after the loop.
			for (int data_index = 0; data_index < length && data_index - p_index < tempLineStr.length(); data_index++)
			{
				if(data_index == p_position) //Picture address = data_index
				{		
					p_index++;		
					// The picture is copied into a new bitmap of the same size. An
					// OutOfMemoryError returns the slots filled so far.
					int Width_P = bitmap_P.getWidth();
					try
	                {
						Temp_Bitmap[data_index] = Bitmap.createBitmap(bitmap_P.getWidth(), bitmap_P.getHeight(), Bitmap.Config.ARGB_8888);
	                }
					catch (OutOfMemoryError e)
			    	{
						return Temp_Bitmap;
			    	}	
					
					Canvas C = new Canvas(Temp_Bitmap[data_index]);
					if (bitmap_P != null)
					{						
						try
						{
							C.drawBitmap(bitmap_P, 0, 0, MyPaint);
						}
						catch (OutOfMemoryError e)
				    	{
							return Temp_Bitmap;
				    	}
						
						if (Line_Index == 1)
						{							
							TotalWidth1 = TotalWidth1 + Width_P;
							
							Bitmap1X[data_index] = Width_P;	
						}
						else if (Line_Index == 2)
						{
							TotalWidth2 = TotalWidth2 + Width_P;
							Bitmap2X[data_index] = Width_P;
						}
						else
						{
							TotalWidth3 = TotalWidth3 + Width_P;
							Bitmap3X[data_index] = Width_P;	
						}						
					}
				}
				else
				{
					String tempch = "" + tempLineStr.charAt(data_index - p_index);
				

					// Truncated to whole pixels. Every character bitmap takes the full band
					// height, so all text slots in a line are equally tall.
					int Width_zip = (int)MyPaint.measureText(tempch);
					try
	                {
						Temp_Bitmap[data_index] = Bitmap.createBitmap(Width_zip, lineMaxH, Bitmap.Config.ARGB_8888);
	                }
					catch (OutOfMemoryError e)
			    	{
						return Temp_Bitmap;
			    	}				
					
					Canvas C = new Canvas(Temp_Bitmap[data_index]);
					
					// A fully transparent fill, so only the glyph covers the background drawn in
					// SelfDraw.
					C.drawColor(Color.TRANSPARENT);
					// With CENTER alignment, x at half the width centres the glyph in its slot. y
					// is the baseline computed in Make_Led_Process.
					C.drawText(tempch, Temp_Bitmap[data_index].getWidth() / 2, mCenterY, MyPaint);
					
					if (Line_Index == 1)
					{
						TotalWidth1 = TotalWidth1 + Width_zip;
						Bitmap1X[data_index] = Width_zip;	
					}
					else if (Line_Index == 2)
					{
						TotalWidth2 = TotalWidth2 + Width_zip;
						Bitmap2X[data_index] = Width_zip;	
					}
					else
					{
						TotalWidth3 = TotalWidth3 + Width_zip;
						Bitmap3X[data_index] = Width_zip;	
					}
				}
			}
			
			//Paste image to last place.
			if(p_position >= tempLineStr.length())
			{							
				// A picture address at or past the text length puts the picture in the last slot.
				// Example: "AB" with address 5 gives characters in slots 0 and 1 and the picture
				// in slot 2.
				int Width_P = bitmap_P.getWidth();
				try
                {
					Temp_Bitmap[length - 1] = Bitmap.createBitmap(bitmap_P.getWidth(), bitmap_P.getHeight(), Bitmap.Config.ARGB_8888);
                }
				catch (OutOfMemoryError e)
		    	{
					return Temp_Bitmap;
		    	}
				Canvas C = new Canvas(Temp_Bitmap[length - 1]);
				if (bitmap_P != null)
				{						
					try
					{
						C.drawBitmap(bitmap_P, 0, 0, MyPaint);
					}
					catch (OutOfMemoryError e)
			    	{
						return Temp_Bitmap;
			    	}
					if (Line_Index == 1)
					{							
						TotalWidth1 = TotalWidth1 + Width_P;
						Bitmap1X[length - 1] = Width_P;	
					}
					else if (Line_Index == 2)
					{
						TotalWidth2 = TotalWidth2 + Width_P;
						Bitmap2X[length - 1] = Width_P;	
					}
					else
					{
						TotalWidth3 = TotalWidth3 + Width_P;
						Bitmap3X[length - 1] = Width_P;	
					}						
				}
			}
		}
		catch (Exception e)
    	{
    	}
		
		// Exceptions caught above leave the remaining slots null.
		return Temp_Bitmap;
	}
	
	/**
	 * Returns the stored picture position for the given line in the current slot. Line_Index
	 * values other than 1 and 2 are treated as line 3.
	 */
	private int get_Picture_Address (int Line_Index)
	{
		int Address = 0;
	
		if(Line_Index == 1)
		{
			if (MakeLed.Which_Slot == 1)
				Address = activity.P1L1PAdr;
			else if(MakeLed.Which_Slot == 2)
				Address = activity.P2L1PAdr;
			else if(MakeLed.Which_Slot == 3)
				Address = activity.P3L1PAdr;
			else
				Address = activity.P4L1PAdr;
		}
		else if (Line_Index == 2)
        {
			if (MakeLed.Which_Slot == 1)
				Address = activity.P1L2PAdr;
			else if(MakeLed.Which_Slot == 2)
				Address = activity.P2L2PAdr;
			else if(MakeLed.Which_Slot == 3)
				Address = activity.P3L2PAdr;
			else
				Address = activity.P4L2PAdr;
        }
		else
		{
			if (MakeLed.Which_Slot == 1)
				Address = activity.P1L3PAdr;
			else if(MakeLed.Which_Slot == 2)
				Address = activity.P2L3PAdr;
			else if(MakeLed.Which_Slot == 3)
				Address = activity.P3L3PAdr;
			else
				Address = activity.P4L3PAdr;
		}
		
		
		
		return Address;
	}

	/**
	 * Tight pixel bounds of the actual glyphs, so the height depends on which characters appear,
	 * such as ones with descenders, not only on the font size.
	 */
	public int measureHeight(String line, Paint p) {
		Rect bounds = new Rect();
		p.getTextBounds(line, 0, line.length(), bounds);
		return bounds.height();
	}
	    
	/**
	 * Scales to exactly newWidth by newHeight without keeping the aspect ratio, with filtering for
	 * smoothness. Example: a 400x200 image scaled to 350x350 uses factors 0.875 and 1.75.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, float newWidth,
			float newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
	}

	private void Release_All_Images()
    {
		try{
	         // recycle frees the pixel memory. Exceptions are swallowed so surfaceDestroyed still
	         // goes on to mark the images released.
	         if(Row1Bitmap != null)Row1Bitmap.recycle();
	         
	         if(Line1Bitmap != null)
	         {
	        	 for (int cc_index = 0; cc_index < Line1Bitmap.length; cc_index++)
	         	 {
	        		 Line1Bitmap[cc_index].recycle();
	         	 }
	         }
	         
	         if(Line2Bitmap != null)
	         {
		         for (int cc_index = 0; cc_index < Line2Bitmap.length; cc_index++)
		         {
		        	 Line2Bitmap[cc_index].recycle();
		         }
	         }
	         
	         if(Line3Bitmap != null)
	         {
		         for (int cc_index = 0; cc_index < Line3Bitmap.length; cc_index++)
		         {
		        	 Line3Bitmap[cc_index].recycle();
		         }
	         }
		}
		catch (Exception e) {
			
		}	
    }
	
	/**
	 * Called with the surface locked from TutorialThread. It reads the layout fields built by
	 * Make_Led_Process and initLocation.
	 */
	public void SelfDraw(Canvas canvas){
		
        // The bitmaps are transparent around their glyphs, so filling first erases the previous
        // frame.
        canvas.drawColor(TempBackC);
		 
		 boolean ok = false;		 
         
         MyPaint1.setAlpha(Temp1Alpha);
         MyPaint2.setAlpha(Temp2Alpha);
         MyPaint3.setAlpha(Temp3Alpha);
         
         float Temp_X1 = LedX1;
         float Temp_X2 = LedX2;
         float Temp_X3 = LedX3;
         int bm = 0; //Bitmap index
         switch(Line_Status)
         {
         case Constant.LINE_ONLY_ONE: //Line - 1
	         for (bm = 0; (bm < Line1Bitmap.length && Line1Bitmap[bm] != null); bm++)
	         {
	        	 // A bitmap is drawn only if it overlaps the screen: its right edge is at or past
	        	 // 0 and its left edge at or before TFT_Width. Example: with a 60-pixel slot, x
	        	 // -50 is drawn and x -70 is skipped. x advances either way, so later slots keep
	        	 // their places.
	        	 if((Bitmap1X[bm] + Temp_X1) >= 0 && Temp_X1 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line1Bitmap[bm], Temp_X1, 0, MyPaint1);
			     Temp_X1 = Temp_X1 + Line1Bitmap[bm].getWidth();		
	         }
	         break;
         case Constant.LINE_ONLY_TWO: //Line - 2
	         for (bm = 0; (bm < Line2Bitmap.length && Line2Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap2X[bm] + Temp_X2) >= 0 && Temp_X2 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line2Bitmap[bm], Temp_X2, 0, MyPaint2);
			     Temp_X2 = Temp_X2 + Line2Bitmap[bm].getWidth();		
	         }
	         break;
         case Constant.LINE_ONLY_THREE: //Line-3
	         for (bm = 0; (bm < Line3Bitmap.length && Line3Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap3X[bm] + Temp_X3) >= 0 && Temp_X3 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line3Bitmap[bm], Temp_X3, 0, MyPaint3);
			     Temp_X3 = Temp_X3 + Line3Bitmap[bm].getWidth();		
	         }
	         break;
         case Constant.LINE_ONE_TWO://Line-1 and Line-2
        	 for (bm = 0; (bm < Line1Bitmap.length && Line1Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap1X[bm] + Temp_X1) >= 0 && Temp_X1 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line1Bitmap[bm], Temp_X1, 0, MyPaint1);
			     Temp_X1 = Temp_X1 + Line1Bitmap[bm].getWidth();		
	         }
        	 
        	 for (bm = 0; (bm < Line2Bitmap.length && Line2Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap2X[bm] + Temp_X2) >= 0 && Temp_X2 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 // The second line of a two-line layout starts at half the screen height.
	        	 if(ok) canvas.drawBitmap(Line2Bitmap[bm], Temp_X2, activity.TFT_Height / 2.0f, MyPaint2);
			     Temp_X2 = Temp_X2 + Line2Bitmap[bm].getWidth();		
	         }
        	 break;
        	 
         case Constant.LINE_TWO_THREE://Line-2 and Line-3
        	 for (bm = 0; (bm < Line2Bitmap.length && Line2Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap2X[bm] + Temp_X2) >= 0 && Temp_X2 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line2Bitmap[bm], Temp_X2, 0, MyPaint2);
			     Temp_X2 = Temp_X2 + Line2Bitmap[bm].getWidth();		
	         }
        	 
        	 for (bm = 0; (bm < Line3Bitmap.length && Line3Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap3X[bm] + Temp_X3) >= 0 && Temp_X3 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line3Bitmap[bm], Temp_X3, activity.TFT_Height / 2.0f, MyPaint3);
			     Temp_X3 = Temp_X3 + Line3Bitmap[bm].getWidth();		
	         }
        	 break;
        	 
         case Constant.LINE_ONE_THREE://Line-1 and Line-3
        	 for (bm = 0; (bm < Line1Bitmap.length && Line1Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap1X[bm] + Temp_X1) >= 0 && Temp_X1 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line1Bitmap[bm], Temp_X1, 0, MyPaint1);
			     Temp_X1 = Temp_X1 + Line1Bitmap[bm].getWidth();		
	         }
        	 
        	 for (bm = 0; (bm < Line3Bitmap.length && Line3Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap3X[bm] + Temp_X3) >= 0 && Temp_X3 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line3Bitmap[bm], Temp_X3, activity.TFT_Height / 2.0f, MyPaint3);
			     Temp_X3 = Temp_X3 + Line3Bitmap[bm].getWidth();		
	         }
        	 break;
         case Constant.LINE_ONE_TWO_THREE: //All Line
        	 float Temp_Y = Line1Bitmap[0].getHeight();
        	 for (bm = 0; (bm < Line1Bitmap.length && Line1Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap1X[bm] + Temp_X1) >= 0 && Temp_X1 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line1Bitmap[bm], Temp_X1, 0, MyPaint1);
			     Temp_X1 = Temp_X1 + Line1Bitmap[bm].getWidth();		
	         }        	 
        	
        	 float Temp_Y2 = Line2Bitmap[0].getHeight();
        	 for (bm = 0; (bm < Line2Bitmap.length && Line2Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap2X[bm] + Temp_X2) >= 0 && Temp_X2 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line2Bitmap[bm], Temp_X2, Temp_Y, MyPaint2);
			     Temp_X2 = Temp_X2 + Line2Bitmap[bm].getWidth();		
	         }
        	 
        	 for (bm = 0; (bm < Line3Bitmap.length && Line3Bitmap[bm] != null); bm++)
	         {
	        	 if((Bitmap3X[bm] + Temp_X3) >= 0 && Temp_X3 <= activity.TFT_Width) ok = true; else ok = false;
		 		
	        	 if(ok) canvas.drawBitmap(Line3Bitmap[bm], Temp_X3, Temp_Y + Temp_Y2, MyPaint3);
			     Temp_X3 = Temp_X3 + Line3Bitmap[bm].getWidth();		
	         }
        	 break;
         }
		
	}

	/**
	 * Size changes are ignored, because the layout uses the activity's TFT_Width and TFT_Height.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}
	// *********** Here to Control This Window Thread ****************
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	// Bitmaps recycled by an earlier surfaceDestroyed are rebuilt before drawing starts. On
    	// first creation the constructor's bitmaps are used.
    	if (imagesReleased) {
    		initBitmap();
    		imagesReleased = false;
    	}
    	
    	// surfaceDestroyed nulls both threads, so each creation builds new Thread objects. A Java
    	// Thread can only be started once.
    	if(thread == null) thread = new TutorialThread(getHolder(), this);
    	thread.setFlag(true);
		thread.start();
    	
    	if(dispThread == null) dispThread = new DisplayViewThread(this);
    	dispThread.setFlag(true);
		dispThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	MyLog.i(TAG, "surfaceDestroyed");
    	// Ends the audio loop, which then stops and releases its AudioTrack.
    	m_keep_running = false;
    	boolean retry = true;
		thread.setFlag(false);
		dispThread.setFlag(false);
		// The join is retried until it completes, so no frame is still drawing when the bitmaps
		// are recycled below. dispThread is only flagged and is not waited for.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}
		
		Release_All_Images();
		imagesReleased = true;
		
		if(thread != null) thread = null;
		if(dispThread != null) dispThread = null;
    }	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	// *************************************************************************************

	public void playSound(int sound) {
	}

	/**
	 * Plays the slot's WAV file through an AudioTrack as raw 8 kHz mono 16-bit PCM, looping until
	 * m_keep_running is cleared. The header is not parsed: the first 44 bytes are skipped and the
	 * sample rate is fixed. init must run before start, because run uses the stream and track that
	 * init creates.
	 */
	class PCMAudioTrack extends Thread {
		/**
		 * sourceFile is used for the checks and its name. The audio data is read from copyFile.
		 */
		File sourceFile, copyFile;
		FileInputStream in;
		protected int m_out_buf_size;
		protected byte[] m_out_bytes;
		protected AudioTrack m_out_trk;
		int musicLength;
		private String FILE_NAME = "";
		int PlaySampleRate = 8000;

		public void init(Context context) {
			try {
				if (MakeLed.Which_Slot == 1)
					sourceFile = new File(
							context.getApplicationContext()
									.getExternalFilesDir(null).getAbsolutePath()
									+ Constant.FOLDER_NAME + Constant.AUDIO_P1_NAME);
				else if (MakeLed.Which_Slot == 2)
					sourceFile = new File(
							context.getApplicationContext()
									.getExternalFilesDir(null).getAbsolutePath()
									+ Constant.FOLDER_NAME + Constant.AUDIO_P2_NAME);
				else if (MakeLed.Which_Slot == 3)
					sourceFile = new File(
							context.getApplicationContext()
									.getExternalFilesDir(null).getAbsolutePath()
									+ Constant.FOLDER_NAME + Constant.AUDIO_P3_NAME);
				else
					sourceFile = new File(
							context.getApplicationContext()
									.getExternalFilesDir(null).getAbsolutePath()
									+ Constant.FOLDER_NAME + Constant.AUDIO_P4_NAME);

				if (!sourceFile.exists()) {
					return;
				}

				FILE_NAME = sourceFile.getName();

				if (sourceFile.length() < 30) {
					return;
				}

			} catch (Exception e) {
				Log.e("DisplayView", "read file error");
				return;
			}

			try {
				copyFile = new File(
						context.getApplicationContext()
								.getExternalFilesDir(null).getAbsolutePath()
								+ Constant.FOLDER_NAME, FILE_NAME);
				// createNewFile creates an empty file only when nothing exists at that path, and
				// leaves an existing file unchanged.
				copyFile.createNewFile();

				in = new FileInputStream(copyFile);

				// Includes the 44-byte header, which run subtracts.
				musicLength = (int) copyFile.length();

				if (PlaySampleRate >= 0) {
					m_keep_running = true;
					// The buffer is the smallest one AudioTrack allows for this format, and each
					// write sends exactly one buffer.
					m_out_buf_size = AudioTrack.getMinBufferSize(PlaySampleRate,
							AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					// In stream mode, write blocks while the track's buffer is full, which paces
					// the read loop to playback speed.
					m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC,
							PlaySampleRate,
							AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size,
							AudioTrack.MODE_STREAM);
					m_out_bytes = new byte[m_out_buf_size];
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Clears the shared run flag and waits half a second so run can leave its loop and release
		 * the track.
		 */
		public void free() {
			m_keep_running = false;

			try {
				sleep(500);
			} catch (Exception e1) {
				Log.d("sleep exceptions...\n", "");
			}

		}

		public void run() {

			try {
				// If play fails, the flag is cleared so the loop is skipped and cleanup runs.
				m_out_trk.play();
			} catch (Exception e) {
				m_keep_running = false;
			}

			// skip the 44-byte WAV header
			try {
				in.skip(44);
			} catch (IOException e1) {
				e1.printStackTrace();
				m_keep_running = false;
			}

			int nowLength = 0;
			for (;m_keep_running;) {

				try {
					// What the last read of a pass leaves unfilled is silenced, so no bytes of the
					// previous read are played again.
					int count = Math.max(in.read(m_out_bytes), 0);
					// read returns -1 at end of file, which is clamped to 0 above, so a read at
					// the end turns the whole buffer into silence.
					Arrays.fill(m_out_bytes, count, m_out_bytes.length, (byte) 0);
					byte[] temp = m_out_bytes.clone();

					m_out_trk.write(temp, 0, temp.length);

					// Example: a 16,044-byte file with a 1,024-byte buffer holds 16,000 data
					// bytes. After 15 full reads and one of 640, nowLength reaches 16,000 and the
					// file reopens, and the last write carries 384 zero bytes. At 8,000 two-byte
					// samples per second that is one second of sound per pass.
					nowLength = nowLength + count;
					// loop the audio from the start once the whole file, less its 44-byte
					// header, was played
					if (nowLength >= musicLength - 44) {

						try {
							in.close();
							in = new FileInputStream(copyFile);
							in.skip(44);
							nowLength = 0;
						} catch (Exception e) {
							Log.e("DisplayView", "skip error");
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// After the loop ends, the track is stopped, released and nulled, and then the file
			// stream is closed.
			try {
				if (m_out_trk != null) {
					m_out_trk.stop();
					m_out_trk.release();
					m_out_trk = null;
				}
			} catch (Exception e) {
			}

			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// ************ The Thread for Updating This Window Data ***********************
    class TutorialThread extends Thread {
    	/**
    	 * Pause in milliseconds after each frame, so the frame rate is bounded by draw time plus
    	 * this delay.
    	 */
    	private int span = 2; 
    	private SurfaceHolder surfaceHolder;
    	private DisplayView displayView;
    	/**
    	 * volatile so that setFlag called from another thread ends the loop on its next check.
    	 */
    	private volatile boolean flag = false;
    	
    	public TutorialThread(SurfaceHolder surfaceHolder, DisplayView displayView) {
    		this.surfaceHolder = surfaceHolder;
    		this.displayView = displayView;
    	}
    	
    	public void setFlag(boolean flag) {
    		this.flag = flag;
    	}
     
    	@Override
    	public void run() {
    		Canvas c;
    		while (this.flag) {
    			c = null;
    			try {
    				// Passing null locks the whole surface. If the surface is unavailable this
    				// returns null, SelfDraw then throws, the error is logged, and nothing is
    				// posted.
    				c = surfaceHolder.lockCanvas(null);
    				
    				// Drawing holds the holder's lock, so code that synchronizes on the same
    				// holder never overlaps a frame.
    				synchronized (surfaceHolder) {
    					displayView.SelfDraw(c);
    				}
    			}
    			catch (Exception e) {
    				Log.e(TAG, "error="+e.getMessage());
    			}
    			finally {
    				// do this in a finally so that if an exception is thrown
    				// during the above, we don't leave the Surface in an
    				// inconsistent state
    				if (c != null) {
    					// Posting shows the frame and releases the lock taken by lockCanvas, which
    					// must happen after every successful lock.
    					surfaceHolder.unlockCanvasAndPost(c);
    				}
    			}
    			
    			try {
    				Thread.sleep(span);
    			} catch (Exception ex) {
    				ex.printStackTrace();
    			}
    		}
    		MyLog.i(TAG,"Thread out");
    	}
     
    }
    
}
