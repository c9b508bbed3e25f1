/*
 * Base class for the network modules; each instance opens its own NHttpUtil in the constructor,
 * and subclasses fetch through getUtil() or the util field. The error code is a static
 * ThreadLocal, so getErrorCode returns the last value set on the calling thread by any NNet, while
 * errorMessage belongs to one instance.
 */
package com.lorrarel.hua.netutil;

import com.lorrarel.hua.httputil.NHttpUtil;

public class NNet {// 网络操作基本单位
	NHttpUtil util = null;
	public String errorMessage = "";
	/**
	 * Reads -1 on each thread until setErrorCode runs on that thread.
	 */
	private static final ThreadLocal<Integer> errorCode = new ThreadLocal<Integer>() {// 每个线程读自己那次取数的结果
		protected Integer initialValue() {
			return -1;
		}
	};
	public static final int NET_ERROR = 1000000;
	
	public NNet () {
		this.util = NHttpUtil.open();
	}
	
	public NHttpUtil getUtil() {
		return util;
	}
	
	public void setUtil(NHttpUtil util) {
		this.util = util;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public static int getErrorCode() {
		return errorCode.get();
	}
	
	public void setErrorCode(int errorCode) {
		NNet.errorCode.set(errorCode);
		// Subclasses set code 0 when a request returns null, so only that case replaces the
		// message.
		if (errorCode == 0) {
			this.setErrorMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3");
		}
	}
}
