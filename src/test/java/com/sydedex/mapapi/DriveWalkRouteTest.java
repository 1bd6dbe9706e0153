/*
 * Runs DriveWalkParser's getResult against a backend on a free port and checks the parsed route:
 * one route of two segments, their direction text, road name, bounded lengths and shape points
 * that join end to start.
 */
package com.sydedex.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import java.util.ArrayList;

import org.junit.Test;

/** A drive/walk route search gets its XML from the backend and parses it into segments. */
public class DriveWalkRouteTest {

	@Test
	@SuppressWarnings("unchecked")
	public void routeXmlIsParsedIntoSegments() throws Exception {
		BackendServer server = new BackendServer(0).start();
		System.setProperty("kx.api.base", server.baseUrl());
		try {
			GeoPoint from = new GeoPoint(39904200, 116397400, true);
			GeoPoint to = new GeoPoint(39914200, 116417400, true);
			ArrayList<Route> routes = (ArrayList<Route>) new DriveWalkParser(new RouteSearchConfig(from, to), null,
					"key", "android", null).getResult();

			assertEquals(1, routes.size());
			ArrayList<Segment> segments = routes.get(0).segments;
			assertEquals(2, segments.size());
			DriveWalkSegment east = (DriveWalkSegment) segments.get(0);
			DriveWalkSegment north = (DriveWalkSegment) segments.get(1);
			assertEquals("东", east.mActionDes); // "向东行驶" with 向/行/驶 taken out
			assertEquals("北", north.mActionDes);
			assertEquals("Lat 39.9042 Road", east.mRoadName);
			assertTrue(east.mLength > 1600 && east.mLength < 1800);
			assertTrue(north.mLength > 1000 && north.mLength < 1200);
			assertEquals(from, east.mShapes[0]);
			// The second segment starts where the first ends, so the points chain from the start
			// point to the end point.
			assertEquals(east.mShapes[1], north.mShapes[0]);
			assertEquals(to, north.mShapes[1]);
		} finally {
			// Cleaned up even when an assertion fails, so later tests do not see this server's
			// base URL.
			server.stop();
			System.clearProperty("kx.api.base");
		}
	}
}
