/*
 * Background loop that animates a DisplayView by writing its fields directly. On every tick it
 * shifts the x position of up to three text lines left by a per-line step and wraps each line back
 * to the right edge. Every 20 ticks it advances each line's alpha through a flicker table. The
 * constructor reads the speed and flicker settings only once, so changing them later has no effect
 * until a new thread is created. The loop runs until setFlag(false) is called.
 */
package com.leo.my.scrollled;

public class DisplayViewThread extends Thread  {
	  DisplayView displayView ;
	  private volatile boolean flag = true;	  
	  /**
	   * Roughly 2 ms per tick, which also sets the flicker timing: one alpha step takes 20 ticks,
	   * so about 40 ms or more.
	   */
	  private int span = 2;// delay between steps in milliseconds
	  /**
	   * Pixels subtracted from the first line's x position on each tick.
	   */
	  private float movescale1;   
	  private int dtime=0;
	  private int alphac1=0;
	  private int alphac2=0;
	  private int alphac3=0;
	  private int alpha_counter=0;// alpha steps advance every second tick
	  
	private int[] alphaT1;
	private int[] alphaT2;
	private int[] alphaT3;

	private float movescale2;
	private float movescale3;
	public DisplayViewThread(DisplayView displayView) {  
	        this.displayView = displayView;
	        
	        
	         // The default of 5 only takes effect for move settings above 5, because run() skips
	         // movement for settings of 0 or below.
	         movescale1=5;// horizontal scroll step per tick
	         movescale2=5;
	         movescale3=5;
	         // Settings 1 to 5 map to 0.5, 0.8, 1.0, 2.0 and 3.0 pixels per tick. With at least 2
	         // ms between ticks, setting 5 moves at most about 1500 pixels per second.
	         if(displayView.Temp_L1Move==1){
	        	 movescale1=0.5f; 
	         }else if(displayView.Temp_L1Move==2){
	        	 movescale1=0.8f; 
	         }else if(displayView.Temp_L1Move==3){
	        	 movescale1=1.0f; 
	         }else if(displayView.Temp_L1Move==4){
	        	 movescale1=2.0f; 
	         }else if(displayView.Temp_L1Move==5){
	        	 movescale1=3.0f; 
	         }
	         
	         if(displayView.Temp_L2Move==1){
	        	 movescale2=0.5f; 
	         }else if(displayView.Temp_L2Move==2){
	        	 movescale2=0.8f; 
	         }else if(displayView.Temp_L2Move==3){
	        	 movescale2=1.0f; 
	         }else if(displayView.Temp_L2Move==4){
	        	 movescale2=2.0f; 
	         }else if(displayView.Temp_L2Move==5){
	        	 movescale2=3.0f; 
	         }
	         
	         if(displayView.Temp_L3Move==1){
	        	 movescale3=0.5f; 
	         }else if(displayView.Temp_L3Move==2){
	        	 movescale3=0.8f; 
	         }else if(displayView.Temp_L3Move==3){
	        	 movescale3=1.0f; 
	         }else if(displayView.Temp_L3Move==4){
	        	 movescale3=2.0f; 
	         }else if(displayView.Temp_L3Move==5){
	        	 movescale3=3.0f; 
	         }
	         
	         
	         // All three lines start fully opaque, so text is visible before the first alpha step
	         // arrives 20 ticks later.
	         displayView.Temp1Alpha=255;
	         displayView.Temp2Alpha=255;
	         displayView.Temp3Alpha=255;
	         
	         // flicker alpha sequences per line
	         alphac1=0; 
	         // Settings 1 to 4 give tables of 24, 18, 12 and 8 entries, each with one dip toward
	         // 0. Shorter tables repeat sooner: 8 entries × 20 ticks = 160 ticks per cycle. Any
	         // other setting gives a table of only 255s, meaning no flicker.
	         if(displayView.Temp_L1flick==1){
	        	 alphaT1=new int[]{255, 255, 255, 255, 255, 255, 255, 255,
	        			 60, 10, 0,0, 0, 10, 60, 255,
	        			 255, 255, 255, 255, 255, 255 ,255 ,255 };
	         }else  	 if(displayView.Temp_L1flick==2){
	        	 alphaT1=new int[]{255, 255, 255, 255, 255, 255,
	        			         	60, 10, 0, 10, 60, 255,
	        			         255, 255, 255, 255, 255, 255 };
	         }else if(displayView.Temp_L1flick==3){
	        	 alphaT1=new int[]{255, 255, 255, 60, 10, 0,
	        			 10, 60, 255, 255,255, 255  };
	         }else if(displayView.Temp_L1flick==4){
	        	 alphaT1=new int[]{255, 255, 10, 0, 10, 255,255, 255  };
	         }else{
	        	 alphaT1=new int[]{255, 255, 255, 255, 255, 255, 255, 255,  255,255 };
	         }
	      
	         alphac2=0;   
	         if(displayView.Temp_L2flick==1){
	        	 alphaT2=new int[]{255, 255, 255, 255, 255, 255, 255, 255,
	        			 60, 10, 0,0, 0, 10, 60, 255,
	        			 255, 255, 255, 255, 255, 255 ,255 ,255 };
	         }else  	 if(displayView.Temp_L2flick==2){
	        	 alphaT2=new int[]{255, 255, 255, 255, 255, 255,
	        			         	60, 10, 0, 10, 60, 255,
	        			         255, 255, 255, 255, 255, 255 };
	         }else if(displayView.Temp_L2flick==3){
	        	 alphaT2=new int[]{255, 255, 255, 60, 10, 0,
	        			 10, 60, 255, 255,255, 255  };
	         }else if(displayView.Temp_L2flick==4){
	        	 alphaT2=new int[]{255, 255, 10, 0, 10, 255,255, 255  };
	         }else{
	        	 alphaT2=new int[]{255, 255, 255, 255, 255, 255, 255, 255,  255,255 };
	         }
	         
	         
	         alphac3=0; 
	         if(displayView.Temp_L3flick==1){
	        	 alphaT3=new int[]{255, 255, 255, 255, 255, 255, 255, 255,
	        			 60, 10, 0,0, 0, 10, 60, 255,
	        			 255, 255, 255, 255, 255, 255 ,255 ,255 };
	         }else  	 if(displayView.Temp_L3flick==2){
	        	 alphaT3=new int[]{255, 255, 255, 255, 255, 255,
	        			         	60, 10, 0, 10, 60, 255,
	        			         255, 255, 255, 255, 255, 255 };
	         }else if(displayView.Temp_L3flick==3){
	        	 alphaT3=new int[]{255, 255, 255, 60, 10, 0,
	        			 10, 60, 255, 255,255, 255  };
	         }else if(displayView.Temp_L3flick==4){
	        	 alphaT3=new int[]{255, 255, 10, 0, 10, 255,255, 255  };
	         }else{
	        	 alphaT3=new int[]{255, 255, 255, 255, 255, 255, 255, 255,  255,255 };
	         }
	         dtime=0;
	} 
	  
	  /** 
	     * Sets the flag that keeps the thread running.
	     * @param flag 
	     */  
	    public void setFlag(boolean flag) {  
	        // flag is volatile, so a false written from another thread is seen by the loop. The
	        // loop stops after finishing its current tick and sleep.
	        this.flag = flag;  
	    }  

	  

	@Override
	public void run() {  
		
	     while (flag) {
	    	 
	    	 dtime++;
	    	 // dtime wraps every 10 ticks.
	    	 if(dtime>=10){
	    		 dtime=0;
	    		 alpha_counter ++;
		    	 // alpha_counter only passes 1 on every second wrap, so alpha steps happen once
		    	 // per 20 loop iterations.
		    	 if(alpha_counter>1){
		    		 alpha_counter=0;
		    		 
		    		 alphac1++;
		    		 // The index is incremented before it is read, so the first value applied is
		    		 // entry 1. The wrap check keeps each index within its own table, since the
		    		 // three tables can differ in length.
		    		 if(alphac1>=alphaT1.length)alphac1=0;
		    		 displayView.Temp1Alpha=alphaT1[alphac1];
		    		 
		    		 alphac2++;
		    		 if(alphac2>=alphaT2.length)alphac2=0;
		    		 displayView.Temp2Alpha=alphaT2[alphac2];
		    		 
		    		 alphac3++;
		    		 if(alphac3>=alphaT3.length)alphac3=0;
		    		 displayView.Temp3Alpha=alphaT3[alphac3];
		    		 
		    		 
		    	 }
		    	 
	    	 }
	    	 
	    	 
	         // horizontal scrolling
	    	 if(displayView.Temp_L1Move>0){
		         // Lines whose move setting is 0 or below are never shifted and stay in place.
		         displayView.LedX1-=movescale1;  
		         // restart from the right edge once the text has scrolled off
		         if(displayView.LedX1+displayView.TotalWidth1<0){ 
		        	 // The reset happens once the right end of the text, LedX1 + TotalWidth1, is
		        	 // left of 0. For example, with a width of 300 and LedX1 = -301, the sum is
		        	 // -1, so the line restarts at TFT_Width and scrolls back in from the right.
		        	 displayView.LedX1=displayView.activity.TFT_Width;
		            
		         }  	    		 
	    	 }
	    	 
	    	 if(displayView.Temp_L2Move>0){
		         // Same shift and wrap for the second line, using LedX2 and TotalWidth2.
		         displayView.LedX2-=movescale2;  
		         if(displayView.LedX2+displayView.TotalWidth2<0){ 
		        	 displayView.LedX2=displayView.activity.TFT_Width;
		            
		         }  	    		 
	    	 }
	    	 
	    	 if(displayView.Temp_L3Move>0){
		         // Same shift and wrap for the third line, using LedX3 and TotalWidth3.
		         displayView.LedX3-=movescale3;  
		         if(displayView.LedX3+displayView.TotalWidth3<0){ 
		        	 displayView.LedX3=displayView.activity.TFT_Width;
		            
		         }  	    		 
	    	 }

	         try {        	
				   // An interruption during sleep is caught and printed, and the loop then carries
				   // on. Only the flag ends the thread.
				   Thread.sleep(span);
	         } catch (Exception e) { 
	        	 e.printStackTrace();
	         }  
	 }}	  
}
