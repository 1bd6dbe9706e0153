/*
 * Gives a tile URL and an alternate URL for the same tile arguments.
 */
package com.sydedex.mapapi;

interface UrlBuilder {

    String getTileUrl(int ix, int iy, int z);

    String getAltTileUrl(int ix, int iy, int z);
}
