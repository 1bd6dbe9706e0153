// Stand-in for the map SDK's RouteOverlay: the overlay that shows a route and owns its items.
package com.sydedex.mapapi;

class RouteOverlay extends Overlay {
}
