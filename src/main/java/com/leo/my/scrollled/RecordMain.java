/*
 * Records microphone audio as 8000 Hz mono 16-bit PCM into a WAV file under the app's external
 * files folder, driven by record, pause and stop buttons. A record click starts a RecordThread
 * that writes or reuses the WAV header, streams samples to the file until the static isRecording
 * flag turns false, then patches the two size fields. Pause clears that flag so the thread
 * finishes its file, and resume starts a new thread that appends to the same file. The main thread
 * and the recording thread share static fields: the flags, the file path and name, and
 * MyViewVoice.VoiceLevel. RTC_Task advances the elapsed-time counters each second, and WatchTask
 * polls each second for a thread failure or an hour of recording.
 */
package com.leo.my.scrollled;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordMain extends Activity {

	private final String TAG = "VoiceRecord";	
	
    private final int DIALOG_SHOW_SAVE = 0;

    static final int R_CHANNEL_MONO = AudioFormat.CHANNEL_IN_MONO; //單聲道 
    static final int R_ENCODE_PCM16 = AudioFormat.ENCODING_PCM_16BIT;    
    /**
     * Each recording thread sets this back to 8000 before sizing its buffer.
     */
    static int R_SAMPLE_RATE = 8000;

    /**
     * Elapsed recording time; static, so the values outlive the activity and are shown as
     * time_str.
     */
    static int rtc_hh = 0;
    static int rtc_mm = 0;
    static int rtc_ss = 0;
    /**
     * Volatile because the recording thread polls it in its loop while the main thread clears it.
     */
    static volatile boolean isRecording = false;
    static boolean isRecordPause = false;    
    static String File_Path="";
    static String current_file_name="reverseme";
    static Handler RTC_Handler = new Handler();
    static String time_str ="00:00:00";

    private ImageButton RecordBut;
    private ImageButton RecordPause;
    private ImageButton RecordStop;
    
	static boolean use_land_screen = false;
	static boolean screen_landscape = false; 
	/**
	 * Set only by the recording thread and read and cleared by WatchTask on the main thread.
	 */
	static boolean record_failed = false;	

	/**
	 * Bytes of PCM data written so far. Only a fresh record zeroes it, so after pause and resume
	 * it keeps growing and the final header sizes cover the whole file.
	 */
	private int payloadSize = 0;
	private RecordThread rthread;
	
	@Override
    protected void onDestroy(){  
		super.onDestroy();
		
		BigFileWatch.removeCallbacks(WatchTask);
		if(!isRecording && !isRecordPause) RTC_Handler.removeCallbacks(RTC_Task);
	}
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	requestWindowFeature(Window.FEATURE_NO_TITLE);   
        setContentView(R.layout.main_nighty);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // findViews runs first because setListen and the watch task both use the buttons.
        findViews();
        setListen();  
        initialAll();
		Toast.makeText(this, getResources().getString(R.string.startrecord), Toast.LENGTH_SHORT).show();
    }
    
    
    @Override
	protected void onPause() {
    	// Leaving the screen stops the recording, so the thread exits its loop and completes the
    	// header, and the activity closes.
    	Stop_AudioCall();
		finish();
		super.onPause();
	}

    private void initialAll()
    {
    	record_failed = false;
    	
    	// Removing any pending copy before posting keeps exactly one watch loop running.
    	BigFileWatch.removeCallbacks(WatchTask);
    	BigFileWatch.postDelayed(WatchTask, 1000); 
    	
    	FileInitial();
    }
    
    private void FileInitial()
    {	   
		// The path changes only when idle, so a recording in progress keeps its folder.
		if(!isRecording && !isRecordPause)
		{
			File_Path= getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + Constant.FOLDER_NAME;
		}
		
        //從外部存儲取得存放錄音的檔案目錄                
        File recordingDir = new File( getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + Constant.FOLDER_NAME);
        
        //如果資料夾不存在.則新增一個
        if (!recordingDir.exists()){
            Log.d(TAG, "Record fold not found, create one.");
            recordingDir.mkdirs();
            
          
        }           
    }
    
    
    private void setListen() {
    	
    	RecordBut.setOnClickListener(new ImageButton.OnClickListener() { 
    		@Override
    		public void onClick(View v) {
    					
    			// Ignored unless idle; the flag is set before the thread starts so its loop runs
    			// at once.
    			if(!isRecording && !isRecordPause)
    			{   				
    				RecordBut.setVisibility(View.GONE);
    				RecordPause.setVisibility(View.VISIBLE);
    				RecordStop.setVisibility(View.VISIBLE);

    				current_file_name = Constant.FILE_NAME + MakeLed.Which_Slot;
    				isRecording=true;
    				payloadSize = 0;
    				MyViewVoice.VoiceLevel = new float[MyViewVoice.ARRAY_SIZE];
    				record_failed = false;
    			    rthread = new RecordThread();  
    			    rthread.start();  
    			
    				rtc_ss = 0;
    				rtc_mm = 0;
    				rtc_hh = 0;  
    				MyViewVoice.Voice_Redrawer = true;      				
    				RTC_Handler.removeCallbacks(RTC_Task);
    				// A zero delay makes the first tick immediate, and since RTC_Task increments
    				// before formatting, the display reads 00:00:01 right after the click.
    				RTC_Handler.postDelayed(RTC_Task, 0);
    				
    			}	        	
         }});
    	
    	RecordPause.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pausing clears isRecording so the running thread leaves its loop, writes the
				// sizes and closes the file; isRecordPause tells the next thread to append instead
				// of deleting.
				if(isRecordPause)
				{
					// Resume starts a new thread on the same file once the old thread, which may still
					// be in a read, has left its loop and closed the file; isRecording was false
					// since the pause. The flag is set before the new thread starts, so its loop
					// runs.
					try {
						rthread.join();
					} catch (InterruptedException e) {
					}
					isRecording=true;
					rthread = new RecordThread();  
				    rthread.start();
					RecordPause.setImageDrawable(getResources().getDrawable(R.drawable.record_on));
	  				RTC_Handler.removeCallbacks(RTC_Task);
					RTC_Handler.postDelayed(RTC_Task, 0);
				}else
				{
					RecordPause.setImageDrawable(getResources().getDrawable(R.drawable.record_pause_enable));

	  				RTC_Handler.removeCallbacks(RTC_Task);
					isRecording=false;
					isRecordPause=true;
				}
			}
    	});
    	
    	RecordStop.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Stop_AudioCall();
				Toast.makeText(RecordMain.this, "OK",Toast.LENGTH_LONG).show();
				finish();
			}
    	});
    	
    }
    
    /**
     * Clears both flags but does not wait for the thread; it finishes its current read, then
     * writes the sizes. The timer is zeroed and time_str reads 00:00:00.
     */
    private void Stop_AudioCall()
    {
        RecordBut.setVisibility(View.VISIBLE);
        RecordPause.setVisibility(View.GONE);
        RecordStop.setVisibility(View.GONE);                    	        	
        
        isRecording=false;
        isRecordPause=false;                 
		RecordBut.setImageDrawable(getResources().getDrawable(R.drawable.record_off));
		RecordPause.setImageDrawable(getResources().getDrawable(R.drawable.record_on));

		RTC_Handler.removeCallbacks(RTC_Task);		
		rtc_ss = 0;
		rtc_mm = 0;
		rtc_hh = 0;
		Time_To_Str();
		MyViewVoice.Voice_Redrawer = true;

    }
 
    private Runnable WatchTask = new Runnable(){

		@Override
		public void run() {               
			if(record_failed)
			{
				record_failed = false;
				Stop_AudioCall();
				Toast.makeText(RecordMain.this, "Sorry, Can not start recording. Please try other sample rate.",Toast.LENGTH_LONG).show();
			}
			
			// rtc_hh reaches 1 after 3600 ticks of RTC_Task, so a recording stops after about one
			// hour.
			if(isRecording && rtc_hh >= 1)
			{
				Stop_AudioCall();
			}
					
	        BigFileWatch.postDelayed(WatchTask, 1000);         
        }
    };
    
	 //創建RTC task 用來顯示目前的進度
    static Runnable RTC_Task = new Runnable(){
    	
		@Override
		public void run() {
			
			// Seconds carry into minutes and minutes into hours; 00:59:59 becomes 01:00:00, and
			// 23:59:59 wraps to 00:00:00.
			rtc_ss++;
			if(rtc_ss>=60)
			{
				rtc_ss=0;
				rtc_mm++;
				if(rtc_mm>=60)
				{
					rtc_mm=0;
					rtc_hh++;
					if(rtc_hh>=24)
					{
						rtc_ss = 0;
	    				rtc_mm = 0;
	    				rtc_hh = 0;
					}
				}
			}
			
			Time_To_Str();
			RTC_Handler.postDelayed(RTC_Task, 1000); 
		}
    	
    };
    
	/**
	 * Created with the activity on the main thread, so WatchTask runs there and may touch the
	 * views.
	 */
	private Handler BigFileWatch = new Handler(); 
	
    
	class RecordThread extends Thread {
			
		/**
		 * Joins two bytes, low byte first, into a signed 16-bit sample; for example 0x00 and 0x80
		 * give 0x8000, which is -32768.
		 */
		private int byte2int(byte b1, byte b2) {
	        ByteBuffer buffer = ByteBuffer.allocate(2);
	        buffer.order(ByteOrder.LITTLE_ENDIAN); 
	        buffer.put(b1);
	        buffer.put(b2);
	        return buffer.getShort(0);
	    }

		public void run() {

			
			R_SAMPLE_RATE = 8000;
			
            int minBufferSize ;
            
            try{
            	// The size is in bytes and is used both for the AudioRecord buffer and for each
            	// read.
            	minBufferSize = AudioRecord.getMinBufferSize(R_SAMPLE_RATE, R_CHANNEL_MONO, R_ENCODE_PCM16);
            }catch (Exception e ) {
           
            	try{
                    
        			R_SAMPLE_RATE = 8000;
        			minBufferSize = AudioRecord.getMinBufferSize(R_SAMPLE_RATE, R_CHANNEL_MONO, R_ENCODE_PCM16);

            	}catch (Exception z ) {
               
            		// Only record_failed reports the failure; WatchTask polls it on the main
            		// thread, stops recording and shows the message.
            		record_failed = true;
            		return ;     
            	}
            }
            
            AudioRecord recorder;
            try{
            	
    			// Without RECORD_AUDIO permission the thread returns quietly, and record_failed is
    			// not set.
    			if (ActivityCompat.checkSelfPermission(RecordMain.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

    				return;
    			}
    			
				recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, R_SAMPLE_RATE, R_CHANNEL_MONO, R_ENCODE_PCM16, minBufferSize);
            }catch (Exception e ) {
                
            	record_failed = true;
           		return ;    
            }
            
            // Built from the static path and name at thread start.
            String FFPath = File_Path + current_file_name + Constant.FILE_SUB_NAME;
            File Voice_File = new File( FFPath);
            
            // A fresh recording deletes any old file so a new header is written. After a pause the
            // else branch keeps the file and clears the pause flag; it also runs when no file
            // exists.
            if (Voice_File.exists() && !isRecordPause) {
            	Voice_File.delete();
			}else
			{
				isRecordPause=false;
			}

			short channels = 1;
			// 8000 fits in a short, but rates above 32767 would not.
			short sample_rate= (short) R_SAMPLE_RATE;
			int s = 16 ; //表示這個channel 儲存時一個sample占多少bit

            try (RandomAccessFile randomFile = new RandomAccessFile(FFPath, "rw")) {
                
            	Log.d("VoiceRecord", "FILE Length=" + Voice_File.length());            	
            	// A file over 20 bytes already carries a header, so writing resumes at its end.
            	// Otherwise the 44-byte header is written: 12 bytes of RIFF and WAVE, 24 of fmt
            	// chunk, 8 of data chunk header. RandomAccessFile writes big-endian, so
            	// reverseBytes stores each number little-endian as WAV needs; at 8000 Hz the byte
            	// rate is 16000 and the block align 2.
            	if(Voice_File.length() > 20){
            		
            		randomFile.seek(Voice_File.length());
            		
            	}else
            	{            		
	                randomFile.writeBytes("RIFF");
	                randomFile.writeInt(0); // Final file size not known yet, write 0 
	                randomFile.writeBytes("WAVE");
	                randomFile.writeBytes("fmt ");
	                randomFile.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM,前面8个bytes还不在内
	                randomFile.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM  PCM encoding
	                randomFile.writeShort(Short.reverseBytes(channels));// Number of channels, 1 for mono, 2 for stereo
	                randomFile.writeInt(Integer.reverseBytes(sample_rate)); // Sample rate 
	                randomFile.writeInt(Integer.reverseBytes(sample_rate * channels * s / 8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8 声音资料传输速率，每秒点的个数*记录每个取样点的位数*声道数/8
	                randomFile.writeShort(Short.reverseBytes((short)(channels * s / 8))); // Block align, NumberOfChannels*BitsPerSample/8 每个sample需要的bytes
	                randomFile.writeShort(Short.reverseBytes((short)s)); // Bits per sample
	                randomFile.writeBytes("data");
	                randomFile.writeInt(0); // Data chunk size not known yet, write 0
            	}              
                
                int bufferReadResult=0;
                byte[] audiodata = new byte[minBufferSize];                
                recorder.startRecording();
    			while(isRecording)
    			{    				

    				// The count is in bytes; a negative error code would make the array size below
    				// negative, and that exception is caught at the end and marks the recording
    				// failed.
    				bufferReadResult = recorder.read(audiodata, 0, audiodata.length);
 
    				byte[] bals = new byte[bufferReadResult];
    				System.arraycopy(audiodata, 0, bals, 0, bufferReadResult);
    				
    				randomFile.write(bals, 0, bals.length);

    				payloadSize += bufferReadResult;    				
    				
						// Samples the buffer for the level meter: every 16th sample, at most
						// VoiceLevel.length of them. Each value is scaled to about -100..100.
						for(int i=0, j=0;((2*i+1)<bufferReadResult)&&(j< MyViewVoice.VoiceLevel.length);i=16*j)
					      {
							  // Byte offsets 0, 32, 64 and so on are read, as i steps by 16
							  // samples. A sample of 16384 gives 50, and -32768 gives -100 after
							  // integer division.
							  MyViewVoice.VoiceLevel[j] = byte2int(bals[2*i],bals[2*i+1])*100/32767;			      
							  j++;
					      }

    			}
    			
                // The RIFF size counts everything after its own field: 36 header bytes plus the
                // data. One second of audio gives 16000 data bytes, so 16036 here and 16000 at
                // offset 40.
                randomFile.seek(4); // Write size to RIFF header
                randomFile.writeInt(Integer.reverseBytes(36+payloadSize));

                randomFile.seek(40); // Write size to Subchunk2Size field
                randomFile.writeInt(Integer.reverseBytes(payloadSize));

                recorder.stop();
                recorder.release();

                randomFile.close();
                
				File ori_file = new File(FFPath);	
								
				// Built the same way as FFPath, so the rename runs only if File_Path or
				// current_file_name changed while the thread was recording.
				String second_name = File_Path + current_file_name + Constant.FILE_SUB_NAME;
				if(!second_name.equals(FFPath))
				{
					File new_file = new File(second_name);

					ori_file.renameTo(new_file);
				}
				                
			} catch (Throwable t) {
				Log.e ("AudioRecord","Recording Failed");
				// recorder is always assigned here, because each failure before its creation
				// returns.
				recorder.release();
				// WatchTask stops the recording and tells the user.
				record_failed = true;
			}
		}

	}
	    
	static void Time_To_Str()
	{
		// Each field is padded to two digits: 1 h 5 min 30 s gives "01:05:30".
		if(rtc_hh<10) time_str = "0" + rtc_hh+":";
		else time_str = rtc_hh+":";
		
		if(rtc_mm<10) time_str += "0" + rtc_mm+":";
		else time_str += rtc_mm+":";
		
		if(rtc_ss<10) time_str += "0" + rtc_ss;
		else time_str += rtc_ss+"";
		                                      
	}
	
    private void findViews() {
    	
    	RecordBut = findViewById(R.id.mRecordBut);
    	RecordPause = findViewById(R.id.mPauseBut);
    	RecordStop = findViewById(R.id.mStopBut);
    	
		// The flags are static and outlive the activity, so the buttons are restored from them.
		if(isRecording)	RecordBut.setImageDrawable(getResources().getDrawable(R.drawable.record_on));
		else RecordBut.setImageDrawable(getResources().getDrawable(R.drawable.record_off));

		if(isRecording)
		{
			RecordPause.setImageDrawable(getResources().getDrawable(R.drawable.record_on));

			RecordBut.setVisibility(View.GONE);
			RecordPause.setVisibility(View.VISIBLE);
			RecordStop.setVisibility(View.VISIBLE);
		}else if(isRecordPause)
		{
			RecordPause.setImageDrawable(getResources().getDrawable(R.drawable.record_pause_enable));
			
			RecordBut.setVisibility(View.GONE);
			RecordPause.setVisibility(View.VISIBLE);
			RecordStop.setVisibility(View.VISIBLE);			
		}
		

    }
    
    
    public static short byte2short(byte b1, byte b2) {
        // Joins two bytes with the first as the high byte; 0x01 and 0x02 give 258.
        return (short)((b1 & 0xff) << 8 | (b2 & 0xff));
    }
}
