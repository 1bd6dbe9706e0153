/*
 * Hides the map view's controls once the hider's delay has passed since its start time, re-posting
 * itself until then and doing nothing if there are no controls.
 */
package com.sydedex.mapapi;

class DelayedCheckTask implements Runnable {
   final MapView.DelayedHider hider;

   DelayedCheckTask(MapView.DelayedHider hider) {
      this.hider = hider;
   }

   @Override
   public void run() {
      if(this.hider.getMapView().controlsView != null) {
         // Not yet due, so check again one delay later.
         if(this.hider.currentTime() < this.hider.startTime + ConfigableConst.delayTime) {
            this.hider.handler.postDelayed(this.hider.checkTask, ConfigableConst.delayTime);
         } else {
            this.hider.setShown(false);
         }
      }

   }
}
