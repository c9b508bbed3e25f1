/*
 * Static helpers that write messages to android.util.Log at verbose level while DEBUG is true, and
 * log the text "null" for a null message; the one-argument forms use TAG, the others use the
 * caller's tag, and log behaves exactly like logV.
 */
package com.lorrarel.hua.activity.helper;

import android.util.Log;

public class NLog {
	public final static String TAG="agsc";
	public final static boolean DEBUG=true;
	public static void logV(String msg){
		if(DEBUG==true)
		{
			if(msg==null)Log.v(TAG,"null");
			else Log.v(TAG,msg);
		}
	}
	public static void log(String msg){
		if(DEBUG==true)
		{
			if(msg==null)Log.v(TAG,"null");
			else Log.v(TAG,msg);
		}
	}
	public static void logV(String tag,String msg)
	{
		if(DEBUG==true)
		{
			if(msg==null)Log.v(tag,"null");
			else Log.v(tag,msg);
		}
	}
	public static void log(String tag,String msg)
	{
		if(DEBUG==true)
		{
			if(msg==null)Log.v(tag,"null");
			else Log.v(tag,msg);
		}
	}
}
