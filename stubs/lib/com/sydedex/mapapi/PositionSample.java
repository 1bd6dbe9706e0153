// Stand-in for the map SDK's PositionSample: one position sample, with the index of the cell record it was taken in.
package com.sydedex.mapapi;

class PositionSample {
	int cellIndex;
}
