// Stand-in for the map SDK's CellLocationBatch: position samples together with the cell records they were taken in.
package com.sydedex.mapapi;

import java.util.LinkedList;

class CellLocationBatch {
	final LinkedList<LocationData.LocationRecord> cells;
	final LinkedList<PositionSample> samples;

	CellLocationBatch(LinkedList<LocationData.LocationRecord> cells, LinkedList<PositionSample> samples) {
		this.cells = cells;
		this.samples = samples;
	}
}
