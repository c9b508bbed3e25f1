/*
 * Offers the same asset, disk and network lookups as NImageUtil, with one cache per application
 * object. It also runs a queue of `NLoadImageInfo` tasks: `addTask` appends a task and starts a
 * worker thread when none is running. The worker takes tasks from the head in the order they were
 * added, loads each through `loadImageFromUrl`, and calls the task's listener on success. `stop`
 * empties the queue so the worker ends after its current load. `loadImageEx` reads only memory and
 * disk, never the network.
 */
package com.lorrarel.hua.activity.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NImageUtilEx {
	// 工作线程与UI线程都读写缓存
	private Map<String, SoftReference<Bitmap>> images = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * Pending tasks, read from index 0 so they run in the order they were added.
	 */
	private SafeList<NLoadImageInfo> list = new SafeList<NLoadImageInfo>();
	/**
	 * Passed by the worker as `loadImageFromUrl`'s `myApp` argument.
	 */
	private NApplication app = null;
	/**
	 * The current worker. Each call to `init` replaces it with a new thread.
	 */
	private Thread backThread = null;
	/**
	 * `addTask` sets this true before starting a worker, and `hasTask` recomputes it on every loop
	 * check. False means the last worker found the queue empty and is ending.
	 */
	private boolean working = false;

	public NImageUtilEx(NApplication a) {
		app = a;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, closes both streams, and lets
	 * read errors propagate.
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
	 * Preloads an asset unless a live bitmap is already cached under name. A cleared reference is
	 * removed first.
	 */
	public void addImage(Context c, String name) {
		SoftReference<Bitmap> s = images.get(name);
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
	 * Returns null when the asset cannot be opened, because `s` is then still null or a cleared
	 * reference.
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
				// Reads the disk cache only. A hit is put in the map; a miss returns null.
				bitmap = myApp.getCachedImgBitmap(myApp.getProductImageDir(), addr);
				if (bitmap != null)
					images.put(addr, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * Looks in memory, then on disk, then downloads. The download is written to the disk cache and
	 * the map. Failures are logged and give null.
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

	/**
	 * Reports success instead of returning the bitmap. Any existing entry for addr counts, even
	 * one whose bitmap was cleared, so it returns true without reloading in that case.
	 */
	public boolean loadImageFromUrl(NApplication myApp, String addr) {
		Bitmap bitmap = null;
		if (addr != null && addr.length() > 0) {
			SoftReference<Bitmap> s = images.get(addr);
			if (s != null) {
				return true;
			} else {
				try {
					bitmap = myApp.getCachedImgBitmap(myApp.getProductImageDir(), addr);
					if (bitmap == null) {
						URL url = new URL(NHttpUtil.toServerUrl(addr));
						HttpURLConnection hc = (HttpURLConnection) url.openConnection();
						bitmap = BitmapFactory.decodeStream(hc.getInputStream());
						myApp.cacheImg(bitmap, myApp.getProductImageDir(),addr);
					}
					images.put(addr, new SoftReference<Bitmap>(bitmap));
					return true;
				} catch (IOException e) {
					NLog.logV("load picture", e.getMessage());

				} catch (Exception e) {
					NLog.logV("load picture", "error");
				}
			}
		}
		// Reached for a null or empty addr, or when any step of the load threw.
		return false;
	}

	/**
	 * Unlike `loadImage`, this never downloads. A disk miss or an exception gives null.
	 */
	public Bitmap loadImageEx(NApplication myApp, String addr) {
		Bitmap bitmap = null;
		if (addr != null && addr.length() > 0) {
			SoftReference<Bitmap> s = images.get(addr);
			if (s != null && s.get() != null) {
				bitmap = s.get();
			} else {
				try {
					bitmap = myApp.getCachedImgBitmap(myApp.getProductImageDir(), addr);
					if (bitmap != null)
						images.put(addr, new SoftReference<Bitmap>(bitmap));
				}catch (Exception e) {
					e.printStackTrace();
					NLog.logV("load picture", "error");
				}
			}
		}
		return bitmap;
	}

	/**
	 * Each call creates and starts a new worker, which runs while `hasTask` reports a non-empty
	 * queue.
	 */
	public void init() {
		backThread = new Thread() {
			@Override
			public void run() {
				while (hasTask()) {
					// The head is read without being taken yet; the removal comes next.
					NLoadImageInfo info = list.get(0);
					// The task is removed before loading, so a failed load is not retried. When stop()
					// has emptied the queue meanwhile there is nothing to remove and the loop ends.
					if (!list.remove(info))
						continue;
					// The listener runs on this worker thread, only after a successful load. Any
					// exception it throws is swallowed so the remaining tasks still run.
					if(loadImageFromUrl(app,info.getUrl())) { 
						try{
							info.getListener().onLoadOver(info); 
						} catch (Exception e) { 
						}
					}
				}
			}
		};
		backThread.start();
	}

	/**
	 * The worker looks at the queue under the lock addTask holds, so a task added is either seen
	 * here or finds the worker leaving and starts a new one.
	 */
	private synchronized boolean hasTask() {
		working = list.size() > 0;
		return working;
	}

	/**
	 * Clearing the queue makes the worker's next `hasTask` return false. `notifyAll` must be
	 * called while holding `backThread`'s monitor, or it throws IllegalMonitorStateException.
	 */
	public void stop() {
		list.clear();
		if (backThread == null)
			return;
		synchronized (backThread) {
			backThread.notifyAll();
		}
	}

	/**
	 * Synchronized on this, like `hasTask`, so checking the worker and starting one cannot
	 * interleave with the worker's exit check. A null `info` throws NullPointerException, which
	 * the `catch (Exception e)` block catches and prints.
	 */
	public synchronized void addTask(NLoadImageInfo info) {
		try {
			if (info.getUrl() == null || info.getUrl().length() == 0)
				return;
			list.add(info);
			// A new worker starts only when none exists or the last one has drained the queue.
			if (backThread == null || !backThread.isAlive() || !working) {
				NLog.log("NImageUtilEx222", "add task init");
				// Set before `init`, so a second `addTask` arriving before the new worker's first
				// check sees a worker running and does not start another.
				working = true;
				init();
			}
			synchronized (backThread) {
				backThread.notifyAll();
			}
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnImageLoadListener {
		public void onLoadOver(NLoadImageInfo loadItem);
	}

	/**
	 * Downloads without touching either cache. A malformed URL or an I/O error gives null.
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
