/*
 * Diagnostic run with no assertions: it starts the local server, launches MainActivity in a 360 ×
 * 740 dp window with native graphics, and lets it load for three seconds. It then prints the texts
 * lying within the window and saves a PNG of the whole window, so it fails only on an exception.
 */
package com.quaravel.haitao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quaravel.haitao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app in its host: launches MainActivity, prints the texts on screen, writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.server();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.windowFocusChanged(true);
		Host.settle(3000);
		View root = controller.get().getWindow().getDecorView();
		System.out.println("== on screen:");
		for (String text : Host.textsOnScreen(root)) System.out.println(text);
		// The decor view's size comes from the layout pass that setup ran; a zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and the target folder must
		// already exist or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/screen.png");
	}
}
