/*
 * Fetches images through a shared cache directory and reports progress to an optional listener.
 * loadImage first asks NApplication for a cached bitmap; otherwise it calls download and stores
 * the result with cacheImg. cacheImage only fills the cache and returns nothing. download does a
 * blocking HTTP request with ten-second timeouts, buffers the whole body in memory and decodes it,
 * so every public call blocks its caller.
 */
package com.lorrarel.hua.httputil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lorrarel.hua.activity.helper.NLog;
import com.lorrarel.hua.application.NApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带进度回调的图片下载，下载结果存入应用的图片缓存目录（与 NImageUtil 共用）
 */
public class NImageLoader {

	/**
	 * 下载进度回调，都在下载所在的线程里调用
	 */
	public interface OnPictureLoadListener {
		/**
		 * 开始下载，size 为总字节数（未知时为 0）
		 */
		void onStart(String url, Integer size);
		/**
		 * 收到一段数据，size 为本次增加的字节数
		 */
		void onLoad(String url, Integer size);
		/**
		 * 下载完成，totalSize 为收到的总字节数
		 */
		void onFinish(String url, Integer totalSize);
		/**
		 * 下载失败，complete 为失败前已收到的字节数
		 */
		void onError(String url, Integer complete);
	}

	/**
	 * 取图片：先查缓存目录，没有再下载（阻塞）并存入缓存。
	 * refresh 为 true 时不用缓存，重新下载。失败返回 null。
	 */
	public static Drawable loadImage(NApplication app, String url, boolean refresh, OnPictureLoadListener listener) {
		// A null or empty url fails at once, and onError reports 0 bytes.
		if (url == null || url.length() == 0) {
			if (listener != null) {
				listener.onError(url, 0);
			}
			return null;
		}
		String dir = app.getProductImageDir();
		if (!refresh) {
			Bitmap bmp = app.getCachedImgBitmap(dir, url);
			if (bmp != null) {
				if (listener != null) {
					// On a cache hit the listener still gets start, load and finish, each with the
					// cached file's size, so it sees the same sequence as after a download.
					Integer size = (int) new File(dir + NApplication.getCachedImgPath("", url)).length();
					listener.onStart(url, size);
					listener.onLoad(url, size);
					listener.onFinish(url, size);
				}
				return new BitmapDrawable(app.getResources(), bmp);
			}
		}
		// Reached on a cache miss or when refresh is true; a successful download then overwrites
		// the cached copy.
		Bitmap bmp = download(url, listener);
		if (bmp == null) {
			return null;
		}
		app.cacheImg(bmp, dir, url);
		return new BitmapDrawable(app.getResources(), bmp);
	}

	/**
	 * 把图片下载到缓存目录（已缓存则跳过），供 NImageUtil.loadImageFromExternalStorage 读取
	 */
	public static void cacheImage(NApplication app, String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		String dir = app.getProductImageDir();
		File f = new File(dir + NApplication.getCachedImgPath("", url));
		// A zero-length file counts as not cached and is fetched again.
		if (f.exists() && f.length() > 0) {
			return;
		}
		Bitmap bmp = download(url, null);
		if (bmp != null) {
			app.cacheImg(bmp, dir, url);
		}
	}

	/**
	 * 下载并解码，报告进度；失败时报告 onError 并返回 null
	 */
	private static Bitmap download(String url, OnPictureLoadListener listener) {
		int complete = 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(NHttpUtil.toServerUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.connect();
			// getContentLength gives -1 when no length is sent, and onStart then gets 0.
			int total = conn.getContentLength();
			if (listener != null) {
				listener.onStart(url, total > 0 ? total : 0);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				// complete counts the bytes received so far, so onError can report how far the
				// transfer got.
				complete += len;
				if (listener != null) {
					listener.onLoad(url, len);
				}
			}
			is.close();
			byte[] data = out.toByteArray();
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			// A body that does not decode as an image goes to onError with the byte count
			// received.
			if (bmp == null) {
				NLog.logV("NImageLoader", "decode error " + url);
				if (listener != null) {
					listener.onError(url, complete);
				}
				return null;
			}
			if (listener != null) {
				listener.onFinish(url, complete);
			}
			return bmp;
		} catch (Exception e) {
			NLog.logV("NImageLoader", "load error " + url);
			if (listener != null) {
				listener.onError(url, complete);
			}
			return null;
		} finally {
			// Runs on success and on failure, releasing the connection either way.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
