package com.alvoria.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvoria.meike.friends.api.SearchFriends;
import com.alvoria.user.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A friend search reply is read through the envelope into items, total and time, an error reply into its message. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void searchFriendsReadsSuccessAndErrorReplies() {
		SearchFriends request = new SearchFriends();
		request.buildParams(0, 10, "ann");

		EngineResult found = request.handleRawBody("{\"result\":{\"ret\":0,\"total\":12,\"servertime\":1700000000,"
				+ "\"data\":[{\"uid\":7,\"name\":\"Ann\"},{\"uid\":9,\"name\":\"Annie\"}]}}");
		assertTrue(EngineResult.isSuccess(found));
		assertEquals(12, found.getTotal());
		assertEquals(2, found.getItems().size());
		assertEquals("Annie", ((Friend) found.getItems().get(1)).getName());
		assertEquals(1700000000L, found.getTime());
		assertEquals("ann", found.getParams().get("keyword"));

		EngineResult refused = request.handleRawBody("{\"result\":{\"ret\":20101,\"error\":\"Keyword too short\"}}");
		assertFalse(EngineResult.isSuccess(refused));
		assertEquals("Keyword too short", refused.getMessage());
		assertNull(refused.getItems());
	}
}
