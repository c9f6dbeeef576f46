/*
 * Shared constants for the LED scroller: opaque ARGB colour values for text and background, small
 * integer codes for navigation targets, dialogs and line combinations, and the name pieces used to
 * build audio and picture file names. Every colour has 0xff in its top byte, so none of them is
 * transparent.
 */
package com.leo.my.scrollled;

public class Constant {
	
	// font colors
	static final int FONT_COLOR1=0xffd2fff0;
	static final int FONT_COLOR2=0xfff2f0f0;
	static final int FONT_COLOR3=0xffd2ff78;
	static final int FONT_COLOR4=0xffd2ff00;
	static final int FONT_COLOR5=0xffe10fb4;
	static final int FONT_COLOR6=0xffe10ff0;
	static final int FONT_COLOR7=0xffe11e00;
	static final int FONT_COLOR8=0xffe14b00;
	static final int FONT_COLOR9=0xffe19600;
	static final int FONT_COLOR10=0xffe1e13c;
	static final int FONT_COLOR11=0xffe1d2b4;
	static final int FONT_COLOR12=0xFFFFFFFF;
	
	// background colors
	static final int BACK_COLOR1=0xff000000;
	static final int BACK_COLOR2=0xff001919;
	static final int BACK_COLOR3=0xff00008b;
	static final int BACK_COLOR4=0xff2b2b2b;
	static final int BACK_COLOR5=0xff4a4a4a;
	static final int BACK_COLOR6=0xffd3d3d3;
 
	static final int BACK_COLOR7=0xff613030;
	static final int BACK_COLOR8=0xff616130;
	static final int BACK_COLOR9=0xff336666;
	static final int BACK_COLOR10=0xff484891;
	static final int BACK_COLOR11=0xff6c3365;
	static final int BACK_COLOR12=0xff600030;
 

	/**
	 * The display codes start at 1 and the dialog codes also start at 1, so a value like 1 is only
	 * meaningful alongside the group it came from.
	 */
	static final int TFT_TITLE=0;
	
	static final int LED_GO_DISPLAY=1;
	static final int LED_GO_SETTING=2;
	static final int LED_GO_REFRESH=3;
			 
	/**
	 * A boolean picks between the two colour targets: true for the text colour, false for the
	 * background colour.
	 */
	static final boolean SETUP_FONT_COLOR=true;
	static final boolean SETUP_BACK_COLOR=false;
 
	
	static final int SHOW_DIALOG_SELCOLOR=1;
	static final int SHOW_DIALOG_SELBACKG=2;
	static final int SHOW_DIALOG_COLOR=3;
	static final int SHOW_DIALOG_SPEED=4;
	static final int SHOW_DIALOG_FLICK=5;
	static final int SHOW_DIALOG_TSIZE=6;
	static final int SHOW_DIALOG_INSERTP=7;
	
 
	/**
	 * These line-combination codes are sequential values from 1 to 7, not bit flags. They cannot
	 * be combined with OR: LINE_ONLY_ONE | LINE_ONLY_TWO gives 3, which is LINE_ONLY_THREE rather
	 * than LINE_ONE_TWO (4).
	 */
	static final int LINE_ONLY_ONE=1;
	static final int LINE_ONLY_TWO=2; 
	static final int LINE_ONLY_THREE=3;
 	static final int LINE_ONE_TWO=4; 
 	static final int LINE_TWO_THREE=5;
 	static final int LINE_ONE_THREE=6; 
 	static final int LINE_ONE_TWO_THREE=7;
 	
 	static final String FOLDER_NAME="/LedBoard/";
 	static final String FILE_NAME="LedAudio_";
 	static final String FILE_SUB_NAME=".wav";
 	
 	/**
 	 * Each audio name equals FILE_NAME + digit + FILE_SUB_NAME, for example "LedAudio_" + "1" +
 	 * ".wav".
 	 */
 	static final String AUDIO_P1_NAME="LedAudio_1.wav";
 	static final String AUDIO_P2_NAME="LedAudio_2.wav";
 	static final String AUDIO_P3_NAME="LedAudio_3.wav";
 	static final String AUDIO_P4_NAME="LedAudio_4.wav";
 	
 	static final String PIC_NAME="LedPIC";
 	/**
 	 * Each picture name is PIC_NAME followed by two digits and PIC_SUB_NAME, for example "LedPIC"
 	 * + "1" + "2" + ".png" gives PIC_P1L2_NAME.
 	 */
 	static final String PIC_P1L1_NAME="LedPIC11.png";
 	static final String PIC_P1L2_NAME="LedPIC12.png";
 	static final String PIC_P1L3_NAME="LedPIC13.png";
 	static final String PIC_P2L1_NAME="LedPIC21.png";
 	static final String PIC_P2L2_NAME="LedPIC22.png";
 	static final String PIC_P2L3_NAME="LedPIC23.png";
 	static final String PIC_P3L1_NAME="LedPIC31.png";
 	static final String PIC_P3L2_NAME="LedPIC32.png";
 	static final String PIC_P3L3_NAME="LedPIC33.png";
 	static final String PIC_P4L1_NAME="LedPIC41.png";
 	static final String PIC_P4L2_NAME="LedPIC42.png";
 	static final String PIC_P4L3_NAME="LedPIC43.png";
 	static final String PIC_SUB_NAME=".png";
 
 
}
