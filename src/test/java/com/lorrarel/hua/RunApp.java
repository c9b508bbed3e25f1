/*
 * Runs the app's launcher screens against the stub server and records what each one reaches. run
 * points hua.server at the server and builds each launcher activity. follow watches each screen
 * for a started activity and moves on to it. show lays out and draws each screen, and collect
 * walks its views for texts. The finally block stops the server and clears the property even when
 * a screen throws.
 */
package com.lorrarel.hua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrarel.hua.stub.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host: the stub server on a free loopback port, then each launcher activity
 * the manifest declares and the screen it reaches; prints that activity and its texts and writes target/screens/*.png.
 * Run with: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		ShopServer server = new ShopServer();
		// start() returns the server's address, and the app reads it from the hua.server property.
		System.setProperty("hua.server", server.start());
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The query uses MAIN with LAUNCHER, limited to this package. Each activity it finds
			// is built, made visible and followed in turn.
			for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
				Intent launch = new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
				follow(Robolectric.buildActivity(
						Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch)
						.setup().visible().get());
			}
		} finally {
			server.stop();
			System.clearProperty("hua.server");
		}
	}

	private static void follow(Activity activity) throws Exception {
		show(activity);
		// There are five polling rounds. Each sleeps so background loads can finish, then runs the
		// main looper one second ahead so delayed work fires, then checks for a started screen.
		// Only the latest screen is watched, so at most five hops are followed.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(300);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().visible().get();
				// The new screen gets its own sleep and idle, so its first loads settle before it
				// is drawn.
				Thread.sleep(500);
				ShadowLooper.idleMainLooper();
				show(activity);
			}
		}
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out exactly at 480x800, the size of the bitmap it is
		// drawn into below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("screen: " + activity.getClass().getName() + texts);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// The file is named after the activity's simple name, so a screen reached twice overwrites
		// its earlier picture.
		File png = new File(dir, activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getPath());
	}

	private static void collect(View v, StringBuilder texts) {
		// A view that is not VISIBLE is skipped with its whole subtree. Texts inside hidden or
		// gone parents are therefore not printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
