// Stand-in for the map SDK's MapActivity: the Activity a MapView lives in.
package com.sydedex.mapapi;

import android.app.Activity;

public class MapActivity extends Activity {
}
