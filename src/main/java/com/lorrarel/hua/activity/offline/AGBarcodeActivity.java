/*
 * Scans a barcode from the live camera preview and returns its text to the calling activity.
 * NCameraManager delivers preview frames to previewCallback, and a Timer asks it every second for
 * autofocus and another frame. Each frame is cropped to the on-screen scan area and decoded with
 * ZXing. The first non-empty result sets isGetResult and goes to myHandler on the main thread,
 * which vibrates, returns the text as the "info" extra with result code 1, and finishes. Once
 * isGetResult is set, by a result or by onDestroy, later frames are ignored and the timer is
 * stopped.
 */
package com.lorrarel.hua.activity.offline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.application.NApplication;

import java.util.Timer;
import java.util.TimerTask;

public class AGBarcodeActivity extends Activity 
{
	private SurfaceView cameraView;
	private NCameraManager cameraManager;
	private View centerView;
	
	/**
	 * Crop rectangle for decoding, copied from centerView's layout bounds on the first frame; a
	 * left value of 0 means the bounds have not been captured yet.
	 */
	private int dstLeft, dstTop, dstWidth, dstHeight;
	private Timer mTimer;
	private MyTimerTask mTimerTask;
	
	private boolean isGetResult = false;
	
	@Override  
    public void onCreate(Bundle savedInstanceState) 
	{  
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
  
        NApplication.getInstance().addActivity(this);
        
        setContentView(R.layout.get_barcode_view);
        
        centerView = findViewById(R.id.get_barcode_area);
        cameraView = (SurfaceView)this.findViewById(R.id.get_barcode_camera_view);
        cameraManager = new NCameraManager(this, cameraView.getHolder(), previewCallback);
        
        mTimer = new Timer();
		mTimerTask = new MyTimerTask();
		// The first autofocus and preview request fires after 3000 ms and then repeats every 1000
		// ms on the Timer's own thread, until a result or onDestroy cancels it.
		mTimer.schedule(mTimerTask, 3000, 1000);
        
        findViewById(R.id.get_barcode_cancel).setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				AGBarcodeActivity.this.finish();
			}
		});
        
        // 打开闪光灯
        findViewById(R.id.get_barcode_torch).setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				cameraManager.openTorch();
			}
		});
    }
	
	private Handler myHandler = new Handler()
	{
        public void handleMessage(Message msg) 
        { 
            super.handleMessage(msg);    
            if(msg.what == 1)
            {  	
            	vibrate();
            	Intent in = new Intent();  
    			in.putExtra("info", (String)msg.obj);
    			setResult(1, in);  
    			finish(); 
            }
        }
	};
	
	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
	{
		public void onPreviewFrame(byte[] data, Camera camera) 
		{
			// The first frame that arrives after a result cancels the timer, so no further focus
			// requests are made.
			if(isGetResult)
			{
				if (mTimer != null) 
				{
					mTimer.cancel();
					mTimer = null;
				}
				return;
			}
			// The bounds are read lazily because centerView has no size until it is laid out; if
			// its left edge really is 0, they are read again on every frame.
			if(dstLeft == 0)
			{
				dstLeft = centerView.getLeft();
				dstTop = centerView.getTop();
				dstWidth = centerView.getWidth();
				dstHeight = centerView.getHeight();
			}
        	PlanarYUVLuminanceSource source;
        	try 
        	{
        		// The constructor throws when the crop does not fit in the frame, for example a
        		// 400-pixel-wide area at left 300 on a 640-pixel-wide preview, since 700 > 640;
        		// such frames are skipped.
        		source = new PlanarYUVLuminanceSource(data, 
                		cameraManager.getWidth(), cameraManager.getHeight(), dstLeft, dstTop, dstWidth, dstHeight, false);
			} 
        	catch (Exception e) 
			{
        		return;
			}
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			// A fresh reader tries every format it supports; decode throws when no code is found,
			// and that frame is dropped.
			MultiFormatReader reader = new MultiFormatReader();
			try 
			{
				Result result = reader.decode(bitmap);
				String text = result.getText();
				if(text != null && text.length() > 0)
				{
					// The flag is set before the message is sent, so later frames stop decoding.
					isGetResult = true;
					NMessageUtil.sendMessage(myHandler, 1, text);
				}
			} 	
			catch (Exception e) 
			{
				return;
			}
		}
	};
	
	private void vibrate() 
	{   
	     Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);    
	     vibrator.vibrate(100);
	}
	
	protected void onDestroy() 
	{
		super.onDestroy();
		if (mTimer != null) 
		{
			mTimer.cancel();
		}
		// Setting the flag here makes any frame delivered after destruction return at once.
		isGetResult = true;
	}
	
	class MyTimerTask extends TimerTask 
	{
		public void run() 
		{
			cameraManager.AutoFocusAndPreviewCallback();
		}
	}
	
	/**
	 * Builds an opaque greyscale bitmap from the luminance bytes of a YUV frame; each byte is
	 * masked to 0 to 255 and copied into red, green and blue, so grey 0x80 becomes 0xFF808080.
	 */
	public Bitmap getBitmap(byte[] yuv, int left, int top, int width, int height)  
	{  
	    int [] pixels = new int[width * height];  
	    int inputOffset = top * width + left;     
	  
	    for (int y = 0; y < height; y++) 
	    {    
	        int outputOffset = y * width;  
	        for (int x = 0; x < width; x++) 
	        {  
	            int grey = yuv[inputOffset + x] & 255;  
	            pixels[outputOffset + x] =  0xFF000000 | (grey * 0x00010101);  
	        }  
	        inputOffset += width;     
	    }  
	  
	    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
	    bmp.setPixels(pixels, 0, width, 0, 0, width, height);     
	    return bmp;  
	}  
}
