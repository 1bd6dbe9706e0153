package com.alvoria.meike;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alvoria.meike.testing.AppRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program (the README's start command, not a test): mvn -q test -Dtest=StartProgram.
 * The backend stand-in starts, Robolectric creates KXApplication and launches StartActivity, the
 * screens the app opens are followed; the one showing and its texts are printed and a screenshot
 * saved (target/start.png, or -Dstart.screenshot=FILE). With -Dstart.user=ACCOUNT:PASSWORD that
 * user is added to the backend and signed in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void start() throws Exception {
		Activity shown = app.start();
		String user = System.getProperty("start.user");
		if (user != null) {
			String[] f = user.split(":", 2);
			app.server.addUser(f[0], f[1], f[0].replaceAll("@.*", ""));
			shown = app.signIn(f[0], f[1]);
		}
		System.out.println("Showing: " + shown.getClass().getName());
		for (String text : app.texts()) {
			System.out.println("  " + text);
		}
		View root = shown.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File(System.getProperty("start.screenshot", "target/start.png"));
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
