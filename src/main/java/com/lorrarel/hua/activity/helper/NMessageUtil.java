/*
 * Static helpers that send a numbered message to a Handler, either at once or after a delay in
 * milliseconds; a null obj sends an empty message, otherwise a message is obtained from the
 * handler with obj attached.
 */
package com.lorrarel.hua.activity.helper;

import android.os.Handler;
import android.os.Message;

public class NMessageUtil {
	public static void sendMessage(Handler handler,int msgCode,Object obj)
	{
		if(obj==null)handler.sendEmptyMessage(msgCode);
		else
		{
			// obtainMessage sets this handler as the target and takes the message from the shared
			// pool.
			Message message=handler.obtainMessage(msgCode);
			message.obj=obj;
			handler.sendMessage(message);
		}
	}
	public static void sendMessage(Handler handler,int msgCode)
	{
		handler.sendEmptyMessage(msgCode);
	}
	public static void sendMessage(Handler handler,int msgCode,Object obj,int delay)
	{
		if(obj==null)handler.sendEmptyMessageDelayed(msgCode,delay);
		else
		{
			Message message=handler.obtainMessage(msgCode);
			message.obj=obj;
			handler.sendMessageDelayed(message, delay);
		}
	}
	public static void sendMessage(Handler handler,int msgCode,int delay)
	{
		handler.sendEmptyMessageDelayed(msgCode, delay);
	}
}
