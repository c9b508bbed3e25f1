/*
 * Converts between compact yyyyMMddHHmmss timestamps, epoch seconds held as decimal strings, and a
 * Chinese-labelled date text, all in the default time zone.
 */
package com.lorrarel.hua.secutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String getTime(String user_time)
	{
		String re_time=null;
		SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddHHmmss");
		Date d;
		try {
			d = sdf.parse(user_time);
			// milliseconds to seconds
			re_time = String.valueOf(d.getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Null when the input does not match the pattern; the parse error is only printed.
		return re_time;
	}

	public static String getStrTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));

	}
}
