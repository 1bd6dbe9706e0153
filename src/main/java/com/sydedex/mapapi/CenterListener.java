/*
 * Callback for map center changes; MapCenterer ignores both flags.
 */
package com.sydedex.mapapi;

interface CenterListener {
  public void onCenterChanged(boolean reset, boolean moved);
}
