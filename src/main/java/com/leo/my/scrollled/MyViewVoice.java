/*
 * Draws a scrolling waveform: each frame copies the previous image one pixel left and draws the 50
 * samples of the static VoiceLevel array into the freed rightmost column. onSizeChanged sizes the
 * offscreen bitmaps and draws the reference lines. While RecordMain.isRecording is true, onDraw
 * shifts, draws and composites; otherwise it redraws the last frame unchanged. BuffBitmap holds
 * each composite as the source for the next shift, and onDraw's own invalidate call keeps frames
 * coming.
 */
package com.leo.my.scrollled;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MyViewVoice extends View {

	private final int backcolor = Color.BLACK;                         //设置背景色
	private final String TAG = "DrawVoice";                               //打印Log使用
	private Canvas mCanvas = new Canvas();                                       //画布
	private Bitmap BuffBitmap;
	private Bitmap mBitmap;
	private Bitmap moveBitmap;
	private Paint textPaint;                                                              //画笔
	private Paint mPaint;                                                               //画线的笔
	private Paint clearPaint;
	private Paint mTempPaint;                                                       //参考线专用笔
	private float mHeight;
	private int mWidth;

	final static int ARRAY_SIZE=50;
	/**
	 * Static, so shared by every instance; onSizeChanged resets it to 50 zeros, which trace the
	 * centre line.
	 */
	static float VoiceLevel[] = new float[ARRAY_SIZE];                                 //每帧取50个数据统一绘制
	private float mMaxX;                                                 //X方向最大值
	private float mLastX;                                                //存放上次的X值
	private float mLastY;                                                //存放上次的Y值
	private float mYOffset;                                               //Meter的中心点高度
	private float mXOffset;                                               //Meter的中心点宽度
	/**
	 * 50 samples times 0.02 span exactly 1 pixel, the one column freed by each scroll.
	 */
	final static float single_time=0.02f;//每个数据的X步长
	final static int overlaytime=1;
	/**
	 * When true, the next onDraw repaints the background and rebuilds BuffBitmap once, then clears
	 * this flag.
	 */
	static boolean Voice_Redrawer;//每次重绘标志

	public MyViewVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
		init(context);
	}

	public MyViewVoice(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// All geometry uses the reduced height: for h = 440 the bitmaps are 400 high, mYOffset is
		// 200 and the reference lines sit at 100, 200 and 300.
		h -= 40;                        //减去底部40像素的高度
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);        //建立实际背景图
		BuffBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);        //建立缓存背景图
		mCanvas.setBitmap(mBitmap);                                            //画布绑定到背景图
		VoiceLevel = new float[ARRAY_SIZE];    //每帧取50个数据统一绘制
		if(RecordMain.screen_landscape==true){
			Log.i(TAG,"SCREEN Landscape");
		}
		{
			mHeight = h;
			mYOffset = mHeight * 0.5f;
			mWidth = w;
			mXOffset = mWidth * 0.5f;
			mLastX = mWidth;
			mMaxX = w - 50;
		}
		mLastY = mYOffset;
		Log.d(TAG, "TFT Width=" + w);
		Log.d(TAG, "TFT High=" + h);
		Log.d(TAG, "Offset=" + mYOffset);
		Log.d(TAG, "mWidth=" + mWidth);
		Log.d(TAG, "mHeight=" + mHeight);
		Log.d(TAG, "mMaxX=" + mMaxX);

		mTempPaint = new Paint();
		mTempPaint.setColor(Color.WHITE);
		mTempPaint.setStrokeWidth(2f);        //设置画笔的粗细
		mCanvas.drawLine(0, mYOffset, mWidth, mYOffset, mTempPaint);
		mCanvas.drawLine(0, mYOffset/2, mWidth, mYOffset/2, mTempPaint);
		mCanvas.drawLine(0,mYOffset+mYOffset/2,mWidth,mYOffset+mYOffset/2,mTempPaint);

		// moveBitmap omits column 0, so drawn at the origin it is the image shifted one pixel
		// left; merging it over mBitmap seeds BuffBitmap for the first scroll.
		moveBitmap=Bitmap.createBitmap(mBitmap,1,0,mBitmap.getWidth()-1,mBitmap.getHeight());
		BuffBitmap=mergeBitmap(mBitmap,moveBitmap);
		Voice_Redrawer=true;

		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void Redrawer_Meter() {
		invalidate();
	}

	private void init(Context context) {
		textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.GREEN);
		textPaint.setTextSize(30f);
		textPaint.setTextAlign(Paint.Align.CENTER);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.YELLOW);
		mPaint.setStrokeWidth(1f);        //设置画笔的粗细
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setColor(Color.BLACK);
		clearPaint.setStrokeWidth(1f);        //设置画笔的粗细
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(Voice_Redrawer==true){
			Voice_Redrawer=false;
			mCanvas.drawColor(backcolor);                    //设置整体背景
			mCanvas.drawLine(0, mYOffset, mWidth, mYOffset, mTempPaint);
			mCanvas.drawLine(0, mYOffset/2, mWidth, mYOffset/2, mTempPaint);
			mCanvas.drawLine(0,mYOffset+mYOffset/2,mWidth,mYOffset+mYOffset/2,mTempPaint);

			moveBitmap=Bitmap.createBitmap(mBitmap,1,0,mBitmap.getWidth()-1,mBitmap.getHeight());
			mCanvas.drawText(RecordMain.time_str,mXOffset,mYOffset/3,textPaint);
			BuffBitmap=mergeBitmap(mBitmap,moveBitmap);
		}
		if (mBitmap != null) {
			if(RecordMain.isRecording==true){
				// Shift last frame's composite left by one pixel, then blank the rightmost column
				// of mBitmap with the background colour and restore the reference lines there
				// before the new samples are drawn into it.
				moveBitmap=Bitmap.createBitmap(BuffBitmap,1,0,BuffBitmap.getWidth()-1,BuffBitmap.getHeight());
				mCanvas.drawRect(mBitmap.getWidth()-1,0,mBitmap.getWidth(),mBitmap.getHeight(),clearPaint);
				mCanvas.drawLine(0, mYOffset, mWidth, mYOffset, mTempPaint);
				mCanvas.drawLine(0, mYOffset/2, mWidth, mYOffset/2, mTempPaint);
				mCanvas.drawLine(0,mYOffset+mYOffset/2,mWidth,mYOffset+mYOffset/2,mTempPaint);
				Draw_Wave();
				// moveBitmap is one pixel narrower, so it covers all of mBitmap except the freshly
				// drawn last column.
				canvas.drawBitmap(mBitmap, 0, 0, null);
				canvas.drawBitmap(moveBitmap,0,0,null);
				canvas.drawText(RecordMain.time_str,mXOffset,mYOffset/3,textPaint);
				BuffBitmap=mergeBitmap(mBitmap,moveBitmap);
			}else {
				canvas.drawBitmap(mBitmap, 0, 0, null);
				canvas.drawBitmap(moveBitmap,0,0,null);
				canvas.drawText(RecordMain.time_str,mXOffset,mYOffset/3,textPaint);
			}
		}
		invalidate();
	}

	private void Draw_Wave(){
		int x;
		float y;
		// Each frame restarts at the last column, but mLastY carries over so the new segment joins
		// the previous one.
		mLastX = mWidth -1;
		for(x=0;x<VoiceLevel.length;x++){
			y = mYOffset + VoiceLevel[x];            //计算出实际点在Meter中央线的位置
			mCanvas.drawLine(mLastX, mLastY, mLastX + single_time, y, mPaint);
			mLastX += single_time;
			mLastY = y;
		}
	}

	/**
	 * Returns a new bitmap of oBitmap's size and config with nBitmap drawn over it at the origin;
	 * oBitmap shows through wherever nBitmap is smaller.
	 */
	private Bitmap mergeBitmap(Bitmap oBitmap,Bitmap nBitmap){
		int bW = oBitmap.getWidth();
		int bH = oBitmap.getHeight();
		Bitmap bmOverlay = Bitmap.createBitmap(bW, bH, oBitmap.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(oBitmap, 0, 0, null);
		canvas.drawBitmap(nBitmap, 0, 0, null);
		return bmOverlay;
	}
}
