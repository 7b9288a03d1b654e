/*
 * Holds one static lookup table that turns the long setting strings reported by the camera into
 * the short labels shown on screen. The table is filled once, when the class is loaded, and get
 * returns null for any string that is not in it.
 */
package com.ObneNo.activities.base;

import java.util.HashMap;

public class DatabaseManager 
{
	// mos encoding to view encoding 
	public static HashMap<String, String> mTextHashMap = new HashMap<String, String>() ;
	static {
			// Video keys read width x height P, then frame rate in three digits, then aspect
			// ratio, and each maps to height/fps text, for example "1280x0720P 120f 16:09" gives
			// "720/120fps".
			mTextHashMap.put("1920x1080P 060f 16:09", "1080/60fps") ;
			mTextHashMap.put("1920x1080P 050f 16:09", "1080/50fps") ;
			mTextHashMap.put("1920x1080P 048f 16:09", "1080/48fps") ;
			mTextHashMap.put("1920x1080P 030f 16:09", "1080/30fps") ;
			mTextHashMap.put("1920x1080P 025f 16:09", "1080/25fps") ;
			mTextHashMap.put("1920x1080P 024f 16:09", "1080/24fps") ;
			mTextHashMap.put("1280x0960P 060f 04:03", "960/60fps") ;
			mTextHashMap.put("1280x0960P 050f 04:03", "960/50fps") ;
			mTextHashMap.put("1280x0960P 048f 04:03", "960/48fps") ;
			mTextHashMap.put("1280x0960P 030f 04:03", "960/30fps") ;
			mTextHashMap.put("1280x0960P 025f 04:03", "960/25fps") ;
			mTextHashMap.put("1280x0720P 120f 16:09", "720/120fps") ;
			mTextHashMap.put("1280x0720P 100f 16:09", "720/100fps") ;
			mTextHashMap.put("1280x0720P 060f 16:09", "720/60fps") ;
			mTextHashMap.put("1280x0720P 050f 16:09", "720/50fps") ;
			mTextHashMap.put("1280x0720P 025f 16:09", "720/25fps") ;
			mTextHashMap.put("0848x0480P 120f 16:09", "480/120fps") ;
			mTextHashMap.put("0848x0480P 100f 16:09", "480/100fps") ;
			mTextHashMap.put("0848x0480P 060f 16:09", "480/60fps") ;
			mTextHashMap.put("0848x0480P 050f 16:09", "480/50fps") ;
			
			// Photo size keys map to a megapixel label, and the two different 8.0M resolutions
			// both give "8M".
			mTextHashMap.put("16.0M (4608x3456 4:3)", "16M") ;
			mTextHashMap.put("12.0M (4096x3072 4:3)", "12M") ;
			mTextHashMap.put("8.0M (3264x2448 4:3)", "8M") ;
			mTextHashMap.put("8.0M (3200x2400 4:3)", "8M") ;
			mTextHashMap.put("5.0M (2592x1944 4:3)", "5M") ;
			mTextHashMap.put("3.0M (2048x1536 4:3)", "3M") ;
			
			// Field-of-view keys map to a single letter each.
			mTextHashMap.put("video_fov_wid", "W") ;
			mTextHashMap.put("video_fov_med", "M") ;
			mTextHashMap.put("video_fov_nar", "N") ;
			mTextHashMap.put("video_fov_zom", "S") ;
	};// end of Static initialization
}
