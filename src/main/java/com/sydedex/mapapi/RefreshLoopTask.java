/*
 * RefreshLoop's tick: it re-posts itself every 3 s and runs onFrame, until destroy nulls
 * projection or stop nulls handler.
 */
package com.sydedex.mapapi;

class RefreshLoopTask implements Runnable {
   final MapEngine.RefreshLoop loop;

   RefreshLoopTask(MapEngine.RefreshLoop loop) {
      this.loop = loop;
   }

   @Override
   public void run() {
      if(this.loop.getEngine().projection != null && this.loop.handler != null) {
         this.loop.handler.postDelayed(this.loop.refreshTask, 3000L);
         this.loop.onFrame();
      }

   }
}
