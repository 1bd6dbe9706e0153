/*
 * Two tests of upload tasks. The first has the server refuse a comment and opens the queue with a
 * downward drag from the title bar. It then lets the server accept and retries from the queue row,
 * checking that the queue empties and the comment reaches Bob's item. The second saves a cover
 * task straight to the task table and reads it back through a cursor, checking that its business
 * type and type code survive storage.
 */
package com.alvoria.meike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.R;
import com.alvoria.meike.set.userapi.SetCoverRequest;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.testing.AppRunner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload queue pulled down from the title bar: a failed comment is shown and retried. */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void failedUploadRetried() throws Exception {
		BackendServer.User ann = app.server.addUser("ann", "secret", "Ann");
		BackendServer.User bob = app.server.addUser("bob", "secret", "Bob");
		ann.friends.add(bob.uid); // Bob has not added Ann: her comments are refused
		NewsRoutes.add(app.server, bob, new JSONObject().put("type", 6).put("content", NewsRoutes.text("Bob news")), null);
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		// Position 2 is the first news item, after the two rows that come before the items; the
		// tap returns the detail screen it opens.
		Activity detail = app.tap(((ListView) main.getCurrentActivity().findViewById(R.id.news_listview)).getChildAt(2));
		((EditText) detail.findViewById(R.id.chatting_content_et)).setText("Hi Bob");
		app.click(R.id.chatting_send_btn);
		// The refused comment shows the queue's error icon on the detail screen.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.taskqueue_error_imageview).getVisibility());

		View bar = detail.findViewById(R.id.title_bar);
		int[] at = new int[2];
		bar.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		// DOWN, nine MOVEs and UP at i=10, 20 ms apart, at a fixed x of 160. y starts 10 px below
		// the bar's top and moves 30 px a step, 300 px down in all.
		for (int i = 0, action = MotionEvent.ACTION_DOWN; i <= 10; i++, action = i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
			detail.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, 160, at[1] + 10 + i * 30, 0));
		}
		// Lets the queue panel slide open before it is checked.
		app.frames(1000);
		ListView queue = detail.findViewById(R.id.task_queue_listview);
		assertTrue(queue.isShown());
		// The queue row names the action, the target and the comment text.
		assertTrue(app.texts().contains("Comment on Bob: Hi Bob"));

		// With Ann now in Bob's friends, the same comment is accepted on retry.
		bob.friends.add(ann.uid);
		app.tap(queue.getChildAt(0).findViewById(R.id.item_task_queue_reload_imageview));
		// A successful retry removes the task, leaving the queue empty.
		assertEquals(0, queue.getCount());
		assertTrue(NewsRoutes.items(app.server, bob.uid).get(0).getJSONObject("comments").toString().contains("Hi Bob"));
	}

	/** A stored cover upload is read back for the face it was made for (type code 1: the alias). */
	@Test
	public void storedCoverTaskKeepsItsFace() throws Exception {
		app.server.addUser("ann", "secret", "Ann");
		app.start();
		app.signIn("ann", "secret");
		Task cover = Task.createTask(new SetCoverRequest("setcover"), ActionType.set_cover);
		// The type code is set before saving, because the saved row is what gets read back.
		cover.setTypeCode(1);
		DatabaseManager.getTaskTable().saveTaskTree(cover, false);
		Cursor rows = DatabaseManager.getTaskTable().queryAll();
		// Only the first row is read, so the table must hold no earlier task; moveToFirst is false
		// if nothing was saved.
		assertTrue(rows.moveToFirst());
		Task stored = DatabaseManager.getTaskTable().readTask(rows);
		rows.close();
		assertEquals(ActionType.set_cover, stored.getBizType());
		assertEquals(1, stored.getTypeCode());
	}
}
