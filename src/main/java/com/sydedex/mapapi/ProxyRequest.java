/*
 * Runs each request on a new WorkerThread at minimum priority; process builds a task through the
 * RequestFactory from the inherited proxy, url, key and sign, and onResult hands the value back to
 * that factory.
 */
package com.sydedex.mapapi;

import java.net.Proxy;

class ProxyRequest<T, V> extends ThreadedTask<T, V> {
   RequestFactory<T, V> callback;

   public ProxyRequest(RequestFactory<T, V> callback, Proxy proxy, String url, String key, String sign) {
      super(proxy, url, key, sign);
      this.callback = callback;
   }

   @Override
   public void execute(T request) {
      WorkerThread worker = new WorkerThread(request);
      worker.setPriority(1);
      worker.start();
   }

   @Override
   protected V process(T request) {
      return this.callback.createTask((T)request, this.proxy, this.url, this.key, this.sign).getResult();
   }

   @Override
   protected void onResult(V result) {
      this.callback.onResult(result);
   }
}
