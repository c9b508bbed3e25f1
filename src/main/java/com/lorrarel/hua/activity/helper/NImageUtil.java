/*
 * Caches decoded bitmaps in a single map of soft references, so the garbage collector may clear
 * them under memory pressure and a later request loads them again. Asset methods read from the
 * app's assets by name. Address methods look in memory first, then in the application's on-disk
 * image cache, and `loadImage` finally downloads from `NHttpUtil.toServerUrl(addr)` and writes the
 * result back to the disk cache. `returnBitMap` downloads without reading or filling either cache.
 * Callers share one instance through `getInstance`.
 */
package com.lorrarel.hua.activity.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.NLoadImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class NImageUtil {
	/**
	 * Asset names and image addresses share this one map as keys. A value can be present while its
	 * `get()` returns null after the collector cleared it, so every reader checks both the
	 * reference and its bitmap.
	 */
	private HashMap<String, SoftReference<Bitmap>> images = new HashMap<String, SoftReference<Bitmap>>();
	private static NImageUtil instanceImageUtil = null;

	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static NImageUtil getInstance() {
		if (instanceImageUtil == null)
			instanceImageUtil = new NImageUtil();
		return instanceImageUtil;
	}

	/**
	 * Copies the whole stream in chunks of up to 1024 bytes until read returns -1, then closes
	 * both streams. A 2500-byte stream arrives as reads of 1024, 1024 and 452. Read errors
	 * propagate to the caller.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Preloads an asset without returning it. It does nothing while a live bitmap is already
	 * cached under name.
	 */
	public void addImage(Context c, String name) {
		SoftReference<Bitmap> s = images.get(name);
		// A cleared reference is removed before the asset is decoded again.
		if (s == null || s.get() == null) {
			if (s != null)
				images.remove(name);
			try {
				InputStream stream = c.getAssets().open(name);
				SoftReference<Bitmap> sbmp = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream));
				images.put(name, sbmp);

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * If opening the asset throws, `s` is still null or the cleared reference, so the method
	 * returns null and stores nothing.
	 */
	public Bitmap getFromAssets(Context c, String name) {
		SoftReference<Bitmap> s = images.get(name);
		Bitmap bitmap;
		if (s != null && s.get() != null) {
			bitmap = s.get();
		} else {
			if (s != null)
				images.remove(name);
			try {
				InputStream stream = c.getAssets().open(name);
				s = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream));
				images.put(name, s);
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (s == null)
				bitmap = null;
			else
				bitmap = s.get();
		}
		return bitmap;
	}

	/**
	 * load the picture from memory or the local image cache
	 * 
	 * @param myApp
	 * @param addr
	 * @return
	 */
	public Bitmap loadImageFromExternalStorage(NApplication myApp, String addr) {
		Bitmap bitmap = null;
		if (addr != null && addr.length() > 0) {
			SoftReference<Bitmap> s = images.get(addr);
			if (s != null && s.get() != null) {
				bitmap = s.get();
			} else {
				// Only the disk cache is consulted here, never the network. A miss leaves the map
				// unchanged and returns null, as does a null or empty addr.
				bitmap = myApp.getCachedImgBitmap(myApp.getProductImageDir(), addr);
				if (bitmap != null)
					images.put(addr, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * Tries three sources in turn: the memory map, the disk cache, and the network. A downloaded
	 * bitmap is written to the disk cache before being put in the map.
	 */
	public Bitmap loadImage(NApplication myApp, String addr) {
		Bitmap bitmap = null;
		if (addr != null && addr.length() > 0) {
			SoftReference<Bitmap> s = images.get(addr);
			if (s != null && s.get() != null) {
				bitmap = s.get();
			} else {
				try {
					Bitmap drawable = myApp.getCachedImgBitmap(myApp.getProductImageDir(), addr);
					if (drawable == null) {
						URL url = new URL(NHttpUtil.toServerUrl(addr));
						HttpURLConnection hc = (HttpURLConnection) url.openConnection();
						drawable = BitmapFactory.decodeStream(hc.getInputStream());
						myApp.cacheImg(drawable, myApp.getProductImageDir(),addr);
					}
					images.put(addr, new SoftReference<Bitmap>(drawable));
					bitmap = drawable;
				} catch (IOException e) {
					NLog.logV("load picture", e.getMessage());

				} catch (Exception e) {
					NLog.logV("load picture", "error");
				}
			}
		}
		return bitmap;
	}

	public interface OnImageLoadListener {
		public void onLoadOver(NLoadImageInfo loadItem);
	}

	/**
	 * A malformed URL or an I/O error yields null.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(NHttpUtil.toServerUrl(url));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;

	}
}
