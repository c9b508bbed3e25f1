/*
 * Pairs an image URL with the listener that belongs to it. The two-argument constructor routes
 * through the setters, and both fields stay null when built with the no-argument constructor.
 */
package com.lorrarel.hua.module;

import com.lorrarel.hua.activity.helper.NImageUtilEx;

public class NLoadImageInfo {
	private String url = null;
	private NImageUtilEx.OnImageLoadListener listener = null;
	
	public NLoadImageInfo() {
	}
	
	public NLoadImageInfo(String url, NImageUtilEx.OnImageLoadListener listener) {
		setUrl(url);
		setListener(listener);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public NImageUtilEx.OnImageLoadListener getListener() {
		return listener;
	}

	public void setListener(NImageUtilEx.OnImageLoadListener listener) {
		this.listener = listener;
	}
}
