/*
 * Draws coins falling over the window: a transparent SurfaceView placed on top loads goldImage.png
 * from assets, gives 30 coins random start points and gravity factors, and animates them on its
 * own thread. surfaceCreated starts the thread, whose loop locks the canvas, clears it, calls
 * onDraw and posts the frame until isEnd is set; surfaceDestroyed sets isEnd, waits for the thread
 * and recycles the cached bitmaps. One shared time value advances per frame, so each coin falls
 * once and stops being drawn after it drops past the cutoff.
 */
package com.lorrarel.hua.myview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

public class SnowView extends SurfaceView implements SurfaceHolder.Callback, Runnable{

	/**
	 * Each frame advances time by 0.016 s however long the frame really took, so fall speed
	 * follows the frame rate.
	 */
	public static final float FPS_Seconds = (float)16 / 1000;
	public static final long FPS_Millisecond = 30 - 30;
	private SurfaceHolder holder;
	private volatile boolean isEnd;
	private Paint paint;
	
	private AssetManager manager;
	private Hashtable<String, Bitmap> resManager = new Hashtable<String, Bitmap>();
	private Bitmap goldImage;
	private float time;
	public static final int GOLD_NUM = 30;
	/**
	 * Scales the gravity formula to pixels: a factor of 1.0 after 1 s of time gives 1.0*1*1/2*2500
	 * = 1250 px.
	 */
	public static final float M_TO_DIP = 2500;
	private Point[] imagePoint; //用来保存每一个图片的即时的坐标位置
	private float[] gravities; //用来保存图片的重力加速度
	private Thread aniThread;
	
	public SnowView(Context context) {
		super(context);
		create();
	}
	
	public SnowView(Context context, AttributeSet set) {
		super(context, set);
		create();
	}
	
	public void create(){
		createPaint();
		createCanvas();
		loadRes();
		init();
	}
	
	public void init(){
		imagePoint = new Point[GOLD_NUM];
		gravities = new float[GOLD_NUM];
		
		for(int i = 0; i < GOLD_NUM; i++){
			// With min 0 and max -400, getRandomNum returns values in (-400, 0], so coins start
			// above the top edge; x lies in [0, 480).
			imagePoint[i] = new Point((int)getRandomNum(0, 480), (int)getRandomNum(0, -400));
			// Gravity factors land in [0.5, 1.0), so the slowest coins fall at about half the rate
			// of the fastest.
			gravities[i] = getRandomNum(5, 10) * 0.1f;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		aniThread = new Thread(this);
		aniThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		isEnd = true;
		// 等动画线程画完当前一帧再回收图片
		try {
			aniThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		destoryRes();
		System.gc();
	}

	@Override
	public void run() {
		while(!isEnd){
			try{
				Canvas canvas = holder.lockCanvas();
				if(canvas != null){
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					onDraw(canvas);
					holder.unlockCanvasAndPost(canvas);
					// FPS_Millisecond is 0, so this sleep adds no delay between frames.
					Thread.sleep(FPS_Millisecond);
				}
			} catch(InterruptedException e){
				e.printStackTrace();
			}
		}
	}
	
	public void onDraw(Canvas canvas){
		for(int i = 0; i < GOLD_NUM; i++){
			// The cutoff is 1200 px of drop: a coin with factor 1.0 passes it at a time of about
			// 0.98 s (about 62 frames), one with 0.5 at about 1.39 s.
			if(getDropHeight(time, gravities[i]) <= 480 * 2.5f){
				if(goldImage == null) continue;
				drawDropGold(canvas, goldImage, imagePoint[i], gravities[i]);
			}
		}
		time += FPS_Seconds;
	}
	
	private void createPaint(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
	}
	
	private void createCanvas(){
		holder = this.getHolder();
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.addCallback(this);
	}
	
	private void loadRes(){
		goldImage = getBitmapByAssets("goldImage");
	}
	
	private void destoryRes(){
		for(Map.Entry<String, Bitmap> item : resManager.entrySet()){
			Bitmap bitmap = item.getValue();
			bitmap.recycle();
		}
		resManager.clear();
	}
	
	private Bitmap getBitmapByAssets(String assetsName){
		Bitmap bitmap = null;
		if(manager == null){
			manager = this.getResources().getAssets();
		}
		// Bitmaps are cached by asset name; a failed decode or an IOException returns null and
		// caches nothing, so the next call tries again.
		if(resManager.containsKey(assetsName)){
			bitmap = resManager.get(assetsName);
		} else{
			InputStream in;
			try{
				in = manager.open(assetsName + ".png");
				bitmap = BitmapFactory.decodeStream(in);
				if(bitmap != null){
					resManager.put(assetsName, bitmap);
				} 
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 绘制直线下落的金币
	 * 
	 * @param canvas
	 * @param goldBitmap
	 * @param startPoint
	 * @param gravity
	 */
	private void drawDropGold(Canvas canvas, Bitmap goldBitmap, Point startPoint,
			float gravity) {
		// 计算View左上角所在的X方向坐标
		float startX = startPoint.x;
		// 计算View左上角所在的Y方向坐标
		float startY = startPoint.y + getDropHeight(time, gravity);
		canvas.drawBitmap(goldBitmap, startX, startY, paint);
	}
	
	/**
	 * 获取下落距离
	 * 
	 * @param fallTime
	 *            下落时间,单位秒
	 * @param gravity
	 *            重力加速度系数
	 * @return 下落距离,单位像素
	 */
	private float getDropHeight(float fallTime, float gravity) {
		return gravity * fallTime * fallTime / 2 * M_TO_DIP;
	}
	
	/**
	 * 生成[min, max)范围内的随机数
	 * @param min
	 * @param max
	 * @return random
	 */
	private float getRandomNum(float min, float max){
		float random = (float) (Math.random() * (max - min)); 
		random += min;
		return random;
	}
}
