/*
 * Ties a camera to a SurfaceHolder's lifecycle. The camera is opened and attached when the surface
 * is created, previews on each change, and is stopped and released when the surface is destroyed.
 * A timer thread calls AutoFocusAndPreviewCallback to request one frame for the stored callback
 * and start a focus. The camera-touching methods here are synchronized, so that call cannot
 * interleave with the release.
 */
package com.lorrarel.hua.activity.offline;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * 扫码用的相机：随预览面打开、开始预览、释放。AutoFocusAndPreviewCallback 对焦并把下一帧预览交给回调
 */
public class NCameraManager implements SurfaceHolder.Callback
{
	Camera camera = null;
	private Camera.PreviewCallback previewCallback = null;
	private Camera.Size previewSize = null;

	public NCameraManager(Context context, SurfaceHolder holder, Camera.PreviewCallback callback)
	{
		previewCallback = callback;
		holder.addCallback(this);
		// Push-buffer surfaces are required for camera preview on older Android versions; newer
		// versions ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// The preview size is read only after the camera opens, so getWidth and getHeight
			// return 0 before any camera has opened.
			previewSize = camera.getParameters().getPreviewSize();
		}
		catch (Exception e)
		{
			// 没有相机或打不开：不扫码
			if (camera != null)
				camera.release();
			camera = null;
		}
	}

	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (camera != null)
			camera.startPreview();
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder)
	{
		if (camera != null)
		{
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 打开闪光灯 */
	public synchronized void openTorch()
	{
		if (camera != null)
		{
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(p);
		}
	}

	/** 预览帧的宽（像素） */
	public int getWidth()
	{
		return previewSize == null ? 0 : previewSize.width;
	}

	/** 预览帧的高（像素） */
	public int getHeight()
	{
		return previewSize == null ? 0 : previewSize.height;
	}

	/**
	 * 由 Timer 线程调用：相机还没打开或已经释放时什么也不做
	 */
	public synchronized void AutoFocusAndPreviewCallback()
	{
		if (camera != null)
		{
			try
			{
				// One-shot delivers a single frame per call, so the timer must keep calling for
				// scanning to continue.
				camera.setOneShotPreviewCallback(previewCallback);
				camera.autoFocus(null);
			}
			catch (Exception e)
			{
				// 预览已停止
			}
		}
	}
}
