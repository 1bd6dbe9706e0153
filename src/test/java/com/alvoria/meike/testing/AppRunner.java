/*
 * Plays the Android host around activities that Robolectric builds. A list of screens acts as the
 * back stack, and follow() loops: it settles background work, builds each activity started with a
 * com.alvoria component, parks other intents until answer(), and tears down finishing screens,
 * handing their results to the screens that started them. Time on the main looper moves only
 * through pass(), one millisecond a step, and settle() also counts the AsyncTask executors, the
 * app's TaskQueue and the backend as busy. A test must call start() before anything that reads
 * top(), and follow() after any action that click(), tap() or back() does not cover.
 */
package com.alvoria.meike.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.CacheManager;
import com.alvoria.meike.R;
import com.alvoria.meike.friends.FriendGroupCache;
import com.alvoria.meike.login.GuideBeginActivity;
import com.alvoria.meike.login.StartActivity;
import com.alvoria.meike.news.FaceCache;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.user.UserManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedChoreographer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app from its launcher against the backend stand-in, doing the host's part: it opens the
 * screens the app starts, hands a finished screen's result to the one that asked for it, and
 * waits for background work. In a Robolectric test:
 * <pre>
 * &#64;Rule public final AppRunner app = new AppRunner(); // backend on a free port, kx.api.base, fresh app data
 * app.server.addUser("ann", "secret", "Ann");       // test data through the backend's own calls
 * Activity a = app.start();                          // StartActivity, past the splash, to the screen it opens
 * a = app.signIn("ann", "secret");                   // typed into the login screen, button tapped
 * app.type(R.id.x, "text"); a = app.click(R.id.y);   // on the top screen; click()/tap(view)/back() end with follow()
 * a = app.follow();       // after any other user action: waits, opens started screens, closes finished ones
 * app.external();         // an intent for another app (camera, crop) left pending; app.answer(code, data) answers it
 * app.page(webView); app.submit(webView, "name", "value", ...); // the host's browser for a WebView
 * app.texts();            // the texts shown on the top screen; app.start() again: a restart, data kept
 * </pre>
 */
public class AppRunner extends ExternalResource {

	/**
	 * Started in before() on a free port; public so a test can add users and routes before
	 * start().
	 */
	public BackendServer server;
	/**
	 * The host's back stack, bottom first: top() is the last entry, and close() can remove an
	 * entry from anywhere.
	 */
	private final List<Screen> screens = new ArrayList<>();
	/**
	 * Intents for other apps, oldest first; each waits for answer(), which removes it.
	 */
	private final List<Screen> external = new ArrayList<>();
	/**
	 * Shadow of the newest activity; follow() reads through it the intents every screen starts, so
	 * it is set by the first open() before follow() ever runs.
	 */
	private ShadowActivity anyShadow;

	/** A screen opened by the host, with the one that started it and how. */
	private static final class Screen {
		/**
		 * Stays null for intents parked in external, which are never built.
		 */
		ActivityController<? extends Activity> controller;
		Activity from;
		/**
		 * A negative requestCode, as the launcher's -1, means no result is sent back.
		 */
		ShadowActivity.IntentForResult started;
	}

	@Override
	protected void before() throws Exception {
		// Without a provider at MediaStore's authority, the app's media calls would have nothing
		// to answer them.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1)); // settle() lets 1 ms pass a round: layout and drawing run
		server = new BackendServer(0).start();
		System.setProperty("kx.api.base", server.baseUrl());
		// a fresh install: no databases
		DatabaseManager.switchUser(-1);
		// Removes the databases folder and everything in it, so no data from an earlier test
		// survives.
		delete(new File(DatabaseManager.databasesPath));
	}

	@Override
	protected void after() {
		// Screens close while the backend still runs, since closeAll() settles first and settle()
		// waits on the backend.
		closeAll();
		server.stop();
		System.clearProperty("kx.api.base");
	}

	private void closeAll() {
		settle();
		// Top first, without resuming the screen below, so each result still reaches a starter
		// that is open.
		for (int i = screens.size() - 1; i >= 0; i--) {
			close(screens.get(i), false);
		}
	}

	/**
	 * Launches the manifest's launcher activity, runs past the splash and follows what it opens.
	 * Called again, it first closes the screens and forgets what the app held in memory, as a new
	 * process would; the app's data stays.
	 */
	public Activity start() {
		closeAll();
		// the frame the Choreographer still waits for goes with the queue: both start afresh, as between tests
		ReflectionHelpers.callStaticMethod(ShadowPausedChoreographer.class, "resetChoreographers");
		((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
		UserManager.setCurrentUser(null);
		// a new process: the app's caches of what it last fetched start empty
		ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
		ReflectionHelpers.setStaticField(FriendGroupCache.class, "instance", null);
		ReflectionHelpers.setStaticField(FaceCache.class, "instance", null);
		DatabaseManager.switchUser(-1);
		DatabaseManager.getClientConfigTable();
		// Request code -1: the launcher screen never sends a result.
		open(new ShadowActivity.IntentForResult(new Intent(Intent.ACTION_MAIN), -1, null), StartActivity.class);
		// 3000 one-millisecond steps, so posts delayed by up to 3 s on the main looper run.
		pass(3000);
		return follow();
	}

	/** The screen on top. */
	public Activity top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
	}

	/** Waits for background work, opens started screens and closes finished ones until all is still. */
	public Activity follow() {
		// Each round handles one started intent or one finished screen; 100 rounds without
		// stillness count as a loop.
		for (int i = 0; i < 100; i++) {
			settle();
			ShadowActivity.IntentForResult next = anyShadow.getNextStartedActivityForResult();
			if (next != null) {
				// An intent naming no com.alvoria class, or no component at all, is parked for
				// answer() and never built.
				Class<? extends Activity> cls = ours(next.intent);
				if (cls == null) {
					external.add(screen(next));
				} else {
					open(next, cls);
				}
				// Settles again before the next intent, since the new screen's setup may have
				// started work of its own.
				continue;
			}
			// Keeps the lowest finishing screen: with [A, B, C] and both B and C finishing, B
			// closes in this round and C in the next.
			Screen done = null;
			for (Screen s : screens) {
				done = done == null && s.controller.get().isFinishing() ? s : done;
			}
			if (done == null) {
				return top();
			}
			close(done, true);
		}
		throw new AssertionError("screens keep opening");
	}

	/** The first pending intent for another app (camera, gallery, crop), or null. */
	public Intent external() {
		return external.isEmpty() ? null : external.get(0).started.intent;
	}

	/** Answers the first pending intent for another app, as that app would. */
	public Activity answer(int resultCode, Intent data) {
		Screen s = external.remove(0);
		// Delivered to the screen that was on top when the intent went out, matched by that intent
		// so its request code applies.
		shadowOf(s.from).receiveResult(s.started.intent, resultCode, data);
		return follow();
	}

	/** The host's part for a service the app started: creates the latest one of the class and starts it. */
	public <T extends android.app.Service> T startService(Class<T> cls) {
		Intent started = null;
		// Keeps the last matching intent, so a service started twice is built from its latest
		// start.
		for (Intent intent : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			started = cls.getName().equals(intent.getComponent().getClassName()) ? intent : started;
		}
		assertTrue("not started: " + cls.getName(), started != null);
		// A new service instance on every call, taken through onCreate and one onStartCommand with
		// flags 0 and start id 1.
		T service = Robolectric.buildService(cls, started).create().startCommand(0, 1).get();
		settle();
		return service;
	}

	/** Taps the field with the id on the top screen and types the text into it. */
	public void type(int viewId, String text) {
		EditText field = (EditText) top().findViewById(viewId);
		// Tapping first gives the field focus, as a finger would, before its text is set.
		tap(field);
		field.setText(text);
	}

	/** Presses the back key on the top screen. */
	public Activity back() {
		top().onBackPressed();
		return follow();
	}

	/** Taps the view with the id on the top screen. */
	public Activity click(int viewId) {
		return tap(top().findViewById(viewId));
	}

	/** Touches the middle of the view on the top screen and lets go, as a finger would. */
	public Activity tap(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// A 200 by 50 view at (0, 100) on screen is touched at (100, 125).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a touch screen is
		settle();
		long now = SystemClock.uptimeMillis();
		// The touch goes to the top activity, which routes it by position: whatever view lies at
		// that point gets it, not necessarily the view passed in.
		top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// 50 ms between down and up, with event times 50 ms apart, makes a short press rather than
		// a long one.
		pass(50);
		top().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		pass(1000); // a list's item click waits for its pressed look
		return follow();
	}

	/** The host's browser for a WebView: the page it was told to load. */
	public String page(WebView web) throws IOException {
		// A plain HTTP GET of the last URL the WebView was told to load; no script of the page
		// runs.
		HttpURLConnection http = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Fills the form of the WebView's page with name, value pairs and sends it; a redirect goes to
	 * the WebView's client, as a WebView hands it on. Returns the answer page ("" for a redirect).
	 */
	public String submit(WebView web, String... fields) throws IOException {
		// Only the first action attribute written in double quotes is used.
		Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(page(web));
		assertTrue("no form", action.find());
		StringBuilder form = new StringBuilder();
		// Fields come as name, value pairs; values are URL-encoded and names are not, so
		// ("account", "a@b", "password", "x") gives account=a%40b&password=x.
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		// The action is resolved against the page's URL, so action "submit" on a page at /sns/page
		// posts to /sns/submit.
		HttpURLConnection http = (HttpURLConnection) new URL(new URL(shadowOf(web).getLastLoadedUrl()), action.group(1)).openConnection();
		// Redirects are not followed, so a 302 can go to the WebView's client instead.
		http.setInstanceFollowRedirects(false);
		http.setDoOutput(true);
		http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		// Only 302 counts as a redirect; any other answer is read as the page, and an error status
		// makes getInputStream throw IOException.
		if (http.getResponseCode() == 302) {
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, http.getHeaderField("Location"));
			// Opens or closes whatever screens the client's handling of the redirect started.
			follow();
			return "";
		}
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** From the guide or the login screen: types the account and password and taps the button. */
	public Activity signIn(String account, String password) {
		if (top() instanceof GuideBeginActivity) {
			click(R.id.guide_begin_btn);
		}
		type(R.id.login_etID, account);
		type(R.id.login_etPwd, password);
		return click(R.id.login_btnLogin);
	}

	/** The texts shown on the top screen, in view order. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(top().getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// EditTexts and buttons are TextViews too; isShown also drops views inside a hidden
		// parent.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/**
	 * Lets ms milliseconds pass on the main looper, a millisecond a step, running at most 200 due
	 * messages a step: a task that posts itself again until the clock moves on (a zoom) ends.
	 */
	public void pass(long ms) {
		// pass(3) advances the clock three times and drains the due messages after each step.
		for (long t = 0; t < ms; t++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			// The cap of 200 keeps a message that reposts itself at once from holding one step
			// forever.
			for (int n = 0; n < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	/** Lets ms milliseconds pass with the top screen drawn every 16 ms, as a display does: some scrolls run from drawing. */
	public Activity frames(long ms) {
		// Rounds of 16 ms: frames(40) runs three, at 0, 16 and 32, so 48 ms pass.
		for (long t = 0; t < ms; t += 16) {
			pass(16);
			View decor = top().getWindow().getDecorView();
			// At least 1 by 1, since Bitmap.createBitmap rejects a zero width or height, as before
			// layout.
			decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
		}
		return follow();
	}

	/** Runs the main looper until it, the AsyncTask pool, the task queue and the backend stay idle a while (10 s at most). */
	public void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// A wall-clock deadline, because the looper's clock moves only through pass().
		long end = System.currentTimeMillis() + 10000;
		// Needs 10 quiet rounds in a row, and one busy round starts the count again, so a still
		// run lasts at least about 100 ms of real time.
		for (int quiet = 0; quiet < 10; ) {
			pass(1);
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null || server.isBusy();
			// Read without creating it; with no queue yet there are no tasks to wait for.
			TaskQueue queue = ReflectionHelpers.getStaticField(TaskQueue.class, "instance");
			for (Object task : queue == null ? new ArrayList<>() : queue.getTasksOf(ActionType.values())) {
				// A task counts as busy while it is waiting or uploading.
				busy |= ((Task) task).isWaiting() || ((Task) task).isUploading();
			}
			quiet = busy ? 0 : quiet + 1;
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("background work did not finish");
			}
			try {
				// Real time for the pool threads, the task queue and the backend to move on.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private Screen screen(ShadowActivity.IntentForResult started) {
		Screen s = new Screen();
		s.from = top();
		s.started = started;
		return s;
	}

	private void open(ShadowActivity.IntentForResult started, Class<? extends Activity> cls) {
		Screen s = screen(started);
		if (s.from != null) {
			// The old top is only paused, not stopped, before the new one is built.
			screens.get(screens.size() - 1).controller.pause();
		}
		s.controller = Robolectric.buildActivity(cls, started.intent);
		screens.add(s);
		s.controller.setup();
		anyShadow = shadowOf(s.controller.get());
	}

	private void close(Screen s, boolean resumeNext) {
		// Read before removal: only closing the old top resumes the screen below.
		boolean wasTop = s.controller.get() == top();
		s.controller.pause().stop().destroy();
		screens.remove(s);
		// Results go back only for startActivityForResult, with request code 0 or more, and only
		// to a starter that is still open.
		if (s.started.requestCode >= 0 && screens.stream().anyMatch(o -> o.controller.get() == s.from)) {
			ShadowActivity done = shadowOf(s.controller.get());
			// The starter gets the result code and data the closed screen set, matched by the
			// intent that started it.
			shadowOf(s.from).receiveResult(s.started.intent, done.getResultCode(), done.getResultIntent());
		}
		// The new top is not resumed when it is finishing itself; follow() closes it next.
		if (resumeNext && wasTop && top() != null && !top().isFinishing()) {
			screens.get(screens.size() - 1).controller.resume();
		}
	}

	/** A content provider of the host's: it reads nothing and keeps nothing unless a subclass says otherwise. */
	public abstract static class HostProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The host's media scanner, which Robolectric lacks: a scanned file keeps its file URI. */
	public static class MediaScanner extends HostProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> ours(Intent intent) {
		String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
		try {
			// Only classes under com.alvoria. are built; a name that does not load gives null, and
			// that intent is parked too.
			return name != null && name.startsWith("com.alvoria.") ? (Class<? extends Activity>) Class.forName(name) : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// Children first, since a folder that is not empty cannot be deleted; a missing file has
		// no listing, and its delete just returns false.
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
