// Stand-in for the map SDK's DriveWalkSegment: a drive/walk route segment, with its road and the action to take.
package com.sydedex.mapapi;

class DriveWalkSegment extends Segment {
	String mRoadName;
	String mActionDes;
}
