/*
 * Static shortcuts that create and immediately show a Toast, long or short, from either a text
 * string or a string resource id.
 */
package com.lorrarel.hua.activity.helper;

import android.content.Context;
import android.widget.Toast;

public class NToast {
	public static void showLong(Context context,String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	public static void showLong(Context context,int textId)
	{
		Toast.makeText(context, textId, Toast.LENGTH_LONG).show();
	}
	public static void showShort(Context context,String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	public static void showShort(Context context,int textId)
	{
		Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
	}
}
