// Stand-in for the map SDK's ItemizedOverlay: an overlay of tappable items.
package com.sydedex.mapapi;

class ItemizedOverlay extends Overlay {
}
